/*
 * Base for expired sensor messages. The constructor inflates the sensor-failure layout, fills the
 * body from getFailureBody and sets a learn-more link from getLearnMoreUrl. onKeyChanged later
 * rebuilds that link, localized for the key's structure. Subclasses supply only the body text and
 * the base URL, and share the warning icon returned by getIconResId.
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

public abstract class BaseTopazSensorExpiredView extends TopazMessageView {

    private final LinkTextView learnMoreText;

    public BaseTopazSensorExpiredView(Context context, Message data) {
        super(context, data);
        LayoutInflater.from(context).inflate(R.layout.topaz_sensor_fail_layout, this);
        TextView bodyText = (TextView) findViewById(R.id.topaz_message_body);
        // getFailureBody and getLearnMoreUrl are called from the constructor, before subclass
        // fields are initialized. Their results must not depend on instance state.
        bodyText.setText(getFailureBody());
        learnMoreText = (LinkTextView) findViewById(R.id.learn_more_text);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, getLearnMoreUrl());
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    abstract String getFailureBody();

    /**
     * Also called from onKeyChanged, so the same base URL is used unlocalized at construction and
     * localized once a key is known.
     */
    abstract String getLearnMoreUrl();

    @Override
    protected void onKeyChanged(String key) {
        String structureId = DataCache.getStructureIdForKey(key);
        Structure struct = Structure.load(structureId);
        // The structure loaded for the key decides the locale added to the subclass's URL.
        Uri localeParam = ViewUtils.getLocalizedUri(getLearnMoreUrl(), struct);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, localeParam.toString());
    }
}
