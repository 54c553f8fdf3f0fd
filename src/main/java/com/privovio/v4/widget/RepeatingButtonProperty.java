/*
 * Int animation property that reads and writes the current alpha of the RepeatingButton it is
 * given, so an animator can fade that button.
 */
package com.privovio.v4.widget;

import com.nineoldandroids.util.IntProperty;

class RepeatingButtonProperty extends IntProperty<RepeatingButton> {
    final RepeatingButton owner;

    RepeatingButtonProperty(RepeatingButton owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void setValue(RepeatingButton object, int value) {
        object.setCurrentAlpha(value);
    }

    @Override
    public Integer get(RepeatingButton object) {
        return object.getCurrentAlpha();
    }
}
