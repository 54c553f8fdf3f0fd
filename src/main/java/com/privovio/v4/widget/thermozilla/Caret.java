/*
 * Custom view that draws a white wedge-shaped caret at a stored angle on a ring and lets the user
 * drag it. A drag starts when a press lands inside the ring band within 10 degrees of the current
 * angle. Each move then reports the finger's angle through AngleListener.onPressed, and getAngle
 * is reported through onMoved when the finger lifts, the gesture is cancelled or the finger leaves
 * the ring. Touches never change the angle themselves; a caller must feed angles back through
 * setAngle, which marks the path dirty so that onDraw rebuilds it once onSizeChanged has set the
 * size.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a draggable caret without much logic. To obtain values use {@link
 * #setListener(com.privovio.v4.widget.thermozilla.AngleListener)} and {@link
 * #setAngle(float)} to get angles in return.
 */
public class Caret extends View {

    private static final String TAG = Caret.class.getSimpleName();

    /**
     * Density and thumb size are fixed at construction; thumbSize is 44 dp in pixels, for example
     * 88 at density 2, and widens the ring band used for hit tests.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final int thumbSize = Math.round(44 * density);
    /**
     * The caret's width as a fraction of the view width; setCaretWidthRatio changes it and forces
     * the path to be rebuilt.
     */
    private float caretWidthRatio = 3f / 32;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * sizeKnown stays false until the first onSizeChanged, so before layout rebuildPath does
     * nothing and the path stays empty.
     */
    private boolean sizeKnown = false;
    private int size;
    private float radius;
    private boolean dragging = false;
    /**
     * pathDirty starts true so that the first draw after sizing builds the path; a draw before
     * sizing leaves it true.
     */
    private boolean pathDirty = true;
    private float angle;
    private AngleListener listener;
    private boolean touchEnabled = true;

    protected Caret(Context context) {
        super(context);
        paint.setColor(0xffffffff);
    }

    public Caret(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    protected void setListener(AngleListener listener) {
        this.listener = listener;
    }

    private void notifyAngle(double angle) {
        if (listener != null) {
            listener.onPressed(angle);
        }
    }

    private void notifyValue(float value) {
        if (listener != null) {
            listener.onMoved(value);
        }
    }

    public void setAngle(float angle) {
        this.angle = angle;
        pathDirty = true;
        invalidate();
    }

    public float getAngle() {
        return angle;
    }

    public void setCaretWidthRatio(float ratio) {
        this.caretWidthRatio = ratio;
        pathDirty = true;
        invalidate();
    }


    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, the event is left unconsumed for other handlers.
        if (!touchEnabled) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        boolean consumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnCaret(x, y)) {
                    dragging = true;
                    // Once a drag begins, the parent is asked not to intercept the rest of the
                    // gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Release or cancel reports the caret's stored angle, not the finger's
                    // position.
                    notifyValue(getAngle());
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that slides onto the caret can also start a drag, so a press that lands
                // just off the caret still picks it up.
                if (!dragging) {
                    if (isTouchOnCaret(x, y)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        consumed = true;
                    }
                } else {
                    // Leaving the ring ends the drag and reports the stored angle; this move event
                    // is not consumed.
                    if (!isInsideRing(x, y)) {
                        notifyValue(getAngle());
                        dragging = false;
                    } else {
                        notifyAngle(angleAt(x, y));
                        consumed = true;
                    }
                }
                break;
            default:
                break;
        }
        return consumed;
    }

    private boolean isTouchOnCaret(float x, float y) {
        double angle = angleAt(x, y);
        // angleAt returns values in (-360, 0]. Values below -270 are wrapped up by 360, so a touch
        // at -355 becomes 5 and is compared directly with a caret angle of 5.
        if (angle < -270) {
            angle += 360;
        }
        return isInsideRing(x, y) && Math.abs(angle - this.angle) <= 10;
    }

    private boolean isInsideRing(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        float outerRadius = ((float) width / 2) - radius - (width * 0.125f) / 2;
        // The band has only a lower bound, so any point at least that far from the centre counts,
        // including the view's corners. For example, with a width of 640 the radius is 30 and
        // outerRadius is 320 - 30 - 40 = 250; at density 2 a thumbSize of 88 gives a minimum
        // distance of 162.
        double distance = Math.sqrt(Math.pow((width >> 1) - x, 2) + Math.pow((height >> 1) - y, 2));
        return distance >= outerRadius - thumbSize;
    }

    private double angleAt(float x, float y) {
        float cx = x - (getWidth() >> 1);
        float cy = y - (getHeight() >> 1);
        // system default coordinates are inverted on y-axis
        double theta = Math.toDegrees(Math.atan2(-cy, cx));
        // Angles increase clockwise on screen, the same direction as canvas angles, in the range
        // (-360, 0]. A point to the right of the centre gives 0, straight above gives -90, left
        // gives -180 and below gives -270.
        return theta < 0 ? -(theta + 360) : -theta;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = w;
        sizeKnown = true;
        // size and radius both come from the width only; radius is 3/64 of it, for example 30 for
        // 640 px.
        radius = 3f * size / 64;
        pathDirty = true;
        invalidate();
    }

    private void rebuildPath() {
        if (sizeKnown) {
            path.rewind();
            // rewind clears the old wedge while keeping the path's storage. The width argument is
            // caretWidthRatio times the size, for example 60 for a 640 px view at the default
            // 3/32.
            Thermozilla.addWedge(path, size >> 1, angle, radius, caretWidthRatio * size, 3f);
            pathDirty = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilding lazily here means several setAngle or ratio changes made before a frame cost
        // only one path build.
        if (pathDirty) {
            rebuildPath();
        }
        canvas.drawPath(path, paint);
    }
}
