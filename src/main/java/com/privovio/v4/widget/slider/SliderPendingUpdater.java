/*
 * Runnable that flushes the values a Slider has deferred. It clears the slider's animationPending
 * flag, then, for each thumb whose deferred flag is set, clears that flag and calls the setter
 * with the stored pending value. Because each flag is cleared, the pending value is applied at
 * most once per run.
 */
package com.privovio.v4.widget.slider;

class SliderPendingUpdater implements Runnable {

    final Slider slider;

    SliderPendingUpdater(Slider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        slider.animationPending = false;
        if (slider.primaryDeferred) {
            slider.primaryDeferred = false;
            slider.setPrimaryValue(slider.pendingPrimaryValue);
        }
        if (slider.secondaryDeferred) {
            slider.secondaryDeferred = false;
            slider.setSecondaryValue(slider.pendingSecondaryValue);
        }
    }

}
