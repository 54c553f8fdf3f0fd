package com.privovio.v4.fragment.settings.loader;

/**
 * The host activity of EmergencyContactFragment implements this, and the fragment looks it up on
 * attach.
 */
public interface EmergencyContactListener {

    /**
     * Called when the user taps the row to add or edit the emergency contact.
     */
    void onAddEditContactClicked();

}
