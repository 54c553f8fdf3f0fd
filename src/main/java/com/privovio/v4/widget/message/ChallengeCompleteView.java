/*
 * Shows the seasonal challenge completion message. parseContent reads the serial number, title,
 * savings percent, subject and body. setMessageData picks a body sentence from the savings percent
 * and writes it to the savings text view. The constructor finds that view before calling
 * setMessageData, which writes to it.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.utils.TemplateFormatter;

import java.util.ArrayList;

public class ChallengeCompleteView extends DiamondMessageView {

    private int savingsPercent;
    private TextView savingsAmountText;
    private String subject;
    private String body;
    private String presentTitle;
    private String serialNumber;

    @Override
    protected boolean parseContent(ArrayList<Object> params) {
        // how do we respond if the parsing fails? abort?
        if (5 > params.size()) {
            return false;
        }
        serialNumber = (String) params.get(0);
        presentTitle = (String) params.get(1);
        savingsPercent = (Integer) params.get(2);
        subject = (String) params.get(3);
        body = (String) params.get(4);
        return true;
    }

    public ChallengeCompleteView(Context context, Message data) {
        super(context, data);

        // Passing true attaches the inflated layout to this view.
        LayoutInflater.from(this.getContext()).inflate(R.layout.detail_challenge_complete_layout,
                this, true);

        this.savingsAmountText = (TextView) this.findViewById(R.id.savings_amount);

        this.setIconRes(R.drawable.message_challenge_icon);
        this.setMessageData(data);
    }

    @Override
    public void setMessageData(Message data) {

        super.setMessageData(data);

        // Title, subject and icon are set again on every data update.
        this.setTitleRes(R.string.message_challenge_present_title);

        this.setSubjectRes(R.string.message_challenge_complete_subject);
        this.setIconRes(R.drawable.message_challenge_icon);

        if (!isContentValid()) {
            // zero out the savings percent to make sure we still have a reasonable message body
            savingsPercent = 0;
        }
        Resources res = getResources();
        // Example: a savings percent of 12 gives the savings template with "12" filled in, while 0
        // or a negative value gives the no-savings string.
        String msgBody = savingsPercent > 0 ?
                TemplateFormatter.fromResource(getResources(), R.string.message_challenge_complete_body_savings)
                        .withResourceKey(R.string.p_message_challenge_complete_body_savings_savings_pct, String.valueOf(savingsPercent))
                        .toString() : res.getString(R.string.message_challenge_complete_body_no_savings);

        this.savingsAmountText.setText(msgBody);
    }

    @Override
    public String getKey() {
        return serialNumber;
    }
}
