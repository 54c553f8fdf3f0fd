/*
 * Styles and returns one TextView holding the stored info text, using the regular app font, grey
 * text and padding from dimension resources. The TextView is made once in the constructor, and
 * each build call restyles and returns that same instance.
 */
package com.privovio.v4.widget.history.ui.energy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.framework.Resource;

class WhodunitInfoBuilder {
    final EnergyHistoryView owner;
    private String text;
    private TextView textView;

    public WhodunitInfoBuilder(EnergyHistoryView view, Context context) {
        this.owner = view;
        // This single view is reused by every build, so it can sit in only one parent at a time. A
        // caller must remove it from any previous parent before adding it again.
        this.textView = new TextView(context);
    }

    public void setInfo(String text) {
        this.text = text;
    }

    public View build(View parent) {
        this.textView.setText(this.text);
        // WRAP_CONTENT in both directions, with a weight of 17 inside a LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
        this.textView.setLayoutParams(param);
        this.textView.setTypeface(Resource.CustomFonts.akkuratRegular);
        this.textView.setTextSize(0, Main.instance.getResources().getDimension(R.dimen.history_whodunit_info_font_size));
        this.textView.setTextColor(Main.instance.getResources().getColor(R.color.grey_text));
        this.textView.setGravity(Gravity.LEFT);
        // Padding dimensions are read from the parent's resources and truncated to whole pixels.
        this.textView.setPadding((int) parent.getResources().getDimension(R.dimen.history_whodunit_text_padding_left), (int) parent.getResources().getDimension(R.dimen.history_whodunit_text_padding_top), (int) parent.getResources().getDimension(R.dimen.history_whodunit_text_padding_right), (int) parent.getResources().getDimension(R.dimen.history_whodunit_text_padding_bottom));
        return this.textView;
    }
}
