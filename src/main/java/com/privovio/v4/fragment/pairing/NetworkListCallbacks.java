package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.ParcelableNetworkInfo;

/**
 * Implemented by the host, looked up in onAttach and cleared in onDetach().
 */
public interface NetworkListCallbacks {

    void onRescanRequested();
    void onNetworkSelected(ParcelableNetworkInfo networkInfo);
    void onOtherNetworkSelected();
}
