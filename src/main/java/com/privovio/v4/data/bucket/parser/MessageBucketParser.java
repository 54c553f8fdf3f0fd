/*
 * Builds a MessageCenter from a bucket's "value" object, adding one Message per entry of its
 * "messages" array in array order. Each Message gets its fields and its raw parameter payloads.
 * One shared instance is reused across calls and keeps no per-call state beyond the key on the
 * base class.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.MessageCenter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageBucketParser extends BucketParser {

    private static MessageBucketParser instance = null;

    private MessageBucketParser() {
    }

    public static MessageBucketParser getInstance() {
        if (instance == null) {
            instance = new MessageBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // parse message center state
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        final MessageCenter messageCenter = new MessageCenter(revision, timestamp, key);

        JSONArray json_messages = value.optJSONArray("messages");

        // The null check in the loop condition lets an absent or non-array "messages" field
        // produce an empty MessageCenter instead of failing.
        for (int i = 0; json_messages != null && i < json_messages.length(); ++i) {
            JSONObject json_message = json_messages.optJSONObject(i);

            Message message = new Message();

            message.setTimestamp(json_message.optLong("timestamp"));
            // The message's "id" becomes its key, and its "key" becomes its type.
            message.setKey(json_message.optString("id"));
            message.setType(json_message.optString("key"));
            // A missing thread_id leaves 0.
            message.setThreadId(json_message.optLong("thread_id", 0));
            message.setPriority(json_message.optInt("priority"));
            message.setDismissed(json_message.optBoolean("dismissed"));
            message.setRead(json_message.optBoolean("read"));

            JSONArray json_parameters = json_message.optJSONArray("parameters");

            for (int j = 0; json_parameters != null && j < json_parameters.length(); ++j) {
                // opt returns each element as stored, so payloads may be strings, numbers,
                // booleans or nested JSON values.
                message.addPayload(json_parameters.opt(j));
            }

            // Add this message to the message center
            messageCenter.addMessage(message);
        }

        return messageCenter;
    }
}
