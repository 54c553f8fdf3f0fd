/*
 * Shows the change-email form: a new-email field, a password field, a submit button, a back label
 * and a loading spinner. onCreateView inflates the layout, restores spinner visibility from the
 * arguments bundle, and wires both the button and the password field's GO action to submit. submit
 * hides the keyboard and passes the trimmed email and the raw password to the activity's
 * ChangeEmailListener. The back label goes to that same listener's onBack. disableInput and
 * enableInput toggle every view under the root, and getOffset reports the vertical midpoint of the
 * form.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltanix.android.R;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.KeyboardUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

/**
 * The object returned by getActivity() must implement ChangeEmailListener, or getListener()
 * throws ClassCastException.
 */
public class ChangeEmailFragment extends BaseFragment implements
        OffsetProvider, InputControl {

    private static final String SPINNER_KEY = "spinner_showing_key";

    private View rootView;

    private View buttonContainer;

    private EditText newEmailEdit;

    private EditText passwordEdit;

    private View changeEmailButton;

    private View backLabel;

    private NestLoadingSpinner spinner;

    public ChangeEmailFragment() {
        // Seeds SPINNER_KEY false; onCreateView(...) restores the spinner from getArguments(), and
        // show/hideSpinner keep the entry current.
        Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_KEY, false);
        setArguments(bundle);
    }

    final ChangeEmailListener getListener() {
        return (ChangeEmailListener) getActivity();
    }

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void enableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, true);
    }

    /**
     * Needs spinner from onCreateView; spinner is null before that, so calling this earlier throws
     * NullPointerException.
     */
    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        getArguments().putBoolean(SPINNER_KEY, true);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
        getArguments().putBoolean(SPINNER_KEY, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedState) {
        rootView = inflater.inflate(
                R.layout.change_email_address_main_layout, container, false);
        newEmailEdit = (EditText) rootView
                .findViewById(R.id.change_email_address_edit);
        passwordEdit = (EditText) rootView.findViewById(R.id.password_edit);
        changeEmailButton = rootView.findViewById(R.id.change_email_button);
        backLabel = rootView.findViewById(R.id.back_label);
        buttonContainer = rootView
                .findViewById(R.id.change_email_button_container);
        spinner = (NestLoadingSpinner) rootView
                .findViewById(R.id.change_email_loading_spinner);
        // Going through showSpinner or hideSpinner, rather than setting visibility directly, also
        // writes the same value back into the arguments.
        if (getArguments().getBoolean(SPINNER_KEY))
            showSpinner();
        else
            hideSpinner();
        passwordEdit
                .setOnEditorActionListener(new ChangeEmailEditorActionListener(
                        this));
        changeEmailButton.setPadding(0, 0, 0, 0);
        changeEmailButton
                .setOnClickListener(new ChangeEmailSubmitClickListener(this));
        backLabel.setOnClickListener(new BackClickListener(this));
        return rootView;
    }

    final void submit() {
        // Dismiss the keyboard
        KeyboardUtils.hideKeyboard(newEmailEdit);
        KeyboardUtils.hideKeyboard(passwordEdit);

        // Only the email is trimmed; the password reaches onSubmit exactly as typed, including any
        // spaces.
        String email = newEmailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        getListener().onSubmit(email, password);
    }

    @Override
    public int getOffset() {
        int top = newEmailEdit.getTop();
        int bottom = buttonContainer.getBottom();
        // Uses getTop and getBottom, which are relative to each view's parent. An email top of 100
        // and a container bottom of 400 give (400 - 100) / 2 + 100 = 250.
        return (bottom - top) / 2 + top;
    }
}
