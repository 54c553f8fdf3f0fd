package com.privovio.v4.widget.slider;

/**
 * Callback interface that should be implemented by classes that wish to
 * respond to touch events that occur on {@link Slider}.
 */
public interface SliderChangeListener {

    /**
     * Indicates that a touch event has occurred resulting in the slider
     * being reported as moved.
     *
     * @param primary The current state of the primary slider.
     * @param primaryTouch Whether the event occurred on the primary slider (as
     *                     opposed to the secondary slider).
     * @param offTouch Whether the touch event resulted in the primary slider
     *                 being positioned in an off state.
     */
    void onSliderChanged(float primary, boolean primaryTouch, boolean offTouch);

}
