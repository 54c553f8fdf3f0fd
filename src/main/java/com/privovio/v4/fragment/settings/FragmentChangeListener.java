package com.privovio.v4.fragment.settings;

import android.support.v4.app.Fragment;

/**
 * Callbacks from a settings fragment to the activity hosting it.
 */
public interface FragmentChangeListener {

    void pushFragment(Fragment fragment);


    void changeTitle(String title);


    void changeSubtitle(String subtitle);


    /**
     * PairingConfigFragment calls this only after its input passes validation.
     */
    void onDone();

}
