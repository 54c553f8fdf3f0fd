/*
 * Pager adapter that supplies the five pages of the find-key help, building each page from the
 * matching entries of the help fragment's three static resource arrays.
 */
package com.privovio.v4.fragment.settings.loader;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HelpPagerAdapter extends FragmentPagerAdapter {
    final ThermostatFindKeyHelpFragment owner;

    HelpPagerAdapter(ThermostatFindKeyHelpFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 share one branch that indexes all three arrays at the same position, so
        // each array must keep at least five entries in step; any other position yields null.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return KeyInfoHelpFragment.newInstance(
                        ThermostatFindKeyHelpFragment.helpTextIds[position],
                        ThermostatFindKeyHelpFragment.bulletIds[position],
                        ThermostatFindKeyHelpFragment.diagramIds[position]);

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
