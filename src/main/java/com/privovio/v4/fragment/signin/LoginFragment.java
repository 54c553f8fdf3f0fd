/*
 * Shows the login form: email and password fields, a sign-in button, forgot-password and sign-up
 * links, and a loading spinner. onCreateView builds the views through inflateViews, then routes
 * the button tap, the password field's GO action and its Enter key to submit. submit hides the
 * keyboard and passes the trimmed email and the raw password to the activity's LoginListener, and
 * the two links go to that listener too. The arguments bundle carries the entered email and the
 * spinner flag across view rebuilds. The @Save field inputEnabled lets inflateViews disable a
 * rebuilt view again.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

/**
 * The object returned by getActivity() must implement LoginListener, or getListener() throws
 * ClassCastException.
 */
@ScreenName(value = "Startup/Login")
public class LoginFragment extends BaseFragment implements OffsetProvider, InputControl, EmailProvider {
    /**
     * Passed by setEmailAddress to StartupLayoutUtils.saveAndDisplayEmail.
     */
    private final static String EMAIL_KEY = "email_address_key";

    private final static String SPINNER_KEY = "spinner_showing";

    /**
     * Records the last call of disableInput or enableInput, so inflateViews can reapply a disabled
     * state to newly built views.
     */
    @Save
    private boolean inputEnabled = true;

    private NestLoadingSpinner spinner;

    private View rootView;

    private View forgotPasswordText;

    private View signUpText;

    View signInButton;

    private EditText emailEdit;

    private EditText passwordEdit;

    @Override
    public String getEmailAddress() {
        // Returns an empty string until onCreateView has created emailEdit; otherwise the text is
        // trimmed.
        return emailEdit == null ? "" : emailEdit.getText().toString().trim();
    }

    /**
     * Needs the views built by onCreateView(...); passwordEdit is null before that.
     */
    public void clearPassword() {
        passwordEdit.setText(null);
    }

    public void setEmailAddress(String emailAddress) {
        StartupLayoutUtils.saveAndDisplayEmail(this, EMAIL_KEY, emailAddress,
                emailEdit);
    }

    @Override
    public void disableInput() {
        inputEnabled = false;
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void enableInput() {
        inputEnabled = true;
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, true);
    }

    /**
     * Same result as getEmailAddress; submit uses this one.
     */
    public String getEmail() {
        return emailEdit == null ? "" : emailEdit.getText().toString().trim();
    }

    public String getPassword() {
        // Not trimmed, so leading and trailing spaces reach onSubmit2.
        return passwordEdit == null ? "" : passwordEdit.getText().toString();
    }

    public LoginFragment() {
        // show/hideSpinner write SPINNER_KEY through getArguments(), and inflateViews reads it back
        // to restore spinner visibility.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_KEY, false);
        setArguments(bundle);
    }

    private void inflateViews(LayoutInflater inflater) {
        // Inflated with no parent, so the layout params come from StartupLayoutUtils rather than
        // from a container.
        rootView = inflater.inflate(R.layout.sign_in, null);
        rootView.setLayoutParams(StartupLayoutUtils
                .createPanelLayoutParams(getActivity()));

        signInButton = rootView.findViewById(R.id.sign_in_button);
        signInButton.setPadding(0, 0, 0, 0);
        forgotPasswordText = rootView.findViewById(R.id.forgot_password_text);
        signUpText = rootView.findViewById(R.id.sign_up_text);
        emailEdit = (EditText) rootView.findViewById(R.id.email_address_edit);
        passwordEdit = (EditText) rootView.findViewById(R.id.password_edit);
        // Refills the email from getArguments()'s EMAIL_KEY entry.
        emailEdit.setText(getArguments().getString(EMAIL_KEY));
        spinner = (NestLoadingSpinner) rootView
                .findViewById(R.id.sign_in_loading_spinner);
        // showSpinner also sends the spinner's accessibility focus event, so restoring a visible
        // spinner sends that event again.
        if (getArguments().getBoolean(SPINNER_KEY))
            showSpinner();
        else
            hideSpinner();
        // Runs last so that it also covers the views just set up above.
        if (!inputEnabled)
            disableInput();
    }

    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        spinner.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        getArguments().putBoolean(SPINNER_KEY, true);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
        getArguments().putBoolean(SPINNER_KEY, false);
    }

    final LoginListener getListener() {
        return (LoginListener) getActivity();
    }

    final void submit() {
        // Dismiss the keyboard
        KeyboardUtils.hideKeyboard(emailEdit);
        KeyboardUtils.hideKeyboard(passwordEdit);

        String email = getEmail();
        String password = getPassword();
        getListener().onSubmit2(email, password);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inflateViews(inflater);
        signInButton.setOnClickListener(new LoginSubmitClickListener(this));
        forgotPasswordText
                .setOnClickListener(new ForgotPasswordClickListener(this));
        passwordEdit
                .setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordEdit.setOnKeyListener(new LoginEnterKeyListener(this));
        signUpText.setOnClickListener(new SignUpClickListener(this));
        return rootView;
    }

    @Override
    public int getOffset() {
        int[] rootLoc = new int[2];
        int[] emailLoc = new int[2];
        int[] buttonLoc = new int[2];
        rootView.getLocationOnScreen(rootLoc);
        emailEdit.getLocationOnScreen(emailLoc);
        signInButton.getLocationOnScreen(buttonLoc);
        // Screen positions minus the root's give values relative to rootView, however deeply the
        // views are nested. With the root at y 50, the email at 150 and a 60-high button at 390,
        // top is 100, bottom is 400 and the result is 250.
        int top = emailLoc[1] - rootLoc[1];
        int bottom = buttonLoc[1] + signInButton.getHeight() - rootLoc[1];
        int center = (bottom - top) / 2 + top;
        return center;
    }
}
