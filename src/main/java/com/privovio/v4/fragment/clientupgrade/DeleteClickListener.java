/*
 * Handles a tap on the detail screen's trash button. It logs the delete-dialog screen and shows a
 * two-button delete alert as a child of the fragment, and the choice returns through
 * MessageDetailFragment.onAlertSelected.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.view.View;

import com.caltanix.android.R;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.widget.alerts.AlertFactory;

class DeleteClickListener implements View.OnClickListener
{
    final MessageDetailFragment fragment;

    DeleteClickListener(MessageDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        AnalyticsTracker.getInstance().trackScreen("MessageCenter/Message/DeleteDialog");
        // The two button string ids given here are the values onAlertSelected compares against;
        // only the delete id leads to any action.
        AlertFactory.deleteMessagesAlert(
                this.fragment.getActivity(),
                R.string.messages_alert_delete_btn_dont_delete,
                R.string.messages_alert_delete_btn_delete).show(this.fragment.getChildFragmentManager(), null);
    }
}
