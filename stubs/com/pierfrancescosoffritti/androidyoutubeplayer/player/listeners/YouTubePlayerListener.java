/*
 * Stand-in for YouTubePlayerListener of the v8-era YouTube player library, which the registry
 * does not serve: the two events the app's video views listen to.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

public interface YouTubePlayerListener {

    void onReady();

    void onStateChange(@NonNull PlayerConstants.PlayerState state);
}
