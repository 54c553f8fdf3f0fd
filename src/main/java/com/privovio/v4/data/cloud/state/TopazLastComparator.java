package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.automation.Message;

import java.util.Comparator;

/**
 * Orders messages by the device type of their message type, putting TOPAZ messages ahead of all
 * others.
 */
final class TopazLastComparator implements Comparator<Message> {

    @Override
    public int compare(Message lhs, Message rhs) {
        return compareProducts(lhs, rhs);
    }

    /**
     * A TOPAZ left side returns -1 against a non-TOPAZ right side, and the reverse case returns 1,
     * so TOPAZ entries come first whatever their timestamps. Two non-TOPAZ messages are ordered
     * newest first.
     */
    public int compareProducts(Message lhs, Message rhs) {
        MessageType left = MessageType.fromType(lhs.getType());
        MessageType right = MessageType.fromType(rhs.getType());
        if (left.getDeviceType() != DeviceType.TOPAZ) {
            return right.getDeviceType() != DeviceType.TOPAZ ? (int) (rhs.getTimestamp() - lhs.getTimestamp()) : 1;
        } else if (right.getDeviceType() != DeviceType.TOPAZ) {
            return -1;
        } else {
            // Within each group, a larger timestamp sorts first, so the newest comes first.
            return (int) (rhs.getTimestamp() - lhs.getTimestamp());
        }
    }
}
