/*
 * An ImageView that can drop out of accessibility: when its flag is set, the two accessibility
 * hooks skip the superclass, so the node info and events it reports stay unfilled. The flag comes
 * from the view's styled XML attribute at construction, or from the setter later.
 */
package com.privovio.v4.widget.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.caltanix.android.R;

/**
 * An ImageView that can be set to hide from accessibility.
 * <p/>
 * Supports setting this from an XML attribute.
 */
public class NestImageView extends ImageView {

    private boolean mHiddenFromAccessibility;

    public NestImageView(Context context) {
        this(context, null);
    }

    public NestImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Views built in code have no attributes, so the flag keeps its field default of false.
        if (attrs != null) {
            // Index 0 is the first entry of R.styleable.nestImageView; the flag defaults to
            // false when the attribute is absent.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.nestImageView, 0, 0);
            try {
                setHiddenFromAccessibility(a.getBoolean(0, false));
            } finally {
                // Recycling in finally returns the TypedArray even if reading the boolean throws.
                a.recycle();
            }
        }
    }

    public boolean isHiddenFromAccessibility() {
        return mHiddenFromAccessibility;
    }

    public void setHiddenFromAccessibility(boolean hiddenFromAccessibility) {
        mHiddenFromAccessibility = hiddenFromAccessibility;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo nodeInfo) {
        // The flag is read on every call, so a change takes effect on the next node-info or event
        // request; nothing here asks for a refresh.
        if (!isHiddenFromAccessibility()) {
            super.onInitializeAccessibilityNodeInfo(nodeInfo);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        if (!isHiddenFromAccessibility()) {
            super.onInitializeAccessibilityEvent(event);
        }
    }
}
