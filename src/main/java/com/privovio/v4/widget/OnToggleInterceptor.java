/*
 * Asked with the switch state whether a toggle should go ahead.
 */
package com.privovio.v4.widget;

public interface OnToggleInterceptor {

    public boolean shouldToggle(boolean switchState);

}
