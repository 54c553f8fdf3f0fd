package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.state.EmergencyType;

/**
 * This is called only when getActivity() implements it; otherwise picks are ignored.
 */
public interface ContactTypeListener {

    /**
     * Called when an emergency contact type is picked from the list.
     */
     void onTypeSelected(final EmergencyType type);
}
