package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.NestResponse;

/**
 * Delivers a loader result to the fragment's presenter.
 */
class SubmitPostalRunnable implements Runnable {

    final PostalLoaderCallbacks owner;
    final NestResponse result;

    SubmitPostalRunnable(PostalLoaderCallbacks owner, NestResponse result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Needs presenter set (between onAttach and onDetach()) when it runs.
        this.owner.fragment.presenter.onServiceResult(this.result);
    }
}
