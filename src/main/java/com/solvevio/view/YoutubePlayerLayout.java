/*
 * Embeds a YouTube player that starts playing as soon as it is set up, and reports buffering,
 * playing, pause, end and setup events to a VideoPlayerListener. setPlayYoutubeUrl sets up the
 * player, attaches youtubeListener and calls play. play sets autoPlay, so onReady cues the video
 * and starts it. On each PLAYING event the view's screen position is checked against a band
 * between the header and the toolbar, and against the screen and the current activity, and
 * playback is paused when the view is outside. Fullscreen moves youtubeLayout between rootLayout
 * and the window decor view, and a PlayerStateProvider is handed to the host activity so it can
 * query and stop playback.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.solvevio.R;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.listener.VideoPlayerListener;
import com.solvevio.listener.PlayerStateProvider;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;

public class YoutubePlayerLayout extends LinearLayout {
    private RelativeLayout rootLayout = null;
    private RelativeLayout youtubeLayout = null;
    private YouTubePlayerView playerView = null;
    private YouTubePlayer player = null;
    private Context context;
    private Activity activity = null;
    private Lifecycle lifecycle = null;
    /**
     * Set by play(), so onReady starts the cued video instead of only cueing it.
     */
    private boolean autoPlay = false;
    /**
     * Set when a pause is asked for through the activity's listener, or by the visibility check. A
     * PLAYING event that comes while it is set pauses and clears it, and PAUSED clears it too.
     */
    private boolean paused = false;
    /**
     * initialBuffer is cleared by the first buffering after a start. ENDED sets both it and cued,
     * and cued stays true until VIDEO_CUED, so buffering of the video cued on ENDED does not clear
     * initialBuffer.
     */
    private boolean initialBuffer = true;
    private boolean playing = false;
    private boolean cued = false;
    private String videoId = "";
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Edges of the scroll-detection band in screen pixels, computed once in initViews.
     */
    private int topOffset = 0;
    private int bottomOffset = 0;
    private String youtubeName = "";
    /**
     * Given to the activity by registerListener. isFullScreen leaves fullscreen if it is active
     * and reports whether it was. isPlaying reports the playing flag and, if that is true, pauses
     * the player and sets paused.
     */
    private PlayerStateProvider playerListener = new PlayerStateProvider() {
        @Override
        public boolean isFullScreen() {
            boolean isFullScreen = playerView.isFullScreen();
            if(isFullScreen) {
                playerView.exitFullScreen();
            }
            return isFullScreen;
        }

        @Override
        public boolean isPlaying() {
            boolean isPlaying = playing;
            if(playing && player != null) {
                paused = true;
                player.pause();
            }
            return isPlaying;
        }
    };
    /**
     * Starts as false. The first PLAYING event outside the band sets it and pauses. Nothing in
     * this class resets it, so every later PLAYING event goes through the visibility check
     * instead.
     */
    private boolean pausedByScroll = false;
    private AbstractYouTubePlayerListener youtubeListener = new AbstractYouTubePlayerListener() {
        @Override
        public void onReady() {
            // The video is always cued, and it starts here only if play() has already set
            // autoPlay.
            player.cueVideo(videoId, 0);
            if(autoPlay) {
                player.play();
            }
        }

        @Override
        public void onStateChange(@NonNull PlayerConstants.PlayerState state) {
            if(state == PlayerConstants.PlayerState.UNSTARTED) {
                // DO Nothing
            } else if(state == PlayerConstants.PlayerState.VIDEO_CUED) {
                cued = false;
            } else if(state == PlayerConstants.PlayerState.BUFFERING) {
                if(callback != null) { callback.onBuffering(); }

                if(initialBuffer && !cued) {
                    initialBuffer = false;
                }
            } else if(state == PlayerConstants.PlayerState.PLAYING) {
                if(callback != null) { callback.onPlaying(); }

                // Finds the view's on-screen position; x and y are its top-left corner.
                int[] location = new int[2];
                rootLayout.getLocationOnScreen(location);

                int x = location[0];
                int y = location[0];
                int width = rootLayout.getMeasuredWidth();
                y = location[1];
                // bottom is the view's lower edge on screen. The view is inside the band when
                // bottom > topOffset and y < bottomOffset. For example, with a band from 200 to
                // 1710, a view at y = 1800 is below it. isFullScreen() here is the layout's own
                // method, which only queries and does not exit fullscreen.
                int bottom = y + rootLayout.getMeasuredHeight();

                // 스크롤 감지 영역 밖이면 최초 한 번 일시정지
                if(pausedByScroll || isFullScreen() || rootLayout.getMeasuredHeight() == 0 || (bottom > topOffset && y < bottomOffset)) {
                    // The view counts as visible only if its activity is AppManager's current one,
                    // it is shown, and its box overlaps the screen size read in initViews. A
                    // location of exactly (0,0) leaves paused as it was.
                    boolean top = activity == AppManager.getInstance().getCurrentActivity();
                    if(!top || !rootLayout.isShown() || x < 0 || x >= screenWidth || bottom < 0 || y >= screenHeight) {
                        paused = true;
                    } else {
                        if(x != 0 || y != 0) {
                            paused = false;
                        }
                    }
                    // A pending pause is used only once: it is cleared, the player pauses, and the
                    // callback hears of it.
                    if(paused) {
                        paused = false;
                        player.pause();
                        if(callback != null) { callback.onPaused(); }
                    } else {
                        playing = true;
                    }
                } else {
                    // First PLAYING event outside the band: pause once and mark it, so this branch
                    // is not taken again for this layout.
                    pausedByScroll = true;
                    player.pause();
                    if(callback != null) { callback.onPaused(); }
                }
            } else if(state == PlayerConstants.PlayerState.PAUSED) {
                // Clears any pending pause, because the player has now actually paused.
                paused = false;
                playing = false;
                if(callback != null) { callback.onPaused(); }
            } else if(state == PlayerConstants.PlayerState.ENDED) {
                // Cues the same video from 0 after it ends, so a later play starts it over.
                initialBuffer = true;
                cued = true;
                playing = false;
                player.cueVideo(videoId, 0);
                if(callback != null) { callback.onEnded(); }
            }
        }
    };
    /**
     * May be null, and each use checks it first.
     */
    private VideoPlayerListener callback;

    public YoutubePlayerLayout(Context context) {
        super(context);

        initViews(context);
    }

    public YoutubePlayerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public YoutubePlayerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YoutubePlayerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
    }

    /**
     * The only constructor that sets context, activity and lifecycle. The others leave activity
     * null, so with them registerListener and the fullscreen methods do nothing.
     */
    public YoutubePlayerLayout(Context context, Activity activity, Lifecycle lifecycle) {
        super(context);
        this.context = context;
        this.activity = activity;
        initViews(context);

        addLifecycle(lifecycle);
    }


    /**
     * Inflates the layout, finds the player views, wires the fullscreen callbacks, adds the view,
     * and works out the screen bounds and the detection band. Every constructor calls this.
     */
    private void initViews(@Nullable Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_youtube, this, false);

        rootLayout = (RelativeLayout)v.findViewById(R.id.rl_root_layout);
        youtubeLayout = (RelativeLayout)v.findViewById(R.id.rl_youtube_layout);
        playerView = (YouTubePlayerView)v.findViewById(R.id.yt_player);
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                registerListener();
                fullScreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                exitFullScreen();
            }
        });
        addView(v);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // topOffset is the header height plus the detection margin; bottomOffset is the screen
        // height minus the toolbar height and the margin. For example, header 150, toolbar 160,
        // margin 50 and screen 1920 give a band from 200 to 1710.
        int screenH = context.getResources().getDisplayMetrics().heightPixels;
        int headerH = context.getResources().getDimensionPixelSize(R.dimen.header_height);
        int toolbarH = context.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        int scrollDetectOffsetH = context.getResources().getDimensionPixelSize(R.dimen.scroll_detect_offset_height);

        topOffset = headerH + scrollDetectOffsetH;
        bottomOffset = screenH - toolbarH - scrollDetectOffsetH;
    }

    /**
     * Puts playerListener into mYouTubeListener on MainActivity, SearchResultActivity or
     * ProductDetailActivity, replacing any earlier value. A null activity, or any other type, is
     * left alone.
     */
    private void registerListener() {
        if(activity != null) {
            if(activity instanceof MainActivity) {
                ((MainActivity) activity).mYouTubeListener = playerListener;
            }
            else if(activity instanceof SearchResultActivity) {
                ((SearchResultActivity) activity).mYouTubeListener = playerListener;
            }
            else if(activity instanceof ProductDetailActivity) {
                ((ProductDetailActivity) activity).mYouTubeListener = playerListener;
            }
        }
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

    /**
     * Runs once the player has left fullscreen. It requests portrait, moves youtubeLayout back
     * into rootLayout, and restores a stable layout, adding the light status bar flag from API 23
     * onward.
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
     * Runs once the player has entered fullscreen. It requests landscape, moves youtubeLayout onto
     * the decor view so it covers the whole window, and hides the system bars in sticky immersive
     * mode.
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

    public boolean isFullScreen() { return playerView.isFullScreen(); }

    /**
     * Plays now if the player exists; otherwise autoPlay makes onReady start it. playing is set
     * before any PLAYING event arrives, so the activity's listener sees it at once. On
     * MainActivity, a tagging event that carries youtubeName is also sent, and any exception from
     * it is logged and not rethrown.
     */
    public void play() {
        if(player != null) {
            player.play();
        }
        registerListener();
        autoPlay = true;
        playing = true;

        if(this.activity instanceof MainActivity) {
            // youtubeName starts as an empty string, so this check fails only after
            // setYoutubeName(null).
            if(youtubeName != null) {
                try {
                    AmoreTagger.getInstance().sendEventEtc(999, youtubeName);
                } catch(Exception e) {
                    Log.e("YoutubePlayerLayout", "Amore Tagging sendEventEtc Error\t" + e.getMessage());
                }


            }
        }
    }

    /**
     * Stores the id and the callback, then sets up the player. Once setup succeeds, the listener
     * is attached before play() is called, so onReady sees autoPlay and starts the cued video. The
     * callback's onInitSuccess runs after that.
     */
    public void setPlayYoutubeUrl(final String videoId, VideoPlayerListener callback) {
        this.videoId = videoId;
        this.callback = callback;
        playerView.initialize(ytPlayer -> {
            player = ytPlayer;
            player.addListener(youtubeListener);

            play();

            if(this.callback != null) { this.callback.onInitSuccess(); }

        }, true);
    }

    /**
     * Name sent with the tagging event that play() sends on MainActivity.
     */
    public void setYoutubeName(String youtubeName) {
        this.youtubeName = youtubeName;
    }
}
