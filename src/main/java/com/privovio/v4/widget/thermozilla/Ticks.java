/*
 * Draws a tick ring as a pie-shaped wedge of a bitmap shader and turns touches on that ring into
 * press, move and release callbacks. onMeasure sizes the bitmap, and updateShader paints the ring
 * into it with Thermozilla.drawTickRing; onDraw then shows only the wedge between startAngle and
 * endAngle. ArcMath turns touch positions into dial values from 0 to 294. After setTouchTarget,
 * the gesture goes to another view until it ends.
 */
package com.privovio.v4.widget.thermozilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Ticks extends View {
    private static final String TAG = Ticks.class.getSimpleName();

    /**
     * Receives the gesture while forwarding is on; resetTouch clears it when the forwarded gesture
     * ends.
     */
    private View touchTarget;

    private Path path;
    private Paint paint;
    private RectF bounds = new RectF();

    /**
     * Start and end of the visible arc in value units; onDraw converts them to degrees with
     * ArcMath.valueToAngle.
     */
    private int startAngle = 0;
    private int endAngle = 146;
    private float radius;
    private float strokeWidth;
    private float borderWidth;
    private float halfStroke;

    private Bitmap shaderBitmap;
    private boolean enabled = true;
    /**
     * True from a press on the ring until its release; on MOVE it decides whether to report a move
     * or start a new press.
     */
    private boolean tracking;
    /**
     * forwarding sends events to touchTarget; pendingDown means the next event must first be
     * turned into a DOWN for it.
     */
    private boolean forwarding = false;
    private boolean pendingDown = false;
    private boolean ready = false;
    private TicksListener listener;

    protected Ticks(Context context) {
        super(context);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xBBFFFFFF);
    }

    public Ticks(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xBBFFFFFF);
    }

    public void setListener(final TicksListener listener) {
        this.listener = listener;
    }

    private void notifyMoved(final double angle) {
        if (this.listener != null) {
            this.listener.onMoved(angle);
        }
    }

    private void notifyReleased() {
        if (this.listener != null) {
            this.listener.onReleased();
        }
    }

    private void notifyPressed(final double angle) {
        if (this.listener != null) {
            this.listener.onPressed(angle);
        }
    }

    /**
     * Needs ready, which onMeasure sets after computing radius and borderWidth, and an existing
     * bitmap. Before layout, setStrokeWidth therefore only stores the width.
     */
    private void updateShader() {
        if (ready && this.shaderBitmap != null) {
            //draw ring
            path.reset();
            Thermozilla.drawTickRing(shaderBitmap, path, paint, radius, strokeWidth, borderWidth);
            //set shader
            BitmapShader shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }
    }

    public void setInteractive(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The ring runs from half the width inward by 0.171875 of the width; for width 320 that is 105
     * to 160 pixels from the centre.
     */
    public boolean isTouchInRing(final float x, final float y) {
        final float outerR = (getWidth() / 2);
        // inner edge of the tick ring
        final float innerR = outerR - (getWidth() * 0.171875F);
        final double touch = distance(x, (getWidth() / 2), y, (getHeight() / 2));
        return (touch <= outerR && touch >= innerR);
    }

    private static double distance(final double x1, final double x2, final double y1, final double y2) {
        final double xPow = Math.pow((x1 - x2), 2);
        final double yPow = Math.pow((y1 - y2), 2);
        return Math.sqrt(xPow + yPow);
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean consumed = false;

        if (enabled) {
            if (forwarding) {
                // The first event after setTouchTarget starts the target's gesture with a copied
                // DOWN. This view runs a copied UP through its own non-forwarding branch, so any
                // ring gesture it was tracking is released.
                if (pendingDown) {
                    pendingDown = false;
                    final MotionEvent down = MotionEvent.obtainNoHistory(event);
                    down.setAction(MotionEvent.ACTION_DOWN);

                    final MotionEvent up = MotionEvent.obtainNoHistory(event);
                    up.setAction(MotionEvent.ACTION_UP);

                    touchTarget.dispatchTouchEvent(down);
                    forwarding = false;
                    onTouchEvent(up);
                    forwarding = true;
                    consumed = true;
                } else {
                    touchTarget.dispatchTouchEvent(event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            resetTouch();
                            break;
                    }
                    consumed = true;
                }
            } else {
                final float x = event.getX();
                final float y = event.getY();
                final float w = getWidth();
                final float h = getHeight();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (isTouchInRing(x, y)) {
                            // Tracking starts on any ring press, even one whose value lies outside
                            // 0 to 294 and so sends no onPressed. Later moves then report clamped
                            // values, and UP still sends onReleased.
                            tracking = true;
                            // Stops the parent from taking the gesture, for example to scroll,
                            // while the ring is dragged.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            double value = ArcMath.touchToValue(x, y, w, h);
                            // Equality with the clamped value means the value already lies in 0 to
                            // 294.
                            if (value == ArcMath.clampValue(value)) {
                                notifyPressed(value);
                                consumed = true;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (tracking) {
                            tracking = false;
                            notifyReleased();
                            consumed = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        final double value = ArcMath.touchToValue(x, y, w, h);
                        // A drag on the ring reports a clamped move. A finger sliding onto the
                        // ring at an in-range value starts tracking as a press. A tracked finger
                        // leaving the ring is released.
                        if (tracking && isTouchInRing(x, y)) {
                            notifyMoved(ArcMath.clampValue(value));
                            consumed = true;
                        }
                        else if (!tracking && isTouchInRing(x, y)) {
                            if (value == ArcMath.clampValue(value)) {
                                tracking = true;
                                getParent().requestDisallowInterceptTouchEvent(true);
                                notifyPressed(value);
                                consumed = true;
                            }
                        }
                        else if (tracking) {
                            tracking = false;
                            notifyReleased();
                            consumed = true;
                        }
                        break;
                    }
                }
            }
        }
        return consumed;
    }

    private void resetTouch() {
        touchTarget = null;
        forwarding = false;
        pendingDown = false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (this.shaderBitmap != null) {
            // With a strokeWidth of 10 and the default 0 and 146, the wedge starts at -241 and
            // sweeps 302 degrees, half a stroke past each end.
            final float drawStart = ArcMath.valueToAngle(startAngle) - halfStroke;
            final float drawEnd = ArcMath.valueToAngle(endAngle) + halfStroke;
            final float sweep = drawEnd - drawStart;

            // useCenter draws a pie wedge, and the shader shows only the ring pixels inside it.
            canvas.drawArc(bounds,
                           drawStart,
                           sweep,
                           true,
                           paint);
        }
    }

    private void recycleBitmap() {
        if (this.shaderBitmap != null) {
            this.shaderBitmap.recycle();
            this.shaderBitmap = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmap is left null, so the next measure at a nonzero size creates and paints a new
        // one.
        recycleBitmap();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredW = getMeasuredWidth();
        final int measuredH = getMeasuredHeight();

        // Integer division: width 321 gives radius 160. The border is 7.5/160 of the width, which
        // is 15 for width 320.
        radius = (measuredW / 2);
        borderWidth = measuredW * 7.5f / 160f;

        this.ready = true;
        bounds.set(0, 0, measuredW, measuredH);
        // A new bitmap is made only when the size changes, so repeated measures at one size reuse
        // the painted ring.
        if (measuredW != 0 && measuredH != 0) {
            if (this.shaderBitmap == null ||
                    this.shaderBitmap.getWidth() != measuredW || this.shaderBitmap.getHeight() != measuredH) {
                recycleBitmap();
                createBitmap(measuredW, measuredH, Bitmap.Config.ARGB_8888);
                updateShader();
                invalidate();
            }
        }
    }

    /**
     * Tries twice, with a garbage collection in between. If both attempts fail, shaderBitmap is
     * left as it was, null when called from onMeasure, and nothing is drawn.
     */
    private void createBitmap(final int w,
                              final int h,
                              final Bitmap.Config config) {
        try {
            this.shaderBitmap = Bitmap.createBitmap(w, h, config);
        } catch (final OutOfMemoryError e) {
            // free memory and try once more
            System.gc();
            try {
                this.shaderBitmap = Bitmap.createBitmap(w, h, config);
            } catch (final OutOfMemoryError e2) {
                // give up; no bitmap is drawn
            }
        }
    }

    public void setStrokeWidth(final float width) {
        this.strokeWidth = width;
        this.halfStroke = width / 2;
        updateShader();
    }

    /**
     * Arguments are in value units: 0 maps to -236 degrees and each unit adds 2, so 73 lands at
     * the top.
     */
    protected void setAngles(int start, int end) {
        this.startAngle = start;
        this.endAngle = end;
        this.invalidate();
    }

    protected void setStartAngle(int start) {
        this.startAngle = start;
        this.invalidate();
    }

    protected void setEndAngle(int end) {
        this.endAngle = end;
        this.invalidate();
    }

    /**
     * The next event this view receives becomes a DOWN for target, and later events follow it
     * until UP or CANCEL.
     */
    protected void setTouchTarget(final View target) {
        this.touchTarget = target;
        this.forwarding = true;
        this.pendingDown = true;
    }
}
