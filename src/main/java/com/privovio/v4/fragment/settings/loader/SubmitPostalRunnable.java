/*
 * Hands a finished loader result to the StructureCallback stored on the fragment that its
 * PostalLoaderCallbacks owner belongs to.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.CZResponse;

class SubmitPostalRunnable implements Runnable {

    final PostalLoaderCallbacks owner;
    final CZResponse result;

    SubmitPostalRunnable(PostalLoaderCallbacks owner, CZResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Needs presenter set (between onAttach and onDetach()) when it runs.
        this.owner.fragment.presenter.onServiceResult(this.result);
    }
}
