/*
 * Drops the hardware layer from the owning listener's label by setting its layer type to 0,
 * View.LAYER_TYPE_NONE.
 */
package com.privovio.v4.widget.schedule.ui;

import com.privovio.v4.utils.ViewUtils;

class ScrollResetRunnable implements Runnable
{
    final HideLabelAnimationListener owner;

    ScrollResetRunnable(HideLabelAnimationListener labelanimationlistener)
    {
        super();
        owner = labelanimationlistener;
    }

    @Override
    public void run()
    {
        ViewUtils.setLayerType(owner.label, 0);
    }
}
