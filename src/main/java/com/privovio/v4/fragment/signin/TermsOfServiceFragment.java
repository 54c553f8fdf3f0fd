/*
 * Shows the terms-of-service screen: a message, an agree button, a more-info label and a logout
 * label. Each tap goes to the matching TermsOfServiceListener method on the activity. onResume
 * sends the user to LoginActivity when DataCache reports no users. getOffset gives the vertical
 * midpoint between the message's top and the agree button's bottom, and disableInput turns off
 * every view under the root.
 */
package com.privovio.v4.fragment.signin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.utils.ViewUtils;

/**
 * The object returned by getActivity() must implement TermsOfServiceListener, or getListener()
 * throws ClassCastException.
 */
@ScreenName(value = "Startup/Login/AcceptTOS")
public class TermsOfServiceFragment extends BaseFragment implements OffsetProvider, InputControl {
    private View rootView;

    private View messageView;

    private View moreInfoLabel;

    private View agreeButton;

    private View logoutLabel;

    @Override
    public void disableInput() {
        ViewUtils.setViewGroupEnabled((ViewGroup) rootView, false);
    }

    final TermsOfServiceListener getListener() {
        return (TermsOfServiceListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
            Bundle savedState) {
        // Inflated against group without attaching to it, so group supplies the layout params and
        // the view is returned for the fragment to add.
        rootView = inflater.inflate(R.layout.terms_of_service_main_layout,
                group, false);
        messageView = rootView
                .findViewById(R.id.terms_of_service_message);
        moreInfoLabel = rootView
                .findViewById(R.id.startup_tos_get_more_info_label);
        agreeButton = rootView.findViewById(R.id.tos_agree_button);
        logoutLabel = rootView.findViewById(R.id.logout_label);

        moreInfoLabel.setOnClickListener(new MoreInfoClickListener(this));
        agreeButton.setPadding(0, 0, 0, 0);
        agreeButton.setOnClickListener(new AgreeClickListener(this));
        logoutLabel.setOnClickListener(new LogoutClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no users in DataCache, LoginActivity is launched after super.onResume().
        if (!DataCache.hasUsers())
            LoginActivity.launch(getActivity());
    }

    @Override
    public int getOffset() {
        int top = messageView.getTop();
        int bottom = agreeButton.getBottom();
        // With the message top at 40 and the button bottom at 440, the offset is (440 - 40) / 2 +
        // 40 = 240.
        return (bottom - top) / 2 + top;
    }
}
