/*
 * Picker click callback that sends one analytics event only when index 2 is clicked and ignores
 * every other index. A failure while tagging is logged and not rethrown.
 */
package com.solvevio.view;

import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

class DetailPickerClickListener implements IndexClickListener {
    /**
     * The view argument is accepted but not stored or used.
     */
    DetailPickerClickListener(DetailBuyButtonLayoutView detailBuyButtonLayoutView) {
    }

    @Override public void onClick(int index) {
        if (index == 2) {
            try {
                AmoreTagger.getInstance().sendEvt( "PDP",
                        "BASE PICKER",
                        "소진 얼럿 닫기" );
            } catch (Exception e) {
                Logger.LogE("Category Detail Tab Amore Tagging Error\t" + e, e);
            }
        }
    }
}
