/*
 * Holds a view and a message so that setError can be applied later, when the runnable is run.
 */
package com.privovio.v4.widget;

class SetErrorRunnable implements Runnable {
    final ErrorEditText view;
    final String message;

    SetErrorRunnable(ErrorEditText view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void run() {
        view.setError(message);
    }
}
