/*
 * Fragment that only shows the loading layout and inherits BaseFragment's state saving and screen
 * tracking.
 */
package com.privovio.v4.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;

public final class LoadingFragment extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }
}
