/*
 * Shows a message in a popup inflated from the error layout, placed below an anchor view, or above
 * it when below would run past the visible display frame. The chosen side also picks the
 * background: with a tail, or without one when an ErrorEditText anchor has errors disabled. Any
 * touch reaching the popup dismisses it.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanix.android.R;

public class ErrorPopup extends PopupWindow implements View.OnTouchListener {

    private TextView messageView;

    public ErrorPopup(Context context, String text) {
        super(createContentView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the layout's own backgrounds are visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setTouchable(true);
        setOutsideTouchable(true);
        // Every touch, including ones outside the popup, goes to onTouch, which dismisses.
        setTouchInterceptor(this);
        setAnimationStyle(R.style.PopupWindowAnimations);
        messageView = (TextView) getContentView().findViewById(R.id.text);
        messageView.setText(text);
        update();
    }

    /**
     * Returns true to consume the event after dismissing.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    private static View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.error_layout, null);
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        View content = getContentView();
        Rect visibleFrame = new Rect();
        int offsets[] = new int[2];
        int windowPos[] = new int[2];
        int heightMinusMargin = anchor.getHeight();
        final boolean showTail;
        if (anchor instanceof ErrorEditText) {
            showTail = ((ErrorEditText) anchor).areErrorsEnabled();
        } else {
            showTail = true;
        }
        // Width is capped at the root view's width and height is unconstrained, so the popup takes
        // the content's natural size.
        content.measure(rootWidthSpec(anchor), wrapContentSpec());

        final int requestedContentHeight = content.getMeasuredHeight();
        final int requestedContentWidth = content.getMeasuredWidth();
        setWidth(requestedContentWidth);
        setHeight(requestedContentHeight);


        anchor.getRootView().getWindowVisibleDisplayFrame(visibleFrame);
        anchor.getLocationOnScreen(offsets);
        anchor.getLocationInWindow(windowPos);
        final int titleOffset = offsets[1] - windowPos[1]; // Offset between screen and window coordinates.
        final int yPos;
        // Example: anchor top 900, anchor height 100, yoff 0, content height 200, frame bottom
        // 1100; 1200 exceeds 1100, so the popup goes above at y 700.
        if (offsets[1] + heightMinusMargin + yoff + requestedContentHeight > visibleFrame.bottom) {
            yPos = offsets[1] - yoff - requestedContentHeight;
            messageView.setBackgroundResource(showTail? R.drawable.popup_above : R.drawable.popup_above_no_tail);
        } else {
            yPos = offsets[1] + yoff + heightMinusMargin;
            messageView.setBackgroundResource(showTail? R.drawable.popup_below : R.drawable.popup_below_no_tail);
        }

        // Centred horizontally, so xoff is not used; subtracting titleOffset converts the
        // screen-based y into the anchor window's coordinates.
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yPos - titleOffset);
    }

    private static int rootWidthSpec(View anchor) {
        return View.MeasureSpec
                .makeMeasureSpec(anchor.getRootView().getWidth(),
                                 View.MeasureSpec.AT_MOST);
    }

    private static int wrapContentSpec() {
        return View.MeasureSpec
                .makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT,
                                 View.MeasureSpec.UNSPECIFIED);
    }
}
