/*
 * Shows a power outage message: a fixed icon, title and body text, a learn-more link, and a body
 * line naming when the outage happened. parseContent stores the event time and time zone from the
 * message content. setMessageData turns them into text via buildSubject, and onKeyChanged swaps
 * the link for one localized to the key's structure.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class TopazPowerOutNowView extends TopazMessageView {

    /**
     * Kept as a field so onKeyChanged can replace the link set in the constructor.
     */
    private final LinkTextView learnMoreView;

    /**
     * Filled from content entry 5. buildSubject passes it unchanged to the clock-time formatter
     * and scaled to the date formatter.
     */
    private long eventTime;
    private String timeZone;

    public TopazPowerOutNowView(Context context, Message message) {
        super(context, message);

        LayoutInflater.from(context).inflate(R.layout.detail_protect_power_out_layout, this, true);

        this.learnMoreView = (LinkTextView) findViewById(R.id.learn_more_text);
        final TextView powerOutMessage = (TextView) findViewById(R.id.power_out_message);
        learnMoreView.setLinkTextRes(R.string.magma_learn_more_link,
                "https://maker.example/-apps/protect-power-out/");
        powerOutMessage.setText(R.string.message_protect_power_out_now_body);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.message_protect_event_warn_icon;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.message_protect_power_out_now_title);
    }

    @Override
    protected String getSubject() {
        return getResources().getString(R.string.message_protect_power_out_now_subject);
    }

    @Override
    protected boolean parseContent(ArrayList<Object> content) {
        // Content needs at least seven entries; with fewer, nothing is stored and false is
        // returned. Entry 5 must be an Integer and entry 6 a String, or the casts throw.
        if (content.size() >= 7) {
            super.parseContent(content);

            this.eventTime = ((Integer) content.get(5));
            this.timeZone = (String) content.get(6);
            return true;
        }
        return false;
    }

    /**
     * Formats the event time twice in the given zone, once as a clock time and once as a date, and
     * fills the two matching placeholders of the subject template.
     */
    public static String buildSubject(Context context,
            long eventTime,
            String timeZone) {
        final String date2 = DateUtils.formatClockTimeInZone(eventTime, timeZone);
        // formatDateInZone receives the value times 1000. For example, 1000 becomes 1,000,000.
        final String date1 = DateUtils.formatDateInZone(eventTime * 1000, timeZone);
        return TemplateFormatter.fromResource(context.getResources(),
                R.string.message_protect_power_out_now_subject)
                .withResourceKey(R.string.p_message_protect_power_out_now_subject_time, date2)
                .withResourceKey(R.string.p_message_protect_power_out_now_subject_date, date1)
                .toString();
    }

    @Override
    public void setMessageData(Message message) {
        super.setMessageData(message);
        // When the content is not valid, no body text is built from eventTime and timeZone.
        if (!isContentValid()) {
            setFooterRes(INVISIBLE);
        } else {
            setFooterRes(VISIBLE);
            setBody(buildSubject(getContext(), eventTime, timeZone));
        }
    }

    @Override
    protected void onKeyChanged(String key) {
        Structure structure = Structure.load(DataCache.getStructureIdForKey(key));
        learnMoreView.setLinkTextRes(R.string.magma_learn_more_link,
                ViewUtils.getLocalizedUri("https://maker.example/-apps/protect-power-out/", structure)
                .toString());
    }

}
