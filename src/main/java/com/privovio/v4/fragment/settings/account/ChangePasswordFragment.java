/*
 * Runs the change-password form. The IME Go action on the confirm field runs onEditorAction, which
 * checks each of the three fields for a length of at least 6 and that the new and confirm values
 * match. When all checks pass, it starts a ChangePasswordTask with the old and new passwords. The
 * task's CZResponse returns through accept. On success, accept stores the returned access token in
 * AccountPrefs and in the user account before closing; on failure, it clears fields and shows an
 * error that depends on the status. Spinner state and the soft input mode are handled the same way
 * as on the change-email screen.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;
import com.privovio.v4.fragment.ResultCallback;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;

/**
 * Change password fragment. Allows a user to change their password.
 */
public class ChangePasswordFragment extends BaseSettingsFragment implements View.OnFocusChangeListener, TextView.OnEditorActionListener, ResultCallback {

    /**
     * Loaded once in onCreate, so they are set before any validation or result handling runs.
     */
    private String weakPasswordError;
    private String incorrectPasswordError;
    private String mismatchError;
    private String networkError;

    private KeyboardController keyboardHelper;

    /**
     * Package-private so that ChangePasswordTask can show it in onPreExecute.
     */
    View progressView;
    /**
     * Stays null until a submit passes every check. onStop checks for null before suspending it.
     */
    private AsyncFragment<String, Void, CZResponse> passwordTask;

    private int originalSoftInputMode;

    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set up the password fields
        oldPasswordField = (EditText) view.findViewById(R.id.old_password);
        newPasswordField = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordField = (EditText) view.findViewById(R.id.confirm_new_password);

        confirmPasswordField.setOnEditorActionListener(this);

        progressView = view.findViewById(R.id.progress);

        if (savedInstanceState != null) {
            // The "spinner_shown" key is written in onSaveInstanceState(). Without saved state,
            // the layout default applies.
            boolean isSpinnerShown = savedInstanceState.getBoolean("spinner_shown");
            progressView.setVisibility(isSpinnerShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When no view has focus, the old password field is returned, so the keyboard helpers and
     * ChangePasswordTask get a non-null view once the view exists.
     */
    final View getFocusedView() {
        View view = getActivity().getCurrentFocus();
        return view == null ? oldPasswordField : view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weakPasswordError = getString(R.string.setting_account_password_error_weak_password);
        incorrectPasswordError = getString(R.string.setting_account_password_error_incorrect_password);
        mismatchError = getString(R.string.setting_account_password_error_password_mismatch);
        networkError = getString(R.string.setting_account_password_error_network_error);
        keyboardHelper = new KeyboardController(getActivity());
        // Captured before onResume() sets the window to ADJUST_RESIZE, so onPause() restores it.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Needs progressView from onViewCreated. The value is restored under the same key there.
        outState.putBoolean("spinner_shown", progressView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        keyboardHelper.showKeyboardOnCreate(getActivity(), savedInstanceState, getFocusedView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHelper.hideKeyboardOnFocusLoss(getActivity(), isRemoving(), getFocusedView());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The task is marked suspended while the fragment is stopped.
        if (passwordTask != null) {
            passwordTask.setSuspended(true);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_account_password_title);
    }

    /**
     * When a field loses focus holding fewer than 6 characters, focus is pulled back to it and the
     * weak-password error is shown. For example, "abc" (length 3) keeps the focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            EditText field = (EditText) view;
            if (field.getText().length() < 6) {
                field.requestFocus();
                field.setError(weakPasswordError);
            }
        }
    }

    /**
     * Only null and length are checked. "abcde" (5) is rejected and "abcdef" (6) is accepted.
     */
    private boolean isValidPassword(String password) {
        return !((password == null) || (password.length() < 6));
    }

    /**
     * Checks run in order: old, new, confirm, then equality. Only the first failure is shown.
     * Returns true for every Go action, pass or fail, so the event is consumed, and false for any
     * other action. For example, new "secret12" and confirm "secret13" both pass the length check
     * but fail equality, so both fields are cleared and the mismatch error goes on the new field.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean done = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            String oldPassword = oldPasswordField.getText().toString();
            String newPassword = newPasswordField.getText().toString();
            String confirmPassword = confirmPasswordField.getText().toString();
            if (!isValidPassword(oldPassword)) {
                oldPasswordField.requestFocus();
                oldPasswordField.setError(weakPasswordError);
                done = true;
            } else if (!isValidPassword(newPassword)) {
                newPasswordField.requestFocus();
                newPasswordField.setError(weakPasswordError);
                done = true;
            } else if (!isValidPassword(confirmPassword)) {
                confirmPasswordField.requestFocus();
                confirmPasswordField.setError(weakPasswordError);
                done = true;
            } else if (!newPassword.equals(confirmPassword)) {
                newPasswordField.setText("");
                confirmPasswordField.setText("");

                newPasswordField.requestFocus();
                newPasswordField.setError(mismatchError);
                done = true;
            } else {
                done = true;
                passwordTask = new ChangePasswordTask(this);
                // The task is added to the activity before execute. The arguments (old, then new)
                // match how ChangePasswordTask reads params[0] and params[1].
                passwordTask.addToActivity(getActivity(), 0, "change_password_task", this);
                passwordTask.execute(oldPassword, newPassword);
            }
        }
        return done;
    }

    /**
     * The spinner is hidden first, whatever the status.
     */
    @Override
    public void accept(Object result) {
        progressView.setVisibility(View.GONE);
        CZResponse nestResponse = (CZResponse) result;
        switch (nestResponse.getStatus()) {
            case SUCCESS_200: {
                // The new token is saved both to AccountPrefs and to the user account object,
                // which ChangePasswordTask passes to the API, so later requests use the new token.
                final String newAccessToken = nestResponse.getBodyJson().optString("access_token");

                AccountPrefs.saveToken(newAccessToken);
                Main.instance.getUserAccount().setAccessToken(newAccessToken);

                getFragmentChangeListener().onDone();
                return;
            }
            // Only the new and confirm fields are cleared. The old password stays.
            case FAILURE_400_WEAK_PASSWORD: {
                KeyboardUtils.showKeyboardIfHardwareAbsent(newPasswordField);
                newPasswordField.setText("");
                confirmPasswordField.setText("");

                newPasswordField.requestFocus();
                newPasswordField.setError(weakPasswordError);
                return;
            }
            // A wrong current password clears all three fields and puts focus on the old password.
            case FAILURE_400_ACCESS_DENIED: {
                KeyboardUtils.showKeyboardIfHardwareAbsent(oldPasswordField);
                oldPasswordField.setText("");
                newPasswordField.setText("");
                confirmPasswordField.setText("");

                oldPasswordField.requestFocus();
                oldPasswordField.setError(incorrectPasswordError);
                return;
            }
            // Any other status keeps what was typed and shows the network error on the new
            // password field.
            default:
                KeyboardUtils.showKeyboardIfHardwareAbsent(newPasswordField);
                newPasswordField.requestFocus();
                newPasswordField.setError(getString(R.string.setting_account_password_error_network_error));
        }
    }
}
