/*
 * Holds one message center message: its type and key, read and dismissed flags, an ordered payload
 * list, priority, thread id and timestamp, each filled through a setter. Readers fetch payload
 * values by position, so the order of addPayload calls matters. compareTo orders messages newest
 * first when a list of them is sorted. equals matches on the key alone, so two messages with one
 * key count as the same message in list lookups.
 */
package com.privovio.v4.data.automation;

import java.util.ArrayList;

public class Message implements Comparable {
    private String type;
    private String key;

    private boolean read;
    private boolean dismissed = false;

    /**
     * Starts empty and grows in the order addPayload is called. getPayload hands out this list
     * itself, so changes made through it alter the message.
     */
    private ArrayList<Object> payload = new ArrayList<>();

    private int priority;
    private long threadId;
    private long timestamp;

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean addPayload(Object payload) {
        return this.payload.add(payload);
    }

    public ArrayList<Object> getPayload() {
        return payload;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Newest first: a larger timestamp sorts earlier. Equal timestamps give 0.
     */
    public int compareByTimestamp(Message otherMessage) {
        // For example, timestamps 200 and 100 give -1, so the message at 200 sorts before the one
        // at 100.
        if (this.getTimestamp() > otherMessage.getTimestamp()) {
            return -1;
        } else if (this.getTimestamp() < otherMessage.getTimestamp()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the key alone; type, timestamp and payload are ignored.
        return o instanceof Message && ((Message) o).getKey().equals(getKey());
    }

    @Override
    public int compareTo(Object other) {
        // Casts without a type check, so a non-Message argument throws ClassCastException.
        return compareByTimestamp((Message) other);
    }
}
