/*
 * Exposes a View's vertical translation as a float animation property, reading and writing it
 * through ViewHelper so ObjectAnimator drives it through this object.
 */
package com.privovio.v4.utils.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.ViewHelper;

final class TranslationYProperty extends FloatProperty<View> {
    TranslationYProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setValue(View object, float value) {
        ViewHelper.setTranslationY(object, value);
    }

    @Override
    public Float get(View object) {
        return ViewHelper.getTranslationY(object);
    }
}
