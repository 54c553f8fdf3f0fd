/*
 * Runnable whose only work is calling notifyComplete on the picker given at construction, at
 * whatever moment the message queue runs it.
 */
package com.privovio.v4.widget;

/**
 * Posted by HorizontalPicker when the slide of an expansion reaches its end, so it runs after that
 * slide's end listener, which the view may deliver through the message queue.
 */
class PickerCompleteNotifier implements Runnable {
    final HorizontalPicker picker;

    PickerCompleteNotifier(HorizontalPicker p) {
        picker = p;
    }

    @Override public void run() {
        picker.notifyComplete();
    }
}
