/*
 * Shows the emergency contact stored on a structure, with a row to add or edit it.
 * onSettingsVisible loads the Structure for the settings key and points a reusable
 * PhoneNumberHelper at its country. It then fills in the description, the contact summary, the
 * add/edit row title and an international-number warning. It dereferences the views found in
 * onViewCreated directly, so onViewCreated must run first. A tap on the add/edit row goes to the
 * EmergencyContactListener host.
 */
package com.privovio.v4.fragment.settings.loader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.PhoneNumberHelper;
import com.privovio.v4.utils.StyledTextBuilder;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.indent.TelLinkSpan;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.Localizer;
import com.privovio.v4.widget.message.ProtectActionResolver;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

@ScreenName(value = "Protect/EmergencyContact")
public class EmergencyContactFragment extends BaseSettingsFragment implements View.OnClickListener {

    private SettingsPanel emergencyContactInfo;
    private SettingsPanel addEditPanel;
    private TextView intlWarning;
    private EmergencyContactListener presenter;
    private TextView existsTitle;
    private TextView existsInfo;
    private PhoneNumberHelper phoneHelper;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity must implement EmergencyContactListener; onDetach() clears it again.
        presenter = findHostOf(activity, EmergencyContactListener.class);
    }

    @Override
    protected void onSettingsVisible() {
        // When no Structure is stored for this key, nothing is refreshed and the views keep
        // whatever they last showed.
        Structure structure = Structure.load(getSettingsKey());
        if (structure != null) {
            String countryCode = structure.getCountryCode();
            // The helper is kept across visits, and each visit re-targets it at the structure's
            // current country so that formatting follows country changes.
            if (phoneHelper == null) {
                phoneHelper = new PhoneNumberHelper(countryCode);
            } else {
                phoneHelper.setRegionCode(countryCode);
            }
            // Check if the structure has an emergency contact
            CharSequence contactInfo = "";
            final EmergencyType contactType = structure.getEmergencyContactType();
            // A contact exists when the stored type is anything other than UNSET. hasContact loads
            // the Structure again instead of using the one above.
            final boolean hasContact = hasContact();
            ViewUtils.setVisible(existsInfo, hasContact);
            ViewUtils.setVisible(existsTitle, hasContact);

            // Set the descriptive text
            try {
                // The description variant depends on whether ProtectActionResolver supports the
                // structure's country. If Country.fromCode cannot resolve the code, it throws
                // NoSuchCountryException, and the unsupported variant is used instead.
                setDescription(hasContact, ProtectActionResolver.isCountrySupported(Country.fromCode(structure.getCountryCode())));
            } catch (Localizer.NoSuchCountryException e) {
                setDescription(hasContact, false);
            }

            final String emergencyNumber = structure.getEmergencyContactNumber();
            final String titleText;
            if (hasContact()) {
                final String contactTypeString = getTypeName(contactType);
                // TelLinkSpan gets the RFC 3966 form, while the user sees the regional format. The
                // number can be tapped only because onViewCreated gave existsInfo a
                // LinkMovementMethod.
                final String number = phoneHelper.formatRfc3966Uri(emergencyNumber);
                final String formatted = phoneHelper.formatForRegion(emergencyNumber);
                // The type label comes first, with a newline only when that label is non-empty.
                // For example, an OTHER contact with no stored name shows just the formatted
                // number.
                contactInfo = new StyledTextBuilder(contactTypeString)
                        .appendTypeface(Resource.CustomFonts.akkuratBold)
                        .appendColor(getResources().getColor(R.color.dark_grey))
                        .append(TextUtils.isEmpty(contactTypeString) ? "" : "\n")
                        .append(formatted)
                        .appendSpan(new TelLinkSpan(number))
                        .getText();
                titleText = getString(R.string.contact_exists_edit_contact_title);
                // The footer warning appears whenever isValidInternationalNumber rejects the
                // stored number.
                ViewUtils.setVisible(intlWarning, !phoneHelper.isValidInternationalNumber(emergencyNumber));
            } else {
                titleText = getString(R.string.contact_new_add_contact_title);
                ViewUtils.setVisible(intlWarning, false);
            }
            // When there is no contact, contactInfo is still the empty string, so this clears any
            // contact shown before.
            existsInfo.setText(contactInfo);
            addEditPanel.setPrimaryText(titleText);
        }
    }

    /**
     * Chooses one of four strings. Whether a contact exists picks contact_exists or contact_new,
     * and whether the country is supported picks the plain or _alt variant. For example, no
     * contact in an unsupported country gives contact_new_description_alt.
     */
    private void setDescription(final boolean contactExists, final boolean enabled) {
        if (contactExists) {
            emergencyContactInfo.setDescriptionText(enabled ?
                    R.string.contact_exists_description : R.string.contact_exists_description_alt);
        } else {
            emergencyContactInfo.setDescriptionText(enabled ?
                    R.string.contact_new_description : R.string.contact_new_description_alt);
        }
    }

    /**
     * FIRE and POLICE map to fixed localized labels. Any other type reads the free-text name
     * stored on the Structure, and the caller checks that name for emptiness.
     */
    private String getTypeName(final EmergencyType contactType) {
        String type;
        switch (contactType) {
            case FIRE:
                type = getString(R.string.contact_type_option_local_fire);
                break;
            case POLICE:
                type = getString(R.string.contact_type_option_local_police);
                break;
            default:
                type = Structure.load(getSettingsKey()).getEmergencyContactName();
                break;
        }
        return type;
    }

    private boolean hasContact() {
        Structure load = Structure.load(getSettingsKey());
        return load != null && load.getEmergencyContactType() != EmergencyType.UNSET;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_protect_emergency_contact_main, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        emergencyContactInfo = (SettingsPanel) findView(R.id.setting_emergency_contact_info);
        addEditPanel = (SettingsPanel) findView(R.id.setting_emergency_contact_add_edit);
        addEditPanel.setOnClickListener(this);
        existsInfo = (TextView) findView(R.id.contact_exists_your_contact_info);
        existsInfo.setMovementMethod(LinkMovementMethod.getInstance());
        existsTitle = (TextView) findView(R.id.contact_exists_your_contact_title);
        intlWarning = (TextView) findView(R.id.contact_exists_intl_warning_footer);
    }

    @Override
    public String getTitle() {
        return getString(R.string.contact_new_title);
    }

    @Override
    public void onClick(final View v) {
        // Only the add/edit row registers this fragment as its click listener, so only that id is
        // handled.
        switch (v.getId()) {
            case R.id.setting_emergency_contact_add_edit:
                presenter.onAddEditContactClicked();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter = null;
    }


}
