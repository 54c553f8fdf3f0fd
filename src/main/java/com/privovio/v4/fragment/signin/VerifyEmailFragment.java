/*
 * Shows the email-verification panel: a message naming the user's email, a resend button, a
 * change-email link, a logout link and a spinner, with each click going to the host activity
 * through getListener. The message is filled from the first user in DataCache on resume. It is
 * filled again whenever DataCache reports a user change while the fragment is registered, between
 * onStart and onStop. Spinner visibility is kept in the arguments so a rebuilt view shows the same
 * state.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.NestLoadingSpinner;

@ScreenName(value = "Startup/Login/VerifyEmail")
public class VerifyEmailFragment extends BaseFragment
        implements TopazListener, OffsetProvider, InputControl {

    private static final String SPINNER_SHOWING_KEY = "spinner_showing_key";

    private View rootView;
    private TextView messageLabel;
    private View changeEmailLabel;
    private View resendButton;
    private View logoutLabel;
    private View buttonContainer;
    private NestLoadingSpinner spinner;

    /**
     * Gives a fragment whose arguments already hold the spinner flag set to false.
     */
    public static VerifyEmailFragment newInstance() {
        return new VerifyEmailFragment();
    }

    public VerifyEmailFragment() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean(SPINNER_SHOWING_KEY, false);
        setArguments(bundle);
    }

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    public void showContent() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, true);
    }

    final VerifyEmailListener getListener() {
        // Throws ClassCastException if the host activity does not implement VerifyEmailListener.
        return (VerifyEmailListener) getActivity();
    }

    public void showSpinner() {
        spinner.setVisibility(View.VISIBLE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, true);
    }

    public void hideSpinner() {
        spinner.setVisibility(View.GONE);
        getArguments().putBoolean(SPINNER_SHOWING_KEY, false);
    }

    private void showEmail(UserItem userItem) {
        // Fills the description template's email placeholder, named by a resource key, with the
        // user's email.
        final String messageText = TemplateFormatter.fromResource(getResources(), R.string.startup_email_verify_description)
                .withResourceKey(R.string.p_startup_email_verify_description_email_address, userItem.getEmail())
                .toString();
        messageLabel.setText(messageText);
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        showEmail(userItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removeUserListener in onStop(); keep the two balanced.
        DataCache.addUserListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has run by this point, so messageLabel is set; with no users the message is
        // left unchanged.
        if (DataCache.hasUsers()) {
            showEmail(DataCache.getAllUsers().get(0));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeUserListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // With no cached users this launches LoginActivity, but it still goes on to build the
        // view.
        if (!DataCache.hasUsers()) {
            LoginActivity.launch(getActivity());
        }
        // inflate and set panel layout parameters
        rootView = inflater.inflate(R.layout.email_verification_main_layout, null);
        // The null-parent inflate leaves the root without layout params, so the panel size is set
        // here from dimensions.
        final int width = (int) getResources().getDimension(R.dimen.login_panel_width);
        final int height = (int) getResources().getDimension(R.dimen.login_panel_height);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        messageLabel = (TextView) rootView.findViewById(R.id.email_verify_message);
        changeEmailLabel = rootView.findViewById(R.id.startup_change_email_label);
        resendButton = rootView.findViewById(R.id.resend_verification_button);
        logoutLabel = rootView.findViewById(R.id.logout_label);
        buttonContainer = rootView.findViewById(R.id.verify_email_button_container);
        spinner = (NestLoadingSpinner) rootView.findViewById(R.id.resend_verification_loading_spinner);
        resendButton.setPadding(0, 0, 0, 0);

        // Restores the spinner flag from the arguments, which outlive the view when it is rebuilt.
        if (getArguments().getBoolean(SPINNER_SHOWING_KEY)) {
            showSpinner();
        } else {
            hideSpinner();
        }

        // set listeners
        changeEmailLabel.setOnClickListener(new VerifyEmailChangeClickListener(this));
        resendButton.setOnClickListener(new VerifyEmailResendClickListener(this));
        logoutLabel.setOnClickListener(new VerifyEmailLogoutClickListener(this));

        return rootView;
    }

    @Override
    public int getOffset() {
        // Midpoint from the message's top to the button container's bottom: top 80 and bottom 280
        // give 80 + 100 = 180.
        final int midHeight = (buttonContainer.getBottom() - messageLabel.getTop()) / 2;
        return messageLabel.getTop() + midHeight;
    }
}
