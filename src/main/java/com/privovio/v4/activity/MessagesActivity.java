/*
 * Shows the message center and, when the launching intent names a default message, opens that
 * message's detail once. Selecting a message in the center unregisters the center as a message
 * listener and pushes the detail screen with animation.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.SensorListener;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.fragment.clientupgrade.MessageCenterFragment;
import com.privovio.v4.fragment.clientupgrade.MessageDetailFragment;
import com.privovio.v4.fragment.clientupgrade.MessageSelectionListener;

public class MessagesActivity extends HeaderContentActivity implements MessageSelectionListener {
    @Override
    public Bundle getFragmentArguments() {
        return null;
    }

    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, MessagesActivity.class);
        // HeaderContentActivity.onCreate reads this extra to instantiate the first content.
        intent.putExtra("fragment_class", MessageCenterFragment.class.getName());
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        final String defaultMessage = consumeDefaultMessage();
        if (defaultMessage != null && !TextUtils.isEmpty(defaultMessage)) {
            showMessage(defaultMessage, false);
        }
    }

    /**
     * Returns null without touching the extra while no users are cached, so a later resume can
     * still consume it. Otherwise the extra is read and removed, and later resumes don't reopen
     * the message.
     */
    private String consumeDefaultMessage() {
        if (!DataCache.hasUsers()) {
            return null;
        }
        final String defaultMessage = getIntent().getStringExtra("default message");
        getIntent().removeExtra("default message");
        return defaultMessage;
    }

    private void showMessage(final String messageKey, final boolean animate) {
        final Fragment messageDetail = MessageDetailFragment.newInstance(messageKey);
        showFragmentAnimated(messageDetail, animate);
    }

    @Override
    public void onMessageSelected(final MessageCenterFragment messageCenterFragment, final Message message) {
        // Unregisters the center fragment, cast to SensorListener, before the detail screen
        // replaces it.
        DataCache.removeMessageCenterListener((SensorListener) messageCenterFragment);
        showMessage(message.getKey(), true);
    }
}
