/*
 * Shows a power-outage message with a fixed body and a learn-more link. The constructor points the
 * link at a generic help address. Once the view is attached, the inherited onKeyChanged hook
 * replaces that address with one localized for the structure tied to the message key.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

public class TopazPowerOutDayView extends TopazMessageView {

    private final LinkTextView learnMoreView;

    public TopazPowerOutDayView(Context context, Message msg) {
        super(context, msg);
        // learnMoreView is assigned only after super returns, so the getters called from the
        // parent constructor must not touch it; onKeyChanged, called from onAttachedToWindow,
        // finds it set.
        LayoutInflater.from(context).inflate(R.layout.detail_protect_power_out_layout, this, true);

        learnMoreView = findViewById(R.id.learn_more_text);

        final TextView powerTextView = findViewById(R.id.power_out_message);

        learnMoreView.setLinkTextRes(R.string.magma_learn_more_link, "https://help.example/-apps/protect-power-out/");
        powerTextView.setText(R.string.message_protect_power_out_24_body);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.message_protect_power_out_24_title);
    }

    @Override
    protected String getSubject() {
        return getResources().getString(R.string.message_protect_power_out_24_subject);
    }

    @Override
    protected void onKeyChanged(String value) {
        String structureId = DataCache.getStructureIdForKey(value);

        learnMoreView.setLinkTextRes(R.string.magma_learn_more_link,
                ViewUtils.getLocalizedUri("https://help.example/-apps/protect-power-out/", Structure.load(structureId)).toString());
    }

}
