/*
 * Shows a YouTube video behind a thumbnail overlay with a play button, and keeps playback in step
 * with the hosting activity. setYoutubeUrl starts player setup, and onReady cues the video. A tap
 * on the play button either plays at once or sets playRequested so that onReady starts playback.
 * onStateChange shows or hides the overlay and keeps the playing flag current. If playback starts
 * while the view is off screen, or while its activity is not the current one, the video is cued
 * again instead of being left to play. Fullscreen works by moving youtubeLayout between rootLayout
 * and the window's decor view, and the layout hands its PlayerStateProvider to the activity so the
 * activity can query and stop it.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.solvevio.R;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.listener.PlayerStateProvider;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.AppManager;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YoutubeLayout extends LinearLayout {
    private RelativeLayout rootLayout = null;
    private FrescoImageView thumbView = null;
    private ImageView playButton = null;
    private RelativeLayout thumbLayout = null;
    private RelativeLayout youtubeLayout = null;
    private YouTubePlayerView playerView = null;
    private YouTubePlayer player = null;

    /**
     * Host activity. Listener registration, both fullscreen methods and the on-screen check in
     * PLAYING depend on it, and the fullscreen methods do nothing while it is null.
     */
    Activity activity = null;
    Lifecycle lifecycle = null;
    /**
     * Set by a play-button tap so that onReady can start playback when the tap came before the
     * player was ready.
     */
    private boolean playRequested = false;
    private boolean playerReady = false;
    /**
     * Set when playback should not go on, either because the host asked to stop or because PLAYING
     * fired off screen. The next PLAYING event consumes it by cueing the video again rather than
     * marking it as playing.
     */
    private boolean resumePending = false;
    /**
     * True until the first BUFFERING after a start. ENDED sets it again, so the next start also
     * hides the thumbnail after a delay.
     */
    private boolean showThumb = true;
    private boolean playing = false;
    /**
     * Set by ENDED and cleared by VIDEO_CUED, and while it is set BUFFERING does not hide the
     * thumbnail.
     */
    private boolean ended = false;
    private String videoId = "";
    /**
     * Screen size in pixels, read once in initViews and used as the bounds of the on-screen check
     * in PLAYING.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Handed to the activity by registerYoutubeListener. isFullScreen leaves fullscreen if the
     * player is in it and reports whether it was. isPlaying reports the playing flag and, when
     * that is true, also stops playback by cueing the video again, so a single call both queries
     * and stops.
     */
    PlayerStateProvider listener = new PlayerStateProvider() {
        @Override
        public boolean isFullScreen() {
            boolean isFullscreen = playerView.isFullScreen();
            if(isFullscreen) {
                playerView.exitFullScreen();
            }
            return isFullscreen;
        }

        @Override
        public boolean isPlaying() {
            boolean isPlaying = playing;
            if(playing && player != null) {
                resumePending = true;
                cueCurrentVideo();
            }
            return isPlaying;
        }
    };

    /**
     * Optional callback, told when fullscreen ends on a ProductDetailActivity. It is set only
     * through setPdpYoutubeListener.
     */
    private com.solvevio.listener.ProductDetailButtonLayoutListener pdpListener = null;
    public YoutubeLayout(Context context) {
        super(context);

        initViews(context);
    }

    public YoutubeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public YoutubeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * The only constructor that sets activity and lifecycle. With the other constructors both stay
     * null until setRootActivity and addLifecycle are called, and until then listener registration
     * and fullscreen handling do nothing.
     */
    public YoutubeLayout(Context context, Activity activity, Lifecycle lifecycle) {
        super(context);
        this.activity = activity;
        initViews(context);

        addLifecycle(lifecycle);
    }

    /**
     * Adds playerView as an observer so the player follows the owner's lifecycle. A null lifecycle
     * is stored, but nothing is observed.
     */
    public void addLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if(this.lifecycle != null) {
            if(playerView != null) {
                this.lifecycle.addObserver(playerView);
            }
        }
    }

    public void setRootActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Play-button tap. If the player is not set up yet, the play call is skipped and playRequested
     * carries the request to onReady. Registering makes this view's listener the one the activity
     * consults.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(player != null) { player.play(); }
            registerYoutubeListener(YoutubeLayout.this);
            playRequested = true;
            playing = true;
            // If the player is not ready yet, the thumbnail is hidden at once. Otherwise it stays
            // until the BUFFERING or PLAYING callback hides it.
            if(!playerReady) { thumbLayout.setVisibility(View.GONE); }
        }
    };

    AbstractYouTubePlayerListener playerListener = new AbstractYouTubePlayerListener() {
        @Override
        public void onReady() {
            // The video is always cued first, so it is loaded but not started; it plays here only
            // if the user has already tapped play.
            player.cueVideo(videoId, 0);
            playerReady = true;
            if(playRequested) {
                player.play();
            }
        }

        @Override
        public void onStateChange(@NonNull PlayerConstants.PlayerState state) {
            switch(state) {
                case UNSTARTED :
                    break;
                // Returns to the starting look: the thumbnail shows, showThumb is set again, and
                // the same video is cued from 0 so that a later tap plays it again.
                case ENDED :
                    showThumb = true;
                    ended = true;
                    playing = false;
                    thumbLayout.setVisibility(View.VISIBLE);
                    player.cueVideo(videoId, 0);
                    break;
                case PLAYING :
                	// Checks whether the view can really be seen. Its activity must be the one
                	// AppManager reports as current, the view must be shown, and its on-screen box
                	// must overlap the screen size read in initViews. For example, with
                	// screenHeight 1920, a view whose top is at y = 2000 lies below the screen, so
                	// resumePending is set and the video is cued again.
                	int[] location = new int[2];
                    rootLayout.getLocationOnScreen(location);

					int x = location[0];
					int y = location[1];
                    int bottom = y + rootLayout.getMeasuredHeight();

					boolean top = activity == AppManager.getInstance().getCurrentActivity();
					if(!top || !rootLayout.isShown() || x < 0 || x >= screenWidth || bottom < 0 || y >= screenHeight) {
						resumePending = true;
					} else if(x != 0 || y != 0) {
						resumePending = false;
                    }
                    // A pending request is used only once: the flag is cleared, and
                    // cueCurrentVideo stops playback and shows the thumbnail.
                    if(resumePending) {
                        resumePending = false;
                        cueCurrentVideo();
                    } else {
                        playing = true;
                        thumbLayout.setVisibility(View.GONE);
                    }
                    break;
                // A pause clears any pending stop and shows the thumbnail again.
                case PAUSED :
                    resumePending = false;
                    playing = false;
                    thumbLayout.setVisibility(View.VISIBLE);
                    break;
                case BUFFERING :
                    // Only the first buffering after a start hides the thumbnail, 200 ms later.
                    // After ENDED, buffering of the cued video leaves the thumbnail in place until
                    // VIDEO_CUED clears ended.
                    if(showThumb && !ended) {
                        // 첫 버퍼링 시 잠시 후 썸네일 숨김
                        showThumb = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                thumbLayout.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                    break;
                case VIDEO_CUED :
                    ended = false;
                    break;
            }
        }
    };

    /**
     * Inflates the layout without attaching it, finds the child views, wires the play button and
     * the fullscreen callbacks, then adds the inflated view as child 0. Every constructor calls
     * this, so each view field is set before any other method runs; player is set later.
     */
    private void initViews(@NonNull Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_youtube_layout, this, false);

        rootLayout = (RelativeLayout)v.findViewById(R.id.rl_root_layout);
        thumbView = (FrescoImageView)v.findViewById(R.id.img_thumb);
        playButton = (ImageView)v.findViewById(R.id.img_play_btn);
        youtubeLayout = (RelativeLayout)v.findViewById(R.id.rl_youtube_layout);
        thumbLayout = (RelativeLayout)v.findViewById(R.id.rl_thumb_layout);
        playerView = (YouTubePlayerView)v.findViewById(R.id.yt_player);

        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(clickListener);
        // Entering fullscreen registers this view's listener with the activity before the view is
        // moved. Leaving it tells a product detail screen to update its button layout.
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                registerYoutubeListener(YoutubeLayout.this);
                fullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                exitFullScreen();

                if(activity instanceof ProductDetailActivity) {
                    notifyDetailLayout(YoutubeLayout.this);
                }
            }
        });
        addView(v, 0);

        // The size is read only once here, so a later rotation does not change these bounds.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Stores the layout's PlayerStateProvider in mYouTubeListener on MainActivity,
     * SearchResultActivity or ProductDetailActivity. A null activity, or any other type, is left
     * alone. Each call replaces the earlier value, so the last view to play or go fullscreen is
     * the one the activity controls.
     */
    static void registerYoutubeListener(YoutubeLayout layout) {
        if(layout.activity != null) {
            if(layout.activity instanceof MainActivity) {
                ((MainActivity) layout.activity).mYouTubeListener = layout.listener;
            }
            else if(layout.activity instanceof SearchResultActivity) {
                ((SearchResultActivity) layout.activity).mYouTubeListener = layout.listener;
            }
            else if(layout.activity instanceof ProductDetailActivity) {
                ((ProductDetailActivity) layout.activity).mYouTubeListener = layout.listener;
            }
        }
    }

    /**
     * Does nothing when no product-detail listener has been set.
     */
    static void notifyDetailLayout(YoutubeLayout layout) {
        if(layout.pdpListener != null) {
            layout.pdpListener.setProductDetailButtonLayout();
        }
    }

    /**
     * Runs after the player view has left fullscreen, so it acts only when isFullScreen is already
     * false. It requests portrait, moves youtubeLayout from the decor view back into rootLayout,
     * and restores a stable layout, adding the light status bar flag from API 23 (M) onward.
     */
    public void exitFullScreen() {
        if(activity == null) { return; }
        if(!playerView.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup decor = (ViewGroup)activity.getWindow().getDecorView();
            decor.removeView(youtubeLayout);
            rootLayout.addView(youtubeLayout);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (Build.VERSION_CODES.M <= android.os.Build.VERSION.SDK_INT) {
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(uiOptions);
        }
    }
    
    /**
     * The reverse of exitFullScreen. When the player reports fullscreen, it requests landscape,
     * moves youtubeLayout onto the window's decor view so it covers the whole window, and hides
     * the status and navigation bars in sticky immersive mode. The view is removed from rootLayout
     * first because a view can have only one parent.
     */
    public void fullScreen() {
        if(activity == null) { return; }
        if(playerView.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rootLayout.removeView(youtubeLayout);
            ViewGroup decor = (ViewGroup)activity.getWindow().getDecorView();
            decor.addView(youtubeLayout);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    
    /**
     * Loads the thumbnail at a 16:9 ratio, and on success shows the play icon and makes the
     * overlay clickable. On failure it tries again with YouTube's standard thumbnail URL built
     * from videoId, so setYoutubeUrl should be called first or the fallback is built with an empty
     * id. If that also fails, the play icon is cleared and the overlay stops taking clicks.
     */
    public void setThumbUrl(String url) {
        ImageLoader.with().load(url)
                .setFailBgResId(R.color.transparent)
                .setAspectRatio(16f / 9f)
                .setLoadingImage(false)
                .showImage(thumbView, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onFinalImageSet(String url, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                playButton.setImageResource(R.drawable.play_icon);
                thumbLayout.setClickable(true);
            }

            @Override
            public void onFailure(String url, Throwable throwable) {
               String replaceUrl = "https://img.youtube.com/vi/"
                       + videoId
                       + "/mqdefault.jpg";
                ImageLoader.with().load(replaceUrl)
                                        .setFailBgResId(R.color.transparent)
                                        .setAspectRatio(16f / 9f)
                                        .setLoadingImage(false)
                                        .showImage(thumbView, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onFinalImageSet(String url, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                playButton.setImageResource(R.drawable.play_icon);
                                thumbLayout.setClickable(true);
                            }

                            @Override
                            public void onFailure(String url, Throwable throwable) {
                                playButton.setImageResource(0);
                                thumbLayout.setClickable(false);
                            }
                        });
            }
        });
    }
    
    /**
     * Stops playback by cueing the current video again from 0, then shows the thumbnail. It uses
     * player directly, so outside the player callbacks it is called only after a player != null
     * check.
     */
    void cueCurrentVideo() {
        player.cueVideo(videoId, 0);
        playing = false;
        thumbLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Stores the id and starts player setup. player stays null until onInitSuccess, and the video
     * is cued only when onReady fires.
     */
    public void setYoutubeUrl(final String videoId) {
        this.videoId = videoId;
        playerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(@NonNull YouTubePlayer ytPlayer) {
                player = ytPlayer;
                player.addListener(playerListener);
            }
        }, true);
    }
    
    public void setShowFullScreenButton(boolean visible) {
        if(playerView != null) {
            playerView.getPlayerUIController().showFullscreenButton(visible);
        }
    }
    
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public boolean isFullScreen() { return playerView.isFullScreen(); }
    public boolean isPlaying() { return playing; }

    /**
     * Does nothing unless the video is playing and the player exists. It stops at once, and
     * resumePending also makes a PLAYING event that arrives afterwards stop as well.
     */
    public void playerPause() {
		if(playing && player != null) {
            resumePending = true;
            cueCurrentVideo();
		}
	}

	/**
	 * Null is ignored, so this method cannot clear a listener that was set before.
	 */
	public void setPdpYoutubeListener(com.solvevio.listener.ProductDetailButtonLayoutListener listener) {
		if(listener != null) {
            pdpListener = listener;
		}
	}
}
