/*
 * Shows the message center as a list. onResume builds a list from the current MessageCenter and
 * binds a new MessageAdapter, and later changes reported to onMessageCenterChanged rebuild the
 * list and hand it to that adapter. buildMessageList keeps every non-threaded message plus one
 * message per thread, ordered by MessageType.DISPLAY_ORDER. A ScrollState carries the list
 * position: it is read from the saved bundle in onCreateView, applied in onResume, captured in
 * onPause and written in onSaveInstanceState. Row taps go to the hosting activity as a
 * MessageSelectionListener.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.SensorListener;
import com.privovio.v4.data.account.TopazListener;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.UserItem;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.TitleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Message list screen. The object returned by getActivity() must implement
 * MessageSelectionListener, or a row tap fails on the cast.
 */
@ScreenName("MessageCenter")
public class MessageCenterFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, SensorListener, TopazListener,
        SettingsButtonListener, TitleProvider {

    private View emptyView;

    private ListView messageList;
    private View rootView;

    /**
     * Carries the scroll position between onPause and onResume and across saved instance state.
     */
    private ScrollState listState = new ScrollState();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the adapter's getItem, so it is the Message shown in the tapped row.
        Message message = (Message) parent.getItemAtPosition(position);
        ((MessageSelectionListener) getActivity())
                .onMessageSelected(this, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_center_view, container,
                false);
        messageList = (ListView) rootView
                .findViewById(R.id.message_container_view);

        emptyView = rootView.findViewById(R.id.empty_message_container);
        // The empty view shows in place of the list whenever the adapter has no rows, including
        // when it is given the empty list used when there is no message center.
        messageList.setEmptyView(emptyView);
        messageList.setOnItemClickListener(this);

        // Only the saved state is read here; the position is applied in onResume, once an adapter
        // exists.
        listState.restoreState(savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without users nothing is bound, so the list has no adapter and onMessageCenterChanged drops
        // updates.
        if (DataCache.hasUsers()) {
            MessageCenter messages = MessageUtils.getMessageCenter();
            // A null message center still gets an adapter, backed by an empty list, so updates
            // that arrive later are not dropped.
            List<Message> messageList = messages != null ?
                    buildMessageList(messages)
                    : Collections.<Message> emptyList();

            MessageAdapter adapter = new MessageAdapter(this, messageList, getActivity());
            this.messageList.setAdapter(adapter);

            // This runs after setAdapter so that the restored position applies to the rows just
            // bound.
            listState.restorePosition(this.messageList);
            this.messageList.requestFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        listState.saveState(messageList, outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        listState.capturePosition(messageList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Undone in onStop(), so message center callbacks arrive only between the two calls.
        DataCache.addMessageCenterListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeMessageCenterListener(this);
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.messages_header_label);
    }


    private ArrayList<Message> buildMessageList(MessageCenter messages) {
        List<Message> list = messages.getMessages();

        // Records the thread ids already added, so a thread with several messages in the list
        // yields only one row.
        HashSet<Long> threadIds = new HashSet<>();
        ArrayList<Message> result = new ArrayList<>();

        final Comparator<Message> msgComparator = MessageType.DISPLAY_ORDER;

        // Insert all individual/non-threaded messages
        // Insert only the first threaded message

        for (Message message : list) {
            // For example, messages A and B in thread 5 plus a non-threaded C give two rows: the
            // first of thread 5's messages in display order, and C.
            final MessageType msgType = MessageType.fromType(message.getType());
            if (msgType.isThreaded()) {
                long id = message.getThreadId();
                if (!threadIds.contains(id)) {
                    // The thread's list is sorted in place, and get(0) needs it to hold at least
                    // one message or it throws.
                    List<Message> msgs = messages.getMessagesForThread(id);
                    Collections.sort(msgs, msgComparator);

                    result.add(msgs.get(0));
                    threadIds.add(id);
                }
            } else {
                result.add(message);
            }
        }

        // The loop adds thread heads and single messages in input order, so this final sort is
        // what puts them in display order together.
        Collections.sort(result, msgComparator);

        return result;
    }

    @Override
    public void onMessageCenterChanged(MessageCenter messageCenter) {
        ArrayList<Message> messages = buildMessageList(messageCenter);

        // Null until onResume() has set an adapter, so updates that arrive earlier are dropped.
        MessageAdapter adapter = (MessageAdapter) messageList.getAdapter();
        if (adapter != null) {
            adapter.setMessages(messages);
        }
    }

    @Override
    public void onUserChanged(UserItem userItem) {
        // A user change only requests a new layout of the list; the message list is not rebuilt
        // here.
        messageList.requestLayout();
    }

    @Override
    public boolean canGoLeft(ImageButton backArrow) {
        return false;
    }

    @Override
    public boolean canGoRight(ImageButton nextArrow) {
        return false;
    }

}
