/*
 * Orders message ids by the Message each maps to in the owner MessageCenter's messages map. Ids
 * with a message sort before ids without one, and newer timestamps sort first.
 */
package com.privovio.v4.data.automation;

import java.util.Comparator;

class MessageOrder implements Comparator<String> {
    final MessageCenter owner;

    MessageOrder(MessageCenter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(String o1, String o2) {
        return compareMessages(o1, o2);
    }

    /**
     * Both missing gives 0; otherwise a larger timestamp returns -1, so a message at 200 sorts
     * before one at 100.
     */
    public int compareMessages(String id1, String id2) {
        Message m1 = owner.messages.get(id1);
        Message m2 = owner.messages.get(id2);
        if (m1 != null && m2 == null) {
            return -1;
        } else if (m1 == null && m2 != null) {
            return +1;
        } else if (m1 == null) {
            return 0;
        } else {
            return m1.getTimestamp() > m2.getTimestamp()? -1 : (m1.getTimestamp() < m2.getTimestamp()? 1 : 0);
        }
    }
}
