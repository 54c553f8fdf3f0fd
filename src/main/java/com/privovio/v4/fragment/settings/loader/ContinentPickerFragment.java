/*
 * Shows the countries offered for a structure as one row per continent and routes a tap onward. A
 * continent with a single country goes straight to postal code entry, and one with several opens a
 * country picker for that group. The country set is narrowed to a fixed list when the structure
 * holds a Diamond whose isFanRunning() is false. refreshSelection checks the row of the continent
 * that contains the structure's saved country. An optional header string id travels in the
 * arguments and is passed on to the country picker.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.Localizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ScreenName("Home/Place/Continent")
public class ContinentPickerFragment extends SettingsPickerFragment {

    /**
     * Codes used when the set is narrowed; each is resolved through Localizer.getCountry, and the
     * set cannot be modified at run time.
     */
    private static final Set<String> SUPPORTED_COUNTRY_CODES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    "AT",
                    "BE",
                    "CA",
                    "DE",
                    "ES",
                    "FR",
                    "GB",
                    "IE",
                    "IT",
                    "LU",
                    "NL",
                    "US"
            ))
    );

    /**
     * Set in createAdapter and read by onListItemClick and refreshSelection, so both rely on the
     * adapter having been created first.
     */
    private CountryGroupAdapter mCountryAdapter;
    private final Localizer localizer = Localizer.getInstance();

    public static ContinentPickerFragment newInstance() {
        return new ContinentPickerFragment();
    }

    /**
     * Stores the header id under the same key getHeaderTextResource reads, so a tap on a continent
     * with several countries hands it to CountryPickerFragment.
     */
    public static ContinentPickerFragment newInstanceWithTitle(
            int titleResourceId) {
        final ContinentPickerFragment fragment = new ContinentPickerFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt("header_text_resource", titleResourceId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_locale_continent_title);
    }

    @Override
    public CharSequence getHeaderText() {
        final int res = getHeaderTextResource();
        // An id of 0, meaning no arguments or no stored id, falls back to the generic country
        // description.
        return res == 0 ? getString(R.string.setting_locale_country_description) : getString(res);
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        mCountryAdapter = new CountryGroupAdapter(context, getSupportedCountries());
        return mCountryAdapter;
    }

    private Set<Country> getSupportedCountries() {
        final Localizer localizer = Localizer.getInstance();
        Set<Country> countries;

        // Restrict the set of supported countries if any Diamond in this structure fails the check.
        for (ThermostatInfo diamond : DataCache.getDiamondsForStructure(getSettingsKey())) {
            // Diamonds whose isFanRunning() is true are skipped; the first one where it is false
            // ends the loop and returns the narrowed set, so later Diamonds are not examined.
            if (diamond.isFanRunning()) {
                continue;
            }

            new StringBuilder("Found a Diamond at software version ")
                    .append(diamond.getSoftwareVersion())
                    .append("; will be restricting the set of supported countries to ")
                    .append(SUPPORTED_COUNTRY_CODES);

            countries = new HashSet<>();

            for (final String countryCode : SUPPORTED_COUNTRY_CODES) {
                countries.add(localizer.getCountry(countryCode));
            }

            new StringBuilder("Returning countries: ").append(countries);
            return countries;
        }

        new StringBuilder("Returning full set of supported countries: ")
                .append(localizer.getSupportedCountries());
        // Reached when the structure has no Diamonds or every one of them reports isFanRunning()
        // true.
        return countries = localizer.getSupportedCountries();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast relies on CountryGroupAdapter items being entries that pair a continent id with
        // its list of countries.
        final Map.Entry<Integer, List<Country>> group =
                (Map.Entry<Integer, List<Country>>) mCountryAdapter.getItem(position);
        if (group.getValue().size() == 1) {
            getFragmentChangeListener().pushFragment(PostalCodeFragment.newInstance(
                    getSettingsKey(),
                    group.getValue().get(0)));
        } else {
            getFragmentChangeListener().pushFragment(
                    CountryPickerFragment.newInstance(getHeaderTextResource(), group.getValue()));
        }
    }

    private int getHeaderTextResource() {
        return getArguments() == null ? 0 : getArguments().getInt("header_text_resource");
    }

    @Override
    protected void refreshSelection() {
        final Structure structure = Structure.load(getSettingsKey());
        if (structure != null) {
            try {
                // requireCountry throws for a code it does not know, and the catch below turns
                // that into leaving every row unchecked.
                final int groupKey = localizer.requireCountry(structure.getCountryCode()).getContinentResourceId();
                getListView().setItemChecked(mCountryAdapter.findPositionOfKey(groupKey), true);
            } catch (Localizer.NoSuchCountryException e) {
                /* Ignore and leave unchecked */
            }
        }
    }
}
