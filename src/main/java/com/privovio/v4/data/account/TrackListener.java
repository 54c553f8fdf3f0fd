/*
 * Callback interface whose single method receives a changed TuneUps instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.TuneUps;

public interface TrackListener {
    void onTuneUpsChanged(TuneUps tuneups);
}
