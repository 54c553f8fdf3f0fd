/*
 * Feeds a ListView with one row per Message from the list it is given. Each message is turned into
 * an icon, title, byline, optional subject line and timestamp through the display info of its
 * MessageType. A row is inflated once, with a MessageViewHolder kept in the view tag, and is then
 * refilled on every getView call. Unread messages get an uppercase timestamp, bold fonts, an
 * accent color and a leading unread icon, and read ones reset all of these. setMessages swaps the
 * backing list and asks the list to redraw.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource.CustomFonts;
import com.privovio.v4.data.automation.Message;
import com.privovio.v4.data.cloud.state.MessageType;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.widget.message.MessageDisplayInfo;

import java.util.List;
import java.util.TimeZone;

/**
 * Binds Message rows. Every row field is set on each bind because ListView recycles row views.
 */
class MessageAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView; setMessages replaces it whole rather
     * than changing its contents.
     */
    private List<Message>  messages;

    private Context context;
    private LayoutInflater  inflater;
    /**
     * In this adapter the fragment is used only for its Resources, to color timestamps and to size
     * the unread marker padding.
     */
    final MessageCenterFragment parentFragment;

    /**
     * messages is a raw List. Its elements are cast to Message in getView, so any other element
     * type fails there.
     */
    public MessageAdapter(MessageCenterFragment parentFragment, List messages, Context context) {
        this.parentFragment = parentFragment;
        this.messages = messages;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View inflateRowView(View convertView) {
        View newView = convertView;
        if (convertView == null) {
            // The row is inflated with a null parent, then its child views are looked up once and
            // cached in a holder stored as the view tag, which getView reads back for both new and
            // recycled rows.
            newView = inflater.inflate(R.layout.top_level_message_layout, null);

            MessageViewHolder holder = new MessageViewHolder(this);
            holder.icon = (ImageView) newView.findViewById(R.id.message_icon);
            holder.title = (TextView) newView.findViewById(R.id.message_title);
            holder.byline = (TextView) newView.findViewById(R.id.message_byline);
            holder.timestamp = (TextView) newView.findViewById(R.id.message_timestamp);
            holder.subjectLine = (TextView) newView.findViewById(R.id.message_subject_line);
            newView.setTag(holder);
        }

        return newView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = inflateRowView(convertView);
        MessageViewHolder holder = (MessageViewHolder) result.getTag();

        Message message = (Message) getItem(position);

        // The type's display info decides the icon, title, byline and subject line, so rows of
        // different message types differ only through it.
        MessageDisplayInfo display = MessageType.fromValue(message.getType())
                .getDisplayInfo(context, message);
        holder.icon.setImageResource(display.getIconResId());
        holder.title.setText(display.getTitle());
        holder.byline.setText(display.getByline());

        // A null subject line hides the view with GONE so it takes no space; the VISIBLE branch
        // brings it back on a recycled row that an earlier message had hidden.
        if (display.getSubjectLine() == null) {
            holder.subjectLine.setVisibility(View.GONE);
        } else {
            holder.subjectLine.setVisibility(View.VISIBLE);
            holder.subjectLine.setText(display.getSubjectLine());
        }

        // These defaults describe a read message: resource 0 means no unread icon, and padding 0
        // clears what a recycled unread row left behind.
        Typeface titleFont = null;
        int unreadIconResId = 0;
        int drawablePadding = 0;
        String timestamp = MessageUtils.formatDateTime(context,
                message.getTimestamp(), SyncedClock.getCurrentTimeSeconds(), TimeZone.getDefault());

        if (!message.isRead()) {
            timestamp = timestamp.toUpperCase();
            titleFont = CustomFonts.akkuratBold;
            holder.timestamp.setTextColor(parentFragment.getResources()
                    .getColor(R.color.nest_blue));

            unreadIconResId = R.drawable.messages_unread_icon;
            // getDimension gives a float in pixels, which is rounded to the int the padding setter
            // takes; for example 7.6 becomes 8.
            drawablePadding = Math.round(parentFragment.getResources().getDimension(
                    R.dimen.message_unread_marker_padding));
        } else {
            titleFont = CustomFonts.akkuratRegular;
            holder.timestamp.setTextColor(parentFragment.getResources()
                    .getColor(R.color.dark_warm_grey));
        }

        holder.timestamp.setText(timestamp);
        holder.title.setTypeface(titleFont);
        holder.byline.setTypeface(titleFont);
        holder.timestamp.setCompoundDrawablesWithIntrinsicBounds(unreadIconResId,
                0, 0, 0);
        holder.timestamp.setCompoundDrawablePadding(drawablePadding);

        return result;
    }

    /**
     * Calling notifyDataSetChanged makes the ListView ask again for the count and the rows;
     * MessageCenterFragment calls this whenever the message center reports a change.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;

        notifyDataSetChanged();
    }

}
