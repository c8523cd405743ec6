/*
 * Shows a video thumbnail that is replaced by a YouTube player once playback starts. initData
 * stores the activity, video id, custom thumbnail and title and shows the thumbnail state. setData
 * loads the thumbnail and sets the click handler, which builds the player through
 * startYoutubePlayer. The player listener swaps between the thumbnail and player layouts as
 * playback starts, pauses and ends. initData must run before setData, because the thumbnail
 * address and the player both use youtubeId and activity.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvevio.R;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.VideoPlayerListener;
import com.solvevio.utils.ImageLoader;
import com.facebook.imagepipeline.image.ImageInfo;

public class CustomYoutubeView extends LinearLayout {

    /**
     * Set by initData; startYoutubePlayer casts it to AppCompatActivity for its lifecycle.
     */
    Activity activity;

    private RelativeLayout playerContainer;
    /**
     * Null until the thumbnail is clicked; showYoutubeView(true) adds it to the container.
     */
    private YoutubePlayerLayout youtubePlayer;

    private String youtubeId;
    private String customThumbUrl;
    private String youtubeTitle;

    private FrescoImageView thumbImage;
    private ConstraintLayout thumbLayout;

    /**
     * Address that setData loaded; the failure handler compares it with the default so the default
     * is retried at most once.
     */
    private String thumbUrl;

    private Context context;

    /**
     * Callback bound to this view. Playing shows the player, and pausing or ending shows the
     * thumbnail again.
     */
    private VideoPlayerListener playerListener = new YoutubeViewCallback(this) {
        @Override
        public void onBuffering() {
        }

        @Override
        public void onInitSuccess() {
            // The callback itself is handed to a YoutubeViewRunnable on a new thread.
            new Thread(new YoutubeViewRunnable(this)).start();
        }

        @Override
        public void onPlaying() {
            showYoutubeView(true);
        }

        @Override
        public void onPaused() {
            showYoutubeView(false);
        }

        @Override
        public void onEnded() {
            showYoutubeView(false);
        }
    };

    /**
     * Player callbacks bound to one view; YoutubeViewRunnable and ShowYoutubeRunnable reach the
     * view through youtubeView.
     */
    public abstract static class YoutubeViewCallback implements VideoPlayerListener {
        final CustomYoutubeView youtubeView;

        YoutubeViewCallback(CustomYoutubeView youtubeView) {
            this.youtubeView = youtubeView;
        }
    }

    public CustomYoutubeView(Context context) {
        super(context);
        initViews(context);
    }

    public CustomYoutubeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomYoutubeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomYoutubeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Builds a new player each time, replacing any earlier one, names it when a title is set, and
     * starts the video with the shared listener. This throws ClassCastException unless activity is
     * an AppCompatActivity.
     */
    static void startYoutubePlayer(CustomYoutubeView youtubeView) {
        youtubeView.youtubePlayer = new YoutubePlayerLayout(youtubeView.context, youtubeView.activity, ((AppCompatActivity)youtubeView.activity).getLifecycle());
        if (youtubeView.youtubeTitle != null) { youtubeView.youtubePlayer.setYoutubeName(youtubeView.youtubeTitle); }

        youtubeView.youtubePlayer.setPlayYoutubeUrl(youtubeView.youtubeId, youtubeView.playerListener);
    }

    private void initViews(@Nullable Context context) {
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated without attaching, then added once as the single child of this layout.
        View view = mInflater.inflate(R.layout.view_custom_youtube, this, false);

        this.playerContainer = view.findViewById(R.id.rlYoutubeLayout);

        this.thumbLayout = view.findViewById(R.id.youtubeImgThumbLay);
        this.thumbImage = view.findViewById(R.id.frescoYoutubeThumb);

        this.addView(view);
    }

    /**
     * Stores the video data and resets to the thumbnail state, removing any player from the
     * container.
     */
    public void initData(Activity activity, String youtubeId, String customThumbUrl, String youtubeTitle) {
        this.activity    = activity;
        this.youtubeId    = youtubeId;
        this.customThumbUrl   = customThumbUrl;
        this.youtubeTitle    = youtubeTitle;

        showYoutubeView(false);

    }

    public void setData() {

        // A non-empty custom thumbnail wins. For example, a null or "" customThumbUrl leaves the
        // default address built from youtubeId.
        this.thumbUrl = defaultThumbUrl();

        if (this.customThumbUrl != null && !"".equals(this.customThumbUrl)) {
            this.thumbUrl = this.customThumbUrl;
        }

        ImageLoader.with().load(this.thumbUrl)
                .setFailureImage(R.drawable.fail_image_16_9)
                .setRoundingParams()
                .setRoundingParamsSlightly()
                .showImage(this.thumbImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onFailure(String imageUrl, Throwable throwable) {

                        String youtubeThumbUrl = defaultThumbUrl();

                        // Only a failed custom thumbnail falls back to the default; a failed
                        // default does not reload itself, which prevents a retry loop.
                        if (!thumbUrl.equals(youtubeThumbUrl)) {
                            ImageLoader.with().load(youtubeThumbUrl)
                                    .setFailureImage(R.drawable.fail_image_16_9)
                                    .setRoundingParams()
                                    .setRoundingParamsSlightly()
                                    .showImage(thumbImage);
                        }

                    }

                    @Override
                    public void onFinalImageSet(String imageUrl, @Nullable ImageInfo i, @Nullable Animatable a) { }

                });

        // A click creates and starts the player; the player view appears only when the listener
        // reports playing.
        thumbLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startYoutubePlayer(CustomYoutubeView.this);
            }
        });
    }

    /**
     * Default thumbnail address on the YouTube image host for youtubeId; a null id is joined in as
     * the text "null".
     */
    private String defaultThumbUrl() {
        return ("https://img.youtube.com/vi/" + this.youtubeId + "/mqdefault.jpg");
   }

    /**
     * Shows exactly one of the two layouts. The container is emptied first in both cases, so it
     * holds at most the current player.
     */
    public void showYoutubeView(boolean isPlaying) {
        if (isPlaying) {
            this.thumbLayout.setVisibility(View.GONE);
            this.playerContainer.removeAllViews();
            // Needs youtubePlayer set by startYoutubePlayer; onPlaying is the only caller shown
            // with true.
            this.playerContainer.addView(this.youtubePlayer);
            this.playerContainer.setVisibility(View.VISIBLE);
        } else {
            this.thumbLayout.setVisibility(View.VISIBLE);
            this.playerContainer.removeAllViews();
            this.playerContainer.setVisibility(View.GONE);
        }
    }

}
