/*
 * Opens the search filter drawer when the filter row is clicked, after sending a tagging event for
 * that row. The host's context is cast to SearchResultActivity, so the host must be attached to
 * that activity. A tagging failure is only logged, and the drawer still opens.
 */
package com.solvevio.fragment;

import android.view.View;

import com.solvevio.R;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

public final class FilterClickListener implements View.OnClickListener {
    public final SearchProductListFragment host;

    public FilterClickListener(SearchProductListFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        final SearchResultActivity searchResultActivity = ((SearchResultActivity) host.mContext);
        try {
            AmoreTagger.getInstance().sendEvtCommon(R.id.rl_filter);
        } catch(Exception e) {
            Logger.LogE("Amore Tagging sendEvtCommon Error\t" + e.getMessage());
        } finally {
            Logger.LogD("Amore Tagging rlViewSort finally");
        }

        searchResultActivity.openDrawer();
    }
}
