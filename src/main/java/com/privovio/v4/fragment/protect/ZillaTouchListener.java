package com.privovio.v4.fragment.protect;

import android.view.MotionEvent;
import android.view.View;

import com.caltanix.android.R;

/**
 * The touch listener responsible for calculating whether a touch happened inside or outside of the zilla ring.
 */
public class ZillaTouchListener {

    /**
     * A single static buffer shared by every instance.
     */
    private static int[] locationBuffer = new int[2];
    private ZillaTouchCallback listener;
    private boolean pressed = false;

    public void setListener(ZillaTouchCallback listener) {
        this.listener = listener;
    }

    /**
     * The return value means "consume the event" when true. DO NOT swallow touches inside the object.
     *
     * @param view  The view that registered the touch event
     * @param event The motion event
     * @return true to consume the event
     */
    public boolean onTouch(View view, MotionEvent event) {
        boolean consume = false;

        // getAction() is not masked, so secondary-pointer down and up events match no case and are
        // not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches started outside the zilla are consumed
                pressed = !isTouchInsideZilla(view, event);
                consume = pressed;
                break;

            case MotionEvent.ACTION_MOVE:
                consume = pressed;
                break;

            case MotionEvent.ACTION_UP:
                boolean outsideZilla = !isTouchInsideZilla(view, event);
                if (pressed && outsideZilla) {
                    pressed = false;
                    // With no listener set, the up event is not consumed, although pressed is
                    // still cleared.
                    if (listener != null) {
                        listener.onZillaTouched(view, event);
                        consume = true;
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }

        return consume;
    }

    /**
     * Determines if a touch was inside of the Zilla
     *
     * @param view  The View that was the target of the touch event
     * @param event The MotionEvent object containing full information about the event.
     * @return true if a touch occurred inside the Zilla, false otherwise
     */
    public static boolean isTouchInsideZilla(View view, MotionEvent event) {
        final float eventX = event.getRawX();
        final float eventY = event.getRawY();

        // Integer division happens before the float conversion, so a width of 101 gives a radius
        // of 50.
        float zillaRadius = view.getWidth() / 2;
        float extraTouchArea = view.getResources().getDimension(R.dimen.zilla_buffer);
        float touchRadius = zillaRadius + extraTouchArea;

        view.getLocationOnScreen(locationBuffer);
        float zillaCenterX = locationBuffer[0] + zillaRadius;
        float zillaCenterY = locationBuffer[1] + zillaRadius;

        float pinLengthX = eventX - zillaCenterX;
        float pinLengthY = eventY - zillaCenterY;

        // The angle of the triangle doesn't matter since the hypotenuse represents
        // the distance between the point we touched and the center of the view.
        // c^2 = a^2 + b^2
        double hypotenuseSquared = pinLengthX * pinLengthX + pinLengthY * pinLengthY;
        // Squared values are compared to avoid a square root. Example: a radius of 100 plus a
        // buffer of 20 gives 14400. A touch 100 right and 60 down from the center gives 13600,
        // which is inside.
        double radiusSquared = touchRadius * touchRadius;

        // Strict comparison, so a touch exactly on the edge counts as outside.
        return hypotenuseSquared < radiusSquared;
    }

}
