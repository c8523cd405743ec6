/*
 * Shows a register button for the beauty profile and decides on each tap, from the global login
 * flag, where to go: straight to the profile web page with its title string, or to the login
 * screen with request code 102 and the same web path. The row carries no bound data.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;

/**
 * 뷰티프로필 등록
 */

public class BeautyProfileRegisterViewHolder extends BaseItemViewHolder<Object> {

    private BeautyProfileRegisterViewHolder(View itemView) {
        super(itemView);

        TextView tvRegister = rootView.findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (AppGlobals.gIsLoginStatus) {
                    WebNavigator.getInstance().moveAritaumWebActivity((Activity) context,
                            "/mweb/mypage/beautyProfile.do",
                            context.getString(R.string.str_beauty_profile));
                } else {
                    WebNavigator.getInstance().moveLoginActivity((Activity) context, 102,
                            "/mweb/mypage/beautyProfile.do");
                }
            }
        });
    }

    public static BeautyProfileRegisterViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.view_holder_beauty_profile_register, parent, false);
        return new BeautyProfileRegisterViewHolder(v);
    }

    @Override
    public void onBindView(Object data) {
    }
}
