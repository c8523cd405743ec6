/*
 * Positions a LinearLayout inside a CoordinatorLayout relative to a ToolBarView and, while a
 * RecyclerView scrolls vertically, shows or hides an image tagged "btn_top" inside it. Declaring
 * the toolbar as a dependency makes CoordinatorLayout call onDependentViewChanged whenever the
 * toolbar moves, and that call sets the child's translation from the toolbar's. Vertical nested
 * scrolls from the list reach onNestedPreScroll, which reads the list's scroll offset and switches
 * the button's visibility while topControl is on. The button found by the tag search is kept in a
 * field between calls.
 */
package com.solvevio.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.view.FloatingView;
import com.solvevio.view.ToolBarView;
import com.solvevio.widget.shadowlayout.ShadowLayout;

public class BtnTopWithRecentBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private RecyclerView recyclerView = null;
    private ImageView topButton = null;
    /**
     * When false, onNestedPreScroll does nothing at all, so the button keeps whatever visibility
     * it had when control was turned off.
     */
    private boolean topControl = true;

    public BtnTopWithRecentBehavior() {
        super();
    }

    public BtnTopWithRecentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopControl(boolean isActive) {
        topControl = isActive;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child, @NonNull View dependency) {
        // Only a ToolBarView dependency makes CoordinatorLayout call onDependentViewChanged, so
        // the child follows that toolbar's movement and no other sibling's.
        return dependency instanceof ToolBarView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child, @NonNull View dependency) {
        // The child sits one toolbar height above the toolbar's offset and never goes below 0:
        // with height 100, a toolbar at translation 0 gives -100, at 40 gives -60, and at 100 or
        // more gives 0.
        float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepting vertical scrolls is what makes CoordinatorLayout deliver onNestedPreScroll;
        // horizontal-only scrolls are refused and never reach it.
        if((axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0)
            return true;

        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // Only a RecyclerView target is handled, because the offset below comes from
        // RecyclerView.computeVerticalScrollOffset.
        if(topControl) {
            if (target instanceof RecyclerView) {
                recyclerView = (RecyclerView) target;
                final int scrollOffset = recyclerView.computeVerticalScrollOffset();

                if (child instanceof FloatingView) {
                    FloatingView floatingView = (FloatingView) child;
                    // Precondition: the FloatingView's first child is a ShadowLayout, and the
                    // button is searched for only among that layout's direct children.
                    ShadowLayout shadowLayout = (ShadowLayout) floatingView.getChildAt(0);

                    int childCount = shadowLayout.getChildCount();
                    for (int i=0; childCount > i; i++) {
                        String tag = (String) shadowLayout.getChildAt(i).getTag();
                        if(tag != null) {
                            if (tag.equals("btn_top")) {
                                // The search stops at the first child tagged "btn_top". The match
                                // is stored in the field, so a later search that finds nothing
                                // still uses the earlier button.
                                topButton = (ImageView) shadowLayout.getChildAt(i);
                                break;
                            }
                        }
                    }

                    if(topButton != null) {
                        // The two thresholds leave a gap. At an offset of 800 or more the button
                        // is shown, and at 10 or less it is gone. An offset such as 400 leaves it
                        // as it was, so it does not flicker near a single limit.
                        if(scrollOffset >= 800) {
                            if(topButton.getVisibility() != View.VISIBLE)
                                topButton.setVisibility(View.VISIBLE);
                        } else if(scrollOffset <= 10) {
                            if(topButton.getVisibility() == View.VISIBLE)
                                topButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
