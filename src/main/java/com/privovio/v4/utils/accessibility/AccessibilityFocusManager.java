/*
 * Groups views by NavigationTarget and, on each target change, makes only the current target's
 * views focusable while blocking focus in every other group and its descendants. Static helpers
 * swap a view's accessibility delegate between two shared instances, either on one view or across
 * a whole subtree. These helpers do nothing while the system accessibility service is off.
 */
package com.privovio.v4.utils.accessibility;

import android.content.Context;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.privovio.v4.utils.NavigationTarget;
import com.privovio.v4.widget.WidgetAccessibilityDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessibilityFocusManager {
    /**
     * A view may be listed under several targets; each list holds a given view at most once.
     */
    Map<NavigationTarget, List<View>> viewsByState = new HashMap<>();
    /**
     * Both delegates are static, so every view the helpers touch shares the same two delegate
     * objects.
     */
    private static WidgetAccessibilityDelegate enabledDelegate = new WidgetAccessibilityDelegate();
    private static AccessibilityDelegateCompat disabledDelegate = new AccessibilityDelegateCompat();

    public void addViewToState(NavigationTarget navigationTarget, View view) {
        // Creates a target's list the first time that target gets a view.
        if (!viewsByState.containsKey(navigationTarget)) {
            viewsByState.put(navigationTarget, new ArrayList<View>());
        }

        final List<View> views = viewsByState.get(navigationTarget);

        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void clearViews() {
        // Drops every registration; views keep whatever focus settings they last received.
        viewsByState.clear();
    }

    public static void enableAccessibility(final View view) {
        enableAccessibility(view, false);
    }

    public static void enableAccessibility(final View view, final boolean recursive) {
        // Null views are skipped, as are devices without an enabled accessibility manager, so
        // nothing changes while accessibility is off.
        if (view != null && isAccessibilityEnabled(view.getContext())) {
            if (recursive) {
                enableAccessibilityRecursive(view);
            } else {
                ViewCompat.setAccessibilityDelegate(view, enabledDelegate);
            }
        }
    }

    public static boolean isAccessibilityEnabled(final Context context) {
        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing system service counts as disabled.
        return manager != null && manager.isEnabled();
    }

    /**
     * Depth-first: a group gets the delegate before its children, and every descendant is visited.
     */
    private static void enableAccessibilityRecursive(View view) {
        ViewCompat.setAccessibilityDelegate(view, enabledDelegate);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                enableAccessibilityRecursive(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void disableAccessibility(final View view) {
        disableAccessibility(view, false);
    }

    public static void disableAccessibility(final View view, final boolean recursive) {
        if (view != null && isAccessibilityEnabled(view.getContext())) {
            if (recursive) {
                disableAccessibilityRecursive(view);
            } else {
                ViewCompat.setAccessibilityDelegate(view, disabledDelegate);
            }
        }
    }

    private static void disableAccessibilityRecursive(View view) {
        ViewCompat.setAccessibilityDelegate(view, disabledDelegate);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                disableAccessibilityRecursive(((ViewGroup) view).getChildAt(i));
            }
        }
    }


    /**
     * Runs two passes in a fixed order: other targets' views are made unfocusable first, then the
     * current target's views are made focusable, so a view registered under both ends up
     * focusable. If the target has no registrations, every registered view ends up unfocusable.
     */
    public void updateFocusability(NavigationTarget state) {
        // set  all views in each group to NOT focusable, except for those that should be for this state
        for (Map.Entry<NavigationTarget, List<View>> entry :  viewsByState.entrySet()) {
            NavigationTarget targetState = entry.getKey();
            List<View> views = entry.getValue();

            // Skips the current target's group, which the second pass handles.
            if (views != null && targetState != state) {
                for (View view : views) {
                    view.setFocusable(false);
                    // Blocking descendants keeps focus off the children of an inactive group even
                    // when those children are focusable themselves.
                    if (view instanceof ViewGroup) {
                        ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    }

                    enableAccessibility(view);
                }
            }
        }

        List<View> stateViews = viewsByState.get(state);

        if (stateViews != null) {
            for (View view : stateViews) {
                view.setFocusable(true);

                // FOCUS_AFTER_DESCENDANTS lets children take focus first, with the group itself as
                // the fallback.
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }

                disableAccessibility(view);
            }
        }
    }
}
