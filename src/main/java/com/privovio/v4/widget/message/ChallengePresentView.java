/*
 * Shows a seasonal savings challenge offer and tracks its progress. parseContent reads the serial
 * number, program id, step, week count, availability time, season, headlines and time zone.
 * setMessageData writes the week-count text and then calls refreshViews. refreshViews sets the
 * body from the season and step; when the thermostat is cached and the cached challenge has the
 * same program id, it also fills the status line and start button from the challenge state. On
 * attach, the learn-more link is localized if the thermostat is cached.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.utils.DateUtils;
import com.caltanix.android.utils.TimeFormat;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class ChallengePresentView extends DiamondMessageView {

    private static final String TAG = ChallengePresentView.class.getSimpleName();
    // Views
    private TextView infoText;
    private TextView statusText;
    private Button startButton;
    // Data
    private String programId;
    private int stepIndex;
    private int numWeeks;
    /**
     * Seconds; getAvailableDateText converts it to milliseconds.
     */
    private int availableTimestamp;
    private ChallengeSeason presentStep;
    private String headline;
    private String subheadline;
    /**
     * Zone used to format the availability date.
     */
    private String timeZone;
    private final LinkTextView learnMoreText;

    String serialNumber;

    @Override
    protected boolean parseContent(ArrayList<Object> params) {

        // how do we respond if the parsing fails? abort?

        if (9 > params.size()) {
            new StringBuilder("Invalid number of parameters received: ").append(params.size())
                    .append(" expected: 9");
            return false;
        }

        this.serialNumber = (String) params.get(0);
        this.programId = (String) params.get(1);
        this.stepIndex = (Integer) params.get(2);
        this.numWeeks = (Integer) params.get(3);
        this.availableTimestamp = (Integer)params.get(4);
        String seasonKey = (String) params.get(5);
        // The season argument at index 5 becomes a ChallengeSeason that drives the body text.
        this.presentStep = ChallengeSeason.fromSeasonKey((String) params.get(5));
        this.headline = (String) params.get(6);
        this.subheadline = (String) params.get(7);
        this.timeZone = (String) params.get(8);

        return true;
    }

    public ChallengePresentView(Context context, Message data) {
        super(context, data);

        LayoutInflater.from(this.getContext()).inflate(R.layout.detail_challenge_present_layout,
                this);

        this.infoText = (TextView) this.findViewById(R.id.seasonal_savings_info_message);
        this.statusText = (TextView) this.findViewById(R.id.seasonal_savings_status);
        this.startButton = (Button) this.findViewById(R.id.start_button);
        this.learnMoreText = (LinkTextView) this.findViewById(R.id.learn_more_text);

        this.learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, "https://www.vendor.example/-apps/seasonal-savings/");

        // The listener receives this view, so it can act on this message's challenge.
        this.startButton.setOnClickListener(new ChallengeAcceptClickListener(this));

        this.setIconRes(R.drawable.message_challenge_icon);
        // Runs after all views are found, since setMessageData and refreshViews write to them.
        this.setMessageData(data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null when the thermostat is not cached; in that case the default link set in the
        // constructor stays.
        final ThermostatInfo diamond = updateContentValid();
        if (diamond != null) {
            Structure struct = DataCache.getStructure(diamond.getDisplayName());
            Uri localeParam = ViewUtils.getLocalizedUri("https://www.vendor.example/-apps/seasonal-savings/", struct);
            learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, localeParam.toString());
        }
    }

    /**
     * Label for an ended challenge: any of the five expiry reasons gives the expired text, NONE
     * gives the complete text, and every other reason gives the stopped text.
     */
    private String getStateLabel() {
        String stateLabel;
        Resources res = getResources();
        TuneupEndReason endReason = getChallenge().getEndReason();

        switch (endReason) {
            case EVENT_EXPIRED:
            case PAUSE_EXPIRED:
            case PRESENTING_EXPIRED:
            case STAGE_EXPIRED:
            case WAITING_EXPIRED:
                stateLabel = res.getString(R.string.message_challenge_present_state_expired);
                break;
            case NONE:
                stateLabel = res.getString(R.string.message_challenge_present_state_complete);
                break;
            default:
                stateLabel = res.getString(R.string.message_challenge_present_state_stopped);
                break;
        }

        return stateLabel;
    }

    @Override
    public void setMessageData(Message data) {

        super.setMessageData(data);

        this.setTitleRes(R.string.message_challenge_present_title);
        this.setIconRes(R.drawable.message_challenge_icon);

        if (!isContentValid()) {
            // hide the details when the content is not valid
            this.refreshViews();
            this.infoText.setVisibility(View.GONE);
            this.statusText.setVisibility(View.GONE);
            return;
        }
        // make sure it is visible
        this.infoText.setVisibility(View.VISIBLE);
        this.statusText.setVisibility(View.VISIBLE);

        // Example: 4 weeks gives the plural template with "4"; 1 or fewer gives the one-week
        // string.
        final String weekText = numWeeks > 1 ?
                TemplateFormatter.fromResource(getResources(), R.string.message_challenge_present_body_n_weeks)
                        .withResourceKey(R.string.p_message_challenge_present_body_n_weeks_num_weeks, String.valueOf(numWeeks))
                        .toString() : getResources().getString(R.string.message_challenge_present_body_one_week);
        this.infoText.setText(weekText);
        // Refreshed after the week text is set so the status line and button match the current
        // challenge state.
        refreshViews();
    }

    /**
     * Static, so the same subject can be built from a season and step without a view instance.
     */
    public static String formatStateText(final Context context, final ChallengeSeason season,
            final int activeStep) {
        return season.formatSavingsSubject(context, activeStep);
    }

    private String getAvailableDateText() {
        // Convert seconds to milliseconds
        final long availableMs = availableTimestamp * 1000L;
        final String formattedDate = DateUtils.formatWithTimeFormatInZone(TimeFormat.MONTH_DAY, availableMs, timeZone);
        String availableMessage = TemplateFormatter
                .fromResource(getResources(), R.string.message_challenge_present_state_pending)
                .withResourceKey(R.string.p_message_challenge_present_state_pending_avail_date, formattedDate).toString();
        return availableMessage;
    }

    /**
     * The start button is hidden and the footer cleared up front, so each path below only shows
     * what applies to it.
     */
    final void refreshViews() {
        this.startButton.setVisibility(View.INVISIBLE);
        this.setFooterRes(0);
        if (!isContentValid()) {
            statusText.setVisibility(View.GONE);
            this.setFooterRes(View.GONE);
            return;
        }
        // Once content is valid, the body always comes from the season and step; the later checks
        // only decide the status line and button.
        String state = formatStateText(this.getContext(), presentStep, stepIndex);

        final ThermostatInfo diamond = updateContentValid();
        if (diamond == null) {
            // just show the message body
            this.setBody(state);
            this.statusText.setVisibility(View.GONE);
            return;
        }

        final TuneUps challenge = this.getChallenge();
        // A cached challenge for a different program does not describe this message, so it is
        // handled the same as no challenge.
        if (challenge == null || !challenge.getProgramId().equals(programId)) {
            this.setBody(state);
            this.statusText.setVisibility(View.GONE);
            return;
        }

        this.setBody(state);
        TuneupState updateState = challenge.getState();
        StringBuilder builder = new StringBuilder();
        builder.append("challenge present update state: ");
        builder.append(updateState);
        builder.append(" action: ");
        builder.append(challenge.getAction());

        // Offered or waiting states show the start button and availability date; RUNNING and
        // PAUSED show status only; ended states show the end-reason label. Any other state leaves
        // the status line as it was.
        switch (updateState) {
            case CLIENT_PRESENT_COMPLETED:
            case PRESENT:
            case WAITING:
                this.startButton.setVisibility(View.VISIBLE);
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(getAvailableDateText());
                break;
            case RUNNING:
                this.statusText.setVisibility(View.VISIBLE);
                this.statusText.setText(R.string.message_challenge_present_state_running);
                break;
            case PAUSED:
                this.statusText.setVisibility(View.VISIBLE);
                String pauseLabel = getPausedStateText(challenge);
                this.statusText.setText(pauseLabel);
                break;
            case AFTERGLOW:
            case FINISHED:
            case FINAL_COMPLETE:
                this.statusText.setVisibility(View.VISIBLE);
                String stateLabel = getStateLabel();
                this.statusText.setText(stateLabel);
                break;
            default:
                break;
        }
    }

    /**
     * Paused text depends on heating, cooling or range mode; any other mode gives an empty string.
     */
    private String getPausedStateText(TuneUps challenge) {
        String pauseLabel;
        Resources res = getResources();
        switch (challenge.getMode()) {
            case HEAT:
                pauseLabel = res.getString(R.string.message_challenge_present_state_paused_heat);
                break;
            case COOL:
                pauseLabel = res.getString(R.string.message_challenge_present_state_paused_cool);
                break;
            case RANGE:
                pauseLabel = res.getString(R.string.message_challenge_present_state_paused_range);
                break;
            default:
                pauseLabel = "";
                break;
        }
        return pauseLabel;
    }

    @Override
    public String getKey() {
        return serialNumber;
    }

    /**
     * Looked up in DataCache by serial number on every call rather than stored in a field.
     */
    private TuneUps getChallenge() {
        return DataCache.getTuneUps(serialNumber);
    }
}
