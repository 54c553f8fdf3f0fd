/*
 * Displays a generic text message whose payload is read as up to five strings in order: headline,
 * subhead, body, link URL and link text. parseContent fills the fields while the base class
 * constructor runs and again on each setMessageData. The override of setMessageData then pushes
 * them into the info view, the inflated body view and an optional link view.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Message;

import java.util.ArrayList;

public class PlainTextView extends MessageDetailView {

    private TextView bodyView;
    private TextView linkView;
    private String headline;
    private String subhead;
    private String body;
    String linkUrl;
    private String linkText;

    public PlainTextView(Context context, Message msg) {
        super(context, msg);

        LayoutInflater.from(context).inflate(R.layout.detail_plaintext_layout, this, true);

        // find the body and link views
        bodyView = findViewById(R.id.plaintext_body);
        linkView = findViewById(R.id.plaintext_link);

        // Must run after both views are found, because the override below writes to them; the base
        // constructor only parses the payload and does not call setMessageData.
        setMessageData(msg);
    }

    @Override
    public String getKey() {
        // No key is taken from the payload for this message kind.
        return null;
    }

    @Override
    public void setMessageData(Message messageData) {
        super.setMessageData(messageData);

        setIconRes(R.drawable.messages_generic_icon);
        setTitle(headline);
        // Clears the byline that updateView, inside super.setMessageData, just filled with the
        // type's default description; setBody then puts the subhead into the info view's subject
        // slot.
        setSubject((String) null);
        setBody(subhead);
        bodyView.setText(body);

        // set link if we have one
        if (linkUrl != null && linkUrl.length() > 0) {
            // show our link view
            linkView.setVisibility(View.VISIBLE);
            // Falls back to showing the raw URL when the payload has no fifth string.
            linkView.setText((linkText != null) ? linkText : linkUrl);
            linkView.setOnClickListener(new PlainTextClickListener(this));

        } else {
            // hide the link
            linkView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns null for a null payload, a null element or an index past the end, e.g. index 3 of a
     * three-item payload; an element that is not a String makes the cast throw ClassCastException.
     */
    private static String getStringAt(ArrayList<Object> payload, int index) {
        String value = null;
        if (payload != null && payload.size() > index) {
            value = (String) payload.get(index);
        }
        return value;
    }

    public static String getFirstString(ArrayList<Object> payload) {
        return getStringAt(payload, 0);
    }

    public static String getSecondString(ArrayList<Object> payload) {
        return getStringAt(payload, 1);
    }

    public static String getThirdString(ArrayList<Object> payload) {
        return getStringAt(payload, 2);
    }

    public static String getFourthString(ArrayList<Object> payload) {
        return getStringAt(payload, 3);
    }

    public static String getFifthString(ArrayList<Object> payload) {
        return getStringAt(payload, 4);
    }

    @Override
    protected boolean parseContent(ArrayList<Object> payload) {
        // A null payload leaves the fields as they are. The result is true either way, so the base
        // always treats plain-text content as valid and its updateView takes the visible branch.
        if (payload != null) {
            this.headline = getFirstString(payload);
            this.subhead = getSecondString(payload);
            this.body = getThirdString(payload);
            this.linkUrl = getFourthString(payload);
            this.linkText = getFifthString(payload);
        }
        return true;
    }

}
