package com.privovio.v4.widget;

/**
 * Interface definition for callbacks to be invoked when the checked state of a NestSwitch
 * changed.
 */
public interface OnNestSwitchToggleListener {

    /**
     * Called when the state of a {@link NestSwitch} has changed.
     *
     * @param view the NestSwitch whose checked state has changed.
     * @param checked The new checked state of view.
     */
    public void onToggled(NestSwitch view, boolean checked);

}
