/*
 * nineoldandroids FloatProperty that lets an animator read and write a Slider's secondary value.
 * Both methods act on the slider argument they are given, not on the stored field.
 */
package com.privovio.v4.widget.slider;

import com.nineoldandroids.util.FloatProperty;

class SliderThresholdProperty extends FloatProperty<Slider> {

    final Slider slider;

    SliderThresholdProperty(Slider slider, String name) {
        super(name);
        this.slider = slider;
    }

    @Override
    public void setValue(Slider slider, float value) {
        slider.setSecondaryValue(value);
    }

    @Override
    public Float get(Slider slider) {
        return slider.getSecondaryValue();
    }
}
