package com.solvevio.widget.flexibleimageview.state;

/**
 * Where a photo sits in a FlexibleImageView: its source size, the scale at which it just covers the
 * view (the least it may be zoomed out to), its current scale and its offset from the view's
 * top-left corner. The collage editor swaps these between its two views along with the photos.
 */
public final class ImageState {
    /**
     * An unchangeable snapshot. Scale is relative to source pixels and translation is in view
     * pixels. The view that takes it over clamps it to its own size.
     */
    public final int imageWidth;
    public final int imageHeight;
    public final float cropScale;
    public final float scale;
    public final float translateX;
    public final float translateY;

    public ImageState(int imageWidth, int imageHeight, float cropScale, float scale, float translateX, float translateY) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.cropScale = cropScale;
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
    }
}
