/*
 * Stand-in for the YouTubePlayer interface of the v8-era YouTube player library, which the
 * registry does not serve. Only the calls the app's video views make. The player behind it
 * (YouTubePlayerView's) keeps the video id and the play state; it renders no video.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    /** Loads the video without starting it; listeners then see VIDEO_CUED. */
    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    boolean addListener(YouTubePlayerListener listener);

    boolean removeListener(YouTubePlayerListener listener);
}
