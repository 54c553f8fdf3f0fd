package com.privovio.v4.widget.schedule.ui;

/**
 * Pinch callbacks. The result of onPinchBegin decides whether a pinch starts.
 */
public interface PinchListener
{

  boolean onPinchBegin(PinchGestureDetector pinchGestureDetector);

  boolean onPinchUpdate(PinchGestureDetector pinchGestureDetector);

  void onPinchEnd(PinchGestureDetector pinchGestureDetector);
}
