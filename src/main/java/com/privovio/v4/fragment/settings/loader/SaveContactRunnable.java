package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.NestResponse;

class SaveContactRunnable implements Runnable {

    SaveContactRunnable(final ServiceCallbacks owner, NestResponse request) {
        this.owner = owner;
        this.request = request;
    }

    final ServiceCallbacks owner;
    final NestResponse request;

    /**
     * Forwards the stored response to the owner fragment's response handler on whichever thread
     * runs this.
     */
    @Override
    public void run() {
        owner.fragment.responseHandler.onResponse(request);
    }


}
