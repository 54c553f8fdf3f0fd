package com.privovio.v4.widget.message;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.fragment.clientupgrade.MessageUtils;
import com.privovio.v4.utils.SyncedClock;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Every message type will extend this base class. This gives the base the opportunity to
 * decorate the view, e.g. add a cell border and correctly display the timestamp.
 */
public abstract class MessageDetailView extends LinearLayout {

    @SuppressWarnings("unused")
    private static final String TAG = MessageDetailView.class.getSimpleName();

    private MessageType messageType;
    private Message messageData;

    private MessageDividerDecoration decorator;

    private boolean decorationsEnabled = true;

    private DetailMessageInfoView infoView;

    public MessageDetailView(Context context, Message messageData) {
        super(context);
        setWillNotDraw(false); // re-enable onDraw for this View Group

        // setup the information view (icon/title/timestamp)
        infoView = new DetailMessageInfoView(context);
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams infoParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.rightMargin = Math.round(getResources().getDimension(R.dimen.detail_message_content_margin_right));
        infoView.setLayoutParams(infoParams);

        // The info view is always child 0; subclasses inflate after super returns, so their
        // content stacks below it.
        addView(infoView);

        // set the message data
        this.messageData = messageData;
        messageType = MessageType.fromValue(messageData.getType());
        // Runs the subclass parseContent before the subclass constructor body; overrides may only
        // assign fields and must not touch views.
        updateContentValid();

        decorator = new MessageDividerDecoration(context);

        int topPadding = Math.round(getResources().getDimension(R.dimen.detail_message_padding_top));
        int bottomPadding = Math.round(getResources().getDimension(R.dimen.detail_message_padding_bottom));
        setPadding(0 /* left */, topPadding, 0 /* right */, bottomPadding);

        // Keep the top level message views from being focusable.
        setFocusable(false);
    }

    /**
     * Disabling also sets willNotDraw, so onDraw and the divider are skipped entirely.
     */
    public void setDecorationsEnabled(boolean state) {
        this.setWillNotDraw(!state);
        this.decorationsEnabled = state;
    }

    public void setTimestamp(long epoch) {
        String dateTimeString = MessageUtils.formatDateTime(getContext(), epoch, SyncedClock.getCurrentTimeSeconds(), TimeZone.getDefault());
        infoView.setTimestamp(dateTimeString);
    }

    public void setIconRes(int iconRes) {
        infoView.setIconResource(iconRes);
    }

    public void setTitleRes(int titleRes) {
        infoView.setTitleRes(titleRes);
    }

    public void setTitle(String title) {
        infoView.setTitle(title);
    }

    /**
     * Fills the info view's byline, not its subject.
     */
    public void setSubject(String subject) {
        infoView.setByline(subject);
    }

    /**
     * Fills the info view's subject line.
     */
    public void setBody(String body) {
        infoView.setSubject(body);
    }

    public void setSubjectRes(int subjectRes) {
        infoView.setSubjectRes(subjectRes);
    }

    /**
     * Takes a View visibility constant for the byline, not a resource id.
     */
    public void setBodyRes(int bodyRes) {
        infoView.setBylineVisibility(bodyRes);
    }

    /**
     * Takes a View visibility constant for the subject line.
     */
    public void setFooterRes(int footerRes) {
        infoView.setSubjectVisibility(footerRes);
    }

    /**
     * Replaces the message and refreshes timestamp and body; the payload is parsed again, so
     * contentValid and subclass fields follow the new message.
     */
    public void setMessageData(Message messageData) {
        this.messageData = messageData;
        updateContentValid();
        setTimestamp(this.messageData.getTimestamp());
        updateView();
    }

    /**
     * Re-applies the current message, reformatting its timestamp against the current synced time.
     */
    public void refresh() {
        setMessageData(this.messageData);
    }

    /**
     * Returns the message timestamp
     *
     * @return the timestamp for this message
     */
    public long getTimestamp() {
        return messageData.getTimestamp();
    }

    public Message getMessageData() {
        return messageData;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    /**
     * Returns the key that represents the thing that this message is about.
     */
    public abstract String getKey();

    /**
     * Starts true and is overwritten with parseContent's result in the constructor and whenever the message is set.
     */
    private boolean contentValid = true;

    private void updateContentValid() {
        contentValid = parseContent(getPayload());
    }

    protected boolean isContentValid() {
        return contentValid;
    }

    /**
     * Parse content from the message payload into the appropriate data type and store in local members
     * of the subclass of this base.
     */
    protected abstract boolean parseContent(ArrayList<Object> payload);

    /**
     * Shows the default description for the message type, or hides it when the content is not valid.
     */
    public void updateView() {
        // INVISIBLE keeps the byline's space in the layout, unlike GONE.
        if (!isContentValid()) {
            // Hide the body
            setBodyRes(View.INVISIBLE);
        } else {
            String defaultDescription = MessageType.fromValue(getMessageData().getType()).getDescription(getContext(), getMessageData());

            setBodyRes(View.VISIBLE);
            setSubject(defaultDescription);
        }
    }

    public ArrayList<Object> getPayload() {
        return messageData.getPayload();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (decorationsEnabled) {
            decorator.drawDivider(this, canvas);
        }
    }

    protected <T> T getListValue(ArrayList<Object> payload, int index, T defaultValue) {
        return MessageUtils.getListValue(payload, index, defaultValue);
    }

}
