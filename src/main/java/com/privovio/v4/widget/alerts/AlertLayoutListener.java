/*
 * Fits an alert dialog's content to the height its container got after layout, then positions the
 * dialog window. Once the container has been laid out, onGlobalLayout measures the title, message,
 * button container and custom view at the content width. It adds their heights and vertical
 * margins to the root's vertical padding and compares the total with the container's height. If
 * the total is too tall, it drops the message, then the extra button spacing, then the title,
 * checking before each step whether the content fits yet. It then pins the window to the top and
 * shifts it down by a fraction of the unused screen height.
 */
package com.privovio.v4.widget.alerts;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.caltanix.android.R;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.SpacedLayout;

import java.lang.ref.WeakReference;

/**
 * Listener used to update NestAlert container when it has been laid out. This allows the
 * NestAlert measuring and layout to be placed on a height restriction instead.
 */
class AlertLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Weak references keep a pending layout callback from holding a dismissed fragment or its
     * views alive; either may be cleared before the callback runs.
     */
    private WeakReference<DialogFragment> fragmentRef;
    private WeakReference<View> viewRef;

    public AlertLayoutListener(DialogFragment fragment, View viewContainer) {
        fragmentRef = new WeakReference<DialogFragment>(fragment);
        viewRef = new WeakReference<View>(viewContainer);
    }

    @Override
    public void onGlobalLayout() {
        DialogFragment fragment = fragmentRef.get();
        View viewContainer = viewRef.get();
        // Returning here leaves the listener registered, so it tries again on the next layout
        // pass.
        if (viewContainer == null || fragment == null) {
            return;
        }  // End if

        Context context = fragment.getActivity();
        Dialog dialog = fragment.getDialog();
        // Needs an attached fragment with a live activity and dialog: the context supplies display
        // metrics and the dialog supplies the window to move.
        if ((context == null) || (dialog == null) || fragment.isDetached()) {
            return;
        }  // End if

        // Unregisters before changing any views so the adjustment runs once; the visibility and
        // spacing changes below would otherwise call it again on the next pass.
        ViewUtils.removeGlobalLayoutListener(viewContainer, this);

        // Root, title and message are used without null checks, so the layout must contain them;
        // the button container and custom view are optional.
        View root = viewContainer.findViewById(R.id.root);
        View title = root.findViewById(R.id.title);
        View message = root.findViewById(R.id.message);
        View buttonContainer = root.findViewById(R.id.button_container);
        View customView = root.findViewById(R.id.custom_view);

        // Each child is measured no wider than the root's content area and with no height limit,
        // which gives its natural height at the width it will get.
        int specSize = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(specSize, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        root.postInvalidate();

        // Start padding at root container's padding
        int requiredHeight = root.getPaddingTop() + root.getPaddingBottom();
        if (title.getVisibility() != View.GONE) {
            title.measure(widthSpec, heightSpec);
            requiredHeight += title.getMeasuredHeight() + ViewUtils.getVerticalMargins(title);
        }

        if (message.getVisibility() != View.GONE) {
            message.measure(widthSpec, heightSpec);
            requiredHeight += message.getMeasuredHeight() + ViewUtils.getVerticalMargins(message);
        }

        if (buttonContainer != null) {
            buttonContainer.measure(widthSpec, heightSpec);
            requiredHeight +=
                    (buttonContainer.getMeasuredHeight() + ViewUtils.getVerticalMargins(
                            buttonContainer));
        }

        if (customView != null) {
            customView.measure(widthSpec, heightSpec);
            requiredHeight +=
                    (customView.getMeasuredHeight() + ViewUtils.getVerticalMargins(customView));
        }

        int height = viewContainer.getHeight();
        // Example: content needing 900 px in a 700 px container loses the message's height and
        // margins first.
        if (requiredHeight > height) {
            // Byebye, message
            requiredHeight -= (
                    message.getMeasuredHeight() + ViewUtils.getVerticalMargins(message));
            message.setVisibility(View.GONE);
        }  // End if

        // Only a SpacedLayout button container can be tightened; any other container skips this
        // step.
        if (requiredHeight > height && buttonContainer instanceof SpacedLayout) {
            // Shrink button padding
            SpacedLayout spacedLayout = (SpacedLayout) buttonContainer;

            int minPaddingPixels = UnitUtils.dpToPixels(context, 8.0F);  // 8 = min padding
            int currentSpacing = spacedLayout.getSpacing();
            int quotient = spacedLayout.getChildCount() - 1;
            // Each gap between children shrinks to the minimum, so the saving is (spacing -
            // minimum) times the gap count: three buttons at 24 px spacing with a 16 px minimum
            // save 2 × 8 = 16 px.
            requiredHeight -= ((currentSpacing - minPaddingPixels) * quotient);

            spacedLayout.setSpacing(minPaddingPixels);
        }  // End if

        // The title goes only if the content still does not fit after the first two steps.
        if (requiredHeight > height && title.getVisibility() != View.GONE) {
            // Now we'll get rid of that pesky title. Do they REALLY need it?!
            title.setVisibility(View.GONE);
            requiredHeight -= (title.getMeasuredHeight() + ViewUtils.getVerticalMargins(title));
        }  // End if

        // If we don't need the height of the viewContainer, move it up...
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        // Spare vertical screen space once the content is sized; the window is not moved when the
        // content fills or exceeds the screen.
        int backgroundColorMissing = screenHeight - requiredHeight;
        if (backgroundColorMissing > 0) {
            // About 44 percent of the spare space goes above the dialog, which puts it slightly
            // above centre: a 1920 px screen and 1000 px of content give round(0.44 × 920) = 405
            // px from the top.
            int yOffset = Math.round(0.44f * backgroundColorMissing);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = yOffset;
            dialog.getWindow().setAttributes(params);
        }  // End if

    }  // onGlobalLayout

}  // End AlertLayoutListener class
