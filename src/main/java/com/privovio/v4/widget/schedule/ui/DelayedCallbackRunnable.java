/*
 * Delivers a stored string to a StringCallback and then clears the context menu's selection by
 * setting selectedIndex to -1.
 */
package com.privovio.v4.widget.schedule.ui;

class DelayedCallbackRunnable implements Runnable
{
    final ContextMenu menu;
    final StringCallback callback;
    final String value;

    DelayedCallbackRunnable(ContextMenu contextmenu, StringCallback stringcallback, String s)
    {
        super();
        menu = contextmenu;
        callback = stringcallback;
        value = s;
    }

    @Override
    public void run()
    {
        // The callback runs before the reset, so it still sees the menu's old selectedIndex.
        callback.onString(value);
        menu.selectedIndex = -1;
    }
}
