/*
 * Compound button showing a primary and a secondary line of text, inflated from a layout into this
 * vertical LinearLayout. Text comes from the layout, from the styled attributes in the attribute
 * constructors, or from the two setters. initViews must run before readAttributes, because
 * readAttributes writes into the TextViews that initViews looks up.
 */
package com.privovio.v4.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.UnitUtils;

public class BodyTextButton extends LinearLayout {

    private TextView primaryText;
    private TextView secondaryText;

    /**
     * Without attributes, both lines keep the text the inflated layout gives them.
     */
    public BodyTextButton(final Context context) {
        super(context);
        initViews();
    }

    public BodyTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BodyTextButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        readAttributes(attrs);
    }

    private void initViews() {
        // Inflating with this as root adds the layout's views as children, so findViewById below
        // can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.body_text_button, this);
        // The padding is set in dp, which UnitUtils converts to pixels: 18dp above and below and
        // 20dp at the sides.
        final int verticalPadding = UnitUtils.dpToPixels(getContext(), 18f);
        final int horizontalPadding = UnitUtils.dpToPixels(getContext(), 20f);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setClickable(true);
        setOrientation(VERTICAL);
        primaryText = (TextView) findViewById(R.id.primary_text);
        secondaryText = (TextView) findViewById(R.id.secondary_text);
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BODY_TEXT_BUTTON);
        // getIndexCount counts only the attributes actually set, so loop variable i is not an
        // attribute index. getIndex(i) maps it to one.
        final int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            final int attr = a.getIndex(i);
            switch (attr) {
                // Indices follow R.styleable.BODY_TEXT_BUTTON; only attributes that are present
                // are visited, so missing text keeps the inflated value.
                case 0:
                    setPrimaryText(a.getString(attr));
                    break;
                case 1:
                    setSecondaryText(a.getString(attr));
                    break;
                default:
                    break;
            }
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this point.
        a.recycle();
    }

    public void setPrimaryText(final String text) {
        primaryText.setText(text);
    }

    public void setSecondaryText(final String text) {
        secondaryText.setText(text);
    }
}
