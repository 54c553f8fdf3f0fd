/*
 * Play-position and repeat controls offered by single-property animators.
 */
package com.privovio.v4.utils.animation;

public interface AnimatorTimeline {

    long getCurrentPlayTime();

    void setCurrentPlayTime(long value);

    void setRepeatCount(int numberOfCount);

}
