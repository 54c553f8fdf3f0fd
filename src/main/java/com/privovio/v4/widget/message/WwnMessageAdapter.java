/*
 * List adapter that binds each row's WwnMessageView to one shared listener. Every row the base
 * adapter returns must be a WwnMessageView, or the cast fails.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privovio.v4.data.automation.Message;

import java.util.ArrayList;

public class WwnMessageAdapter extends MessageAdapter {

    private final WwnMessageListener listener;

    public WwnMessageAdapter(Context context,
            ArrayList<Message> topaz,
            WwnMessageListener listener) {
        super(context, topaz);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WwnMessageView view = (WwnMessageView) super.getView(position, convertView, parent);
        // setListener also refreshes the view, so each bind re-reads the client state.
        view.setListener(listener);
        return view;
    }

}
