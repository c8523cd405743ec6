/*
 * Builds one Glide drawable request into an ImageView. The chained setters only store the source,
 * scale type, fail drawable and a single corner transformation in fields, and into() turns them
 * into the request. into() also sets the view's own scale type to match, and applies the scale
 * transformation before the corner one, so corners are cut from the already cropped or fitted
 * bitmap. A given callback is attached as a Glide RequestListener that returns false, so Glide
 * still puts the image or the error drawable into the view. The nested transformation draws the
 * bitmap into a rounded rectangle, strokes a border inside its edge, and defines equality and a
 * disk cache key so Glide can cache its output.
 */
package com.solvevio.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solvevio.widget.glide.transform.RoundedCornersTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * One image load through Glide, set up in a chain: GlideUtil.with().load(source), then optional
 * scaleType, failDrawable, corner or cornerAndBorder, and finally into(view). Each call of with()
 * starts a new, independent load.
 */
public class GlideUtil {

    /**
     * A null scale type, the default, sets neither the view's scale type nor any Glide
     * transformation, so the view keeps the scale type it already had.
     */
    public enum ScaleType {
        CENTER_CROP,
        FIT_CENTER,
        FIT_XY
    }

    /**
     * Called from the Glide listener in into(); onFailed gets the GlideException message, or a
     * fixed text when Glide passes no exception.
     */
    public interface ImageLoadCallback {
        void onResource(Drawable drawable);

        void onFailed(String errorMessage);
    }

    /**
     * Held as Object so it can be a String or an Integer; into() picks the Glide overload by
     * checking for Integer.
     */
    private Object source;
    private ScaleType scaleType;
    /**
     * Zero means no fail drawable, because into() only calls error() for a non-zero resource.
     */
    private int failDrawableRes = 0;
    /**
     * Only one corner transformation is kept, so whichever of corner() and cornerAndBorder() runs
     * last wins.
     */
    private Transformation<Bitmap> cornerTransformation;

    public static GlideUtil with() {
        return new GlideUtil();
    }

    /** A URL or a file path. */
    public GlideUtil load(String path) {
        this.source = path;
        return this;
    }

    /** A drawable resource. */
    public GlideUtil load(int drawableRes) {
        this.source = drawableRes;
        return this;
    }

    public GlideUtil scaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** Shown when the image cannot be loaded. */
    public GlideUtil failDrawable(int drawableRes) {
        this.failDrawableRes = drawableRes;
        return this;
    }

    /** Rounds the corners by the given dimension. */
    public GlideUtil corner(Context context, int radiusDimenRes) {
        // getDimensionPixelSize turns the dimension resource into whole pixels for the radius.
        this.cornerTransformation = new RoundedCorners(context.getResources().getDimensionPixelSize(radiusDimenRes));
        return this;
    }

    /** Rounds the corners and draws a border of the given width and colour along them. */
    public GlideUtil cornerAndBorder(Context context, int radiusDimenRes, int borderDimenRes, int borderColorRes) {
        this.cornerTransformation = new RoundedBorderTransformation(
                context.getResources().getDimensionPixelSize(radiusDimenRes),
                context.getResources().getDimensionPixelSize(borderDimenRes),
                ContextCompat.getColor(context, borderColorRes));
        return this;
    }

    public void into(ImageView imageView) {
        into(imageView, null);
    }

