package com.solvevio.activity;

import android.animation.Animator;
import android.view.View;

import com.solvevio.R;

/**
 * End of the collapse animation of the search header: the clear, close and cart badge views are
 * hidden and the search icon goes back to its "off" image, the reverse of what the expand
 * animation shows.
 */
public final class SearchPlatformAnimatorListener implements Animator.AnimatorListener {
    public final SearchPlatformActivity activity;

    private void showCollapsedHeader() {
        activity.clearTextButton.setVisibility(View.GONE);
        activity.closeButton.setVisibility(View.GONE);
        activity.cartCountView.setVisibility(View.GONE);
        activity.searchButton.setImageResource(R.drawable.ic_search_platform_off);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Hiding at the start removes the views before the width shrinks.
        showCollapsedHeader();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Repeated at the end so the collapsed state holds however the animation ran. A cancel
        // keeps what the start already hid.
        showCollapsedHeader();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}

    public SearchPlatformAnimatorListener(SearchPlatformActivity searchPlatformActivity) {
        this.activity = searchPlatformActivity;
    }
}
