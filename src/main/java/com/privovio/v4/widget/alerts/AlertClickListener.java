/*
 * Callback that reports which button, by index, the user chose on a given alert.
 */
package com.privovio.v4.widget.alerts;

public interface AlertClickListener {

    void onAlertSelected(NestAlert nestAlert, int buttonIndex);

}  // End AlertClickListener interface
