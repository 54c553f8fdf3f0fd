/*
 * Holds the blame text and builds a fresh tooltip view for it on each build call, styled with the
 * app font and grey text.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.Resource;

final class TouchTracker {
    private String text = null;

    public TouchTracker() {
    }

    public void setText(String text) {
        this.text = text;
    }

    public View build(View parent) {
        // Inflated with a null root, so the root element's layout_ attributes are not applied.
        RelativeLayout rl = (RelativeLayout) ((LayoutInflater) parent.getContext().getSystemService("layout_inflater")).inflate(R.layout.blame_popup, null);
        TextView tv = (TextView) rl.findViewById(R.id.blame_info);
        tv.setTypeface(Resource.CustomFonts.nestsans);
        // Adds subpixel positioning, kerning and linear text scaling to the flags the TextView
        // already has.
        tv.setPaintFlags(tv.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
        tv.setTextColor(Main.instance.getResources().getColor(R.color.grey_text));
        // text is null until setText is called.
        tv.setText(this.text);
        return rl;
    }
}
