/*
 * Shows an upcoming demand response event. parseContent reads the serial number, structure id,
 * start and end times, utility names, relative day text and program name. setMessageData sets the
 * title and icon and, when content is valid, a body built by buildSubject. buildSubject formats
 * the relative day and clock times in a zone and fills one of two templates, depending on whether
 * a program name is given. The learn-more link starts unlocalized and is localized for the
 * thermostat's structure on attach.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class DemandResponseUpcomingView extends DiamondMessageView {

    private final LinkTextView learnMoreText;
    // data
    String serialNumber;
    private String structureId;
    private int startTime;
    private int endTime;
    private String utilityShortName;
    private String utilityName;
    private String relativeDayText;
    private String programName;

    @Override
    protected boolean parseContent(ArrayList<Object> params) {

        // how do we respond if the parsing fails? abort?

        if (8 > params.size()) {
            return false;
        }

        this.serialNumber = (String) params.get(0);
        this.structureId = (String) params.get(1);
        this.startTime = (Integer) params.get(2);
        this.endTime = (Integer) params.get(3);
        this.utilityShortName = (String) params.get(4);
        this.relativeDayText = (String) params.get(5);
        this.utilityName = (String) params.get(6);
        this.programName = (String) params.get(7);
        return true;
    }

    public DemandResponseUpcomingView(Context context, Message data) {
        super(context, data);
        LayoutInflater.from(this.getContext()).inflate(
                R.layout.detail_demand_response_upcoming_layout, this, true);
        this.learnMoreText = (LinkTextView) this.findViewById(R.id.learn_more_text);
        this.learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, "https://www.vendor.example/-apps/rush-hour-rewards/");

        this.setIconRes(R.drawable.message_challenge_icon);
        // Called after the link view is found so setMessageData can update the layout.
        this.setMessageData(data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The structure is found through the serial number, then loaded to localize the link.
        final String structureId = DataCache.getStructureIdForKey(serialNumber);
        final Structure structure = Structure.load(structureId);
        final Uri learnMoreUri = ViewUtils.getLocalizedUri(
                "https://www.vendor.example/-apps/rush-hour-rewards/", structure);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, learnMoreUri.toString());
    }

    /**
     * True only for non-null, non-empty text; for example, "" gives false.
     */
    private static boolean hasUtility(String utilityShortName) {
        return utilityShortName != null && utilityShortName.length() > 0;
    }

    /**
     * Static, so a subject can be built from raw values. Example: a non-empty programName selects
     * the utility template with program name, relative day, start and end times filled in; a null
     * or empty one selects the template without the utility.
     */
    public static String buildSubject(Context context, String programName,
            long nowTsMs, long startTimeMs, long endTimeMs, String timezone) {
        String relativeDayText = DateUtils.formatRelativeDateInZone(context, startTimeMs, nowTsMs, timezone, true);
        String startTimeText = DateUtils.formatClockTimeInZone(startTimeMs, timezone);
        String endTimeText = DateUtils.formatClockTimeInZone(endTimeMs, timezone);
        final Resources res = context.getResources();
        return hasUtility(programName)
                ? TemplateFormatter.fromResource(res, R.string.message_demandresponse_upcoming_subject_utility)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_utility_utility_short_name, programName)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_utility_relative_day, relativeDayText)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_utility_start_time, startTimeText)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_utility_end_time, endTimeText)
                .toString()
                : TemplateFormatter.fromResource(res, R.string.message_demandresponse_upcoming_subject_no_utility)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_no_utility_relative_day, relativeDayText)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_no_utility_start_time, startTimeText)
                .withResourceKey(R.string.p_message_demandresponse_upcoming_subject_no_utility_end_time, endTimeText)
                .toString();
    }

    private String getSubject() {
        return buildSubject(getContext(), programName, getTimestamp(), startTime, endTime, utilityName);
    }

    @Override
    public void setMessageData(Message data) {

        // super runs first so isContentValid reflects the new message.
        super.setMessageData(data);

        this.setTitleRes(R.string.message_demandresponse_upcoming_title);
        this.setIconRes(R.drawable.message_challenge_icon);

        if (!isContentValid()) {
            // hide the details when the content is not valid
            this.setFooterRes(View.INVISIBLE);
            return;
        }
        this.setFooterRes(View.VISIBLE);

        // The body is set only on the valid path; an invalid message keeps whatever body it
        // already had.
        this.setBody(getSubject());
    }

    @Override
    public String getKey() {
        return serialNumber;
    }
}
