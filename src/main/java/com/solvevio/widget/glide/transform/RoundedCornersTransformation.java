/*
 * Base for Glide bitmap transformations that round some corners of an image, chosen by a bitmask
 * of corner and side flags. The constructor normalises the mask once and stores it for subclasses
 * to read when drawing. Concrete subclasses must supply the disk cache key.
 */
package com.solvevio.widget.glide.transform;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Each flag is a separate bit, so callers combine them with bitwise OR.
     */
    public static final int TOP_LEFT = 0x00000001;
    public static final int TOP_RIGHT = 0x00000002;
    public static final int BOTTOM_LEFT = 0x00000004;
    public static final int BOTTOM_RIGHT = 0x00000008;

    /**
     * ALL is its own bit rather than the OR of the others, so code reading cornerFlags has to test
     * it separately.
     */
    public static final int ALL = 0x00000010;

    public static final int TOP_LEFT_RIGHT = 0x00000020;
    public static final int BOTTOM_LEFT_RIGHT = 0x00000040;

    public static final int LEFT_TOP_BOTTOM = 0x00000080;
    public static final int RIGHT_TOP_BOTTOM = 0x00000100;

    /***
     * Round Corners Position Clip Flag
     * TOP_LEFT = 1
     * TOP_RIGHT = 2
     * BOTTOM_LEFT = 4
     * BOTTOM_RIGHT = 8
     */
    protected final int cornerFlags;

    public RoundedCornersTransformation(final int cornerFlags) {
        super();
        int tempFlags = cornerFlags;
        // When every corner and side flag is set, collapse them into ALL
        if (((cornerFlags & TOP_LEFT) == TOP_LEFT)
                && ((cornerFlags & TOP_RIGHT) == TOP_RIGHT)
                && ((cornerFlags & BOTTOM_LEFT) == BOTTOM_LEFT)
                && ((cornerFlags & BOTTOM_RIGHT) == BOTTOM_RIGHT)
                && ((cornerFlags & TOP_LEFT_RIGHT) == TOP_LEFT_RIGHT)
                && ((cornerFlags & BOTTOM_LEFT_RIGHT) == BOTTOM_LEFT_RIGHT)
                && ((cornerFlags & LEFT_TOP_BOTTOM) == LEFT_TOP_BOTTOM)
                && ((cornerFlags & RIGHT_TOP_BOTTOM) == RIGHT_TOP_BOTTOM)){
            // Only when all eight bits are present, as in 0x1EF, is the mask replaced by 0x10,
            // dropping any other bits; four corners alone (0x0F) stay as given.
            tempFlags = ALL;
        }

        this.cornerFlags = tempFlags;
    }

    /**
     * Glide uses this key to tell cached results of different transformations apart.
     */
    @Override
    abstract public void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

}
