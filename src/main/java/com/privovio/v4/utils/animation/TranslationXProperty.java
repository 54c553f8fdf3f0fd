/*
 * Exposes a View's horizontal translation as a float animation property, reading and writing it
 * through ViewHelper so ObjectAnimator drives it through this object.
 */
package com.privovio.v4.utils.animation;

import android.view.View;

import com.nineoldandroids.util.FloatProperty;
import com.nineoldandroids.view.ViewHelper;

final class TranslationXProperty extends FloatProperty<View> {
    TranslationXProperty(String propertyName) {
        super(propertyName);
    }

    @Override
    public void setValue(View object, float value) {
        ViewHelper.setTranslationX(object, value);
    }

    @Override
    public Float get(View object) {
        return ViewHelper.getTranslationX(object);
    }
}
