/*
 * Receives the Message a user tapped, together with the MessageCenterFragment it was tapped in.
 */
package com.privovio.v4.fragment.clientupgrade;

import com.privovio.v4.data.automation.Message;

public interface MessageSelectionListener {
    void onMessageSelected(MessageCenterFragment fragment, Message message);
}
