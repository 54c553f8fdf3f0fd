/*
 * Runs once after layout of the key info text and aligns that text with the bullet image inside a
 * RelativeLayout. Multi-line text is top-aligned with the bullet and pulled up by a negative
 * margin, while single-line text shares the bullet's baseline.
 */
package com.privovio.v4.fragment.settings.loader;

import android.text.Layout;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.ViewUtils;

import java.lang.ref.WeakReference;

class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private WeakReference<TextView> viewRef;

    public TextLayoutListener(TextView target) {
        this.viewRef = new WeakReference<TextView>(target);
    }

    @Override
    public void onGlobalLayout() {
        final TextView target = this.viewRef.get();

        if (target != null) {
            // Removing itself first makes the adjustment one-shot, since requestLayout below
            // triggers another global layout.
            ViewUtils.removeGlobalLayoutListener(target, this);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) layoutParams;

                final Layout layout = target.getLayout();
                final int lineCount = layout.getLineCount();
                // Built from the second line's top and ascent, where there is one; it becomes a
                // negative top margin that shifts the text up.
                final int size = lineCount > 1 ? layout.getLineAscent(1) + layout.getLineTop(1) : 0;
                // For example, a second line whose top is 40 px and whose ascent is -30 gives size
                // 10 and a top margin of -10.
                if (lineCount > 1) {
                    params.addRule(RelativeLayout.ALIGN_TOP, R.id.find_key_bullet);
                    // An anchor of 0 removes that rule, so the two alignments never apply
                    // together.
                    params.addRule(RelativeLayout.ALIGN_BASELINE, 0);
                    params.topMargin = -size;

                } else {
                    params.addRule(RelativeLayout.ALIGN_TOP, 0);
                    params.addRule(RelativeLayout.ALIGN_BASELINE, R.id.find_key_bullet);
                    params.topMargin = 0;
                }
                target.requestLayout();
                this.viewRef.clear();
            }
        }
    }
}
