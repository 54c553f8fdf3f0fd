/*
 * Shows the air filter reminder message. The constructor inflates the layout, wires the
 * changed-filter button to AirFilterReminderClickListener, and sets the title, icon and subject.
 * It then calls setMessageData, which looks up the thermostat by serial number and decides whether
 * the button shows. parseContent fills serialNumber and the two text fields from the message
 * arguments, and getKey returns that serial number, so the cache lookups here use whatever was
 * parsed. Once the view is attached to a window, the learn-more link is replaced with one
 * localized for the thermostat's structure.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;

import java.util.ArrayList;

public class AirFilterReminderView extends DiamondMessageView {

    private static final String TAG = AirFilterReminderView.class.getSimpleName();

    // Views
    Button changedFilterButton;
    private LinkTextView learnMoreText;

    // Data
    private String secondaryText;
    private String tertiaryText;
    /**
     * Key for DataCache lookups and for getKey; it stays null until parseContent assigns it.
     */
    String serialNumber;

    @Override
    protected boolean parseContent(ArrayList<Object> params) {

        // how do we respond if the parsing fails? abort?

        if (3 > params.size()) {
            new StringBuilder("Invalid number of parameters received: ").append(params.size())
                    .append(" expected: 3");

            // dump out what we are getting
            for (int i = 0; i < params.size(); i++) {
                new StringBuilder("index: ").append(i).append(" ")
                        .append(params.get(i).toString());
            }
            return false;
        }

        // The casts assume each argument is a String; any other type throws ClassCastException.
        this.serialNumber = (String) params.get(0);
        this.secondaryText = (String) params.get(1);
        this.tertiaryText = (String) params.get(2);

        return true;
    }

    public AirFilterReminderView(Context context, Message data) {
        super(context, data);

        LayoutInflater inf = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inf.inflate(R.layout.detail_air_filter_reminder_content_layout, this);
        this.changedFilterButton = (Button) this.findViewById(R.id.changed_filter_button);
        this.learnMoreText = (LinkTextView) this.findViewById(R.id.learn_more_text);
        // The unlocalized link is set first so the text has a target before onAttachedToWindow
        // swaps in the localized one.
        this.learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, "https://www.vendor.example/-apps/air-filter/");
        this.changedFilterButton.setOnClickListener(new AirFilterReminderClickListener(this));

        this.setTitleRes(R.string.message_air_filter_reminder_title);
        this.setIconRes(R.drawable.message_air_filter_reminder_icon);
        this.setSubjectRes(R.string.message_air_filter_reminder_subject);
        // Called last so the button already exists when setMessageData sets its visibility.
        this.setMessageData(data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The serial number is mapped to a structure id and then to a Structure, so the link can
        // be localized for that structure.
        final String structureId = DataCache.getStructureIdForKey(serialNumber);
        final Structure structure = Structure.load(structureId);
        final Uri learnMoreUri = ViewUtils.getLocalizedUri("https://www.vendor.example/-apps/air-filter/", structure);
        learnMoreText.setLinkTextRes(R.string.magma_learn_more_link, learnMoreUri.toString());
    }

    @Override
    public String getKey() {
        return serialNumber;
    }

    /**
     * Example: filter changed at 100 and message timestamp 200 gives VISIBLE. Equal timestamps, or
     * no thermostat in the cache, give INVISIBLE, which still keeps the button's space in the
     * layout.
     */
    private void updateButtonVisibility(ThermostatInfo diamond) {
        // show the button only if the content is valid and the filter was last changed before this message
        boolean isVisible = isContentValid() &&
                (diamond != null && (diamond.getFilterChangeTimestamp() < getTimestamp()));
        changedFilterButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setMessageData(Message message) {
        // super runs first so isContentValid and getTimestamp reflect the new message before
        // visibility is decided.
        super.setMessageData(message);
        ThermostatInfo diamond = DataCache.getDiamond(serialNumber);
        updateButtonVisibility(diamond);
    }
}
