/*
 * Caches a message row's child views, which are looked up once at inflation and stored in the
 * row's tag, plus the adapter that owns the row.
 */
package com.privovio.v4.fragment.clientupgrade;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {

    ImageView   icon;
    TextView    timestamp;
    TextView    title;
    TextView    byline;
    TextView    subjectLine;

    final MessageAdapter adapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }
}
