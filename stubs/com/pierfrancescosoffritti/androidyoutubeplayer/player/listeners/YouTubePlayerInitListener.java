/*
 * Stand-in for YouTubePlayerInitListener of the v8-era YouTube player library, which the registry
 * does not serve: told once the view's player exists.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

public interface YouTubePlayerInitListener {

    void onInitSuccess(@NonNull YouTubePlayer youTubePlayer);
}
