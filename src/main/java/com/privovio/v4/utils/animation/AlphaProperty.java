/*
 * Exposes a View's alpha as a float animation property, reading and writing it through ViewHelper
 * so ObjectAnimator drives it through this object rather than a name lookup.
 */
package com.privovio.v4.utils.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.ViewHelper;

final class AlphaProperty extends FloatProperty<View> {
    AlphaProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setValue(View object, float value) {
        ViewHelper.setAlpha(object, value);
    }

    @Override
    public Float get(View object) {
        return ViewHelper.getAlpha(object);
    }
}
