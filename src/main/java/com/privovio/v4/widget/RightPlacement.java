/*
 * Placement that puts the popup to the right of the anchor, vertically centred on it, reporting
 * DIRECTION_RIGHT.
 */
package com.privovio.v4.widget;

class RightPlacement implements Placement {
    final TooltipPopupWindow owner;

    RightPlacement(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public int getDirection() {
        return TooltipPopupWindow.DIRECTION_RIGHT;
    }

    @Override
    public boolean tryPlace(int anchorX, int anchorY, int[] dstPosition) {
        dstPosition[0] = owner.rightPosition(anchorX);
        dstPosition[1] = owner.verticalCenter(anchorY);
        // Example: anchorX 300 and margin 16 give x 316, which fits only while it stays left of
        // rightLimit.
        return dstPosition[0] < owner.rightLimit;
    }
}
