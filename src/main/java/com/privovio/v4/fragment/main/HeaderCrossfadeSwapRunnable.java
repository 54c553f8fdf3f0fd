/*
 * Completes the header weather crossfade. The faded view releases its tiles and leaves the header
 * layout. The incoming view takes the current_weather id and becomes the header's weatherView.
 */
package com.privovio.v4.fragment.main;

import com.caltanix.android.R;

class HeaderCrossfadeSwapRunnable implements Runnable {
    final HeaderCrossfadeListener listener;

    HeaderCrossfadeSwapRunnable(HeaderCrossfadeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.crossfade.header.weatherView.releaseTiles();
        this.listener.crossfade.header.headerLayout.removeView(this.listener.crossfade.header.weatherView);
        this.listener.crossfade.weatherView.setId(R.id.current_weather);
        this.listener.crossfade.header.weatherView = this.listener.crossfade.weatherView;
        // Animations start only while the header is not paused.
        if (!this.listener.crossfade.header.isPaused) {
            this.listener.crossfade.header.weatherView.runAnimations();
        }
    }
}
