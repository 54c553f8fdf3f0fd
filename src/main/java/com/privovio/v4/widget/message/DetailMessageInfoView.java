/*
 * Header view for a message detail screen. Each constructor inflates the base layout into this
 * LinearLayout and caches the icon, title, timestamp, byline and subject views; the public setters
 * write straight into those views. Title and byline use the custom font, and the header itself is
 * made non-focusable.
 */
package com.privovio.v4.widget.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Resource;

public class DetailMessageInfoView extends LinearLayout {

    private ImageView iconView;

    private TextView titleView;
    private TextView timestampView;
    private TextView bylineView;
    private TextView subjectView;

    public DetailMessageInfoView(Context context) {
        super(context);

        this.initViews();
    }

    public DetailMessageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initViews();
    }

    /**
     * TargetApi(11) marks the three-argument LinearLayout constructor, which needs API level 11.
     */
    @TargetApi(11)
    public DetailMessageInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initViews();
    }

    /**
     * Shared by all three constructors so every creation path finds the same child views before
     * any setter runs.
     */
    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.detail_message_base_layout, this);

        this.iconView = (ImageView) this.findViewById(R.id.detail_message_icon);

        this.titleView = (TextView) this.findViewById(R.id.message_title);
        this.timestampView = (TextView) this.findViewById(R.id.message_timestamp);

        this.bylineView = (TextView) this.findViewById(R.id.message_byline);
        this.subjectView = (TextView) this.findViewById(R.id.message_subject_line);

        this.bylineView.setTypeface(Resource.CustomFonts.akkuratRegular);
        this.titleView.setTypeface(Resource.CustomFonts.akkuratRegular);

        // The header does not take focus itself, so focus moves past it to other views.
        this.setFocusable(false);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the byline's space in the layout.
     */
    public void setBylineVisibility(int visibility) {
        this.bylineView.setVisibility(visibility);
    }

    public void setSubjectVisibility(int visibility) {
        this.subjectView.setVisibility(visibility);
    }

    public void setIconResource(int resource) {
        this.iconView.setImageResource(resource);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * The resource-id overloads use TextView.setText(int), which loads the string from resources.
     */
    public void setTitleRes(int resource) {
        this.titleView.setText(resource);
    }

    public void setTimestamp(String timestamp) {
        this.timestampView.setText(timestamp);
    }

    public void setByline(String byline) {
        this.bylineView.setText(byline);
    }

    public void setSubject(String subject) {
        this.subjectView.setText(subject);
    }

    public void setSubjectRes(int res) {
        this.subjectView.setText(res);
    }
}
