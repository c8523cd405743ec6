/*
 * Fills one row of a shortcut menu from a list of MenuItem entries: icon, title and description,
 * plus padding and a divider chosen by the row's place in the list. The bound title is also stored
 * as the row's tag. The single click listener reads that tag and handleServiceClick matches it
 * against the three title constants: two open a web screen, and the beauty point mall shows an
 * agreement dialog when logged in or the login dialog otherwise. Each matched case sends a menu
 * tagging event through sendMenuEvent, which only logs a failure.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.MenuItem;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 카테고리 메뉴 아리따움 서비스 아이템 ViewHolder
 */
public class AritaumServiceViewHolder  extends RecyclerView.ViewHolder {

    /**
     * Click routing compares the row's title with these constants, so the MenuItem titles must
     * equal them exactly; a title that matches none does nothing on click.
     */
    public static final String SHADE_PICKER = "SHADE picker";
    public static final String GIFTCARD = "기프트카드";
    public static final String BEAUTYPOINT = "마트전용 뷰티포인트 교환몰";
    /**
     * For the beauty point case, this value is sent as the tagging data instead of the BEAUTYPOINT
     * display text.
     */
    public static final String BEAUTYPOINT_CLICK_DATA = "뷰티포인트교환몰";

    Context context;
    Activity activity;

    private LinearLayoutCompat serviceLayout = null;
    private AppCompatImageView iconView = null;
    private AppCompatTextView titleView = null;
    private AppCompatTextView descriptionView = null;
    private ConstraintLayout dividerLayout = null;

    /**
     * Replaced by the list passed to each bind; only its size is read, to detect the last row.
     */
    private List<MenuItem> services = new ArrayList<>();

    public AritaumServiceViewHolder(View itemView, Context context, Activity activity) {
        super(itemView);

        this.context = context;
        this.activity = activity;

        serviceLayout = itemView.findViewById(R.id.llc_item_aritaum_service);
        ConstraintLayout layout = itemView.findViewById(R.id.cl_item_aritaum_service);
        iconView = itemView.findViewById(R.id.iv_item_aritaum_service);
        titleView = itemView.findViewById(R.id.tv_item_aritaum_service_title);
        descriptionView = itemView.findViewById(R.id.tv_item_aritaum_service_description);
        dividerLayout = itemView.findViewById(R.id.cl_layout_line);

        // clickListener is already set here, because field initializers run after super() and
        // before the rest of the constructor, whatever their place in the source.
        serviceLayout.setOnClickListener(clickListener);

    }

    /**
     * @desc 인스턴스 생성.
     */
    public static AritaumServiceViewHolder newInstance(ViewGroup parent, Context context, Activity activity) {

        View view = UiHelper.inflateView(parent, R.layout.item_aritaum_service, parent, false);
        return new AritaumServiceViewHolder(view, context, activity);

    }

    public void bindAritaumServiceData(List<MenuItem> data, int position) {

        // An empty list returns at once, so a recycled holder keeps the views from its previous
        // bind.
        if(CommonUtil.getInstance().isListEmpty(data)) {
            return;
        }

        this.services = data;

        int icon = data.get(position).getImgIcon();
        if(iconView != null) {
            iconView.setImageResource(icon);
        }

        // If the title is not valid, neither text nor tag is reset, so the row keeps the previous
        // title and click target.
        if(StringValidator.getInstance().isValidString(data.get(position).getTitle())) {
            String title = data.get(position).getTitle();
            if(titleView != null) {
                titleView.setText(title);
                serviceLayout.setTag(title);
            }
        }

        if(StringValidator.getInstance().isValidString(data.get(position).getDescription())) {
            String des = data.get(position).getDescription();
            if(descriptionView != null) {
                descriptionView.setText(des);
            }
        }

        // The left and right padding are always size_15. For example, in a list of 3: row 0 gets
        // top size_15 and bottom size_10 with the divider shown; row 2 gets top size_10, bottom
        // size_18 and no divider; row 1 gets size_10 on both. A one-item list takes the row 0
        // branch and keeps its divider.
        if (serviceLayout != null) {
            int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.size_15);
            int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.size_15);
            int defaultPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_10);
            int lastItemBottomPadding = context.getResources().getDimensionPixelOffset(R.dimen.size_18);

            if(position == 0) {
                serviceLayout.setPadding(paddingBottom, paddingTop, paddingBottom, defaultPadding);
                dividerLayout.setVisibility(View.VISIBLE);
            } else if(position == services.size() - 1) {
                serviceLayout.setPadding(paddingBottom, defaultPadding, paddingBottom, lastItemBottomPadding);
                dividerLayout.setVisibility(View.GONE);
            }else {
                serviceLayout.setPadding(paddingBottom, defaultPadding, paddingBottom, defaultPadding);
                dividerLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onSingleClick(View view) {
            if(view != null) {
                // A null tag formats to the text "null", which then matches no case.
                String tag = String.format("%s", view.getTag());
                int rId = view.getId();
                if(rId == R.id.llc_item_aritaum_service) {
                    handleServiceClick(tag);
                }
            }
        }
    };

    private void handleServiceClick(String tag) {

        Logger.LogD("tag : " + tag);

        if(StringValidator.getInstance().isValidString(tag)) {
            // 이벤트 처리
            switch (tag) {

                case AritaumServiceViewHolder.SHADE_PICKER: // shade picker 이벤트 연결

                    Logger.LogD("아리따움 서비스로부터 쉐이드 피커로 이동");
                    // Unlike the gift card case, this passes a full URL rather than a site path.
                    WebNavigator.getInstance().moveAritaumWebActivity(activity, "https://tools.example/picker", SHADE_PICKER);
                    sendMenuEvent(SHADE_PICKER);

                    break;

                case AritaumServiceViewHolder.GIFTCARD: // 기프트카드 이벤트 연결

                    Logger.LogD("아리따움 서비스로부터 기프트 카드로 이동");
                    WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/mypage/giftcard/main.do", GIFTCARD);
                    sendMenuEvent(GIFTCARD);
                    break;

                case AritaumServiceViewHolder.BEAUTYPOINT: // 마트전용 뷰티포인트 교환몰 이벤트 연결

                    // 이벤트 실행 시 먼저 메트릭스 태깅 전송 필요함.
                    sendMenuEvent(BEAUTYPOINT_CLICK_DATA);

                    // The tagging event above is sent whether or not the user is logged in; only
                    // the dialog depends on the login flag.
                    if(AppGlobals.gIsLoginStatus) {
                        AppManager.getInstance().showCommonTwoButtonDialog(context,
                                context.getResources().getString(R.string.str_mart_mall_info),
                                context.getResources().getString(R.string.str_agree),
                                context.getResources().getString(R.string.str_cancel),
                                new MartMallClickListener(AritaumServiceViewHolder.this));
                    }else {
                        AppManager.getInstance().showLoginDialog(AritaumServiceViewHolder.this.context);
                    }
                    break;
            }
        }

    }

    private void sendMenuEvent(String tagData) {
        /*
         * 카테고리 메뉴 하단 아리따움 서비스 바로가기 클릭 이벤트 태깅
         */
        try {
            // Tagging errors are caught and logged, so a tagging failure never affects navigation.
            AmoreTagger.getInstance().sendEvt("MENU", "menu_link", tagData);
        }catch (Exception e) {
            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Menu Aritaum Service Lumo Tagging Error\t"));
        }
    }

}
