/*
 * Callbacks a host activity implements to hear taps on the help popup and on its target.
 * HelpOverlayFragment finds the listener by casting its activity.
 */
package com.privovio.v4.fragment;

public interface OverlayListener {

    public void onPopupTapped();

    public void onTargetTapped();

}
