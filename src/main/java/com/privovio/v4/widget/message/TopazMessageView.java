/*
 * Base for message views that take a key, label and detail from payload positions 0, 2 and 4. The
 * constructor asks the subclass for icon, title and subject, then calls setMessageData. Once the
 * view is attached, a non-null key is passed to the onKeyChanged hook, which does nothing here.
 */
package com.privovio.v4.widget.message;

import android.content.Context;

import com.privovio.v4.data.automation.Message;

import java.util.ArrayList;

public abstract class TopazMessageView extends MessageDetailView {

    private String key;
    private String label;
    private String detail;

    public TopazMessageView(Context context, Message msg) {
        super(context, msg);
        // These abstract getters run inside this constructor, before any subclass field is
        // assigned, so overrides must not rely on their own class's fields.
        setIconRes(getIconResId());
        setTitle(getTitle());
        new StringBuilder("get topaz message subject: ").append(getSubject());
        setBody(getSubject());
        setMessageData(msg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (key != null) {
            onKeyChanged(key);
        }
    }

    protected abstract int getIconResId();

    protected abstract String getTitle();

    @Override
    public String getKey() {
        return key;
    }

    protected void setKey(String key) {
        this.key = key;
    }

    protected void setLabel(String label) {
        this.label = label;
    }

    protected void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    protected boolean parseContent(ArrayList<Object> payload) {
        // Fewer than five entries returns false and leaves key, label and detail unchanged.
        if (5 <= payload.size()) {
            this.key = (String) payload.get(0);
            this.label = (String) payload.get(2);
            this.detail = (String) payload.get(4);
            return true;
        }
        return false;
    }

    protected void onKeyChanged(String key) {
    }

    protected abstract String getSubject();
}
