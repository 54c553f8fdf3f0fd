/*
 * Declares a single callback method that takes a CZResponse.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.CZResponse;

public interface StructureCallback {
    void onServiceResult(CZResponse nestResponse);
}
