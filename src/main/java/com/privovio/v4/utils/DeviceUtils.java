/*
 * Static predicates that callers branch on instead of comparing SDK_INT or reading resource flags
 * themselves. Each supports or is method delegates to a version check and is named after the
 * feature that arrived at that level, so moving a threshold means changing only that one method.
 * None of them caches its answer.
 */
package com.privovio.v4.utils;

import android.content.Context;
import android.os.Build;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.utils.accessibility.AccessibilityFocusManager;

/**
 * Answers what the running device and its configuration support. Version checks read
 * Build.VERSION; the rest read resources, so qualifiers such as values-sw600dp decide them. The
 * overloads without a Context use Main.instance, so they depend on Main.onCreate having run.
 */
public class DeviceUtils {

    /**
     * isPreGingerbread and isGingerbreadOrLater are exact complements, so exactly one of them is
     * true on any device.
     */
    public static boolean isPreGingerbread() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Each OrLater check is inclusive: on a HONEYCOMB device this returns true, and so does every
     * method that delegates to it.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * This goes through the Context overload, so both overloads give the same answer under the
     * same configuration.
     */
    public static boolean isTablet() {
        return isTablet(Main.instance);
    }

    /**
     * is_tablet is true in values-sw600dp, so this follows the current configuration.
     */
    public static boolean isTablet(Context context) {
        // A null context throws NullPointerException, because getResources is called on it
        // directly.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isAccessibilityEnabled() {
        return AccessibilityFocusManager.isAccessibilityEnabled(Main.instance);
    }

    /**
     * Platform animators (android.animation) came with Honeycomb; before it nineoldandroids runs
     * them.
     */
    public static boolean supportsNativeAnimators() {
        return isHoneycombOrLater();
    }

    /**
     * View.ALPHA, View.TRANSLATION_X and the other Property constants came with Ice Cream Sandwich.
     */
    public static boolean supportsViewProperties() {
        return isIceCreamSandwichOrLater();
    }

    /**
     * AsyncTask.executeOnExecutor came with Honeycomb.
     */
    public static boolean supportsThreadPoolExecutor() {
        return isHoneycombOrLater();
    }

    /**
     * BitmapFactory.Options.inMutable came with Honeycomb.
     */
    public static boolean supportsMutableBitmaps() {
        return isHoneycombOrLater();
    }

    /**
     * Window.FEATURE_ACTION_MODE_OVERLAY came with Honeycomb.
     */
    public static boolean supportsActionModeOverlay() {
        return isHoneycombOrLater();
    }

    /**
     * TextureView came with Ice Cream Sandwich.
     */
    public static boolean isTextureViewSupported() {
        return isIceCreamSandwichOrLater();
    }

    /**
     * Before Honeycomb a ColorDrawable ignores its bounds and fills the whole canvas.
     */
    public static boolean isColorDrawableSupported() {
        return isHoneycombOrLater();
    }

    /**
     * Hardware-accelerated canvases clip to paths only from Jelly Bean MR2 on.
     */
    public static boolean needsSoftwareLayer() {
        // The comparison is strict: a JELLY_BEAN_MR2 device returns false, and every earlier level
        // returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Read from R.bool.timeout_disabled, which is false unless a resource overrides it.
     */
    public static boolean isTimeoutDisabled() {
        // The flag is read from resources on every call, so a configuration-specific value applies
        // as soon as the configuration changes.
        return Main.instance.getResources().getBoolean(R.bool.timeout_disabled);
    }

    /**
     * Read from R.bool.item_background_enabled.
     */
    public static boolean isItemBackgroundEnabled() {
        return Main.instance.getResources().getBoolean(R.bool.item_background_enabled);
    }
}
