/*
 * Wraps Fresco to load images into FrescoImageView with chained options. initialize must run
 * first: it sets up Fresco and stores the context that the singleton's constructor needs. with()
 * returns one shared instance whose fields hold the options for the next request. showImage turns
 * those options and the shared hierarchy builder into a controller and then calls reset(), so each
 * chain starts from the defaults. Cache helpers evict single URLs from the disk or memory cache.
 */
package com.solvevio.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.view.FrescoImageView;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Random;

/**
 *
 * fresco의 이미지 로드 utils
 */
public class ImageLoader {

    /**
     * mContext and mBuilder are static and shared by every caller. mBuilder is reset after each
     * build, and setBuilder can replace it.
     */
    private static ImageLoader instance;
    public static Context mContext;
    public static GenericDraweeHierarchyBuilder mBuilder;

    private String uri = "";
    private int resizeWidth;
    private int resizeHeight;
    private boolean built;
    private int failureImageRes;
    private int failBgResId;
    private boolean loadingPlaceholder;
    private ScalingUtils.ScaleType scaleType;
    private float aspectRatio;
    private RoundingParams roundingParams;

    public interface ImageLoadCallback {
        void onFailure(String id, Throwable throwable);
        void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable);
    }

    /**
     * Reads mContext, so calling with() before initialize fails.
     */
    private ImageLoader() {
        mBuilder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        reset();
    }

    private void reset() {
        uri = "";
        // A value of -1 for both resize fields means "no resize". failureImageRes and failBgResId
        // use -1 as "not set".
        resizeWidth = -1;
        resizeHeight = -1;
        built = false;
        mBuilder.reset();
        failureImageRes = -1;
        failBgResId = -1;
        loadingPlaceholder = true;
        scaleType = null;
        aspectRatio = 0.f;
        roundingParams = null;
    }

    public static void initialize(Context context) {

        // The small-image disk cache is limited to 100*1024*1024 = 104857600 bytes, and HTTP
        // connections time out after 10*1000 = 10000 ms.
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setMaxCacheSize(100 * 1024 * 1024).build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .setHttpConnectionTimeout(10 * 1000)
                // Decrease memory footprint of fresco drawables (PNGs)
                .setDownsampleEnabled(true)
                .build();

        Fresco.initialize(context.getApplicationContext(), config);

        mContext = context;
    }

    public static ImageLoader with() {
        if (instance == null) instance = new ImageLoader();

        return instance;
    }

    public void clearDiskCache(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;

        Uri uri = Uri.parse(imgUrl);

        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<Boolean> isCachedSource = imagePipeline.isInDiskCache(uri);
        // The disk check is asynchronous. CallerThreadExecutor runs the subscriber on whichever
        // thread delivers the result, and eviction happens there only once the check has finished
        // and returned true.
        isCachedSource.subscribe(new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                if (!dataSource.isFinished()) return;

                boolean isInCache = dataSource.getResult();
                Logger.LogD("[디스크 캐시] "+isInCache);

                if (isInCache)
                    imagePipeline.evictFromDiskCache(uri);
            }
            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
            }
            @Override
            public void onNewResult(DataSource<Boolean> dataSource) {
                super.onNewResult(dataSource);
            }
            @Override
            public void onCancellation(DataSource<Boolean> dataSource) {
                super.onCancellation(dataSource);
            }
            @Override
            public void onFailure(DataSource<Boolean> dataSource) {
                super.onFailure(dataSource);
            }
            @Override
            public void onProgressUpdate(DataSource<Boolean> dataSource) {
                super.onProgressUpdate(dataSource);
            }
        }, CallerThreadExecutor.getInstance());
    }

    public void clearMemoryCache(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;

        Uri uri = Uri.parse(imgUrl);

        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The memory check is synchronous and looks only at the decoded bitmap cache before
        // evicting.
        boolean isInCache = imagePipeline.isInBitmapMemoryCache(uri);
        Logger.LogD("[메모리 캐시] "+isInCache);
        if (isInCache)
            imagePipeline.evictFromMemoryCache(uri);
    }

    public void clearUriCache(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;

        // Evicts the URI without first checking whether it is cached.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(imgUrl));
    }

    public ImageLoader load(int drawableResId) {
        uri = "android.resource"
                + "://"
                + mContext.getPackageName()
                + "/"
                + drawableResId;
        return this;
    }

    public ImageLoader load(String url) {
        uri = url;

        return this;
    }
    public ImageLoader setAspectRatio(float ratio) {
        aspectRatio = ratio;
        return this;
    }
    public ImageLoader setBorderAndRounding(int borderColor, float borderWidth, float cornerRadii) {

        RoundingParams _roundingParams = RoundingParams.fromCornersRadius(cornerRadii);
        _roundingParams.setBorder(borderColor, borderWidth);

        roundingParams = _roundingParams;
        return this;
    }

    public ImageLoader setBuilder(GenericDraweeHierarchyBuilder builder) {
        // Replaces the shared builder for every later request, not only this one, because reset()
        // reuses whichever builder is stored.
        ImageLoader.mBuilder = builder;
        built = true;

        return this;
    }

    public ImageLoader setFailBgResId(int resId) {
        failBgResId = resId;
        return this;
    }
    public ImageLoader setFailureImage(int resId) {
        failureImageRes = resId;
        return this;
    }
    public ImageLoader setImageScaleType(ScalingUtils.ScaleType _scaleType) {
        scaleType = _scaleType;
        return this;
    }
    public ImageLoader setLoadingImage(boolean flag) {
        loadingPlaceholder = flag;
        return this;
    }

    public ImageLoader setPlaceHolderRes(int resId) {
        // Writes to the shared builder at once. buildController overwrites the placeholder while
        // loadingPlaceholder is true, which is the default, so this resource only shows after
        // setLoadingImage(false).
        mBuilder.setPlaceholderImage(resId);
        return this;
    }

    public ImageLoader setResize(int _width, int _height) {
        resizeWidth = _width;
        resizeHeight = _height;
        return this;
    }

    public ImageLoader setRounding(float cornerRadii) {
        roundingParams = RoundingParams.fromCornersRadius(cornerRadii);
        return this;
    }

    public ImageLoader setRoundingParams() {

        RoundingParams _roundingParams;
        // Because round-as-circle is turned on, the image is drawn as a circle.
        _roundingParams = RoundingParams.fromCornersRadius(5f);
        _roundingParams.setRoundAsCircle(true);

        roundingParams = _roundingParams;
        return this;
    }

    public ImageLoader setRoundingParamsHomeCategory() {

        RoundingParams _roundingParams;
        _roundingParams = RoundingParams.fromCornersRadius(CommonUtil.getInstance().convertDpToPx(mContext, 15));

        roundingParams = _roundingParams;
        return this;
    }

    public ImageLoader setRoundingParamsSlightly() {

        RoundingParams _roundingParams;
        _roundingParams = RoundingParams.fromCornersRadius(CommonUtil.getInstance().convertDpToPx(mContext, 7));

        roundingParams = _roundingParams;
        return this;
    }

    public void showImage(@NonNull FrescoImageView imageView) {
        // Animated images start playing on their own here. The NoPlayAnimation variants pass false
        // instead. Variants without a callback leave any callback set earlier on this view in
        // place.
        imageView.setController(buildController(imageView, true).build());
    }

    public void showImageNoPlayAnimation(@NonNull FrescoImageView imageView) {
        imageView.setController(buildController(imageView, false).build());
    }


    public void showImage(@NonNull FrescoImageView imageView, ImageLoadCallback listener) {
        imageView.mListener = listener;

        imageView.setController(buildController(imageView, true).build());
    }

    public void showImageNoPlayAnimation(@NonNull FrescoImageView imageView, ImageLoadCallback listener) {
        imageView.mListener = listener;

        imageView.setController(buildController(imageView, false).build());
    }

    private PipelineDraweeControllerBuilder buildController(FrescoImageView frescoImageView, boolean isAutoPlay) {
        // A null uri becomes an empty Uri. EXIF rotation is applied by Fresco.
        ImageRequestBuilder uriBuilder = ImageRequestBuilder.newBuilderWithSource((null == uri) ? Uri.parse("") : Uri.parse(uri)).setRotationOptions(RotationOptions.autoRotate());

        // Resizes only when both sides were set through setResize.
        if (resizeWidth != -1 && resizeHeight != -1) {
            uriBuilder.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
        }

        if (loadingPlaceholder) {
            Random random = new Random();
            // nextInt(3)+1 yields 1, 2 or 3, so each view gets one of three placeholder colors at
            // random.
            int randomNum = random.nextInt(3)+1;

            if (randomNum == 1) {
                mBuilder.setPlaceholderImage(R.color.color_placeholder_1);
            }
            else if (randomNum == 2) {
                mBuilder.setPlaceholderImage(R.color.color_placeholder_2);
            }
            else {
                mBuilder.setPlaceholderImage(R.color.color_placeholder_3);
            }
        }
        // Ids of 0 or below, including the default -1, leave the builder's failure image
        // unchanged.
        if (failureImageRes > 0) {
            mBuilder.setFailureImage(failureImageRes);
            mBuilder.setFailureImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        if (scaleType == null) {
            mBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
        else {
            mBuilder.setActualImageScaleType(scaleType);
        }
        // Setting the flag stops ImageLoadControllerListener from replacing this ratio with one
        // taken from the image.
        if (aspectRatio != 0f) {
            frescoImageView.mFlagAspectRatio = true;
            frescoImageView.setAspectRatio(aspectRatio);
        }

        built = true;

        // hierarchy 정보를 imgDrawee에 적용시키기 이전에 이미지 너비를 셋팅하는 코드가 먼저 필요.
        Drawable failImage = mBuilder.getFailureImage();

        // The failure drawable's size is stored on the view before the hierarchy is built, so that
        // onFailure can size a wrap_content view from it.
        if (failImage != null) {
            frescoImageView.mImageWidth = failImage.getIntrinsicWidth();
            frescoImageView.mImageHeight = failImage.getIntrinsicHeight();
        }

        if (mBuilder.getDesiredAspectRatio() != 0f) {
            frescoImageView.mFlagAspectRatio = true;
        }

        frescoImageView.setHierarchy(mBuilder.build());
        // Read by the listener's onFailure to pick the failure background.
        frescoImageView.mFailBgResId = failBgResId;

        if (roundingParams != null) {
            frescoImageView.getHierarchy().setRoundingParams(roundingParams);
        }

        // On the first load the view's own background is saved. Later loads put it back, undoing a
        // failure background that an earlier load may have set.
        if (frescoImageView.mBackGround == null) {
            frescoImageView.mBackGround = frescoImageView.getBackground();
        }
        else {
            CommonUtil.getInstance().setViewDrawable(frescoImageView, frescoImageView.mBackGround);
        }

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse the view's existing controller.
        controllerBuilder.setImageRequest(uriBuilder.build())
                .setOldController(frescoImageView.getController());

        controllerBuilder.setAutoPlayAnimations(isAutoPlay);

        // The listener changes this same layout params object and sets it back on the view.
        final ViewGroup.LayoutParams layoutParams = frescoImageView.getLayoutParams();

        controllerBuilder.setControllerListener(new ImageLoadControllerListener(this, layoutParams, frescoImageView));

        // The controller builder already holds the request, so clearing the options here only
        // affects the next chain.
        reset();

        return controllerBuilder;
    }
}
