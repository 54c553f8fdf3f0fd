/*
 * Callback interface whose single method receives a changed Track instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.Track;

public interface StructureListener {
    void onTrackChanged(Track track);
}
