/*
 * Holds a list row's label view, stored in the row's tag for reuse.
 */
package com.privovio.v4.fragment.settings.protect;

import android.widget.TextView;

class ViewHolder {
    TextView label;
}
