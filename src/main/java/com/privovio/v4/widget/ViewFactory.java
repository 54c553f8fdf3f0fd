/*
 * Single-method interface; each call receives the index to build and the parent the view is meant
 * for.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the view that MultiViewSwitcher shows for an index. A null result gives a blank view.
 */
public interface ViewFactory {
    View createView(Context context, int index, ViewGroup parent);
}
