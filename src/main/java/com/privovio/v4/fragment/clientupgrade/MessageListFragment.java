/*
 * Shows either a single message or a whole thread as a list. The ids to show are kept in the
 * fragment arguments under "detailed messages", set by the parent before the fragment is added.
 * loadMessages resolves them against a message center, replaces them with the current thread ids
 * for threaded types and fills a MessageAdapter. Resuming and message-center updates reload the
 * list, unread messages get a mark-read request queued, and ScrollState keeps the scroll position
 * across pause and recreation. refresh, called after a confirmed delete, queues a delete request
 * and pops the parent's back stack.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.EventListener;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.widget.message.MessageAdapter;
import com.privovio.v4.widget.message.MessageDetailView;

import java.util.ArrayList;
import java.util.Collections;

public class MessageListFragment extends ListFragment implements EventListener, Refreshable, TitleProvider {

    private ListView listView;
    private MessageCenter messageCenter;
    private ScrollState scrollState = new ScrollState();

    public MessageListFragment() {
        // The arguments exist from construction, so addDetailedMessage and setDetailedMessages can
        // write to them before the fragment is attached.
        setArguments(new Bundle());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        this.listView = getListView();
        this.listView.setSelector(R.drawable.selector_accessibility);
        this.listView.setDivider(null);
        // restoreState ignores a null bundle, so a first creation starts at the top.
        this.scrollState.restoreState(savedInstanceState);
        getListView().setFocusable(false);
    }

    protected ArrayList<Message> getMessageViews() {
        MessageAdapter messageAdapter = (MessageAdapter) getListAdapter();
        // Returns null until an adapter has been set.
        return messageAdapter == null ? null : messageAdapter.getItems();
    }

    public void addDetailedMessage(String messageId) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(messageId);
        // Replaces any earlier id list with a list holding this one id.
        getArguments().putStringArrayList("detailed messages", arrayList);
    }

    public void setDetailedMessages(ArrayList<String> messageIds) {
        getArguments().putStringArrayList("detailed messages", messageIds);
    }

    public ArrayList<String> getDetailedMessages() {
        return getArguments().getStringArrayList("detailed messages");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so cache updates only reach a started fragment.
        DataCache.addItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DataCache.hasUsers()) {
            loadMessages(MessageUtils.getMessageCenter());
            // loadMessages may have popped the screen without setting an adapter; in that case
            // there is nothing to mark read or scroll.
            if (getListAdapter() == null) {
                return;
            }
            markMessagesRead(((MessageAdapter) getListAdapter()).getItems());
            // Runs after loadMessages so the row being restored is already in the adapter.
            this.scrollState.restorePosition(this.listView);
            getListView().setFocusable(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured here so onResume() can restore the same row and offset.
        this.scrollState.capturePosition(this.listView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // listView is still null if the view was never created.
        if (this.listView != null) {
            this.scrollState.saveState(this.listView, outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeItemListener(this);
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.message_header_label);
    }

    private void markMessagesRead(ArrayList<Message> messages) {
        MessageCenter messageCenter = MessageUtils.getMessageCenter();
        for (Message message : messages) {
            // Skips messages the center no longer holds and those already read, so each resume
            // only queues requests for unread messages.
            if (messageCenter.hasMessage(message.getKey()) && !message.isRead()) {
                markMessageRead(message.getKey());
            }
        }
    }

    private void markMessageRead(String messageId) {
        // Each message gets its own queued request for the current user.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().markMessageRead(AccountPrefs.getUserId(), messageId).getPendingUpdates());
    }

    /**
     * Returns one entry per id, in order, from the center saved by the last loadMessages call, so
     * it must run after that call.
     */
    public ArrayList<Message> toMessages(ArrayList<String> detailedMessages) {
        ArrayList<Message> messages = new ArrayList<>();
        for (String id : detailedMessages) {
            messages.add(this.messageCenter.getMessage(id));
        }
        return messages;
    }

    public Message findDetailedMessage(MessageCenter messageCenter) {
        // The first stored id that still exists wins. For example, ids [a, b] with only b present
        // return b; none present returns null.
        for (String id : getDetailedMessages()) {
            if (messageCenter.hasMessage(id)) {
                return messageCenter.getMessage(id);
            }
        }
        return null;
    }

    public void loadMessages(MessageCenter messageCenter) {
        // Saved for toMessages and the delete path, which read this field instead of loading the
        // center again.
        this.messageCenter = messageCenter;
        Message message = findDetailedMessage(messageCenter);
        // When none of the stored ids exist any more, nothing is shown and
        // getParentFragment().getFragmentManager().popBackStack() is called instead.
        if (message == null) {
            getParentFragment().getFragmentManager().popBackStack();
            return;
        }
        long threadId;
        ArrayList<Message> messages;
        MessageType messageType = MessageType.fromType(message.getType());
        threadId = message.getThreadId();
        MessageAdapter messageAdapter = (MessageAdapter) getListAdapter();
        // For a threaded message the whole thread is read again so new replies appear, sorted by
        // BY_TIMESTAMP. The stored ids are then overwritten with the thread's current ids, so a
        // later delete sees the same thread.
        if (messageType.isThreaded()) {
            messages = messageCenter.getMessagesForThread(threadId);
            markMessagesRead(messages);
            Collections.sort(messages, MessageType.BY_TIMESTAMP);
            setDetailedMessages(messageCenter.getMessageIdsForThread(threadId));
        } else {
            messages = toMessages(getDetailedMessages());
        }
        // Reusing the existing adapter swaps its items in place rather than installing a new
        // adapter.
        if (messageAdapter != null) {
            messageAdapter.setItems(messages);
        } else {
            setListAdapter(createAdapter(messages));
        }
        getListView().setFocusable(false);
    }

    protected MessageAdapter createAdapter(ArrayList<Message> messageViews) {
        return new MessageAdapter(getActivity(), messageViews);
    }

    @Override
    public void onItemChanged(CacheEntry entry) {
        new StringBuilder("OnBucket updated: ").append(entry.getCategory());
        // A message-center entry rebuilds the list; any other category only asks each visible row,
        // cast to MessageDetailView, to refresh itself.
        if (entry.getCategory() == ApiCategory.MESSAGE_CENTER) {
            loadMessages((MessageCenter) entry);
            return;
        }
        ListView listView = this.listView;
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((MessageDetailView) listView.getChildAt(i)).refresh();
        }
    }

    // Deletes the shown message, or its whole thread, then leaves the screen.
    private void isUpgradeAllowed() {
        // With no stored ids nothing is queued and the screen stays.
        ArrayList<String> detailedMessages = getDetailedMessages();
        if (detailedMessages != null && detailedMessages.size() != 0) {
            String firstMessage = detailedMessages.get(0);
            Message stashedMessage = this.messageCenter.getMessage(firstMessage);
            // The first stored id decides the type. Threaded messages go through
            // deleteDetailedMessage; other types go through markDetailedRead.
            MessageType type = MessageType.fromType(stashedMessage.getType());
            if (type.isThreaded()) {
                deleteDetailedMessage();
            } else {
                markDetailedRead();
            }
            getParentFragment().getFragmentManager().popBackStack();
        }
    }

    private void markDetailedRead() {
        // Queues a deleteMessage request for the first stored id, for the current user.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().deleteMessage(AccountPrefs.getUserId(), getDetailedMessages().get(0)).getPendingUpdates());
    }

    private void deleteDetailedMessage() {
        // Queues a deleteThreadMessages request for the thread of the first stored message, which
        // removes that whole thread.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().deleteThreadMessages(AccountPrefs.getUserId(), this.messageCenter.getMessage(getDetailedMessages().get(0)).getThreadId()).getPendingUpdates());
    }

    @Override
    public void refresh() {
        // Reached from RefreshMessageRunnable after the delete alert's delete button is chosen.
        isUpgradeAllowed();
    }
}
