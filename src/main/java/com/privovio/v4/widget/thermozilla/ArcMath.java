/*
 * Static helpers that turn a touch point into a canvas-style dial angle and value, map values back
 * to drawing angles, and measure distances.
 */
package com.privovio.v4.widget.thermozilla;

public class ArcMath {

    private static final double MIN_ANGLE = -236.0;
    private static final double MAX_ANGLE = 56.0;

    /**
     * Gives the angle of (x, y) about the box centre, clockwise from three o'clock, in (-360, 0];
     * straight above the centre gives -90, straight below gives -270.
     */
    protected static double computeAngle(final float x,
                                         final float y,
                                         final float w,
                                         final float h) {
        final float cX = x - (w / 2f);
        final float cY = y - (h / 2f);
        final float circleY = -cY; // flip y

        final double angle = Math.toDegrees(Math.atan2(circleY, cX));

        return angle < 0 ? -(angle + 360) : -angle;
    }

    protected static double touchToValue(final float x,
                                         final float y,
                                         final float w,
                                         final float h) {
        return angleToValue(computeAngle(x, y, w, h));
    }

    /**
     * Angles below -270 wrap up by 360, then everything shifts by 236: -236 gives 0 and the top
     * (-90) gives 146.
     */
    protected static double angleToValue(double angle) {
        if (angle < -270.0) {
            angle += 360.0;
        }

        return angle - MIN_ANGLE;
    }

    protected static double clampValue(final double in) {
        return Math.max(0.0, Math.min(294.0, in));
    }

    /**
     * Each value unit adds 2 degrees to -236, capped at 56: 0 gives -236 and 73 gives -90.
     */
    protected static float valueToAngle(final int temp) {
        return (float) Math.min(Math.max(MIN_ANGLE, MIN_ANGLE + 2.0 * temp), MAX_ANGLE);
    }

    public static double distance(final double x1, final double x2, final double y1, final double y2) {
        double xPow = Math.pow((x1 - x2), 2);
        double yPow = Math.pow((y1 - y2), 2);
        return Math.sqrt(xPow + yPow);
    }
}
