/*
 * Key listener that lets the D-pad left and right keys page the owning fragment's help pager with
 * an animated scroll.
 */
package com.privovio.v4.fragment.settings.loader;

import android.view.KeyEvent;
import android.view.View;

class PagerKeyListener implements View.OnKeyListener {
    final ThermostatFindKeyHelpFragment owner;

    PagerKeyListener(ThermostatFindKeyHelpFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // The event is reported as consumed only for a key-down of left or right; key-up events
        // and all other keys fall through to default handling.
        boolean handled = true;

        int lastIndex = owner.pager.getAdapter().getCount();
        int nextIndex = Math.min(lastIndex, owner.pager.getCurrentItem() + 1);
        // The previous index is floored at 0, so pressing left on page 0 stays on page 0.
        int prevIndex = Math.max(0, owner.pager.getCurrentItem() - 1);

        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            owner.pager.setCurrentItem(prevIndex, true);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            owner.pager.setCurrentItem(nextIndex, true);
        } else {
            handled = false;
        }

        return handled;
    }
}
