package com.privovio.v4.fragment.settings.loader;

/**
 * The host of EmergencyContactNameFragment implements this, and the fragment looks it up on
 * attach.
 */
public interface NameListener {

    /**
     * Called with the emergency contact name the user entered.
     */
     void onNameEntered(final String text);
}
