package com.privovio.v4.fragment.settings.protect;

import java.util.UUID;

/**
 * Implemented by the activity hosting the protect settings
 * fragments so that they can speak to it.
 */
public interface ProtectSettingsListener {

    /**
     * Informs the listener that a where has been selected.
     */
    void onWhereSelected(UUID where);

    /**
     * Informs the listener that a where is to be added.
     */
    void onAddWhereRequested();

}
