/*
 * Marker interface with no methods, held in the layout's itemListener field.
 */
package com.privovio.v4.widget;

public interface AdapterItemListener {
}
