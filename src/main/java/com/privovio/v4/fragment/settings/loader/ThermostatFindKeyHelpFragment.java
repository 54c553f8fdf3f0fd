/*
 * Help screen for finding the thermostat key: a five-page ViewPager in which each page shows a
 * step text, a numbered bullet and a diagram, plus a page indicator titled from the same text ids.
 * PagerKeyListener reads the pager field to handle D-pad paging, and HelpPagerAdapter reads the
 * three static arrays by page position.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.PagerIndicator;

@ScreenName(value = "Add/Thermostat/Help")
public class ThermostatFindKeyHelpFragment extends BaseSettingsFragment {
    /**
     * Assigned in onViewCreated; PagerKeyListener reads this field directly, so it must be set
     * before any key event arrives.
     */
    ViewPager pager;

    /**
     * The three arrays are parallel: entry i of each belongs to page i, and HelpPagerAdapter
     * expects five entries in each.
     */
    static int[] helpTextIds = new int[]{
            R.string.setting_add_device_thermostat_find_key_body_1,
            R.string.setting_add_device_thermostat_find_key_body_2,
            R.string.setting_add_device_thermostat_find_key_body_3,
            R.string.setting_add_device_thermostat_find_key_body_4,
            R.string.setting_add_device_thermostat_find_key_body_5
    };

    static int[] bulletIds = new int[]{
            R.drawable.app_bullet_1,
            R.drawable.app_bullet_2,
            R.drawable.app_bullet_3,
            R.drawable.app_bullet_4,
            R.drawable.app_bullet_5
    };

    static int[] diagramIds = new int[]{
            R.drawable.setting_add_device_thermostat_find_key_diagram_1,
            R.drawable.setting_add_device_thermostat_find_key_diagram_2,
            R.drawable.setting_add_device_thermostat_find_key_diagram_3,
            R.drawable.setting_add_device_thermostat_find_key_diagram_4,
            R.drawable.setting_add_device_thermostat_find_key_diagram_5
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_add_thermostat_help,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = (ViewPager) view.findViewById(R.id.thermostat_help_pager);

        pager.setOnKeyListener(new PagerKeyListener(this));
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pager.setAdapter(new HelpPagerAdapter(this, getChildFragmentManager()));

        PagerIndicator indicator = (PagerIndicator) view.findViewById(R.id.pager_indicator);
        indicator.setIndicatorResource(R.drawable.indicator_selector);
        indicator.setPageTitleIds(helpTextIds);
        // The indicator is attached after setAdapter, so the pager it is given already has its
        // pages.
        indicator.setViewPager(pager);
    }

    @Override
    protected void onSettingsVisible() {
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_add_device_thermostat_find_key_title);
    }
}
