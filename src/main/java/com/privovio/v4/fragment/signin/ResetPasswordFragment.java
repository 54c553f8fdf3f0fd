/*
 * Shows the password-reset panel: an email field, a reset button that is enabled only while the
 * field has text, a spinner and a sign-in link. The email value and the spinner visibility live in
 * the fragment's arguments, so setEmailAddress works before the view exists and onCreateView
 * restores both when the view is rebuilt. Submitting, by button or by the keyboard's Go action,
 * hides the keyboard and hands the trimmed email to the host activity's requestPasswordReset. The
 * sign-in link asks the host to pop the back stack.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

@ScreenName(value = "Startup/ResetPassword")
public class ResetPasswordFragment extends BaseFragment implements OffsetProvider,
                                                                   InputControl,
                                                                   EmailProvider {

    private static final String SPINNER_SHOWING_KEY = "spinner_showing_key";
    /**
     * Holds the email between setEmailAddress and onCreateView, and across view recreation.
     */
    private static final String EMAIL_ADDRESS_KEY_BUNDLE_KEY = "email_address_key";

    /**
     * Created once per fragment and attached to each new email field in onCreateView.
     */
    private TextWatcher emailWatcher = new EmailTextWatcher(this);

    private NestLoadingSpinner spinner;
    private View rootView;
    private EditText emailEdit;
    /**
     * Package-private so that ResetPasswordEditorActionListener can check whether it is enabled.
     */
    View resetButton;
    private View signInLabel;
    private View buttonContainer;

    public ResetPasswordFragment() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_SHOWING_KEY, false);
        setArguments(bundle);
    }

    @Override
    public String getEmailAddress() {
        // Returns an empty string before onCreateView has assigned the field, and the trimmed text
        // after.
        return emailEdit == null ? "" : emailEdit.getText().toString().trim();
    }

    public void setEmailAddress(final String email) {
        // Stores the email in the arguments so a later onCreateView shows it, and sets it on the
        // field now if the view already exists.
        StartupLayoutUtils.saveAndDisplayEmail(this,
                EMAIL_ADDRESS_KEY_BUNDLE_KEY,
                email,
                emailEdit);
    }

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void showContent() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, true);
    }

    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, true);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // inflate and set panel layout parameters
        rootView = inflater.inflate(R.layout.forgot_password, null);
        // The null-parent inflate leaves the root without layout params, so the panel size comes
        // from dimensions here.
        final int width = (int) getResources().getDimension(R.dimen.login_panel_width);
        final int height = (int) getResources().getDimension(R.dimen.login_panel_height);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        emailEdit = (EditText) rootView.findViewById(R.id.email_address_edit);
        resetButton = rootView.findViewById(R.id.reset_password_button);
        signInLabel = rootView.findViewById(R.id.sign_in_label);
        buttonContainer = rootView.findViewById(R.id.reset_password_button_container);
        spinner = (NestLoadingSpinner) rootView.findViewById(R.id.reset_password_loading_spinner);

        // populate the email edit with the bundled value and update the reset button state
        emailEdit.setText(getArguments().getString(EMAIL_ADDRESS_KEY_BUNDLE_KEY));
        // The watcher is not attached until later, so the button state after this setText has to
        // be computed by hand.
        updateResetButtonState();

        // show or hide the spinner based on the bundled value
        if (getArguments().getBoolean(SPINNER_SHOWING_KEY)) {
            showSpinner();
        } else {
            hideSpinner();
        }

        // set listeners
        emailEdit.setOnEditorActionListener(new ResetPasswordEditorActionListener(this));

        resetButton.setPadding(0, 0, 0, 0);
        resetButton.setOnClickListener(new ResetPasswordClickListener(this));
        signInLabel.setOnClickListener(new ResetPasswordSignInClickListener(this));

        // Added after the initial setText so that restoring the text does not go through the
        // watcher; from here on each edit re-evaluates the button.
        emailEdit.addTextChangedListener(emailWatcher);

        return rootView;
    }

    final ResetPasswordListener getListener() {
        return (ResetPasswordListener) getActivity();
    }

    final void submit() {
        // Hides the keyboard before handing the trimmed text to the host activity, which must
        // implement ResetPasswordListener.
        KeyboardUtils.hideKeyboard(emailEdit);

        final String emailAddress = emailEdit.getText().toString().trim();
        getListener().requestPasswordReset(emailAddress);
    }

    @Override
    public int getOffset() {
        // Midpoint from the field's top to the button container's bottom: top 60 and bottom 260
        // give 60 + 100 = 160.
        final int midHeight = (buttonContainer.getBottom() - emailEdit.getTop()) / 2;
        return emailEdit.getTop() + midHeight;
    }

    final void updateResetButtonState() {
        // Checks the untrimmed length, whereas submit and getEmailAddress both trim the text.
        if (emailEdit.getText().length() > 0) {
            resetButton.setEnabled(true);
        } else {
            resetButton.setEnabled(false);
        }
    }

    /**
     * Keeps the reset button's enabled state in step with the email field.
     */
    static class EmailTextWatcher implements TextWatcher {
        final ResetPasswordFragment fragment;

        EmailTextWatcher(final ResetPasswordFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fragment.updateResetButtonState();
        }
    }
}
