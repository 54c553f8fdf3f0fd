/*
 * Turns pointer angles on the dial into a temperature for the one set point chosen by mode.
 * onPressed converts each angle, stores the temperature and reports it through
 * notifyTargetChanged. onMoved reports the stored values through notifyTargetCommitted. The
 * wrapping flag persists across calls, so a drag that jumps to the far side of the dial is ignored
 * until it comes back near the caret.
 */
package com.privovio.v4.widget.thermozilla;

class TemperatureDragHandler implements AngleListener {
    final Thermozilla thermozilla;
    private boolean wrapping;
    private DialTarget mode;

    public TemperatureDragHandler(Thermozilla thermozilla, DialTarget mode) {
        this.thermozilla = thermozilla;
        this.wrapping = false;
        this.mode = mode;
    }

    @Override
    public void onMoved(double angle) {
        switch (this.mode) {
            case STANDARD:
                this.thermozilla.notifyTargetCommitted(DialTarget.STANDARD, this.thermozilla.targetTemp);
                return;
            case LOW:
            case HIGH:
                this.thermozilla.notifyTargetCommitted(this.mode, this.thermozilla.lowTemp, this.thermozilla.highTemp);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPressed(double angle) {
        double targetAngle;
        angle = this.thermozilla.normalizeAngle(angle);
        switch (this.mode) {
            case STANDARD:
                targetAngle = this.thermozilla.tempToNormalizedAngle(this.thermozilla.targetTemp);
                break;
            case LOW:
                targetAngle = this.thermozilla.tempToNormalizedAngle(this.thermozilla.lowTemp);
                break;
            case HIGH:
                targetAngle = this.thermozilla.tempToNormalizedAngle(this.thermozilla.highTemp);
                break;
            default:
                targetAngle = 0.0d;
                break;
        }
        // Ignore the drag once it jumps across the dial until it comes back near the target
        double angleDiff = Math.abs(angle - targetAngle);
        // Example: a caret at 20 and a pointer at 250 differ by 230, so wrapping starts; a pointer
        // at 100 (difference 80) is still ignored; a pointer at 25 (difference 5) ends it.
        if (angleDiff > 180.0d) {
            this.wrapping = true;
        } else if (this.wrapping && angleDiff <= 10.0d) {
            this.wrapping = false;
        }
        if (!this.wrapping) {
            // The angle is clamped by ArcMath.clampValue before conversion, and the setter runs
            // before the listener hears of the change.
            float newTemp = this.thermozilla.angleToTemp(ArcMath.clampValue(angle));
            switch (this.mode) {
                case STANDARD:
                    this.thermozilla.setTargetTemp(newTemp);
                    this.thermozilla.notifyTargetChanged(DialTarget.STANDARD, newTemp);
                    return;
                case LOW:
                    this.thermozilla.setLowTemp(newTemp);
                    this.thermozilla.notifyTargetChanged(DialTarget.LOW, newTemp, this.thermozilla.getHighTemp());
                    return;
                case HIGH:
                    this.thermozilla.setHighTemp(newTemp);
                    this.thermozilla.notifyTargetChanged(DialTarget.HIGH, this.thermozilla.getLowTemp(), newTemp);
                    return;
                default:
                    return;
            }
        }
    }
}
