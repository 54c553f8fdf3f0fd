/*
 * Shared logic for humidity sliders whose position is an index into a table of humidity
 * percentages from getValues. The table is read once in the constructor, the slider runs from 0 to
 * its last index, and an applied position is rounded to an index whose entry is sent as the target
 * humidity. Subclasses choose when the slider is active, the table and the default percentage.
 */
package com.privovio.v4.widget.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caltanix.android.R;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;

public abstract class HumiditySliderBase extends ThermostatSliderBase {

    /**
     * Filled from getValues during construction, before subclass field initializers have run, so
     * getValues must not depend on subclass instance fields.
     */
    private float[] values;
    private Drawable icon;
    private Slider slider;

    public HumiditySliderBase(Resources resources, String serialNumber,
            Slider slider) {
        super(resources, serialNumber);

        icon = getDrawable(R.drawable.droplets);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        values = getValues();

        this.slider = slider;
    }

    @Override
    public float getMinValue() {
        return 0;
    }

    @Override
    public float getMaxValue() {
        return values.length - 1;
    }

    @Override
    public float getOrigin() {
        return 0;
    }

    @Override
    public float getMinOfRange() {
        return getMinValue();
    }

    @Override
    public float getMaxOfRange() {
        return getMaxValue();
    }

    @Override
    public float getAlternateMin() {
        return getMinValue();
    }

    @Override
    public float getAlternateMax() {
        return getMaxValue();
    }

    @Override
    public SliderOption[] getOptions() {
        final float value = indexForValue(getDefaultValue());
        final String label = getString(R.string.settings_control_slider_default);
        return new SliderOption[]{
                new SliderOption(label, value)
        };
    }

    @Override
    public void applyPrimaryValue(float value, boolean primary, boolean alt) {
        // Rounds the slider position to the nearest index, e.g. 2.6 becomes 3; the value must lie
        // within 0 to values.length - 1.
        final int index = Math.round(value);

        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.setTargetHumidity(getSerialNumber(), values[index]);

        // Sent through scheduleRequest under the target_humidity key rather than handleRequest.
        getService().scheduleRequest("target_humidity",
                builder.getPendingUpdates());
    }

    @Override
    public void applySecondaryValue(float value, boolean primary, boolean alt) {
        // unused
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getHeatColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public int getCoolColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public int getInactiveColor() {
        return getColor(R.color.slider_light_gray);
    }

    @Override
    public String getPrimaryLabel(float value, boolean primary, boolean alt) {
        // Only an inactive slider shows a label, the rounded table entry as a whole percent; an
        // active one shows the droplet icon instead.
        return isActive() ? ("") : (String.valueOf((int) values[Math.round(value)]) + "%");
    }

    @Override
    public String getSecondaryLabel(float value, boolean primary, boolean alt) {
        return "";
    }

    @Override
    public Drawable getLeadingIcon(float value, boolean primary, boolean alt) {
        return null;
    }

    @Override
    public Drawable getTrailingIcon(float value, boolean primary, boolean alt) {
        if (isActive()) {
            // The drawable level is set to the rounded index, e.g. 4 for a position of 3.7.
            icon.setLevel(Math.round(value));
            return icon;
        } else {
            return null;
        }
    }

    public abstract boolean isActive();

    public abstract float[] getValues();

    public abstract float getDefaultValue();

    /**
     * Finds the index whose rounded entry equals the rounded value; with values {30, 40, 50}, 40.3
     * gives 1, 20 gives 0, 60 gives 2 and 45 gives -1.
     */
    public int indexForValue(float value) {
        for (int i = 0; i < values.length; i++) {
            final int diff = Math.round(((float) values[i])) - Math.round(value);
            if (diff == 0) {
                return i;
            }
        }

        return value < values[0]
                ? 0
                : value > values[values.length - 1]
                        ? values.length - 1
                        : -1;

    }
}
