/*
 * Hosts one message: it reads the message id from its arguments, finds that message in the message
 * center and adds a list fragment, picked by the message type, as a child tagged
 * "message_content". If the message is not there yet, it shows a loading view, registers as a
 * message-center listener and waits; the next change either loads the message or pops the back
 * stack. The loading flag also drives the header: while it is set the right button is hidden,
 * otherwise it becomes a trash button. A confirmed delete makes the child refresh once the dialog
 * animation has ended.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.SensorListener;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.settings.HeaderInvalidationListener;
import com.privovio.v4.fragment.settings.SettingsButtonListener;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.NestAlert;

@ScreenName("MessageCenter/Message")
public class MessageDetailFragment extends BaseFragment
        implements SensorListener, SettingsButtonListener, TitleProvider, AlertClickListener
{
    private boolean loading;
    private Handler handler;
    private View loadingView;
    private HeaderInvalidationListener settingsHost;

    /**
     * The id is stored under "message_id", the key getMessageId reads back; without it the screen
     * has no message to look up.
     */
    public static Fragment newInstance(String str) {
        Fragment messageDetailFragment = new MessageDetailFragment();
        messageDetailFragment.setArguments(new Bundle());
        messageDetailFragment.getArguments().putString("message_id", str);
        return messageDetailFragment;
    }

    public MessageDetailFragment() {
        // The handler is only used to delay the child refresh after the delete dialog.
        this.handler = new Handler();
        this.settingsHost = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement HeaderInvalidationListener leaves settingsHost
        // null, and every refreshHeader call checks for that.
        if (activity instanceof HeaderInvalidationListener) {
            this.settingsHost = (HeaderInvalidationListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View v = inflater.inflate(R.layout.message_detail_container, container, false);
        this.loadingView = v.findViewById(R.id.loading_container);
        return v;
    }

    /**
     * Both branches touch loadingView, so this must run after onCreateView; onResume is its first
     * caller.
     */
    private void loadMessage() {
        Message message;
        MessageCenter messageCenter = MessageUtils.getMessageCenter();
        if (messageCenter == null) {
            message = null;
        } else {
            message = messageCenter.getMessage(getMessageId());
        }
        // Null here covers both a missing message center and an id it does not hold. Either way
        // the header is refreshed, so canGoRight hides the trash button while loading.
        if (message == null) {
            this.loading = true;
            this.loadingView.setVisibility(View.VISIBLE);
            DataCache.addMessageCenterListener(this);
            if (this.settingsHost != null) {
                this.settingsHost.refreshHeader();
                return;
            }
            return;
        }
        MessageType messageType = MessageType.fromType(message.getType());
        MessageListFragment messageListFragment = messageType.createFragment();
        // A threaded type gets every id in the thread; any other type gets only this message's
        // key. The child reads these ids from its arguments when it loads.
        if (messageType.isThreaded()) {
            messageListFragment.setDetailedMessages(MessageUtils.getMessageCenter().getMessageIdsForThread(message.getThreadId()));
        } else {
            messageListFragment.addDetailedMessage(message.getKey());
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment existingFragment = childFragmentManager.findFragmentByTag("message_content");
        // If a child tagged "message_content" already exists, the new one is not added, so
        // repeated resumes do not stack copies.
        if (existingFragment == null) {
            childFragmentManager.beginTransaction().setCustomAnimations(R.anim.none, R.anim.none, R.anim.none, R.anim.none).add(R.id.container, messageListFragment, "message_content").commit();
        }
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without users no message center can be loaded, and the screen stays as inflated.
        if (DataCache.hasUsers()) {
            loadMessage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the wait for message-center changes that loadMessage started, once the screen is
        // no longer visible.
        DataCache.removeMessageCenterListener(this);
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.message_header_label);
    }

    private String getMessageId() {
        Bundle args = getArguments();
        if (args == null || !args.containsKey("message_id")) {
            // Missing arguments or a missing key give an empty id instead of null.
            return "";
        }
        return args.getString("message_id");
    }

    @Override
    public void onMessageCenterChanged(MessageCenter messageCenter) {
        // Only the first change after entering loading is acted on: the message is loaded if
        // present, otherwise the screen is popped. Loading is then cleared and the header
        // refreshed so the trash button can appear. A change that arrives outside loading just
        // unregisters the listener.
        if (this.loading) {
            if (messageCenter.getMessage(getMessageId()) != null) {
                loadMessage();
            } else {
                FragmentManager mgr = getFragmentManager();
                if (mgr != null) {
                    mgr.popBackStack();
                }
            }
            this.loading = false;
            if (this.settingsHost != null) {
                this.settingsHost.refreshHeader();
                return;
            }
            return;
        }
        DataCache.removeMessageCenterListener(this);
    }

    @Override
    public boolean canGoLeft(ImageButton btn) {
        // The left header button is never offered on this screen.
        return false;
    }

    @Override
    public boolean canGoRight(ImageButton btn) {
        if (this.loading) {
            // Hides the trash button but keeps its space while loading.
            btn.setVisibility(View.INVISIBLE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setImageResource(R.drawable.app_header_button_img_trash_selector);
            btn.setOnClickListener(new DeleteClickListener(this));
        }
        // Returning true keeps the right button in the header in both states, hidden or active.
        return true;
    }

    @Override
    public void onAlertSelected(NestAlert dialog, int buttonStringId) {
        switch (buttonStringId) {
            case R.string.messages_alert_delete_btn_delete:
                // The delay equals the dialog's animation duration, so the child refreshes after
                // the dialog has finished animating away. Any other button, such as "don't
                // delete", does nothing.
                this.handler.postDelayed(new RefreshMessageRunnable(this), dialog.getDialogAnimationDuration());
                return;
            default:
                return;
        }
    }
}
