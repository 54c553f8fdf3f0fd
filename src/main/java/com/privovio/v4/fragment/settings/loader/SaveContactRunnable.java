package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.CZResponse;

class SaveContactRunnable implements Runnable {

    SaveContactRunnable(final ServiceCallbacks owner, CZResponse request) {
        this.owner = owner;
        this.request = request;
    }

    final ServiceCallbacks owner;
    final CZResponse request;

    /**
     * Forwards the stored response to the owner fragment's presenter on whichever thread
     * runs this.
     */
    @Override
    public void run() {
        owner.fragment.presenter.onServiceResult(request);
    }


}
