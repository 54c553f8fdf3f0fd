/*
 * Placement that puts the popup to the left of the anchor, vertically centred on it, reporting
 * DIRECTION_LEFT.
 */
package com.privovio.v4.widget;

class LeftPlacement implements Placement {
    final TooltipPopupWindow owner;

    LeftPlacement(TooltipPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public int getDirection() {
        return TooltipPopupWindow.DIRECTION_LEFT;
    }

    @Override
    public boolean tryPlace(int anchorX, int anchorY, int[] dstPosition) {
        dstPosition[0] = owner.leftPosition(anchorX);
        dstPosition[1] = owner.verticalCenter(anchorY);
        // Example: anchorX 300, popup width 200 and margin 16 give x 84, which fits only if it is
        // past leftLimit.
        return dstPosition[0] > owner.leftLimit;
    }
}
