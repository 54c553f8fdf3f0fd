/*
 * Abstract SliderConfig base backed by the application context, so it never holds the passed
 * context itself.
 */
package com.privovio.v4.widget.slider;

import android.content.Context;
import android.content.ContextWrapper;

abstract public class SliderContextWrapper extends ContextWrapper implements SliderConfig {

    public SliderContextWrapper(Context context) {
        super(context.getApplicationContext());
    }
}
