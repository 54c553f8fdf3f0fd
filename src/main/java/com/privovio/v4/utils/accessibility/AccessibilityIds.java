/*
 * Builds a view's accessibility id name from its resource id and description, and sets it on node
 * info on API 18 and later.
 */
package com.privovio.v4.utils.accessibility;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityIds {
    private static String buildViewResourceName(final AccessibleViewInfo view) {
        final StringBuilder builder = new StringBuilder();
        final View actualView = view.getView();
        final String desc = view.getDescription();
        final int id = actualView.getId();
        final Resources res = actualView.getResources();

        // Id 0 means the view has no id, so only the description part is used; a lookup failure
        // also leaves the id part empty.
        if (id != 0) {
            try {
                builder
                    .append(res.getResourcePackageName(id))
                    .append(":")
                    .append(res.getResourceTypeName(id))
                    .append("/")
                    .append(res.getResourceEntryName(id));
            } catch (final Resources.NotFoundException e) {
                // Ignore
            }
        }

        // Example: id entry button with description Play gives pkg:id/button:Play; with no id the
        // result is :Play.
        if (desc != null) {
            builder.append(':').append(desc);
        }

        return builder.toString();
    }

    public static void setViewIdResourceName(final AccessibleViewInfo view, final AccessibilityNodeInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            info.setViewIdResourceName(buildViewResourceName(view));
        }
    }
}
