/*
 * Pairs a view with the description appended to its accessibility id.
 */
package com.privovio.v4.utils.accessibility;

import android.view.View;

public interface AccessibleViewInfo {
    View getView();

    String getDescription();
}
