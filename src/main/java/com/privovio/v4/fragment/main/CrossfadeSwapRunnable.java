/*
 * Finishes a row weather crossfade. The faded view releases its tiles and leaves its layout, and
 * then the new view becomes the holder's weather view.
 */
package com.privovio.v4.fragment.main;

class CrossfadeSwapRunnable implements Runnable {
    final CrossfadeListener listener;

    CrossfadeSwapRunnable(CrossfadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.crossfade.fadingView.releaseTiles();
        this.listener.crossfade.layout.removeView(this.listener.crossfade.fadingView);
        this.listener.crossfade.holder.weatherView = this.listener.crossfade.newView;
    }
}
