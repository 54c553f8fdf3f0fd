/*
 * Mutable holder for one frame-timing setup: enabled flag, frame count, start time, duration and
 * speed. The constructor sets all five, and the public fields can be changed afterwards.
 */
package com.privovio.v4.widget.weather;

/*package*/ class FrameSchedule {
    public long startTime;
    public long duration;
    public int frameCount;
    public int speed;
    public boolean enabled = false;

    FrameSchedule(final boolean enabled, final int frameCount, final long startTime, final long duration,
                   final int speed) {
        this.enabled = enabled;
        this.startTime = startTime;
        this.duration = duration;
        this.frameCount = frameCount;
        this.speed = speed;
    }
}
