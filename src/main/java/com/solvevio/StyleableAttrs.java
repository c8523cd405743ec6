package com.solvevio;

/**
 * Attribute sets that the app's views pass to obtainStyledAttributes. The views read the results
 * by position, so each array lists its attributes in exactly the order those positions expect.
 * The app's own sets come from res/values/attrs.xml, declared in that order; the two library
 * sets are spelled out here, because the generated library styleables are numbered in another
 * order.
 */
public final class StyleableAttrs {

    /**
     * Holds only constants; never instantiated.
     */
    private StyleableAttrs() {
    }

    /** 0 expandable, 1 expanded, 2 sub text, 3 title, 4 expand type (ExpandableLinearLayout). */
    public static final int[] ExpandableLinearLayout = R.styleable.ExpandableLinearLayout;

    /** 0 filter type (CustomHorizontalScrollView, CustomAcquireScrollView). */
    public static final int[] CustomHorizontalScrollView = R.styleable.CustomHorizontalScrollView;

    /** 0 maximum height (RecyclerViewMaxHeight). */
    public static final int[] RecyclerViewMaxHeight = R.styleable.RecyclerViewMaxHeight;

    /** 0 ellipsis suffix, 1 its colour (EllipsizeTextView). */
    public static final int[] EllipsizeTextView = R.styleable.EllipsizeTextView;

    /** 0 underline colour, 1 underline width (UnderlineTextView). */
    public static final int[] UnderlineTextView = R.styleable.UnderlineTextView;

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
