/*
 * Video player state callbacks for buffering, playing, paused, ended and successful
 * initialization.
 */
package com.solvevio.listener;

public interface VideoPlayerListener {
    void onBuffering();
    void onPlaying();
    void onPaused();
    void onEnded();
    void onInitSuccess();
}
