/*
 * Callbacks a WwnMessageView uses to check for and start a client permission upgrade.
 */
package com.privovio.v4.widget.message;

import com.privovio.v4.data.model.ClientModel;

public interface WwnMessageListener {

    boolean isUpgradeAllowed();

    void onUpgradeRequested(ClientModel client, WwnMessageView messageView);

}
