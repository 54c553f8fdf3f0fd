/*
 * Steps one set point by a fixed increment each time it runs, then checks whether the dial's
 * pointer angle has come within 10 degrees of the matching caret. Until it has, it reports the new
 * values through notifyTargetCommitted and hands itself back to thermozilla.postDelayed, waiting
 * less each round. Once it has, it makes that caret the touch target of lightTicks. The mode
 * chooses which of targetTemp, lowTemp or highTemp moves.
 */
package com.privovio.v4.widget.thermozilla;

class AdjustTemperatureRunnable implements Runnable {
    DialTarget mode;
    final Thermozilla thermozilla;
    float increment;
    /**
     * Wait before the next repeat, in milliseconds; it starts at 500 and run() shortens it.
     */
    private int animationDelay;

    public AdjustTemperatureRunnable(Thermozilla thermozilla, DialTarget mode, float increment) {
        this.thermozilla = thermozilla;
        this.animationDelay = 500;
        this.mode = mode;
        this.increment = increment;
    }

    @Override
    public void run() {
        String str = Thermozilla.TAG;
        new StringBuilder("AdjustTemperature, ").append(this.mode).append(" Increment: ").append(this.increment);
        float newLow = 0.0f;
        float newHigh = 0.0f;
        double targetPos = 0.0d;
        // Each case adds the increment to one temperature, stores it through its setter, and reads
        // back the caret angle for that temperature; STANDARD leaves newHigh at 0.
        switch (this.mode) {
            case STANDARD:
                newLow = this.thermozilla.targetTemp + this.increment;
                this.thermozilla.setTargetTemp(newLow);
                targetPos = this.thermozilla.normalizeAngle((double) this.thermozilla.targetCaret.getAngle());
                break;
            case LOW:
                newLow = this.thermozilla.lowTemp + this.increment;
                newHigh = this.thermozilla.highTemp;
                this.thermozilla.setLowTemp(newLow);
                targetPos = this.thermozilla.normalizeAngle((double) this.thermozilla.lowCaret.getAngle());
                break;
            case HIGH:
                newLow = this.thermozilla.lowTemp;
                newHigh = this.thermozilla.highTemp + this.increment;
                this.thermozilla.setHighTemp(newHigh);
                targetPos = this.thermozilla.normalizeAngle((double) this.thermozilla.highCaret.getAngle());
                break;
            default:
                return;
        }
        // Tolerance is checked against the caret position after the setter ran, but the new values
        // are reported whether or not it passes.
        boolean commitComplete = isWithinTolerance(targetPos);
        this.thermozilla.notifyTargetCommitted(this.mode, newLow, newHigh);
        if (!commitComplete) {
            this.thermozilla.postDelayed(this, (long) this.animationDelay);
            // Repeat faster each step, down to 50 ms
            if (this.animationDelay > 50) {
                // Successive waits are 500, 350, 200, then 50 ms for every later repeat, because
                // 200 - 150 is raised to the floor of 50.
                this.animationDelay = Math.max(50, this.animationDelay - 150);
                return;
            }
            return;
        }
        String str2 = Thermozilla.TAG;
        // Reached only once the pointer is within tolerance, so no further repeat is posted.
        switch (this.mode) {
            case STANDARD:
                this.thermozilla.lightTicks.setTouchTarget(this.thermozilla.targetCaret);
                return;
            case LOW:
                this.thermozilla.lightTicks.setTouchTarget(this.thermozilla.lowCaret);
                return;
            case HIGH:
                this.thermozilla.lightTicks.setTouchTarget(this.thermozilla.highCaret);
                return;
            default:
                return;
        }
    }

    /**
     * True when the caret angle and thermozilla.angle differ by at most 10 degrees in either
     * direction; for example, caret 130 and pointer 122 differ by 8 and pass.
     */
    private boolean isWithinTolerance(double targetPos) {
        double difference = Math.abs(targetPos - this.thermozilla.angle);
        String str = Thermozilla.TAG;
        new StringBuilder("Target: ").append(targetPos).append(" Pointer: ").append(this.thermozilla.angle).append(" Difference: ").append(difference).append(" TOUCH_VS_DRAG: 10");
        if (Math.abs(targetPos - this.thermozilla.angle) <= 10.0d) {
            return true;
        }
        return false;
    }
}
