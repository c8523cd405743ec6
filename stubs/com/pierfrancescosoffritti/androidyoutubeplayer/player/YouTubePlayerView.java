/*
 * Stand-in for YouTubePlayerView of the v8-era YouTube player library (package
 * com.pierfrancescosoffritti.androidyoutubeplayer.player), which the registry does not serve; the
 * layouts name it and the app's video views call it. A video player and renderer is not rebuilt:
 * this is a plain FrameLayout whose player keeps the cued video id and the play state and tells
 * its listeners the state changes a real player would (cue, buffering, playing, paused). Only the
 * members the app calls.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final PlayerUIController playerUIController = new PlayerUIController();

    private StandInPlayer player = null;
    private boolean fullScreen = false;
    private boolean released = false;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the player once; the init listener and then the player's listeners (onReady) are
     * told on the main looper, after the caller's frame, as the real library does.
     */
    public void initialize(@NonNull final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // handleNetworkEvents is ignored in this stub; the library registers a network receiver
        // with it so that playback resumes after a lost connection.
        if (released) {
            return;
        }
        handler.post(() -> {
            if (released) {
                return;
            }
            if (player == null) {
                player = new StandInPlayer();
            }
            initListener.onInitSuccess(player);
            handler.post(() -> player.dispatchReady());
        });
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        // Only the flag and the listeners change in this stub; the library's view also resizes
        // itself to match its parent.
        fullScreen = true;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    public boolean addFullScreenListener(@NonNull YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(@NonNull YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    @NonNull
    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /** Stops the player and drops its listeners; later calls do nothing. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.listeners.clear();
        }
    }

    /** Paused with the host's stop, released with its destroy, like the real view. */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP) {
            if (player != null) {
                player.pause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    /** Keeps the cued video and the state; every change is told to the listeners. */
    private final class StandInPlayer implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private String videoId = null;
        private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;

        void dispatchReady() {
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onReady();
            }
        }

        private void setState(PlayerConstants.PlayerState newState) {
            state = newState;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                listener.onStateChange(newState);
            }
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            // startSeconds is ignored in this stub; the library cues the video at that offset.
            this.videoId = videoId;
            setState(PlayerConstants.PlayerState.VIDEO_CUED);
        }

        /** With a video cued, the player buffers and then plays; with none, nothing happens. */
        @Override
        public void play() {
            if (released || videoId == null || state == PlayerConstants.PlayerState.PLAYING) {
                return;
            }
            setState(PlayerConstants.PlayerState.BUFFERING);
            handler.post(() -> {
                if (!released && state == PlayerConstants.PlayerState.BUFFERING) {
                    setState(PlayerConstants.PlayerState.PLAYING);
                }
            });
        }

        @Override
        public void pause() {
            if (state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING) {
                setState(PlayerConstants.PlayerState.PAUSED);
            }
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return !listeners.contains(listener) && listeners.add(listener);
        }

        @Override
        public boolean removeListener(YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }
}