    /**
     * Starts the load into imageView; callback, when given, hears of the loaded drawable or of the
     * failure (the view then shows the fail drawable, if one was set).
     */
    public void into(ImageView imageView, @Nullable ImageLoadCallback callback) {
        RequestBuilder<Drawable> request = Glide.with(imageView).asDrawable();
        // The cast picks Glide's resource-ID overload for an int source, and any other source goes
        // through load(Object).
        request = source instanceof Integer ? request.load((Integer) source) : request.load(source);

        // Filled in order, scale first and corner second, so CENTER_CROP with corner() gives
        // [CenterCrop, RoundedCorners].
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (scaleType == ScaleType.CENTER_CROP) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            transformations.add(new CenterCrop());
        } else if (scaleType == ScaleType.FIT_CENTER) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            transformations.add(new FitCenter());
        } else if (scaleType == ScaleType.FIT_XY) {
            // Glide has no stretching transformation; the view stretches the untouched image.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (cornerTransformation != null) {
            transformations.add(cornerTransformation);
        }
        // A single transformation is passed on its own, while two go in as an array, which Glide
        // applies one after another in array order.
        if (transformations.size() == 1) {
            request = request.transform(transformations.get(0));
        } else if (transformations.size() > 1) {
            @SuppressWarnings("unchecked")
            Transformation<Bitmap>[] chain = transformations.toArray(new Transformation[0]);
            request = request.transform(chain);
        } else if (scaleType == ScaleType.FIT_XY) {
            request = request.dontTransform();
        }

        if (failDrawableRes != 0) {
            request = request.error(failDrawableRes);
        }

        if (callback != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // e may be null, and the callback then gets the fixed message.
                    callback.onFailed(e != null ? e.getMessage() : "image load failed");
                    // Returning false leaves the failure unhandled here, so Glide still sets the
                    // error drawable on the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onResource(resource);
                    // Returning false lets Glide go on to set the drawable on the view after the
                    // callback has run.
                    return false;
                }
            });
        }

        // Glide.with(imageView) ties the request to the lifecycle of the view's host, and into()
        // replaces any request already running on this view.
        request.into(imageView);
    }

    /**
     * Clips the image to rounded corners on all sides and strokes the rounded outline.
     */
    static final class RoundedBorderTransformation extends RoundedCornersTransformation {

        /**
         * Fed into hashCode and the disk cache key, so the keys for this transformation stay apart
         * from those of other transformations.
         */
        private static final String ID = "com.solvevio.widget.glide.GlideUtil.RoundedBorderTransformation";

        private final int radius;
        private final int borderWidth;
        private final int borderColor;

        RoundedBorderTransformation(int radius, int borderWidth, int borderColor) {
            // ALL is passed to the superclass, and the inherited cornerFlags is compared in equals
            // and written into the cache key.
            super(ALL);
            this.radius = radius;
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // ARGB_8888 with alpha enabled lets the areas outside the rounded rectangle stay
            // transparent.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);

            Canvas canvas = new Canvas(result);
            Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps the bitmap pixel for pixel onto bounds, which is exactly the
            // bitmap's size, so the clamping never stretches an edge.
            imagePaint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            RectF bounds = new RectF(0, 0, width, height);
            canvas.drawRoundRect(bounds, radius, radius, imagePaint);

            if (borderWidth > 0) {
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                // A stroke is centred on its path, so insetting by half its width keeps the whole
                // line inside the bitmap; with a border of 4 on a 100 by 80 bitmap, the line runs
                // from 2,2 to 98,78.
                float inset = borderWidth / 2f;
                RectF line = new RectF(inset, inset, width - inset, height - inset);
                // The corner radius shrinks by the inset, so the stroke's outer edge follows the
                // image's curve (radius 12, border 4 gives 10); a border wider than twice the
                // radius makes the value negative, and it is clamped to 0, giving square corners.
                canvas.drawRoundRect(line, Math.max(0f, radius - inset), Math.max(0f, radius - inset), borderPaint);
            }
            return result;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof RoundedBorderTransformation)) {
                return false;
            }
            RoundedBorderTransformation that = (RoundedBorderTransformation) other;
            // Glide uses equality to match memory cache entries, so every value that changes the
            // drawn pixels takes part.
            return radius == that.radius && borderWidth == that.borderWidth && borderColor == that.borderColor
                    && cornerFlags == that.cornerFlags;
        }

        @Override
        public int hashCode() {
            // Combines the same four values as equals, so equal transformations always give equal
            // hashes.
            return ID.hashCode() + 31 * (radius + 31 * (borderWidth + 31 * (borderColor + 31 * cornerFlags)));
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
            // Sixteen bytes hold the four ints at four bytes each, so any change of radius,
            // border, colour or flags gives a different disk cache key.
            messageDigest.update(ByteBuffer.allocate(16).putInt(radius).putInt(borderWidth).putInt(borderColor).putInt(cornerFlags).array());
        }
    }
}
