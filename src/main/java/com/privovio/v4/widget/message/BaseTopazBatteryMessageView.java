/*
 * Builds battery replacement message views. The constructor inflates the order-battery layout and
 * sets a default buy link. onKeyChanged later replaces that link with one localized for the
 * structure that owns the key.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

/**
 * Base for battery messages. Subclasses supply the body text through getBatteryBody, which the
 * constructor calls before subclass field initializers have run.
 */
public abstract class BaseTopazBatteryMessageView extends TopazMessageView {

    /**
     * Final because it is assigned once in the constructor and reused by every onKeyChanged call.
     */
    private final LinkTextView buyLinkText;

    public BaseTopazBatteryMessageView(Context context, Message data) {
        super(context, data);
        LayoutInflater.from(context).inflate(R.layout.detail_order_battery_layout, this);
        TextView bodyText = (TextView) findViewById(R.id.message_body);
        bodyText.setText(getBatteryBody());
        buyLinkText = (LinkTextView) findViewById(R.id.order_battery_text);
        buyLinkText.setLinkTextRes(R.string.message_protect_battery_buy_label,
                "https://www.vendor.example/-apps/protect-replace-battery/");
    }

    @Override
    protected void onKeyChanged(String key) {
        // The key is mapped to its structure id and the structure is loaded, so the localized buy
        // link follows the device's structure each time the key changes.
        String structureId = DataCache.getStructureIdForKey(key);
        Structure struct = Structure.load(structureId);
        Uri localeParam = ViewUtils.getLocalizedUri(
                "https://www.vendor.example/-apps/protect-replace-battery/", struct);
        buyLinkText.setLinkTextRes(R.string.message_protect_battery_buy_label, localeParam.toString());
    }

    public abstract String getBatteryBody();
}
