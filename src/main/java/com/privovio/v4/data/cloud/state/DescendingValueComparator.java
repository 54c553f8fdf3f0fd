package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.automation.Message2;

import java.util.Comparator;

final class DescendingValueComparator implements Comparator<Message2> {

    @Override
    public int compare(Message2 lhs, Message2 rhs) {
        return compareValues(lhs, rhs);
    }

    public int compareValues(Message2 lhs, Message2 rhs) {
        // A larger timestamp sorts first, so the newest message comes first.
        return (int)(rhs.getTimestamp() - lhs.getTimestamp());
    }
}
