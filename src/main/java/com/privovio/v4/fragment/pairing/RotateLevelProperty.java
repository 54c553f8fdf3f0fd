/*
 * Animation property that exposes a RotateDrawable's level as an int, so a property animator can
 * turn the drawable by changing its level. get boxes the level into an Integer.
 */
package com.privovio.v4.fragment.pairing;

import android.graphics.drawable.RotateDrawable;

import com.nineoldandroids.util.IntProperty;

final class RotateLevelProperty extends IntProperty<RotateDrawable> {

    /*package*/ RotateLevelProperty(String name) {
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
