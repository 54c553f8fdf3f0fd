package com.privovio.v4.fragment.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.privovio.v4.fragment.settings.protect.ProtectDeviceListFragment;

/**
 * Presents a list of devices from which to choose for the history screen.
 */
public class HistoryDrawerFragment extends ProtectDeviceListFragment {
    public static HistoryDrawerFragment newInstance(String initialKey) {
        HistoryDrawerFragment fragment = new HistoryDrawerFragment();
        fragment.setSecondaryKey(initialKey);
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.drawer_label_topaz_history);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // notify the listener that the user has selected another device
        // to view history for
        if (getActivity() instanceof OnHistoryRowSelectedListener) {
            // The item key at position is passed on as the selected serial. If getActivity() does
            // not implement OnHistoryRowSelectedListener, the click does nothing.
            String serial = getDeviceId(position);
            OnHistoryRowSelectedListener listener = (OnHistoryRowSelectedListener) getActivity();
            listener.onRowSelected(serial);
        }
    }

    @Override
    public boolean canGoLeft(ImageButton button) {
        // INVISIBLE hides the left button but keeps its space; false is always returned.
        button.setVisibility(View.INVISIBLE);
        return false;
    }
}
