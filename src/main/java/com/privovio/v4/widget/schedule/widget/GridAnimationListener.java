/*
 * Handles the end of ExpandedGridView's fade: on end or cancel it sets the grid's alpha back to 1
 * and redraws it, so after a fade-out the grid is opaque again and draws whatever its shown flag
 * allows. Start is ignored.
 */
package com.privovio.v4.widget.schedule.widget;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimatorStateListener;

class GridAnimationListener
        implements AnimatorStateListener
{
    final ExpandedGridView gridView;

    GridAnimationListener(ExpandedGridView paramExpandedGridView)
    {
        this.gridView = paramExpandedGridView;
    }

    @Override
    public void onAnimationStart(Animator2 animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator2 animation)
    {
        ViewHelper.setAlpha(this.gridView, 1.0F);
        this.gridView.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator2 animation)
    {
        ViewHelper.setAlpha(this.gridView, 1.0F);
        this.gridView.invalidate();
    }
}
