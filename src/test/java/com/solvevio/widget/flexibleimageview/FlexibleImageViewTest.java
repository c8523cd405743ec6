/*
 * Checks FlexibleImageView's pan and zoom limits on a 540x1080 view showing a 1200x1600 image.
 * setUp lays the view out, registers an edit listener and sets the image size and crop scale. The
 * crop scale is the larger of 0.45 and 0.675, so 0.675, which gives an 810x1080 image that fills
 * the height exactly and overflows the width by 270. Tests read ImageState's scale and translation
 * after moveBy, zoomBy, resetView and switchingState.
 */
package com.solvevio.widget.flexibleimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.solvevio.widget.flexibleimageview.state.ImageState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The collage photo's pinch, zoom and move rules: it always covers its half of the collage. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleImageViewTest {

    private FlexibleImageView view;
    /**
     * The listener's last value; it stays false until a change is made.
     */
    private final boolean[] edited = {false};

    @Before
    public void setUp() {
        view = new FlexibleImageView(RuntimeEnvironment.getApplication());
        // Exact measure and layout give the view its size before the image size and crop scale are
        // set.
        view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 540, 1080);
        view.setEditListener(isEdit -> edited[0] = isEdit);
        // A 1200x1600 photo in a 540x1080 half: as the editor works it out, max(540/1200, 1080/1600).
        view.setImageSize(1200, 1600);
        view.setCropScale(Math.max(540f / 1200f, 1080f / 1600f));
    }

    @Test
    public void photoStartsCentredAtTheCropScale() {
        ImageState s = view.getState();
        assertEquals(0.675f, s.scale, 1e-4);
        // Centred: translateX = (540 - 810) / 2 = -135, and translateY is 0 because the height
        // fits exactly.
        assertEquals((540 - 810) / 2f, s.translateX, 1e-3);
        assertEquals(0f, s.translateY, 1e-3);
        assertFalse(edited[0]);
    }

    @Test
    public void movingStopsWhereAnEdgeWouldShow() {
        // Moving right by 1000 stops at 0, the photo's left edge on the view's left edge; moving
        // left by 5000 stops at 540 - 810 = -270.
        view.moveBy(1000, 0);
        assertEquals(0f, view.getState().translateX, 1e-3);
        view.moveBy(-5000, 300);
        assertEquals(540 - 810f, view.getState().translateX, 1e-3);
        // The photo is exactly as tall as the view: it can't move up or down.
        assertEquals(0f, view.getState().translateY, 1e-3);
        // A move marks the view as edited.
        assertTrue(edited[0]);
    }

    @Test
    public void zoomStaysBetweenTheCropScaleAndFourTimesIt() {
        // A factor of 10 stops at 0.675 times MAX_ZOOM, and a factor of 0.01 stops back at the
        // crop scale.
        view.zoomBy(10f, 270, 540);
        assertEquals(0.675f * FlexibleImageView.MAX_ZOOM, view.getState().scale, 1e-4);
        view.zoomBy(0.01f, 270, 540);
        assertEquals(0.675f, view.getState().scale, 1e-4);
    }

    @Test
    public void zoomKeepsThePointUnderTheFingersAndResetUndoesIt() {
        view.zoomBy(2f, 270, 540);
        ImageState s = view.getState();
        // The photo point under (270, 540) before the zoom is still there after it.
        float before = (270 - (540 - 810) / 2f) / 0.675f;
        // Traced: before = (270 + 135) / 0.675 = 600 image pixels; after a 2x zoom the scale is
        // 1.35, so translateX must be 270 - 600 * 1.35 = -540.
        assertEquals(270f, s.translateX + before * s.scale, 1e-2);

        // Reset returns both the scale and the centring to their starting values.
        view.resetView();
        assertEquals(0.675f, view.getState().scale, 1e-4);
        assertEquals((540 - 810) / 2f, view.getState().translateX, 1e-3);
    }

    @Test
    public void swappedStateIsTakenOverWithinTheBounds() {
        // A second view of the same size, with no image size set, takes the state of a 2x zoom at
        // the top-left corner and reports the same values.
        FlexibleImageView other = new FlexibleImageView(RuntimeEnvironment.getApplication());
        other.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        other.layout(0, 0, 540, 1080);
        view.zoomBy(2f, 0, 0);
        other.switchingState(view.getState());
        assertEquals(view.getState().scale, other.getState().scale, 1e-4);
        assertEquals(view.getState().translateX, other.getState().translateX, 1e-3);
        assertEquals(view.getState().translateY, other.getState().translateY, 1e-3);
    }
}
