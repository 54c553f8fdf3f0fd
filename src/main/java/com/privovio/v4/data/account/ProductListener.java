/*
 * Callback interface whose single method receives an updated TopazContent instance.
 */
package com.privovio.v4.data.account;

import com.privovio.v4.data.automation.TopazContent;

public interface ProductListener {
    void onDeviceUpdated(TopazContent i_topaz);
}
