/*
 * Finishes a settings screen once its structure, the value refreshHeaderTitle() returns, no longer
 * belongs to any user or is reported removed. The check runs on every resume and on each user
 * change. Removal events are compared against that value, and listening runs only between onStart
 * and onStop.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.IdListener;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.UserItem;

/**
 * A {@link SettingsActivity} bound to a structure; it finishes once that structure is removed
 * or no longer available.
 */
public abstract class AbsStructureSettingsActivity extends SettingsActivity implements IdListener,
        TopazListener {

    private final String logTag;

    protected AbsStructureSettingsActivity() {
        super();
        // Built from the runtime subclass name, e.g. "NL:DiamondPairingActivity".
        this.logTag = "NL:" + getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are unregistered while the activity is stopped, so a removal during that time
        // is caught only by this check on resume.
        if (!DataCache.isStructureOfAnyUser(refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        new StringBuilder().append(logTag).append(" now listening for structure removals.");
        DataCache.addStructureRemovedListener(this);
        DataCache.addUserListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        new StringBuilder().append(logTag).append(" no longer listening for structure removals.");
        DataCache.removeStructureRemovedListener(this);
        DataCache.removeUserListener(this);
    }

    @Override
    public void onStructureRemoved(String structureId) {
        if (structureId.equals(refreshHeaderTitle())) {
            finish();
        }
    }

    @Override
    public void onUserChanged(UserItem uiStructure) {
        if (!DataCache.isStructureOfAnyUser(refreshHeaderTitle())) {
            finish();
        }
    }
}
