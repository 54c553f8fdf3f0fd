/*
 * Shows the sign-up form: email, password and confirm-password fields, a sign-up button, a sign-in
 * label and a loading spinner. onAttach casts the activity to SignUpListener and keeps it in
 * listener. submit sends it the trimmed email plus the password and confirmation as typed, and the
 * sign-in label asks it to pop the back stack. One shared TextWatcher reruns updateSubmitEnabled
 * on every edit, so the button is enabled only while all three fields hold text. The arguments
 * bundle stores the email and the spinner flag, and restoreState applies them while the views are
 * built.
 */
package com.privovio.v4.fragment.signin;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

/**
 * listener is set in onAttach(Activity), so the Activity passed there must implement
 * SignUpListener or a ClassCastException is thrown.
 */
@ScreenName(value = "Startup/SignUp")
public class SignUpFragment extends BaseFragment implements OffsetProvider,
        InputControl, EmailProvider {

    private final static String EMAIL_KEY = "email_address_key";

    private NestLoadingSpinner spinner;

    private View rootView;

    private View containerView;

    private EditText passwordEdit;

    private EditText confirmEdit;

    private View signInLabel;

    private EditText emailEdit;

    View signUpButton;

    SignUpListener listener;

    private static final String SPINNER_KEY = "spinner_showing_key";

    /**
     * Created once with the fragment and reused; each run of onCreateView adds it to the newly
     * built fields.
     */
    private TextWatcher textWatcher = new SignUpTextWatcher(this);

    public SignUpFragment() {
        // Seeds SPINNER_KEY false; restoreState reads it back through getArguments() when views are
        // built.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_KEY, false);
        setArguments(bundle);
    }

    @Override
    public String getEmailAddress() {
        return emailEdit == null ? "" : emailEdit.getText().toString().trim();
    }

    /**
     * clearEmail, clearPassword and clearConfirmPassword need onCreateView to have run, since the
     * fields are null before that. Each clear fires the text watcher, which then disables the
     * sign-up button.
     */
    public void clearEmail() {
        emailEdit.setText(null);
    }

    public void clearPassword() {
        passwordEdit.setText(null);
    }

    public void clearConfirmPassword() {
        confirmEdit.setText(null);
    }

    public void setEmailAddress(String emailAddress) {
        StartupLayoutUtils.saveAndDisplayEmail(this, EMAIL_KEY, emailAddress,
                emailEdit);
    }

    /**
     * Runs inside inflateViews, before the listeners and text watcher are attached.
     * setEmailAddress feeds the stored address back through saveAndDisplayEmail.
     */
    private void restoreState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            setEmailAddress(bundle.getString(EMAIL_KEY));
            if (bundle.getBoolean(SPINNER_KEY))
                showSpinner();
            else
                hideSpinner();
        }
    }

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void enableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, true);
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

    private void inflateViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.sign_up, null);
        // The view is inflated with no parent, so its size comes from dimension resources;
        // getDimension returns a float that is truncated to int.
        int width = (int) getResources().getDimension(
                R.dimen.login_panel_width);
        int height = (int) getResources().getDimension(
                R.dimen.login_panel_height);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        emailEdit = (EditText) rootView.findViewById(R.id.email_address_edit);
        passwordEdit = (EditText) rootView.findViewById(R.id.password_edit);
        confirmEdit = (EditText) rootView
                .findViewById(R.id.password_confirm_edit);
        spinner = (NestLoadingSpinner) rootView
                .findViewById(R.id.sign_up_loading_spinner);
        containerView = rootView.findViewById(R.id.sign_up_container);
        signUpButton = rootView.findViewById(R.id.sign_up_button);
        signInLabel = rootView.findViewById(R.id.sign_in_label);
        signUpButton.setPadding(0, 0, 0, 0);
        restoreState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inflateViews(inflater);
        confirmEdit.setOnEditorActionListener(new SignUpEditorActionListener(
                this));
        signUpButton.setOnClickListener(new SignUpSubmitClickListener(this));
        signInLabel.setOnClickListener(new SignInClickListener(this));
        hideSpinner();
        emailEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        confirmEdit.addTextChangedListener(textWatcher);
        // Sets the button's starting state, because the watcher only fires on later edits. With a
        // restored email but empty password fields, the button starts disabled.
        updateSubmitEnabled();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SignUpListener) activity;
    }

    final void submit() {
        // Dismiss the keyboard
        KeyboardUtils.hideKeyboard(emailEdit);
        KeyboardUtils.hideKeyboard(passwordEdit);
        KeyboardUtils.hideKeyboard(confirmEdit);

        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();
        // The confirmation is passed on separately; no comparison with the password happens here.
        listener.onSignUp(email, password, confirm);
    }

    @Override
    public int getOffset() {
        int top = emailEdit.getTop();
        int bottom = containerView.getBottom();
        // Uses the parent-relative getTop and getBottom. An email top of 80 and a container bottom
        // of 480 give (480 - 80) / 2 + 80 = 280.
        int center = (bottom - top) / 2 + top;
        return center;
    }

    final void updateSubmitEnabled() {
        // Checks length only, so a field holding only spaces counts as filled, even though submit
        // trims the email to empty.
        if (emailEdit.getText().length() > 0
                && passwordEdit.getText().length() > 0
                && confirmEdit.getText().length() > 0) {
            signUpButton.setEnabled(true);
        } else {
            signUpButton.setEnabled(false);
        }
    }

    /**
     * Shared by the three fields: any change re-checks whether the sign-up button is enabled.
     */
    static class SignUpTextWatcher implements TextWatcher {
        final SignUpFragment owner;

        SignUpTextWatcher(SignUpFragment signUpFragment) {
            this.owner = signUpFragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            owner.updateSubmitEnabled();
        }
    }
}
