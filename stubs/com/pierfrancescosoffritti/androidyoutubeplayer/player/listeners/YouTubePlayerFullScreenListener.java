/*
 * Stand-in for YouTubePlayerFullScreenListener of the v8-era YouTube player library, which the
 * registry does not serve.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerFullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
