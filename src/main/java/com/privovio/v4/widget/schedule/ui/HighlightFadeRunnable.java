/*
 * Sets the highlight label of its HighlightFadeListener back to no layer type; the listener posts
 * it to the view's handler when its animation ends.
 */
package com.privovio.v4.widget.schedule.ui;

import android.view.View;

import com.privovio.v4.utils.ViewUtils;

/**
 * Stop using hardware layer after it renders.
 */
class HighlightFadeRunnable implements Runnable
{
  final HighlightFadeListener owner;

  HighlightFadeRunnable(HighlightFadeListener fadeListener)
  {
    owner = fadeListener;
  }

  @Override
  public void run()
  {
    ViewUtils.setLayerType(owner.label, View.LAYER_TYPE_NONE);
  }
}
