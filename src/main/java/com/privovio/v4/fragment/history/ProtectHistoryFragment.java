/*
 * Pages through the history of each Protect device in one structure, keeping arrow buttons and a
 * title pager in step with the ViewPager. The fragment arguments carry the structure key and the
 * Protect to show. onStop writes the current page's serial there and onResume reads it back to
 * reselect that page. onResume also rebuilds the serial list from the Structure, recreates the
 * adapter when the list differs from the saved one, and takes the loading state from
 * HistoryLoader. Between onStart and onStop, HistoryLoader callbacks for this structure switch
 * between spinner and history. onViewCreated must run first, since it creates the pager and
 * adapter.
 */
package com.privovio.v4.fragment.history;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.StructureHistory;
import com.privovio.v4.data.history.HistoryListener;
import com.privovio.v4.data.history.HistoryLoader;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.ParallaxTitlePager;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows history for a structure's Protect devices in a pager, with arrows to
 * navigate between devices.
 */
public class ProtectHistoryFragment extends BaseFragment implements FragmentManager.OnBackStackChangedListener,
        ViewPager.OnPageChangeListener, HistoryListener,
        SettingsButtonListener, TitleProvider {

    /**
     * Package-private so the page click listeners can read and move the current item.
     */
    ViewPager pager;
    private View loadingSpinner;
    private View historyContainer;
    private ParallaxTitlePager titlePager;
    private ImageButton leftButton;
    private ImageButton rightButton;
    /**
     * Saved with the fragment state so onResume() can tell whether the Protect list has changed.
     * It is null until onResume() first runs with loaded data.
     */
    @Save
    private ArrayList<String> topazIds;
    /**
     * Replaced by setupPager; every other method works with the latest instance.
     */
    private TopazPagerAdapter adapter;

    /**
     * protect_id picks the first page to show. onStop() later overwrites it with the Protect on
     * the current page.
     */
    public static ProtectHistoryFragment newInstance(String structureKey, String protectId) {
        Bundle args = new Bundle();
        args.putString("structure_key", structureKey);
        args.putString("protect_id", protectId);

        ProtectHistoryFragment fragment = new ProtectHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.topaz_history_container_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        // Grab view references
        loadingSpinner = findView(R.id.loading_spinner);
        historyContainer = findView(R.id.protect_history_container);
        pager = (ViewPager) findView(R.id.topaz_history_pager);
        leftButton = (ImageButton) findView(R.id.page_left_button);
        rightButton = (ImageButton) findView(R.id.page_right_button);
        leftButton.setOnClickListener(new PreviousPageClickListener(this));
        rightButton.setOnClickListener(new NextPageClickListener(this));

        titlePager = (ParallaxTitlePager) findView(R.id.titlePager);
        titlePager.setPageListener(this);

        // Setup pager adapter
        setupPager();
        // With no pages yet the current item is 0 and the count 0, so the left arrow is hidden and
        // the right one shown.
        updateArrows();
    }


    @Override
    public void onStart() {
        super.onStart();
        HistoryLoader.addListener(this);
    }

    private void setupPager() {
        // A new adapter starts with no serials, so it needs setTopazIds, which onResume calls
        // after any rebuild.
        adapter = new TopazPagerAdapter(getActivity(), getChildFragmentManager(), getStructureKey());
        pager.setAdapter(adapter);
        titlePager.setViewPager(pager);
    }

    private ArrayList<String> collectTopazIds() {
        ArrayList<String> serials = new ArrayList<>();
        // load the current structure object
        Structure structure = Structure.load(getStructureKey());
        if (structure == null) {
            // A structure that can't be loaded yields an empty list and so a pager with no pages.
            return serials;
        }
        // filter device list for protect devices
        List<String> allDevices = structure.getSortedTopazKeys();
        for (String id : allDevices) {
            DeviceInfo info = DeviceInfo.forSerial(id);
            // Serials without a DeviceInfo are dropped; the sorted order of the rest is kept.
            if (info == null) {
                continue;
            }
            serials.add(id);
        }
        return serials;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until DataCache has users, the pages and loading state stay as they were.
        if (!DataCache.hasUsers()) {
            return;
        }
        String structureKey = getStructureKey();
        ArrayList<String> updatedTopazIds = collectTopazIds();
        // No rebuild happens on the first resume, when topazIds is null, since onViewCreated
        // already built the adapter. ArrayList.equals compares in order, so the same serials
        // reordered also trigger a rebuild.
        if (topazIds != null && !updatedTopazIds.equals(topazIds)) {
            new StringBuilder("Topaz IDs changed from ").append(topazIds).append(" to ").append(updatedTopazIds);
            setupPager();
        }
        topazIds = updatedTopazIds;
        adapter.setTopazIds(updatedTopazIds);

        // Select the page of the Protect stored in the arguments, if it is present
        int index = adapter.indexOfTopazId(getProtectId());
        // indexOf gives -1 for an unknown or null serial, and the pager then stays on its current
        // page.
        if (index != -1) {
            pager.setCurrentItem(index);
        }
        // Picks up a load that began while this fragment was not registered as a listener.
        setLoading(HistoryLoader.isPending(structureKey));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stores the Protect on the current page in the arguments, so the next onResume() selects
        // the same device.
        int page = pager.getCurrentItem();
        setProtectId(adapter.getTopazId(page));
        HistoryLoader.removeListener(this);
    }

    private String getStructureKey() {
        return getArguments().getString("structure_key");
    }

    private String getProtectId() {
        return getArguments().getString("protect_id");
    }

    /**
     * Changes the arguments bundle in place, so the value is kept with the fragment's arguments.
     */
    private void setProtectId(String protectId) {
        getArguments().putString("protect_id", protectId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and unregistered in onDetach().
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.drawer_label_topaz_history);
    }

    final boolean isFirstPage() {
        return pager.getCurrentItem() == 0;
    }

    final boolean isLastPage() {
        // With three pages, item 2 is the last; with none, item 0 compares with -1 and is not.
        return pager.getCurrentItem() == (adapter.getCount() - 1);
    }

    private void updateArrows() {
        // INVISIBLE keeps each arrow's space in the layout.
        leftButton.setVisibility(isFirstPage() ? View.INVISIBLE : View.VISIBLE);
        rightButton.setVisibility(isLastPage() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Arrows are refreshed while scrolling as well as on selection.
        updateArrows();
    }

    @Override
    public void onPageSelected(int position) {
        updateArrows();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackStackChanged() {
        // Every back stack change, push or pop, is forwarded as a back request; when the activity
        // lacks the interface nothing happens.
        if (getActivity() instanceof HistoryNavigationListener) {
            ((HistoryNavigationListener) getActivity()).onBackRequested();
        }
    }

    @Override
    public boolean canGoLeft(ImageButton button) {
        // The button is hidden when the structure has a single device
        boolean hidden = DataCache.getTopazDevicesForStructure(getStructureKey()).size() == 1;
        if (hidden) {
            button.setVisibility(View.INVISIBLE);
        }
        // True exactly when the button was hidden.
        return hidden;
    }

    @Override
    public boolean canGoRight(ImageButton button) {
        // Always false and leaves the button as it is.
        return false;
    }

    @Override
    public void onLoadStarted(String structureKey) {
        // Events for other structures are ignored.
        if (structureKey.equals(getStructureKey())) {
            setLoading(true);
        }
    }

    @Override
    public void onLoadFinished(String structureKey, StructureHistory history) {
        if (structureKey.equals(getStructureKey())) {
            setLoading(false);
        }
    }


    /**
     * Spinner and history container are shown one at a time, never both.
     */
    private void setLoading(boolean loading) {
        ViewUtils.setVisible(loadingSpinner, loading);
        ViewUtils.setVisible(historyContainer, !loading);
    }
}
