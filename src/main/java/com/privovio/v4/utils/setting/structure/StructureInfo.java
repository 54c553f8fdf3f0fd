/*
 * Builds the texts and ids shown for one structure: an address block from its country and locale,
 * the utility pairing status, the display name, and home-or-business titles. It also checks the
 * structure's devices and the user's structure count. Methods that read the structure field need
 * loadStructure to have run first.
 */
package com.privovio.v4.utils.setting.structure;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.UtilityItem;
import com.privovio.v4.data.cloud.state.IrelandCounty;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.Localizer;
import com.privovio.v4.utils.locale.PostalCodeFormatter;
import com.privovio.v4.utils.setting.StructureSetting;

public class StructureInfo extends StructureSetting {
    public StructureInfo(String structureId) {
        super(structureId);
    }

    public String buildStructureInfo(Resources resources) {
        String countryCode = this.structure.getCountryCode();
        String info = "";
        // Any NoSuchCountryException raised in this block returns the empty info string, never a
        // partial text.
        try {
            Country country = Country.fromCode(countryCode);
            PostalCodeFormatter postalCodeFormatter = new PostalCodeFormatter(country.getPostalRegex(), country.getPostalFormats());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String locale = this.structure.getLocale();
            // A null or empty locale skips the first line, leaving only the country name.
            if (!TextUtils.isEmpty(locale)) {
                // Irish structures store a county code instead of a postal code.
                if ("IE".equalsIgnoreCase(countryCode)) {
                    IrelandCounty irelandCounty = IrelandCounty.fromCountyCode(locale);
                    // An UNSET county adds nothing, so the result is just the country name.
                    if (irelandCounty != IrelandCounty.UNSET) {
                        builder.append(resources.getString(irelandCounty.getNameResId()));
                        builder.append("\n");
                    }
                } else {
                    builder.append(this.structure.getLocale());
                    // The raw locale is appended first and then reformatted in place by the
                    // country's postal patterns, before the newline.
                    postalCodeFormatter.formatEditable(builder);
                    builder.append("\n");
                }
            }
            // Example: locale "12345" in a non-IE country yields the formatted code, a newline,
            // then the country name.
            builder.append(resources.getString(country.getTextResourceId()));
            return builder.toString();
        } catch (Localizer.NoSuchCountryException e) {
            return info;
        }
    }

    public String getStatusText(Resources resources) {
        // The utility is keyed by the structure id. A missing utility gives empty text, as does
        // any status other than PENDING or PAIRED.
        UtilityItem utility = DataCache.getUtility(getName());
        if (utility == null) {
            return "";
        }
        switch (utility.getStatus()) {
            case PENDING:
                return resources.getString(R.string.setting_utility_pending_status);
            case PAIRED:
                return utility.getDisplayText();
            default:
                return "";
        }
    }

    public String getStructureInfo(Resources resources) {
        return this.structure.getDisplayName(resources);
    }

    public int getTitleResId() {
        return isBusiness() ? R.string.setting_structure_info_business_title : R.string.setting_structure_info_home_title;
    }

    public int getRemoveTitleResId() {
        return isBusiness() ? R.string.setting_remove_structure_business_title : R.string.setting_remove_structure_home_title;
    }

    public boolean hasEnergyStructure() {
        // Needs at least one topaz key, then any diamond key whose parsed capability level is 4.0
        // or higher. An empty topaz list returns false without parsing any key.
        if (this.structure.getTopazKeys().size() <= 0) {
            return false;
        }
        for (String diamondKey : this.structure.getDiamondKeys()) {
            if (DeviceData.parse(diamondKey).getCapabilityLevel() >= 4.0f) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMultipleStructures() {
        // True only when the user whose id comes from Main.instance's account has two or more
        // structure ids.
        return DataCache.getUser(Main.instance.getUserAccount().getUserId()).getStructureIds().length > 1;
    }
}
