/*
 * Stand-in for PlayerConstants of the v8-era YouTube player library (package
 * com.pierfrancescosoffritti.androidyoutubeplayer.player), which the registry does not serve. Only
 * the player states the app's video views switch on.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public final class PlayerConstants {

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }

    private PlayerConstants() {
    }
}
