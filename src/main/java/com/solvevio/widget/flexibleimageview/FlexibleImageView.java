package com.solvevio.widget.flexibleimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvevio.activity.SkinCollageEditActivity;
import com.solvevio.widget.flexibleimageview.state.ImageState;

/**
 * An image view whose photo the user can pinch to zoom and drag to move. The photo always covers
 * the whole view: it is never zoomed out below the crop scale (the scale at which it just covers
 * the view) nor above MAX_ZOOM times that, and never moved so far that an edge of the view shows
 * through. Every zoom or move tells the edit listener that the collage has been edited.
 */
public class FlexibleImageView extends AppCompatImageView {

    public static final float MAX_ZOOM = 4f;

    private final Matrix drawMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private SkinCollageEditActivity.EditStateListener editListener;

    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Set by the caller; the view does not work out this cover scale itself.
     */
    private float cropScale = 1f;
    private float scale = 1f;
    private float translateX = 0f;
    private float translateY = 0f;

    private float lastTouchX;
    private float lastTouchY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public FlexibleImageView(Context context) {
        this(context, null);
    }

    public FlexibleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        // Assigned last. While it is still null, setImageDrawable knows the view is still being
        // built.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /** The view places its photo itself, so any other scale type asked for is kept as MATRIX. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setEditListener(SkinCollageEditActivity.EditStateListener listener) {
        this.editListener = listener;
    }

    /** The photo's size in pixels, as loaded. */
    public void setImageSize(int width, int height) {
        // A size of 0 or less makes the view fall back to the drawable's intrinsic size.
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /** Sets the least scale and shows the photo at it, centred. */
    public void setCropScale(float cropScale) {
        // A scale of zero or less is ignored and the previous one kept.
        if (cropScale <= 0f) {
            return;
        }
        this.cropScale = cropScale;
        resetView();
    }

    /** Back to the crop scale, centred: undoes every zoom and move. */
    public void resetView() {
        scale = cropScale;
        centre();
        applyMatrix();
    }

    public ImageState getState() {
        return new ImageState(imageWidth, imageHeight, cropScale, scale, translateX, translateY);
    }

    /** Takes over the state of the other view of the collage (the photos were swapped). */
    public void switchingState(ImageState state) {
        if (state == null) {
            return;
        }
        imageWidth = state.imageWidth;
        imageHeight = state.imageHeight;
        cropScale = state.cropScale;
        scale = state.scale;
        translateX = state.translateX;
        translateY = state.translateY;
        // The other view may differ in size, so the taken-over offset is kept inside this one's
        // bounds.
        clamp();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable keeps the current placement (not yet during construction).
        if (scaleDetector != null) {
            applyMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout (from 0×0) centres the photo. Later size changes keep the offset
        // and only clamp it.
        if (oldw == 0 && oldh == 0) {
            centre();
        }
        clamp();
        applyMatrix();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // The detector sees every event, including the ones handled below, so it can track all
        // fingers.
        scaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = event.findPointerIndex(activePointerId);
                // The index is negative when the tracked finger is not in this event.
                if (index < 0) {
                    break;
                }
                final float x = event.getX(index);
                final float y = event.getY(index);
                // While two fingers pinch, the scale listener moves the photo.
                if (!scaleDetector.isInProgress()) {
                    moveBy(x - lastTouchX, y - lastTouchY);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // When the dragging finger lifts, another finger takes over without a jump.
                final int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // The first finger other than the lifted one takes over.
                    final int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastTouchX = event.getX(newIndex);
                    lastTouchY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the photo by dx, dy, as far as it still covers the view. */
    public void moveBy(float dx, float dy) {
        final float oldX = translateX;
        final float oldY = translateY;
        translateX += dx;
        translateY += dy;
        clamp();
        // The edit is reported only if the photo really moved; a drag against an edge reports
        // nothing.
        if (oldX != translateX || oldY != translateY) {
            applyMatrix();
            notifyEdited();
        }
    }

    /** Zooms by factor around the point (focusX, focusY) of the view, within the allowed scales. */
    public void zoomBy(float factor, float focusX, float focusY) {
        // Example: crop scale 0.5, so at most 2. From scale 1.8 with factor 1.5, the scale becomes
        // 2, not 2.7.
        final float newScale = Math.max(cropScale, Math.min(cropScale * MAX_ZOOM, scale * factor));
        if (newScale == scale) {
            return;
        }
        final float ratio = newScale / scale;
        // The point of the photo under the fingers stays under them.
        translateX = focusX - (focusX - translateX) * ratio;
        translateY = focusY - (focusY - translateY) * ratio;
        scale = newScale;
        // Clamping may shift the photo off the focus point to keep the view covered.
        clamp();
        applyMatrix();
        notifyEdited();
    }

    private void notifyEdited() {
        if (editListener != null) {
            editListener.onChanged(true);
        }
    }

    private int sourceWidth() {
        if (imageWidth > 0) {
            return imageWidth;
        }
        // A drawable without an intrinsic size reports -1, which is taken as 0.
        return getDrawable() != null ? Math.max(getDrawable().getIntrinsicWidth(), 0) : 0;
    }

    private int sourceHeight() {
        if (imageHeight > 0) {
            return imageHeight;
        }
        return getDrawable() != null ? Math.max(getDrawable().getIntrinsicHeight(), 0) : 0;
    }

    private void centre() {
        translateX = (getWidth() - sourceWidth() * scale) / 2f;
        translateY = (getHeight() - sourceHeight() * scale) / 2f;
    }

    /**
     * Keeps the view covered: a photo wider than the view may move only until its edge meets the
     * view's edge; a narrower one stays centred. The same holds across.
     */
    private void clamp() {
        final float scaledWidth = sourceWidth() * scale;
        final float scaledHeight = sourceHeight() * scale;
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        if (scaledWidth >= viewWidth) {
            // Example: view 1000 wide, photo 1500 wide gives a translateX from -500 to 0.
            translateX = Math.min(0f, Math.max(viewWidth - scaledWidth, translateX));
        } else {
            translateX = (viewWidth - scaledWidth) / 2f;
        }
        if (scaledHeight >= viewHeight) {
            translateY = Math.min(0f, Math.max(viewHeight - scaledHeight, translateY));
        } else {
            translateY = (viewHeight - scaledHeight) / 2f;
        }
    }

    private void applyMatrix() {
        drawMatrix.reset();
        // Scale comes first, so the translation is in view pixels, not scaled photo pixels.
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(translateX, translateY);
        setImageMatrix(drawMatrix);
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
