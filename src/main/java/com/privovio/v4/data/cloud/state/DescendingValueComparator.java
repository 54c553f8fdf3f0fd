package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.automation.Message;

import java.util.Comparator;

/**
 * Orders messages by timestamp with the newest first. For lhs at 100 and rhs at 250, compare
 * returns 150, so rhs sorts ahead.
 */
final class DescendingValueComparator implements Comparator<Message> {

    @Override
    public int compare(Message lhs, Message rhs) {
        return compareValues(lhs, rhs);
    }

    public int compareValues(Message lhs, Message rhs) {
        return (int)(rhs.getTimestamp() - lhs.getTimestamp());
    }
}
