/*
 * Draws a divider drawable along the bottom edge of a view. The left and right insets come from
 * dimension resources, read once at construction.
 */
package com.privovio.v4.widget.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.caltanix.android.R;

public class MessageDividerDecoration {

    private Drawable divider;
    private int marginLeft;
    private int marginRight;

    public MessageDividerDecoration(Context context) {

        Resources res = context.getResources();

        this.marginLeft = Math.round(res.getDimension(R.dimen.detail_message_divider_margin_left));
        this.marginRight = Math.round(res.getDimension(R.dimen.detail_message_divider_margin_right));

        this.divider =  res.getDrawable(R.drawable.messages_divider);
    }

    public void drawDivider(View view, Canvas canvas) {

            // The bounds run from marginLeft to the width minus marginRight and span the
            // drawable's intrinsic height, ending at the measured bottom. For example, a 100px
            // tall view with a 2px divider fills rows 98 to 100, so the view must be measured
            // first.
            this.divider.setBounds(this.marginLeft,
                    view.getMeasuredHeight() - this.divider.getIntrinsicHeight(),
                    view.getMeasuredWidth() - this.marginRight,
                    view.getMeasuredHeight());
            this.divider.draw(canvas);
    }
}
