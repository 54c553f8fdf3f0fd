package com.privovio.v4.fragment.pairing;

import android.graphics.drawable.RotateDrawable;

import com.nineoldandroids.util.b;

/**
 * Exposes a RotateDrawable's level as an integer property, so animating the property drives the
 * rotation.
 */
final class RotateLevelProperty extends b<RotateDrawable> {

    /*package*/ RotateLevelProperty(String name) {
        super(name);
    }

    @Override
    public void a(RotateDrawable object, int value) {
        object.setLevel(value);
    }

    @Override
    public Integer a(RotateDrawable object) {
        return object.getLevel();
    }
}
