/*
 * Placement that centres the popup horizontally on the anchor and puts it below the anchor,
 * reporting DIRECTION_DOWN.
 */
package com.privovio.v4.widget;

class TopPlacement implements Placement {
    final TooltipPopupWindow owner;

    TopPlacement(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public int getDirection() {
        return TooltipPopupWindow.DIRECTION_DOWN;
    }

    @Override
    public boolean tryPlace(int anchorX, int anchorY, int[] dstPosition) {
        dstPosition[0] = owner.horizontalCenter(anchorX);
        dstPosition[1] = owner.bottomPosition(anchorY);
        // Example: anchorY 500 and margin 16 give y 516, which fits only while it stays above
        // bottomLimit.
        return dstPosition[1] < owner.bottomLimit;
    }
}
