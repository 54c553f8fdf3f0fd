/*
 * Int animation property that reads and writes a RotateDrawable's level, letting an animator drive
 * its rotation between the drawable's from and to degrees.
 */
package com.privovio.v4.widget;

import android.graphics.drawable.RotateDrawable;

import com.nineoldandroids.util.IntProperty;

final class RotateLevelProperty extends IntProperty<RotateDrawable> {

    RotateLevelProperty(String name) {
        super(name);
    }

    @Override
    public void setValue(RotateDrawable object, int value) {
        object.setLevel(value);
    }

    @Override
    public Integer get(RotateDrawable object) {
        return object.getLevel();
    }
}
