/*
 * Shows the steps to take for a protect event as a list, followed by a footer for calling an
 * emergency contact or service when the device can place calls. newInstance packs the contact
 * type, country, event status, contact name and number into the arguments, and the private getters
 * read them back. onViewCreated looks up a ProtectActionResolver for the country and status and
 * leaves the screen if there is none; otherwise it adds the footer and binds a WhatToDoAdapter
 * over the resolver's rows. The static telephony checks are shared with WhatToDoAdapter, which
 * uses them to decide whether the last step connects to the call footer.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.cloud.state.AlarmType;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.PhoneNumberHelper;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.Localizer;
import com.privovio.v4.widget.message.ProtectActionResolver;
import com.privovio.v4.widget.message.WtdEmergencyContactView;

import java.util.List;

@ScreenName("MessageCenter/Message/WhatToDo")
public class WhatToDoFragment extends ListFragment implements SettingsButtonListener, TitleProvider {
    private ListView messageList;
    /**
     * The scroll position is restored from the bundle in onViewCreated, applied in onResume,
     * captured in onPause and saved in onSaveInstanceState.
     */
    private ScrollState listState = new ScrollState();

    public static WhatToDoFragment newInstance(EmergencyType contactType,
                                               String country,
                                               AlarmType eventType,
                                               String contactDescription,
                                               String contactNumber) {
        WhatToDoFragment wtd = new WhatToDoFragment();

        Bundle bundle = new Bundle();
        // The contact type is stored by its code and the event status by its ordinal, and they are
        // read back by EmergencyType.fromCode and AlarmType.fromOrdinal. Both arguments must be
        // non-null, or these calls throw.
        bundle.putInt("emergency_contact_type_key", contactType.getCode());
        bundle.putString("country_key", country);
        bundle.putInt("event_status_key", eventType.ordinal());
        bundle.putString("emergency_contact_description_key", contactDescription);
        bundle.putString("emergency_contact_number_key", contactNumber);

        wtd.setArguments(bundle);

        return wtd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_list_styled, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = getListView();
        listState.restoreState(savedInstanceState);
        messageList.setClickable(false);

        AlarmType status = this.getEventStatus();

        final String country = this.getCountry();
        ProtectActionResolver resolver = ProtectActionResolver.forCountry(country, status);

        // No resolver means there are no steps for this country and status, so the fragment pops
        // itself off the back stack instead of showing an empty list.
        if (null == resolver) {
            getFragmentManager().popBackStack();
        } else {
            String[][] actions = resolver.getActions(getResources());
            // The footer is added before setListAdapter because older ListView versions accept
            // footers only before an adapter is set.
            addEmergencyFooter();
            setListAdapter(new WhatToDoAdapter(getActivity(), actions));
        }
    }

    private EmergencyType getContactType() {
        // A missing type falls back to UNSET, which the footer's switch treats as having no
        // contact to call.
        return EmergencyType.fromCode(getArguments().getInt(
                "emergency_contact_type_key",
                EmergencyType.UNSET.getCode()));
    }

    private String getContactDescription() {
        return getArguments().getString("emergency_contact_description_key");
    }

    private String getContactNumber() {
        String number = getArguments().getString("emergency_contact_number_key");
        // A null number becomes an empty string, so the number helpers always receive a string.
        return number == null ? "" : number;
    }

    private String getCountry() {
        return getArguments().getString("country_key");
    }

    private AlarmType getEventStatus() {
        // A missing key reads as 0, and that 0 is passed to AlarmType.fromOrdinal unchanged.
        return AlarmType.fromOrdinal(getArguments().getInt("event_status_key"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onViewCreated has bound the adapter, so the saved position lands on real
        // rows.
        listState.restorePosition(messageList);
    }

    private void addEmergencyFooter() {
        final Context context = getActivity();
        // Without canShowEmergencyCall the list gets no footer at all, and WhatToDoAdapter then
        // also disables drawing on the last step.
        if (WhatToDoFragment.this.canShowEmergencyCall(context)) {
            Resources resources = context.getResources();

            // The helper formats both the fallback contact name and the tel URI by the rules of
            // the stored country.
            PhoneNumberHelper helper = new PhoneNumberHelper(
                    this.getCountry());
            EmergencyType emergencyContactType = getContactType();

            String emergencyDescription = getContactDescription();
            String emergencyNumber = getContactNumber();

            // Without a contact name, the formatted number stands in as the name, for example in
            // the OTHER call text.
            if (TextUtils.isEmpty(emergencyDescription)) {
                emergencyDescription = helper
                        .formatForRegion(emergencyNumber);
            }

            String callText = "";
            boolean hasContactInfo = false;

            // FIRE, POLICE and OTHER produce call text and mark contact info as present; any other
            // type, such as UNSET, leaves the text empty and the contact button hidden.
            switch (emergencyContactType) {
                case FIRE:
                    hasContactInfo = true;
                    callText = resources
                            .getString(R.string.wtd_call_fire);
                    break;
                case POLICE:
                    hasContactInfo = true;
                    callText = resources.getString(R.string.wtd_call_police);
                    break;
                case OTHER:
                    hasContactInfo = true;
                    callText = TemplateFormatter
                            .fromResource(resources, R.string.wtd_call_contact)
                            .withResourceKey(
                                    R.string.p_wtd_call_contact_name,
                                    emergencyDescription).toString();
                    break;
                default:
                    break;
            }

            WtdEmergencyContactView emergencyAction = new WtdEmergencyContactView(
                    context);
            // The contact button needs both contact info and a line number, while the number
            // setters below run either way.
            emergencyAction
                    .setContactButtonVisible(hasContactInfo && this.hasPhoneLine(context));

            emergencyAction.setContactButtonText(callText);
            // The contact number is passed as an RFC 3966 tel URI built by the helper.
            emergencyAction.setEmergencyContactNumber(helper
                    .formatRfc3966Uri(emergencyNumber));
            // When the country has no emergency number or its code is not known, these lookups
            // throw; the exception is caught and the footer is left without a service number.
            try {
                emergencyAction
                        .setEmergencyServiceNumber(Country.fromCode(
                                this.getCountry()).getEmergencyContactNumber());
            } catch (Country.NoEmergencyContactException | Localizer.NoSuchCountryException ignored) {
            }

            getListView().addFooterView(emergencyAction);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        listState.capturePosition(messageList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listState.saveState(messageList, outState);
    }

    @Override
    public boolean canGoLeft(ImageButton backArrow) {
        return false;
    }

    @Override
    public boolean canGoRight(ImageButton nextArrow) {
        return false;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.message_protect_wtd);
    }

    /**
     * Needs both a usable dialer and a non-empty line number; WhatToDoAdapter calls this once to
     * decide whether the last step connects to a footer.
     */
    static boolean canShowEmergencyCall(Context context) {
        boolean telephonyAvailable = WhatToDoFragment.isTelephonyAvailable(context);
        boolean phoneLine = WhatToDoFragment.hasPhoneLine(context);
        return telephonyAvailable && phoneLine;
    }

    private static boolean isTelephonyAvailable(Context mContext) {
        boolean has_telephony_hardware = false;
        List<ResolveInfo> dialHandlers = WhatToDoFragment.queryDialIntents(mContext);

        // A null result from the package manager counts as no telephony.
        if (dialHandlers != null) {
            boolean has_dial_handler = dialHandlers.size() > 0;
            // Before HONEYCOMB a dial handler alone is enough; from HONEYCOMB on, the
            // TelephonyManager must also report a phone type other than PHONE_TYPE_NONE.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                has_telephony_hardware = has_dial_handler;
            } else {
                final TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                has_telephony_hardware = has_dial_handler
                        && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
            }
        }

        return has_telephony_hardware;
    }

    private static List<ResolveInfo> queryDialIntents(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Any tel: URI serves here, because the query only asks which activities handle
        // ACTION_DIAL for that scheme.
        Uri sampleNumber = Uri.parse("tel:5551231234");
        intent.setData(sampleNumber);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> actions = pm.queryIntentActivities(intent,
                0 /* no flags */);
        return actions;
    }

    private static boolean hasPhoneLine(Context context) {
        boolean has_line = false;
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the device counts as having no line.
        if (tm != null) {
            String line1 = tm.getLine1Number();
            // TextUtils.isEmpty treats both a null and an empty line number as no phone line.
            if (!TextUtils.isEmpty(line1)) {
                has_line = true;
            }
        }
        return has_line;
    }
}
