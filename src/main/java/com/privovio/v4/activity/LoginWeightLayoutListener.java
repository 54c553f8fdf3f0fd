/*
 * One-shot layout listener that freezes a weighted LinearLayout child at its first measured
 * height. It unregisters itself, then sets the weight to 0 and the height to the measured pixels.
 * For example, a child measured at 480 px with weight 1 becomes a fixed 480 px with weight 0. The
 * view's layout params must be LinearLayout.LayoutParams, or the casts throw.
 */
package com.privovio.v4.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.privovio.v4.utils.ViewUtils;

class LoginWeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginActivity activity;
    final View view;

    LoginWeightLayoutListener(LoginActivity activity, View content) {
        this.activity = activity;
        this.view = content;
    }

    @Override
    public void onGlobalLayout() {
        ViewUtils.removeGlobalLayoutListener(view, this);
        int height = view.getMeasuredHeight();
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = 0.0f;
        ((LinearLayout.LayoutParams) view.getLayoutParams()).height = height;
    }
}
