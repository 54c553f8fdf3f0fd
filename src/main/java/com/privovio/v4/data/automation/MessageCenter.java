package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.MessageType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageCenter extends CacheEntry {
    
    private Comparator<String> messageOrder = new MessageOrder(this);

    public MessageCenter(long version, long timestamp, String serialNumber) {
        super(serialNumber);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Map of all of the messages
     */
    HashMap<String, Message> messages = new HashMap<>();
    /**
     * Map of message ID's. The key is the threadId and the value is the list of message IDs in that thread
     */
    HashMap<Long, ArrayList<String>> messageIdsByThread = new HashMap<>();

    public static MessageCenter load(String serialNumber) {
        return DataCache.getMessageCenter(serialNumber);
    }

    public Message getMessage(String id) {
        return messages.get(id);
    }

    // Return all messages.
    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        for (String key : this.messages.keySet()) {
            messages.add(this.messages.get(key));
        }
        return messages;
    }

    public boolean hasMessage(String id) {
        return messages.containsKey(id);
    }

    public void addMessage(Message message) {
        // Messages of unknown type are dropped: they are not stored, threaded or counted.
        MessageType type = MessageType.fromValue(message.getType());
        if (type == MessageType.UNKNOWN) {
            new StringBuilder("Unknown message key: ").append(message.getType());
            return;
        }
        // A message with an existing key replaces the earlier one. If it is threaded, its key is
        // appended to the thread again, so the key then appears twice in that list.
        messages.put(message.getKey(), message);
        // store the message with the message ID and group by their threadIds, if a threaded message.
        if (type.isThreaded()) {
            Long threadId = message.getThreadId();
            ArrayList<String> threadedMessageList;

            if (messageIdsByThread.containsKey(threadId)) {
                // The thread list is copied, and the copy replaces the map entry.
                threadedMessageList = new ArrayList<>(messageIdsByThread.get(threadId));
            } else {
                threadedMessageList = new ArrayList<>();
            }

            threadedMessageList.add(message.getKey());
            messageIdsByThread.put(threadId, threadedMessageList);
        }
    }

    /**
     * Returns a new list. An unknown thread gives an empty list, never null.
     */
    public ArrayList<String> getMessageIdsForThread(long threadId) {
        ArrayList<String> messageIds = new ArrayList<>();
        ArrayList<String> threadedMessages = messageIdsByThread.get(threadId);
        if (threadedMessages != null) {
            for (String key : threadedMessages) {
                messageIds.add(key);
            }
        }

        return messageIds;
    }

    /**
     * Messages come back in the order their ids were added to the thread. An unknown thread gives
     * an empty list.
     */
    public ArrayList<Message> getMessagesForThread(long threadId) {
        ArrayList<Message> threadedMessages = new ArrayList<>();
        ArrayList<String> messageIds = messageIdsByThread.get(threadId);
        if (messageIds != null) {
            for (String key : messageIds) {
                threadedMessages.add(messages.get(key));
            }
        }
        return threadedMessages;
    }

    // Removes message by message ID
    public boolean removeMessage(String messageId) {
        boolean removedMessage = false;
        boolean removedThreadId = false;
        if (messages.containsKey(messageId)) {
            Message message = messages.get(messageId);
            removedMessage = messages.remove(message.getKey()) != null;
            if (MessageType.fromValue(message.getType()).isThreaded()) {
                long threadId = message.getThreadId();
                if (messageIdsByThread.containsKey(threadId)) {
                    removedThreadId = messageIdsByThread.get(threadId).remove(message.getKey());
                } else {
                    new StringBuilder("Thread ID: ").append(threadId).append(" does not exist");
                }
            } else {
                removedThreadId = true;
            }
        }
        return removedMessage && removedThreadId;
    }

    /**
     * @return count of all the unread messages in the Message Center
     */
    public int getUnreadCount() {
        Set<Long> threadIdSet = new HashSet<>();
        int numberUnread = 0;
        for (String key : messages.keySet()) {
            Message message = messages.get(key);
            if (!message.isRead()) {
                MessageType type = MessageType.fromValue(message.getType());
                if (type == MessageType.UNKNOWN) {
                    new StringBuilder("Unknown message key: ").append(message.getType());
                    continue;
                }
                long threadId = message.getThreadId();
                if (type.isThreaded() && threadId != 0) {
                    if (!threadIdSet.contains(threadId)) {
                        numberUnread++;
                    }
                    threadIdSet.add(threadId);
                } else {
                    numberUnread++;
                }
            }
        }
        return numberUnread;
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.MESSAGE_CENTER;
    }
}
