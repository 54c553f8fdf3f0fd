/*
 * Explains account deletion and offers a continue button and a cancel button. onCreateView
 * inflates the layout, sets the learn-more link and both button labels, and gives both buttons a
 * single DeleteAccountClickListener. That listener moves on to the confirm screen or closes this
 * one.
 */
package com.privovio.v4.fragment.settings.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.widget.NestButton;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.LinkTextView;

/**
 * Explains deletion of account to user, allowing them to make an informed decision if they want to continue to the
 * process of deletion or not.
 */
@ScreenName(value = "Account/Settings/DeleteAccount")
public class DeleteAccountFragment extends BaseSettingsFragment {

    /**
     * Created with the fragment, so it exists before onCreateView attaches it to the buttons.
     */
    private View.OnClickListener clickListener = new DeleteAccountClickListener(this);

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings_account_delete, container, false);

        LinkTextView learnMoreLink = (LinkTextView) view.findViewById(R.id.learnMoreLink);
        learnMoreLink.setLinkUrl("https://www.vendor.example/-apps/delete-my-account/");

        NestButton topButton = (NestButton) view.findViewById(R.id.top_button);
        topButton.setText(R.string.setting_account_delete_btn_continue);
        NestButton button = (NestButton) view.findViewById(R.id.bottom_button);
        button.setText(R.string.setting_account_delete_btn_cancel);

        // Both buttons share one listener, which tells them apart by view id, so these ids must
        // match the cases in DeleteAccountClickListener.
        view.findViewById(R.id.bottom_button).setOnClickListener(clickListener);
        view.findViewById(R.id.top_button).setOnClickListener(clickListener);

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_account_delete_title);
    }
}
