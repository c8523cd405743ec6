/*
 * Handles taps on the main tabs of the best-products screen, where the tapped view's tag holds the
 * tab index. Only a change of tab updates the fragment's selected index, redraws the tabs and
 * sends a tagging event with that tab's label. A monitoring event is opened at the start of every
 * click and closed on each exit path.
 */
package com.solvevio.fragment;

import android.view.View;

import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

class MainBestTabClickListener implements View.OnClickListener {

    final MainBestFragment fragment;

    MainBestTabClickListener(MainBestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Every exit must reach a matching endEvent, which is why the catch below closes it before
        // rethrowing.
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/fragment/MainBestImprovedFragmentV2$5", "onClick");

        // Tagging
        int tabPosition = (int) view.getTag();

        if (fragment.mainTabPosition != tabPosition) {

            fragment.mainTabPosition = tabPosition;
            fragment.refreshMainTabs();

            try {
                try {
                    String addTab = "";
                    // Indexes outside 0 to 2 leave the label empty, and the event is still sent
                    // with it.
                    switch (tabPosition) {
                        case 0:
                            addTab = "전체";
                            break;
                        case 1:
                            addTab = "카테고리";
                            break;
                        case 2:
                            addTab = "연령대";
                            break;
                    }

                    AmoreTagger.getInstance().sendEvt("MAIN", "BEST", addTab);

                } catch (Exception e) {
                    Logger.LogE("AmoreTagging BestFragment Main Tab Error\t" + e.getMessage());
                } finally {
                    Logger.LogD("AmoreTagging BestFragment Main Tab finally");
                }
            } catch (Throwable t) {
                // close the monitoring event before the error propagates
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/fragment/MainBestImprovedFragmentV2$5", "onClick");
                throw t;
            }

        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/fragment/MainBestImprovedFragmentV2$5", "onClick");
    }
}
