/*
 * Placement that centres the popup horizontally on the anchor and puts it above the anchor,
 * reporting DIRECTION_UP.
 */
package com.privovio.v4.widget;

class BottomPlacement implements Placement {
    final TooltipPopupWindow owner;

    BottomPlacement(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public int getDirection() {
        return TooltipPopupWindow.DIRECTION_UP;
    }

    @Override
    public boolean tryPlace(int anchorX, int anchorY, int[] dstPosition) {
        dstPosition[0] = owner.horizontalCenter(anchorX);
        dstPosition[1] = owner.topPosition(anchorY);
        // Fits only while the popup's top edge stays below topLimit; otherwise the owner tries the
        // next placement.
        return dstPosition[1] > owner.topLimit;
    }
}
