/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.caltanix.android.widget;

class PanelMarker {
}
