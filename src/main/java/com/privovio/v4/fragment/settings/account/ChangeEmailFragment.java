/*
 * Runs the change-email form. The Enter key and the IME Go action on the password field both call
 * submitEmailChange. That method checks that neither field is empty and then starts a
 * ChangeEmailTask with the address and password. The task shows progressView and hides the
 * keyboard, and its response arrives in accept, which hides the spinner again. On success the
 * screen closes; on failure the response status picks an error and the field to show it on.
 * Spinner visibility is saved and restored across recreation, and the window's soft input mode is
 * switched in onResume and put back in onPause.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.caltanix.android.R;
import com.caltanix.android.widget.NestEditText;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;
import com.privovio.v4.fragment.ResultCallback;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.KeyboardController;
import com.privovio.v4.utils.KeyboardUtils;

/**
 * Screen for changing the account email. The user enters the current password and a new address,
 * and a ChangeEmailTask sends both to the API. Its CZResponse comes back through accept().
 */
public class ChangeEmailFragment extends BaseSettingsFragment implements ResultCallback {
    private KeyboardController keyboardHelper;

    /**
     * Package-private so that ChangeEmailTask can show it in onPreExecute.
     */
    View progressView;
    /**
     * Stays null until the first valid submit. onStop checks for null before suspending it.
     */
    private AsyncFragment<String, Void, CZResponse> emailTask;

    private int originalSoftInputMode;

    private NestEditText currentPasswordField;
    private NestEditText newAddressField;

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardHelper = new KeyboardController(getActivity());
        // Captured before onResume() changes the window's soft input mode, so onPause() can put
        // the original mode back.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the ADJUST_RESIZE mode set in onResume(), so the mode does not carry over to other
        // screens.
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
        // Needs progressView, which is set only in onViewCreated. The key written here is read
        // back in onViewCreated.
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

    /**
     * Used by the keyboard helper calls and by ChangeEmailTask to hide the keyboard. When nothing
     * has focus, the new address field is returned, so the result is non-null once the view
     * exists.
     */
    final View getFocusedView() {
        View currentFocus = getActivity().getCurrentFocus();
        return currentFocus == null ? newAddressField : currentFocus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_account_change_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set up the password and address fields
        currentPasswordField = (NestEditText) view.findViewById(R.id.current_password);
        newAddressField = (NestEditText) view.findViewById(R.id.new_address);

        // Only the password field gets these listeners, so Enter or Go on that field is what
        // submits the form.
        currentPasswordField.setOnKeyListener(new ChangeEmailKeyListener(this));
        currentPasswordField.setOnEditorActionListener(new ChangeEmailEditorListener(this));

        progressView = view.findViewById(R.id.progress);

        // Without saved state the spinner keeps its visibility from the layout.
        if (savedInstanceState != null) {
            boolean isSpinnerShown = savedInstanceState.getBoolean("spinner_shown");
            progressView.setVisibility(isSpinnerShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The password is checked before the address. If both are empty, only the password error is
     * shown. Returns false when a field error is shown and true once the task has started;
     * ChangeEmailKeyListener passes this value on as its onEnterPressed result.
     */
    final boolean submitEmailChange() {
        String error = null;
        NestEditText fieldWithError = null;
        final String newAddress = newAddressField.getText().toString();
        final String currentPassword = currentPasswordField.getText().toString();
        if (TextUtils.isEmpty(currentPassword)) {
            error = getString(R.string.setting_account_address_error_incorrect_password);
            fieldWithError = currentPasswordField;
        } else if (TextUtils.isEmpty(newAddress)) {
            error = getString(R.string.setting_account_address_error_bad_address);
            fieldWithError = newAddressField;
        }
        if (fieldWithError != null) {
            // Show an error
            fieldWithError.requestFocus();
            fieldWithError.setError(error);
            return false;
        } else {
            emailTask = new ChangeEmailTask(this);
            // The argument order (address, then password) must match how ChangeEmailTask reads
            // params[0] and params[1].
            emailTask.addToActivity(getActivity(), 0, "change_email_task", this).execute(newAddress, currentPassword);
            return true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The task is marked suspended while the fragment is stopped.
        if (emailTask != null) {
            emailTask.setSuspended(true);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_account_address_title);
    }

    @Override
    public void accept(Object result) {
        // The spinner is hidden first, whatever the status. SUCCESS_200 closes the screen through
        // onDone and returns without showing any error. Each failure status picks a message and a
        // field. Any status not listed falls to default and shows the network error on the
        // password field.
        CZResponse nestResponse = (CZResponse) result;
        progressView.setVisibility(View.GONE);
        String error;
        final EditText fieldWithError;
        switch (nestResponse.getStatus()) {
            case SUCCESS_200: {
                getFragmentChangeListener().onDone();
                return;
            }
            case FAILURE_400_INVALID_EMAIL:
                error = getString(R.string.setting_account_address_error_bad_address);
                fieldWithError = newAddressField;
                break;
            case FAILURE_400_ACCOUNT_EXISTS:
                error = getString(R.string.setting_account_address_error_account_exists);
                fieldWithError = newAddressField;
                break;
            case FAILURE_400_ACCESS_DENIED:
                error = getString(R.string.setting_account_address_error_incorrect_password);
                fieldWithError = currentPasswordField;
                break;
            default:
                error = getString(R.string.setting_account_address_error_network_error);
                fieldWithError = currentPasswordField;
                break;
        }
        if (fieldWithError != null) {
            // The keyboard is opened for the error field, unless a hardware keyboard is present,
            // before focus and the error are set.
            KeyboardUtils.showKeyboardIfHardwareAbsent(fieldWithError);
            fieldWithError.requestFocus();
            fieldWithError.setError(error);
        }
    }
}
