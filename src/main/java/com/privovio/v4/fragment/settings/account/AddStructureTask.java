/*
 * Sends the structure create request for the given name off the main thread and returns the server
 * response; it keeps the name so the fragment can read it back once the result arrives.
 */
package com.privovio.v4.fragment.settings.account;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.CZResponse;
import com.privovio.v4.fragment.AsyncFragment;

public final class AddStructureTask extends AsyncFragment<String, Void, CZResponse> {

    private String structureName;

    @Override
    protected CZResponse doInBackground(String... args) {
        // Only the first argument is used.
        structureName = args[0];
        return ApiRequest.forStructureCreate(Main.instance.getUserAccount(), args[0], null).getResponse();
    }

    public String getStructureName() {
        return structureName;
    }
}
