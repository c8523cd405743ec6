/*
 * Attribute id arrays that views hand to obtainStyledAttributes and then read by fixed index. The
 * arrays are static and ordered by hand, so inserting or reordering an entry shifts the indexes
 * that FloatingView (3) and FrescoImageView (5) rely on.
 */
package com.solvevio;

/**
 * The two library attribute sets that the app's views pass to obtainStyledAttributes and read by
 * position (the app's own sets are R.styleable's, declared in res/values/attrs.xml in the order
 * their views read them). These are spelled out here, because the generated library styleables
 * are numbered in another order.
 */
public final class StyleableAttrs {

    /**
     * Only holds constants, so the class is never instantiated.
     */
    private StyleableAttrs() {
    }

    /**
     * CoordinatorLayout's child attributes in name order; FloatingView reads 3, the behavior class
     * name.
     */
    public static final int[] CoordinatorLayout_Layout = {
            android.R.attr.layout_gravity,
            R.attr.layout_anchor,
            R.attr.layout_anchorGravity,
            R.attr.layout_behavior,
            R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge,
            R.attr.layout_keyline
    };

    /**
     * Fresco drawee attributes; FrescoImageView reads 5, the placeholder image, to learn the image
     * size of a view declared in XML.
     */
    public static final int[] SimpleDraweeView = {
            R.attr.actualImageScaleType,
            R.attr.backgroundImage,
            R.attr.fadeDuration,
            R.attr.failureImage,
            R.attr.failureImageScaleType,
            R.attr.placeholderImage
    };
}
