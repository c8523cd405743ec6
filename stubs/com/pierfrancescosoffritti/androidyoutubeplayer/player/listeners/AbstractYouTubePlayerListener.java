/*
 * Stand-in for AbstractYouTubePlayerListener of the v8-era YouTube player library, which the
 * registry does not serve: an adapter, so a listener overrides only the events it needs.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
        // an adapter: events a subclass does not override are ignored
    }

    @Override
    public void onStateChange(@NonNull PlayerConstants.PlayerState state) {
        // an adapter: events a subclass does not override are ignored
    }
}
