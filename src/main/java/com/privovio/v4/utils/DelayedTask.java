/*
 * Runs execute once after a delay on this handler's looper, passing the arguments of the latest
 * post. Each post removes the pending run first, so rapid posts restart the delay and only the
 * last one runs; cancel drops it.
 */
package com.privovio.v4.utils;

import android.os.Handler;

public abstract class DelayedTask
        extends Handler
        implements Runnable {

    private long delayMillis;

    private Object[] arguments;

    public DelayedTask(final long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        this.execute(this.arguments);
    }

    public void setDelayMillis(final long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void post(final Object... arguments) {
        this.arguments = arguments;

        this.removeCallbacks(this);
        // A change made through setDelayMillis applies only from the next post onward.
        this.postDelayed(this, this.delayMillis);
    }

    public void cancel() {
        this.removeCallbacks(this);
    }

    protected abstract void execute(Object... arguments);
}
