package com.privovio.v4.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Structure;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * Static helpers for views, padding, margins, status bar insets and opening URLs. Methods that
 * need a newer API level check the SDK at run time and do nothing on older devices.
 */
public final class ViewUtils {

    /**
     * Walks the whole tree depth-first and sets both clickable and enabled on every descendant.
     * Enabling therefore makes every child clickable, including children that were not clickable
     * before.
     */
    public static void setViewGroupEnabled(@NonNull ViewGroup viewGroup, @SuppressWarnings("SameParameterValue") boolean enabled) {
        viewGroup.setClickable(enabled);
        viewGroup.setEnabled(enabled);
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (null == child) {
                continue;
            }
            child.setClickable(enabled);
            child.setEnabled(enabled);
            if (child instanceof ViewGroup) {
                setViewGroupEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Always false on tablets, whatever the orientation.
     */
    public static boolean isPhoneLandscape(@NonNull Context context) {
        return !context.getResources().getBoolean(R.bool.is_tablet) &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscape(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Any orientation other than landscape counts as portrait, including square or undefined.
     */
    public static boolean isPortrait(@NonNull Context context) {
        return !isLandscape(context);
    }

    /**
     * Posting defers the change until the view's message queue next runs, so callers can use it
     * during layout or drawing. Below Honeycomb the call is silently dropped.
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public static void postSetLayerType(@NonNull View view, int type) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            view.post(new LayerTypeRunnable(view, type));
        }
    }


    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public static void setLayerType(@NonNull View view, int type) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(type, null);
        }
    }

    /**
     * The cast is unchecked, so a wrong type only fails with ClassCastException where the caller
     * assigns the result.
     */
    @NonNull
    public static <V extends View> V findView(@NonNull View root, int id) {
        //noinspection unchecked
        return (V) root.findViewById(id);
    }

    /**
     * Removes a global layout listener from the given {@link View}.
     * <p>
     * <strong>Note: </strong>
     * {@link ViewTreeObserver#removeGlobalOnLayoutListener(OnGlobalLayoutListener listener)}
     * was deprecated in API level 16 and replaced by
     * {@link ViewTreeObserver#removeOnGlobalLayoutListener(OnGlobalLayoutListener listener)}.
     * This method abstracts the platform API differences.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static void removeGlobalLayoutListener(@NonNull View view, @NonNull OnGlobalLayoutListener listener) {
        if (DeviceUtils.isJellyBeanOrLater()) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            @SuppressWarnings("deprecation")
            final ViewTreeObserver treeObserver = view.getViewTreeObserver();
            treeObserver.removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Sets the background {@link Drawable} of the given {@link View}.
     * <p>
     * <strong>Note:</strong> With the release of API Level 16, {@link View} has an API for
     * setting the background {@code Drawable}, {@link View#setBackground(Drawable)}. The older
     * API {@link View#setBackgroundDrawable(Drawable)} has been deprecated. This utility method
     * abstracts away this ugliness.
     *
     * @param view to which the background is to be set
     * @param bg   background drawable which is to be set
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(@NonNull View view, @Nullable Drawable bg) {
        if (DeviceUtils.isJellyBeanOrLater()) {
            view.setBackground(bg);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(bg);
        }
    }

    /**
     * Sets the layout width and height of the given {@link View}.
     *
     * @param view   the {@code View} whose layout size is to be set
     * @param width  new layout width
     * @param height new layout height
     *
     * @return {@code true} if successful; {@code false} otherwise
     */
    public static boolean setLayoutSize(@NonNull View view, int width, int height) {
        // Returns false when the view has no layout params yet, for example before it is added to
        // a parent. Nothing is changed in that case.
        boolean success = false;
        final ViewGroup.LayoutParams lpars = view.getLayoutParams();
        if (lpars != null) {
            lpars.width = width;
            lpars.height = height;
            view.requestLayout();
            success = true;
        }
        return success;
    }

    /**
     * Set the background of the given {@link View} without changing it's padding.
     * The current padding setup is saved. After the new background is set, the saved
     * padding setup is restored to the view.
     *
     * @param view View to set the background on
     * @param bg   New background
     */
    public static void setBackgroundKeepPadding(@NonNull View view, @NonNull Drawable bg) {
        // Padding has to be read before the background is set, because setting a background
        // drawable can replace the view's padding with the drawable's own padding.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        ViewUtils.setBackgroundCompat(view, bg);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Sets the left padding of this view to the specified value.
     *
     * @param view View to set the left  padding
     * @param left The left padding in pixels
     */
    public static void setPaddingLeft(@NonNull View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Adds left padding to this view by a specified left padding.
     *
     * @param view View to set the left padding
     * @param left The left padding in pixels
     */
    public static void addPaddingLeft(@NonNull View view, int left) {
        // The result can go negative if a negative amount is added. Example: current left padding
        // 8, left -10 gives -2.
        setPaddingLeft(view, view.getPaddingLeft() + left);
    }

    /**
     * Sets the top padding of this view to the specified value.
     *
     * @param view View to set the top  padding
     * @param top  The top padding in pixels
     */
    public static void setPaddingTop(@NonNull View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Adds top padding to this view by a specified top padding.
     *
     * @param view View to set the top padding
     * @param top  The top padding in pixels
     */
    public static void addPaddingTop(@NonNull View view, int top) {
        setPaddingTop(view, view.getPaddingTop() + top);
    }

    /**
     * Sets the right padding of this view to the specified value.
     *
     * @param view  View to set the right  padding
     * @param right The right padding in pixels
     */
    public static void setPaddingRight(@NonNull View view, int right) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
    }

    /**
     * Adds right padding to this view by a specified right padding.
     *
     * @param view  View to set the right padding
     * @param right The right padding in pixels
     */
    public static void addPaddingRight(@NonNull View view, int right) {
        setPaddingRight(view, view.getPaddingRight() + right);
    }

    /**
     * Sets the bottom padding of this view to the specified value.
     *
     * @param view   View to set the bottom  padding
     * @param bottom The bottom padding in pixels
     */
    public static void setPaddingBottom(@NonNull View view, int bottom) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * Adds bottom padding to this view by a specified bottom padding.
     *
     * @param view   View to set the bottom padding
     * @param bottom The bottom padding in pixels
     */
    public static void addPaddingBottom(@NonNull View view, int bottom) {
        setPaddingBottom(view, view.getPaddingBottom() + bottom);
    }

    /**
     * Adds padding to this view by a specified padding.
     *
     * @param view   View to set the padding
     * @param left   Amount of left padding, in pixels
     * @param top    Amount of top padding, in pixels
     * @param right  Amount of right padding, in pixels
     * @param bottom Amount of bottom padding, in pixels
     */
    public static void setPadding(@NonNull View view, int left, int top, int right, int bottom) {
        // Each side is added to the current padding, not replaced. Example: current left 8 and
        // left 4 gives 12. Each of the four calls sets the padding again.
        addPaddingLeft(view, left);
        addPaddingTop(view, top);
        addPaddingRight(view, right);
        addPaddingBottom(view, bottom);
    }

    /**
     * Appends locale information to an app content uri that does not have any yet.
     *
     * @param url Uri to append the locale to
     * @param structure structure whose country is used, or null to use the device locale
     * @return Uri with locale appended
     */
    @NonNull
    public static Uri getLocalizedUri(@NonNull String url, @Nullable Structure structure) {
        // Only paths starting with "/-apps/" are changed, and an existing locale query parameter
        // is never overwritten.
        Uri uri = Uri.parse(url);
        String uriPath = uri.getPath();
        if (uriPath != null && uriPath.startsWith("/-apps/")) {
            String locale = uri.getQueryParameter("locale");
            if (locale == null) {
                // we add the locale in the user's structure region
                Locale localeObject = Locale.getDefault();
                // The structure's country replaces only the country. The language always comes
                // from the device. Example: device en_GB and structure country "us" gives
                // locale=en_US.
                if (structure != null) {
                    localeObject = new Locale(localeObject.getLanguage(), structure.getCountryCode().toUpperCase(Locale.US));
                }
                uri = uri.buildUpon().appendQueryParameter("locale", localeObject.getLanguage() + "_" + localeObject.getCountry()).build();
            }
        }
        return uri;
    }

    /**
     * Starts a browser activity with the specified URL, using the current locale of the device.
     *
     * @param context Context to use
     * @param url     Url to open
     */
    public static void openUrl(@NonNull Context context, @NonNull String url) {
        openUrlWithLocale(context, url, null);
    }

    /**
     * Starts a browser activity with the specified URL, using the country of the given structure.
     *
     * @param context   Context to use
     * @param url       Url to open
     * @param structure structure whose country is used, or null to use the device locale
     */
    public static void openUrlWithLocale(@NonNull Context context, @NonNull String url, @Nullable Structure structure) {
        // ActivityNotFoundException covers devices with no app that handles ACTION_VIEW. The user
        // gets a toast instead of a crash.
        try {
            // Create a uri with the current locale added
            Uri uri = getLocalizedUri(url, structure);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_no_browser_available,
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void setVisible(@NonNull View view, @SuppressWarnings("SameParameterValue") boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrInvisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Example with size 300: AT_MOST 200 gives 200, EXACTLY 200 gives 200, and UNSPECIFIED returns
     * 300 unchanged.
     */
    public static int clampToMeasureSpec(int size, int measureSpec) {
        final int mode = View.MeasureSpec.getMode(measureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                size = Math.min(size, View.MeasureSpec.getSize(measureSpec));
                break;
            case View.MeasureSpec.EXACTLY:
                size = View.MeasureSpec.getSize(measureSpec);
                break;
            default:
                break;
        }
        return size;
    }

    @TargetApi(9)
    public static void disableOverScroll(@NonNull View view) {
        if (DeviceUtils.isGingerbreadOrLater()) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Returns null both for a null view and for layout params without margins, so callers treat
     * the two cases the same.
     */
    @Nullable
    private static MarginLayoutParams getMarginParams(@Nullable View view) {
        final MarginLayoutParams marginLayoutParams;
        if (view == null) {
            marginLayoutParams = null;
        } else {
            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                marginLayoutParams = (MarginLayoutParams) lp;
            } else {
                marginLayoutParams = null;
            }
        }
        return marginLayoutParams;
    }

    /**
     * Returns 0 for a null view or for params without margins. Example: top 4 and bottom 6 gives
     * 10.
     */
    public static int getVerticalMargins(@Nullable View view) {
        final MarginLayoutParams marginLayoutParams = getMarginParams(view);
        final int marginBottom;
        if (marginLayoutParams == null) {
            marginBottom = 0;
        } else {
            marginBottom = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        return marginBottom;
    }

    public static int getHorizontalMargins(@Nullable View view) {
        final MarginLayoutParams marginLayoutParams = getMarginParams(view);
        final int marginRight;
        if (marginLayoutParams == null) {
            marginRight = 0;
        } else {
            marginRight = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        return marginRight;
    }

    public static int getTopMargin(@Nullable View view) {
        final MarginLayoutParams lp = getMarginParams(view);
        return lp == null ? 0 : lp.topMargin;
    }

    /**
     * Returns false and changes nothing when the view's params carry no margins.
     */
    public static boolean setTopMargin(@NonNull View view, int topMargin) {
        final MarginLayoutParams lp = getMarginParams(view);
        if (lp != null) {
            lp.topMargin = topMargin;
            view.requestLayout();
        }

        return lp != null;
    }

    /**
     * Adds the top margin with the {@code addedMargin} parameter supplied
     *
     * @param view 'View' whose properties are to be set
     * @param addedMargin amount of margin to be added.
     *                    <p>
     *                         If {@code addedMargin} is negative, the total top margin
     *                         will be less than the current margin
     *                    </p>
     *
     * @return {@code true} if successful; otherwise, {@code false}
     */
    public static boolean addTopMargin(@NonNull View view, int addedMargin) {
        // When the params carry no margins, getTopMargin yields 0 but the set still fails, so this
        // returns false.
        return setTopMargin(view, getTopMargin(view) + addedMargin);
    }

    public static int getBottomMargin(@Nullable View view) {
        final MarginLayoutParams lp = getMarginParams(view);
        return lp == null ? 0 : lp.bottomMargin;
    }

    /**
     * Returns the left margin of the 'View' specified
     *
     * @param view 'View' whose margin is to be retrieved
     *
     * @return left margins of the 'View'. Returns 0 if the margins do not exist.
     */
    public static int getLeftMargin(@Nullable View view) {
        final MarginLayoutParams lp = getMarginParams(view);
        return lp == null ? 0 : lp.leftMargin;
    }

    /**
     * Sets the left margin of the 'View' specified
     *
     * @param view       'View' whose properties are to be set
     * @param leftMargin Left margin in pixels
     *
     * @return {@code true} if successful; otherwise, {@code false}
     */
    public static boolean setLeftMargin(@NonNull View view, int leftMargin) {
        final MarginLayoutParams lp = getMarginParams(view);
        if (lp != null) {
            lp.leftMargin = leftMargin;
            view.requestLayout();
        }
        return lp != null;
    }

    /**
     * Returns the right margin of the 'View' specified
     *
     * @param view 'View' whose margin is to be retrieved
     *
     * @return right margins of the 'View'. Returns 0 if the margins do not exist.
     */
    public static int getRightMargin(@Nullable View view) {
        final MarginLayoutParams lp = getMarginParams(view);
        return lp == null ? 0 : lp.rightMargin;
    }

    /**
     * Sets the right margin of the 'View' specified
     *
     * @param view        'View' whose properties are to be set
     * @param rightMargin Right margin in pixels
     *
     * @return {@code true} if successful; otherwise, {@code false}
     */
    public static boolean setRightMargin(@NonNull View view, int rightMargin) {
        final MarginLayoutParams lp = getMarginParams(view);
        if (lp != null) {
            lp.rightMargin = rightMargin;
            view.requestLayout();
        }
        return lp != null;
    }

    /**
     * Helper method to create an alpha animation that keeps the view fully opaque.
     *
     * @param duration of the alpha animation
     *
     * @return a full alpha animation
     */
    public static Animation createAlphaAnimation(int duration) {
        // Both start and end alpha are 1, so the view stays fully opaque for the whole duration.
        final Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Get the height of the status bar.
     *
     * @param context Context of the package to retrieve the resource from
     * @return Height of the status bar, 0 if it cannot be found
     */
    public static int getStatusBarHeight(@NonNull Context context) {
        // Looked up by name in the platform "android" package. It falls back to 0 if that
        // dimension is not found.
        return PackageResources.getDimensionFromPackage(context, "android", "status_bar_height", 0);
    }

    /**
     * Assuming the view takes the full screen, this method will add a top margin to match the
     * status bar height
     */
    public static void addStatusBarTopMargin(@NonNull Context context, @NonNull View view) {
        // Each call adds the height again, so calling this twice doubles the margin.
        ViewUtils.addTopMargin(view, ViewUtils.getStatusBarHeight(context));
    }

    /**
     * Assuming the view takes the full screen, this method will add a top padding to match the
     * status bar height
     */
    public static void addStatusBarPaddingTop(@NonNull Context context, @NonNull View view) {
        ViewUtils.addPaddingTop(view, ViewUtils.getStatusBarHeight(context));
    }

    /**
     * Retrieve or create a view to span the status bar. The view is added to the decor view
     * the first time it is needed.
     *
     * @param activity whose decor view holds the status bar view
     * @return the status bar view
     */
    @NonNull
    public static View getOrCreateStatusBarView(@NonNull Activity activity) {
        final Window window = activity.getWindow();
        final ViewGroup decor = (ViewGroup) window.getDecorView();

        // The tag makes this idempotent: later calls find the existing view rather than adding
        // another one. The height is fixed when the view is created.
        View statusBarView = decor.findViewWithTag("StatusBarView");
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag("StatusBarView");
            final FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);

            decor.addView(statusBarView);
        }
        return statusBarView;
    }

    /**
     * Checks whether the status bar of the given activity is translucent.
     *
     * @param activity to check
     *
     * @return {@code true} if the theme or the window flags make the status bar translucent;
     *         {@code false} otherwise
     */
    @TargetApi(19)
    public static boolean isTranslucentStatusBar(@NonNull Activity activity) {
        boolean success = false;
        if (DeviceUtils.isKitKatOrLater()) {
            // Both attributes are requested, but only index 0 (translucent status) is read below.
            int booleans[] = {android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation};
            final TypedArray array = activity.obtainStyledAttributes(booleans);
            try {
                success = array.getBoolean(0, false);
            } finally {
                // The TypedArray is recycled in finally, so it is released even if the read
                // throws.
                array.recycle();
            }

            // The window flag is checked separately because it can be set in code without the
            // theme attribute. Either source makes this return true.
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // We also want to handle the case of the translucent status flag set on the window
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                success = true;
            }
        }
        return success;
    }


    /**
     * For activities with a translucent status bar, returns the inset height to be applied on
     * the top of the activity when doing layout
     *
     * @param activity to check
     * @return the status bar height, or 0 if the status bar is not translucent
     */
    public static int getStatusBarInsetHeight(@NonNull Activity activity) {
        // Below KitKat isTranslucentStatusBar is always false, so this returns 0.
        int height = 0;
        if (isTranslucentStatusBar(activity)) {
            height = getStatusBarHeight(activity);
        }
        return height;
    }

    /**
     * Forces the specified View to have the specified Context
     *
     * @param view The view to change the context to
     * @param context The context
     * @return {@code true} if the view now has the given context; {@code false} otherwise
     */
    public static boolean forceViewContext(View view, Context context) {
        // Writes View's private field through reflection. Success is confirmed by reading the
        // context back through getContext. Returns false if the field is absent or inaccessible.
        boolean success = false;
        Field mContext = null;
        try {
            mContext = View.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(view, context);
            if (view.getContext() == context) {
                success = true;
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            String.valueOf(e);
        }
        return success;
    }

    /**
     * @param event for which location in {@code view} is to be retrieved
     * @param view the {@link View} on which the touch event occurred
     *
     * @return {@code true} if the touch event occurred within the bounds of the {@code view};
     *         {@code false} otherwise.
     */
    public static boolean isEventInView(@NonNull MotionEvent event,
                                        @NonNull View view) {
        // Both sides use screen coordinates: the raw event position and the view's on-screen
        // location. The edges count as inside. Example: a view at x 100 with width 50 accepts raw
        // x from 100 through 150.
        final int viewLocation[] = new int[2];
        view.getLocationOnScreen(viewLocation);
        final int xViewTopLeft = viewLocation[0];
        final int yViewTopLeft = viewLocation[1];
        final float xMotionEvent = event.getRawX();
        final float yMotionEvent = event.getRawY();

        return !(xMotionEvent < xViewTopLeft ||
                xMotionEvent > xViewTopLeft + view.getWidth() ||
                yMotionEvent < yViewTopLeft ||
                yMotionEvent > yViewTopLeft + view.getHeight());
    }
}
