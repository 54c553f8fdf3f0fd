/*
 * Lists a given set of countries alphabetically and sends the choice on: Ireland opens the county
 * picker, and any other country opens postal code entry for the structure named by the settings
 * key. The countries and an optional header string id arrive as fragment arguments from
 * newInstance. refreshSelection checks the row that matches the structure's saved country code.
 */
package com.privovio.v4.fragment.settings.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.fragment.settings.FragmentChangeListener;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.locale.Country;
import com.privovio.v4.utils.locale.CountryNameComparator;
import com.privovio.v4.utils.locale.Localizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picker for the country of a structure. It follows the picker pattern
 * {@link SettingsPickerFragment}.
 */
@ScreenName("Home/Place/Country")
public class CountryPickerFragment extends SettingsPickerFragment {

    public static Fragment newInstance(int headerResId, List<Country> countries) {
        Fragment fragment = new CountryPickerFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putInt("header_text_resource", headerResId);
        // Copies the list into an ArrayList because Bundle stores parcelable lists only as
        // ArrayList, which also requires Country to be Parcelable.
        fragment.getArguments().putParcelableArrayList("countries", new ArrayList<>(countries));
        return fragment;
    }

    @Override
    protected void refreshSelection() {
        final Structure structure = Structure.load(getSettingsKey());
        if (structure != null) {
            try {
                // An unknown code throws NoSuchCountryException, caught below so the list simply
                // stays unchecked.
                final Country country = Country.fromCode(structure.getCountryCode());
                final int index = ((CountryAdapter) getListAdapter()).findPosition(country);
                getListView().setItemChecked(index, true);
            } catch (Localizer.NoSuchCountryException e) {
                /* Ignore and leave unchecked */
            }
        }
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        final ArrayList<Country> countries =
                AndroidUtils.orEmptyBundle(getArguments()).getParcelableArrayList("countries");
        // Missing arguments give an empty list rather than a failure; otherwise the list is sorted
        // in place by localized country name before it is adapted.
        if (countries != null) {
            new StringBuilder("Showing countries: ").append(countries);
            Collections.sort(countries, new CountryNameComparator(context));
            return new CountryAdapter(context, countries);
        } else {
            return new CountryAdapter(context, Collections.<Country>emptyList());
        }
    }

    @Override
    public CharSequence getHeaderText() {
        // 0, the value when no header id was stored, selects the default country description.
        final int res = AndroidUtils.orEmptyBundle(getArguments()).getInt("header_text_resource");
        return res == 0 ? getString(R.string.setting_locale_country_description) : getString(res);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_locale_country_title);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Despite its name this holds the settings key, which PostalCodeFragment needs in order to
        // know which structure to update.
        final String groupKey = getSettingsKey();
        final Country country = (Country) getListAdapter().getItem(position);

        final FragmentChangeListener listener = getFragmentChangeListener();

        final Fragment next;
        // Ireland uses a county list instead of postal codes; the comparison ignores the case of
        // the stored code.
        if ("IE".equalsIgnoreCase(country.getCode())) {
            next = CountyPickerFragment.newInstance();
        } else {
            next = PostalCodeFragment.newInstance(groupKey, country);
        }
        listener.pushFragment(next);
    }
}
