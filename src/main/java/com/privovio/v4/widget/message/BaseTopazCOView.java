/*
 * Base for carbon monoxide event messages. It extends the event parsing with a sensor index and an
 * alarm index, read from argument positions that subclasses choose. It also adds a learn-more link
 * whose URL onKeyChanged localizes for the key's structure. Subclasses override
 * getPeakCoLevelIndex and getAlarmArgIndex to point at their arguments, and read the results
 * through getSensorIndex and getAlarmIndex.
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

public abstract class BaseTopazCOView extends BaseTopazEventMessage {

    private LinkTextView learnMoreText;
    private int sensorIndex;
    private int alarmIndex;

    public BaseTopazCOView(Context context, Message data) {
        super(context, data);
        LayoutInflater.from(context).inflate(R.layout.message_center_learn_more_layout, this);
        learnMoreText = (LinkTextView) findViewById(R.id.learn_more_text);
    }

    @Override
    protected boolean parseContent(ArrayList<Object> params) {
        // Base parsing must succeed first, since it checks the argument count and fills the key,
        // label and states.
        if (!super.parseContent(params)) {
            return false;
        }
        // Both lookups pass 0 to getListValue as the fallback value.
        sensorIndex = getListValue(params, getPeakCoLevelIndex(), 0);
        alarmIndex = getListValue(params, getAlarmArgIndex(), 0);
        return true;
    }

    /**
     * -1 is the position used when a subclass does not override this; the value read for it is
     * whatever getListValue returns.
     */
    protected int getPeakCoLevelIndex() {
        return -1;
    }

    protected int getAlarmArgIndex() {
        return -1;
    }

    protected int getSensorIndex() {
        return sensorIndex;
    }

    protected int getAlarmIndex() {
        return alarmIndex;
    }

    @Override
    protected void onKeyChanged(String key) {
        // The super call keeps the base-class handling of the key before the link URL is replaced.
        super.onKeyChanged(key);
        String structureId = DataCache.getStructureIdForKey(key);
        Structure struct = Structure.load(structureId);
        Uri localeParam = ViewUtils.getLocalizedUri(
                "https://www.vendor.example/-apps/learn-more-about-carbon-monoxide-levels-in-your-home/", struct);
        learnMoreText.setLinkUrl(localeParam.toString());
    }
}
