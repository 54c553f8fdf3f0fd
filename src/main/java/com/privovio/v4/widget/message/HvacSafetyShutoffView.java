/*
 * Shows the heating safety shutoff message. The constructor inflates its layout, sets the warning
 * icon, a fixed title and subject and a default learn-more link, then applies the message data.
 * parseContent keeps the serial number used as the key. onAttachedToWindow localizes the link for
 * that serial number's structure.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class HvacSafetyShutoffView extends DiamondMessageView {

    private String title;
    private final LinkTextView learnMoreText;
    private String body;

    String serialNumber;

    @Override
    protected boolean parseContent(ArrayList<Object> params) {

        // how do we respond if the parsing fails? abort?

        if (5 > params.size()) {
            return false;
        }

        this.serialNumber = (String) params.get(0);
        title = (String) params.get(2);
        body = (String) params.get(4);

        return true;
    }

    public HvacSafetyShutoffView(Context context, Message messageData) {
        super(context, messageData);

        LayoutInflater.from(context).inflate(R.layout.detail_hvac_safety_shutoff_layout, this, true);
        learnMoreText = (LinkTextView) findViewById(R.id.learn_more_text);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, "https://www.vendor.example/-apps/protect-heating-shutoff/");
        this.setIconRes(R.drawable.message_protect_event_warn_icon);
        this.setTitleRes(R.string.message_hvac_co_safety_shutoff_title);
        this.setSubjectRes(R.string.message_hvac_co_safety_shutoff_subject);
        // Runs last, after the link view exists and the fixed title and subject are set.
        this.setMessageData(messageData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The serial number is mapped to a structure id and then to a Structure, which ViewUtils
        // uses to localize the link.
        String structureId = DataCache.getStructureIdForKey(serialNumber);
        Structure structure = Structure.load(structureId);
        Uri localizeUri = ViewUtils
                .getLocalizedUri("https://www.vendor.example/-apps/protect-heating-shutoff/", structure);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, localizeUri.toString());
    }

    @Override
    public String getKey() {
        return this.serialNumber;
    }
}
