/*
 * Detects two-finger pinch gestures from raw MotionEvents and reports them to a PinchListener.
 * onTouchEvent ignores events with fewer than two pointers. Before a pinch is in progress, it
 * waits for a second pointer going down and checks whether either finger lies within the edge
 * slop, delaying onPinchBegin until both fingers are inside. Once a pinch is in progress, move
 * events refresh spans through updateSpan and may call onPinchUpdate, and a lifted pointer or a
 * cancel ends the pinch and resets. The span and scale getters compute their values lazily from
 * what updateSpan stored.
 */
package com.privovio.v4.widget.schedule.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class PinchGestureDetector
{
  /**
   * Scaled edge slop from ViewConfiguration; a finger closer than this to any screen edge counts
   * as outside.
   */
  private final float edgeSlop;
  private final PinchListener listener;
  /**
   * The focus point has four cases: the midpoint of both fingers, the finger that is not at the
   * edge, the finger left down after one lifts, or -1,-1 when both fingers are at the edge.
   */
  private float focusX;
  private float focusY;
  private boolean inProgress;
  /**
   * Copies made with MotionEvent.obtain; they are recycled before replacement and in reset.
   */
  private MotionEvent currentEvent;
  private MotionEvent startEvent;
  /**
   * Right and bottom limits, equal to the screen size minus edgeSlop, set on each second pointer
   * down; for example, width 1080 and slop 24 give maxX 1056.
   */
  private float maxX;


  private float maxY;
  private DisplayMetrics displayMetrics;
  /**
   * Lazy caches where -1 means not yet computed; updateSpan clears all three.
   */
  private float cachedCurrentSpan;
  private float cachedPreviousSpan;
  private float cachedScaleFactor;


  /**
   * Current and start span components, each the second pointer minus the first, set by updateSpan.
   */
  private float spanX;
  private float spanY;
  private float startSpanX;
  private float startSpanY;

  /**
   * Event-time difference in milliseconds between the start event and the latest update.
   */
  private long timeDelta;
  /**
   * Pressure sums of both pointers in the latest and start events; their ratio gates
   * onPinchUpdate.
   */
  private float pressureSum;
  /**
   * Set when a gesture began with a finger at the edge; it postpones onPinchBegin until both
   * fingers are inside.
   */
  private boolean startedAtEdge;
  private float startPressureSum;

  /**
   * Reads the edge slop and display metrics once; the screen limits are derived from them on each
   * pointer down.
   */
  public PinchGestureDetector(Context context, PinchListener listener)
  {
    ViewConfiguration configuration = ViewConfiguration.get(context);
    this.listener = listener;
    edgeSlop = configuration.getScaledEdgeSlop();
    displayMetrics = context.getResources().getDisplayMetrics();
  }

  /**
   * Always returns true, including for the single-pointer events it otherwise ignores.
   */
  public boolean onTouchEvent(MotionEvent event)
  {
    int adjustedCurrentSpan = 0;
    getClass().getName();
    int action = event.getAction();
    int pointerCount = event.getPointerCount();
    boolean handled = true;
    if(pointerCount < 2)
    {
      return handled;
    }

    if(!inProgress)
    {
      switch(action & MotionEvent.ACTION_MASK)
      {
        case MotionEvent.ACTION_MOVE:
        {
          // While the gesture is held at the edge, each move rechecks both fingers, and the focus
          // follows the inside finger.
          if(startedAtEdge)
          {
            float edgeSlop = this.edgeSlop;
            float widthLimit = maxX;
            float heightLimit = maxY;
            // The first pointer is tested in raw screen coordinates; the second is mapped to
            // screen space by adjustedX and adjustedY.
            float rawX1 = event.getRawX();
            float rawY1 = event.getRawY();
            float adjustedX2 = adjustedX(event, 1);
            float adjustedY2 = adjustedY(event, 1);
            boolean point1OutsideEdge = rawX1 < edgeSlop ||
                rawY1 < edgeSlop ||
                rawX1 > widthLimit ||
                rawY1 > heightLimit;
            boolean point2OutsideEdge = adjustedX2 < edgeSlop ||
                adjustedY2 < edgeSlop ||
                adjustedX2 > widthLimit ||
                adjustedY2 > heightLimit;

            if(point1OutsideEdge && point2OutsideEdge)
            {
              focusX = -1;
              focusY = -1;
              break;
            } else if(point1OutsideEdge)
            {
              focusX = event.getX(1);
              focusY = event.getY(1);
              break;
            } else if(point2OutsideEdge)
            {
              focusX = event.getX(0);
              focusY = event.getY(0);
              break;
            } else
            {
              // Once both fingers are inside, the edge flag clears and onPinchBegin's result
              // decides whether the pinch is in progress.
              startedAtEdge = false;
              inProgress = listener.onPinchBegin(this);
            }
          }
          break;
        }
        case MotionEvent.ACTION_POINTER_UP:
        {
          if(startedAtEdge)
          {
            // The lifting pointer's index comes from the action bits, and the other index (0 gives
            // 1, anything else gives 0) is the finger still down, which becomes the focus.
            adjustedCurrentSpan = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) & 0xff;
            adjustedCurrentSpan = adjustedCurrentSpan == 0 ? 1 : 0;
            focusX = event.getX(adjustedCurrentSpan);
            focusY = event.getY(adjustedCurrentSpan);
          }
          break;
        }
        case MotionEvent.ACTION_POINTER_DOWN:
        {
          maxX = displayMetrics.widthPixels - edgeSlop;
          maxY = displayMetrics.heightPixels - edgeSlop;
          // reset drops old events and flags first; updateSpan must come after obtain because it
          // reads startEvent.
          reset();
          startEvent = MotionEvent.obtain(event);
          timeDelta = 0;
          updateSpan(event);
          float edgeSlop = this.edgeSlop;
          float widthLimit = maxX;
          float heightLimit = maxY;
          float rawX1 = event.getRawX();
          float rawY1 = event.getRawY();
          float adjustedX2 = adjustedX(event, 1);
          float adjustedY2 = adjustedY(event, 1);
          boolean point1OutsideEdge = rawX1 < edgeSlop ||
              rawY1 < edgeSlop ||
              rawX1 > widthLimit ||
              rawY1 > heightLimit;
          boolean point2OutsideEdge = adjustedX2 < edgeSlop ||
              adjustedY2 < edgeSlop ||
              adjustedX2 > widthLimit ||
              adjustedY2 > heightLimit;

          // If both fingers are at the edge there is no focus; if one is, the focus is the other
          // finger; if neither is, the listener is asked to begin immediately.
          if(point1OutsideEdge && point2OutsideEdge)
          {
            focusX = -1;
            focusY = -1;
            startedAtEdge = true;
            break;
          } else if(point1OutsideEdge)
          {
            focusX = event.getX(1);
            focusY = event.getY(1);
            startedAtEdge = true;
            break;
          } else if(point2OutsideEdge)
          {
            focusX = event.getX(0);
            focusY = event.getY(0);
            startedAtEdge = true;
            break;
          } else
          {
            inProgress = listener.onPinchBegin(this);
            break;
          }
        }
      }
    } else
    {
      switch(action & MotionEvent.ACTION_MASK)
      {
        case MotionEvent.ACTION_MOVE:
        {
          updateSpan(event);
          // Example: a start pressure sum of 1.0 and a current sum of 0.7 give 0.7, which is above
          // 0.67, so onPinchUpdate is called.
          float scaleFactor = pressureSum / startPressureSum;
          boolean scaleChange = scaleFactor > 0.67f;
          if(scaleChange)
          {
            // When the listener accepts the update, this event becomes the new start event, so
            // later spans and scale factors are measured from here rather than from the first
            // event.
            boolean callbackResult = listener.onPinchUpdate(this);
            if(callbackResult)
            {
              startEvent.recycle();
              startEvent = MotionEvent.obtain(event);
            }
          }
          break;
        }
        case MotionEvent.ACTION_POINTER_UP:
        {
          // Spans are taken while both pointers are still present, before reset clears the events.
          updateSpan(event);
          adjustedCurrentSpan = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) & 0xff;
          adjustedCurrentSpan = adjustedCurrentSpan == 0 ? 1 : 0;
          focusX = event.getX(adjustedCurrentSpan);
          focusY = event.getY(adjustedCurrentSpan);
          if(!startedAtEdge)
          {
            listener.onPinchEnd(this);
          }
          reset();
          break;
        }
        case MotionEvent.ACTION_CANCEL:
        {
          if(!startedAtEdge)
          {
            // Ends the same way as a lifted pointer but without updating spans, so the listener
            // sees the last computed values.
            listener.onPinchEnd(this);
          }
          reset();
          break;
        }
      }
    }

    return handled;
  }

  /**
   * Maps a pointer's X to the screen by adding the first pointer's raw-minus-local offset; for
   * example, raw 300 and local 100 give 200, so a local 150 maps to 350.
   */
  private static float adjustedX(MotionEvent event, int pointerId)
  {
    return (event.getRawX() - event.getX()) + event.getX(pointerId);
  }

  private static float adjustedY(MotionEvent event, int pointerId)
  {
    return (event.getRawY() - event.getY()) + event.getY(pointerId);
  }

  /**
   * Replaces currentEvent with a copy of event, clears the three caches, and recomputes spans,
   * focus, time delta and pressure sums from pointers 0 and 1. startEvent must be non-null.
   */
  private void updateSpan(MotionEvent event)
  {
    MotionEvent currentEvent = this.currentEvent;
    if(currentEvent != null)
    {
      currentEvent.recycle();
    }
    currentEvent = MotionEvent.obtain(event);
    this.currentEvent = currentEvent;
    cachedCurrentSpan = -1;
    cachedPreviousSpan = -1;
    cachedScaleFactor = -1;
    MotionEvent startEvent = this.startEvent;
    float px1 = startEvent.getX(0);
    float py1 = startEvent.getY(0);
    float px2 = startEvent.getX(1);
    float py2 = startEvent.getY(1);

    float cx1 = event.getX(0);
    float cy1 = event.getY(0);
    float cx2 = event.getX(1);
    float cy2 = event.getY(1);
    float spanX = cx2 - cx1;
    float spanY = cy2 - cy1;

    startSpanX = px2 - px1;
    startSpanY = py2 - py1;
    this.spanX = spanX;
    this.spanY = spanY;
    // The focus is the midpoint; for example, fingers at x 100 and 300 give spanX 200 and focusX
    // 200.
    focusX = (spanX * 0.5f) + cx1;
    focusY = (spanY * 0.5f) + cy1;
    timeDelta = event.getEventTime() - startEvent.getEventTime();
    pressureSum = event.getPressure(0) + event.getPressure(1);
    startPressureSum = startEvent.getPressure(0) + startEvent.getPressure(1);
  }

  /**
   * Focus and span values are left as they were; only the events and the two flags are cleared.
   */
  private void reset()
  {
    if(startEvent != null)
    {
      startEvent.recycle();
      startEvent = null;
    }
    if(currentEvent != null)
    {
      currentEvent.recycle();
      currentEvent = null;
    }
    startedAtEdge = false;
    inProgress = false;
  }

  public boolean isInProgress()
  {
    return inProgress;
  }

  public float getFocusX()
  {
    return focusX;
  }

  /**
   * Distance between the two pointers of the current event.
   *
   * @return Distance between pointers in pixels.
   */
  public float getCurrentSpan()
  {
    if(cachedCurrentSpan == -1)
    {
      float spanX = this.spanX;
      float spanY = this.spanY;
      // For example, spanX 30 and spanY 40 give 50.
      cachedCurrentSpan = FloatMath.sqrt((spanX * spanX) + (spanY * spanY));
    }
    return cachedCurrentSpan;
  }

  /**
   * Distance between the two pointers of the start event.
   *
   * @return Distance between pointers in pixels.
   */
  public float getPreviousSpan()
  {
    if(cachedPreviousSpan == -1)
    {
      float startSpanX = this.startSpanX;
      float startSpanY = this.startSpanY;
      cachedPreviousSpan = FloatMath.sqrt((startSpanX * startSpanX) + (startSpanY * startSpanY));
    }
    return cachedPreviousSpan;
  }

  /**
   * Ratio of the current span to the start span.
   *
   * @return The current scaling factor.
   */
  public float getScaleFactor()
  {
    if(cachedScaleFactor == -1)
    {
      // For example, a current span of 150 over a start span of 100 gives 1.5.
      cachedScaleFactor = getCurrentSpan() / getPreviousSpan();
    }
    return cachedScaleFactor;
  }
}
