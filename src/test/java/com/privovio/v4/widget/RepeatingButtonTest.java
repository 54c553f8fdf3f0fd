package com.privovio.v4.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Holding a RepeatingButton clicks it again and again, faster and faster (after 500, 500, 350,
 * 200, then every 50 ms), and releasing it clicks once more and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatingButtonTest {
    private int clicks;

    @Test
    public void heldButtonRepeatsWithShrinkingDelayUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RepeatingButton button = new RepeatingButton(activity);
        button.setBackgroundColor(Color.BLUE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        int[] expected = {0, 1, 2, 3, 4, 5, 6};
        long[] waits = {499, 1, 500, 350, 200, 50, 50};
        for (int i = 0; i < waits.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(waits[i], TimeUnit.MILLISECONDS);
            assertEquals("after step " + i, expected[i], clicks);
        }

        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(7, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(7, clicks);
    }
}
