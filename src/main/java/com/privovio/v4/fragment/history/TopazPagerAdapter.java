package com.privovio.v4.fragment.history;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.privovio.v4.data.account.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages one TopazHistoryFragment per Protect serial, in list order.
 */
class TopazPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String structureKey;
    private ArrayList<String> topazIds;

    public TopazPagerAdapter(Context context, FragmentManager fm, String structureKey) {
        super(fm);
        this.context = context;
        this.structureKey = structureKey;
        this.topazIds = new ArrayList<>();
    }

    /**
     * Sets the serials that should be paged through
     */
    public void setTopazIds(List<String> topazIds) {
        // The serials are copied into the adapter's own list, so later changes to the caller's
        // list do not affect paging.
        this.topazIds.clear();
        this.topazIds.addAll(topazIds);
        notifyDataSetChanged();
    }

    /**
     * Finds the pager index of a specific topaz serial number.
     *
     * @return The index of the passed-in Protect; -1 if the Protect is not found in the
     * pager
     */
    public int indexOfTopazId(String serial) {
        return topazIds.indexOf(serial);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        DeviceInfo device = DeviceInfo.forSerial(getTopazId(position));
        // A serial without DeviceInfo gets an empty title instead of null.
        return device != null ? device.getDisplayName(context) : "";
    }

    public String getTopazId(int position) {
        // Throws for a position outside 0 to size minus 1, so callers must pass a valid page.
        return topazIds.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return TopazHistoryFragment.newInstance(structureKey, getTopazId(position));
    }

    @Override
    public int getCount() {
        return topazIds.size();
    }
}
