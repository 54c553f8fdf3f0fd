/*
 * Settings screen summarising a device's where. onSettingsVisible fills the where row with the
 * source and target where names and a pending icon, the description row with the revision label,
 * and a footer naming the target where. Tapping either row pushes a further screen. Between
 * onStart and onStop it listens to device updates and delayed rule-set changes, and either kind
 * for this fragment's key re-runs onSettingsVisible. The panels bound in onViewCreated must
 * therefore exist before then.
 */
package com.privovio.v4.fragment.settings.protect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DataLoadListener;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.util.UUID;

@ScreenName(value = "Protect/Settings/Where")
public class WhereDetailFragment extends BaseSettingsFragment implements View.OnClickListener, DataLoadListener, ProductListener {
    private SettingsPanel whereItemPanel;
    private SettingsPanel descriptionPanel;
    private TextView footerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_where_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.whereItemPanel = (SettingsPanel) view.findViewById(R.id.setting_where);
        this.descriptionPanel = (SettingsPanel) view.findViewById(R.id.setting_description);
        this.footerText = (TextView) view.findViewById(R.id.setting_description_footer);
        // Both panels route taps to onClick, which tells them apart by view id.
        this.whereItemPanel.setOnClickListener(this);
        this.descriptionPanel.setOnClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        DeviceInfo nest = DeviceInfo.forSerial(getSettingsKey());
        if (nest != null) {
            // The pending icon shows when either uuid flag is set; 0 is passed otherwise.
            int icon = (nest.hasUuidMismatch() || nest.hasUuidChange()) ? R.drawable.settings_pending_icon : 0;
            this.whereItemPanel.setSecondaryText(getWhereSummary());
            this.whereItemPanel.setStatusIcon(icon);
            this.descriptionPanel.setSecondaryText(getDeviceLabel());
            this.footerText.setText(getFooterText());
        }
    }

    private String getFooterText() {
        String serial = getSettingsKey();
        TopazContent content = DataCache.getTopaz(serial);
        WhereList whereList = DataCache.getWhere(DataCache.getStructureIdForKey(serial));
        UUID whereUuid = content.getTargetUuid();
        String footer;
        // An unknown target where gives the fixed setting_where_footer_spoken_nothing text. Any
        // other target is named through Location.getNameForUuid and placed into the spoken-footer
        // template.
        if (Location.UNKNOWN == Location.fromUuid(whereUuid)) {
            footer = getString(R.string.setting_where_footer_spoken_nothing);
        } else {
            String spokenName = Location.getNameForUuid(getActivity(), whereUuid, whereList);
            footer = TemplateFormatter.fromResource(getResources(), R.string.setting_where_footer_spoken)
                    .withResourceKey(R.string.p_setting_where_footer_spoken_device_spoken_name, spokenName).toString();
        }
        return footer;
    }

    private String getWhereSummary() {
        TopazContent content = DataCache.getTopaz(getSettingsKey());
        WhereList whereList = DataCache.getWhere(DataCache.getStructureIdForKey(getSettingsKey()));
        UUID currentWhereId = content.getSourceUuid();
        UUID whereId = content.getTargetUuid();
        // When the source uuid equals the all-zero uuid, the row shows an empty summary and the
        // target is not consulted.
        if ("00000000-0000-0000-0000-000000000000".equals(currentWhereId.toString())) {
            return "";
        }
        String summary = Location.getNameForUuid(getActivity(), currentWhereId, whereList);
        // Append the spoken where in quotes when it differs from the current one
        if (!whereId.equals(UUID.fromString("00000000-0000-0000-0000-000000000000")) && !currentWhereId.equals(whereId)) {
            // The result is the source name, a newline, then the target name between the two
            // appended characters. For example, Kitchen and Hall give two lines with Hall on the
            // second.
            StringBuilder sb = new StringBuilder();
            sb.append(summary);
            sb.append("\n");
            summary = sb.toString();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(summary);
            sb2.append((char) 8220);
            sb2.append(Location.getNameForUuid(getActivity(), content.getTargetUuid(), whereList));
            sb2.append((char) 8221);
            summary = sb2.toString();
        }
        return summary;
    }

    private String getDeviceLabel() {
        String version = TopazContent.forSerial(getSettingsKey()).getRevision();
        // A null or empty revision gives an empty label; otherwise it is wrapped in parentheses,
        // so r becomes (r).
        if (TextUtils.isEmpty(version)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(version);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_title);
    }

    @Override
    public void onClick(View v) {
        // The description row pushes WhereLabelFragment, and the where row pushes
        // WhereSelectFragment for this device's structure; other ids do nothing.
        switch (v.getId()) {
            case R.id.setting_description:
                getFragmentChangeListener().pushFragment(WhereLabelFragment.create());
                return;
            case R.id.setting_where:
                getFragmentChangeListener().pushFragment(WhereSelectFragment.create(DataCache.getStructureIdForKey(getSettingsKey())));
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The casts pick which listener interface each call registers. onStop() must remove the
        // same two.
        DataCache.addTopazListener((ProductListener) this);
        DataCache.addDelayedTopazListener((DataLoadListener) this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener((ProductListener) this);
        DataCache.removeDelayedTopazListener((DataLoadListener) this);
    }

    @Override
    public void onDeviceUpdated(TopazContent content) {
        // Only updates for this fragment's key refresh the panels; updates for other devices are
        // ignored.
        if (content.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onDelayedTopazChanged(TopazRuleSet topazRuleSet) {
        // A delayed rule-set change for this key refreshes the panels through the same path as a
        // device update.
        if (topazRuleSet.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
