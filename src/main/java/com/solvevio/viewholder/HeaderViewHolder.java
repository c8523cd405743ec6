/*
 * Shows a fixed event header image; there is no data to bind. A tap opens the participation page
 * in a web screen and sends a tagging event when the global login flag is set, and shows the login
 * dialog otherwise. The monitoring event opened by trackEventAndGetViewId is ended afterwards.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

public class HeaderViewHolder extends BaseItemViewHolder implements View.OnClickListener {

    private AppCompatImageView eventImage;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        eventImage = (AppCompatImageView) itemView.findViewById(R.id.iv_event_header_v2);
        eventImage.setOnClickListener(this);
    }

    /**
     * Empty because the header carries no per-item data.
     */
    @Override
    public void onBindView(Object obj) {
    }

    public static HeaderViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.header_type_event_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        switch (UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/EventTabHeaderViewHolder_V2", "onClick", view)) {
            case R.id.iv_event_header_v2:
                if (AppGlobals.gIsLoginStatus) {
                    // context is cast to Activity, so the holder must be created under an
                    // Activity.
                    WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/mypage/participation.do", context.getString(R.string.str_win_check));

                    try {
                        // The inner catch logs ordinary tagging failures and carries on. The outer
                        // catch handles anything else thrown, ending the monitoring event before
                        // rethrowing, since the end call after the switch would then be skipped.
                        try {
                            AmoreTagger.getInstance().sendEventEtc(view.getId());
                        } catch (Exception e) {
                            Logger.LogE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                        }
                    } catch (Throwable e) {
                        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventTabHeaderViewHolder_V2", "onClick");
                        throw e;
                    }
                } else {
                    AppManager.getInstance().showLoginDialog(context);
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/EventTabHeaderViewHolder_V2", "onClick");
    }
}
