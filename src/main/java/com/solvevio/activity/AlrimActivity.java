/*
 * Shows alrim entries in a vertical RecyclerView, and shows an empty-state layout when there are
 * none. onCreate wires the header, the settings button and the list, then requestData queues an
 * AlrimListAction. Its result comes back through responseCallback, which hands lists to
 * showAlrimList. The loading flag and the full-screen loading view are shared between requestData
 * and the callback, and dismissLoadingProgress resets both on success and on error. The activity
 * also routes the user after a login screen returns and shows the cart count in its header.
 */
package com.solvevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.AlrimAdapter;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.AlrimData;
import com.solvevio.data.CartTotalData;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.AlrimListAction;
import com.solvevio.network.response.ResponseAlrim;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AnalyticsTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.LoadingProgressView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class AlrimActivity extends AppCompatActivity implements CartCountListener {

    /**
     * Null until onCreate; the response callback and showAlrimList both dereference it.
     */
    private AlrimAdapter adapter = null;

    private AritaumHeaderView headerView;
    private ImageView settingButton;

    private RecyclerView alrimList;

    private LoadingProgressView loadingView = null;

    public Context mContext;
    /**
     * Page number sent with each list request; it starts at 1 and nothing in this class changes
     * it.
     */
    int page = 1;
    private int pageSize = 10;
    /**
     * Written only by showAlrimList, from comparing the server total with the loaded rows.
     */
    boolean hasMore = false;
    /**
     * requestData(true) sets this and dismissLoadingProgress clears it.
     */
    boolean loading = false;
    private String userId;

    private LinearLayout noAlrimLayout;
    private ImageView noAlrimImage;
    private TextView noAlrimText;

    /**
     * On error, hides the loading view and drops the adapter's progress row. A result with a list
     * goes to showAlrimList together with the server total. A result with no list and a total of
     * 0, or no data at all, shows the empty state instead of the RecyclerView. A missing list with
     * a nonzero total leaves the list views unchanged.
     */
    private final ResponseCallback<ResponseAlrim> responseCallback = new ResponseCallback<ResponseAlrim>() {

        @Override
        public void onResponseError(String message) {
            dismissLoadingProgress();
            adapter.removeProgress();
        }

        @Override
        public void onResponseResult(ResponseAlrim data) {
            dismissLoadingProgress();
            if (data != null) {
                if (data.getList() != null) {
                    // This local list shadows the RecyclerView field of the same name inside this
                    // block.
                    ArrayList<AlrimData> alrimList = data.getList();
                    showAlrimList(AlrimActivity.this, data.getTotal(), alrimList);
                } else {
                    if(data.getTotal() == 0) {
                        noAlrimLayout.setVisibility(View.VISIBLE);
                        alrimList.setVisibility(View.GONE);
                    }
                    dismissLoadingProgress();
                }
            } else {
                noAlrimLayout.setVisibility(View.VISIBLE);
                alrimList.setVisibility(View.GONE);
                dismissLoadingProgress();
            }
        }
    };

    /**
     * Clears the loading flag even when no loading view was found. It also unregisters the view
     * from AppManager before hiding it, undoing the registration made in requestData.
     */
    private void dismissLoadingProgress() {
        loading = false;
        if (loadingView != null) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Static and given the activity explicitly, so it reaches every field through that reference.
     * The progress row is removed before new items are set and added back after them. A null or
     * empty list shows the empty state instead.
     */
    static void showAlrimList(AlrimActivity activity, int total, ArrayList alrimList) {
        activity.adapter.removeProgress();
        if (alrimList != null && alrimList.size() > 0) {
            activity.noAlrimLayout.setVisibility(View.GONE);
            activity.alrimList.setVisibility(View.VISIBLE);
            activity.adapter.setItems(alrimList);
            activity.adapter.notifyDataSetChanged();
            // A progress row is appended after the items; getItemRealCount below leaves it out.
            activity.adapter.addProgress(BaseRowAdapter.Row.create(null, BaseRowAdapter.ROW_TYPE_LOADING));
        } else {
            activity.noAlrimLayout.setVisibility(View.VISIBLE);
            activity.alrimList.setVisibility(View.GONE);
        }

        // Example: a total of 10 with 10 real rows loaded removes the progress row and sets
        // hasMore to true; a total of 25 with 10 rows keeps the row and sets hasMore to false.
        if (total <= activity.adapter.getItemRealCount()) {
            activity.adapter.removeProgress();
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }

        activity.dismissLoadingProgress();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    /**
     * On member login success, a first-login popup flag that was never stored (default true)
     * brings up only the marketing popup. Otherwise a pending beauty-profile popup ends the
     * method. Only after that do the move-type and page extras pick the navigation. A non-member
     * login opens the order list, and an SNS login acts only on the native move type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String extraKey = "DEFAULT";

            // login success
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                PreferenceStore sharedPreferences = new PreferenceStore();
                if(sharedPreferences.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else {
                    // Requires the global register flag to equal Y, ignoring case, and the
                    // popup-exposed preference to still be false; returning here skips the
                    // navigation below.
                    if(StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) &&
                            AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") &&
                            !sharedPreferences.getBoolean("preference_beauty_profile_agree_popup_expose", false)){
                        AppManager.getInstance().showBeautyProfileAgreePopup(mContext);
                        return;
                    }

                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            extraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }
                        // MOVE_TYPE_NORMAL does nothing, and so does any type that no case
                        // matches.
                        int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                        switch (type) {
                            case CommonConstants.MOVE_TYPE_NORMAL: // normal
                                break;
                            case CommonConstants.MOVE_TYPE_NATIVE: // native page
                                AppManager.getInstance().requestMoveNativePage(this, extraKey);
                                break;
                            case CommonConstants.MOVE_TYPE_WEB: // web page
                                // Without a title extra, the web page opens with an empty title.
                                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                    String title = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                    AppManager.getInstance().requestMoveWebPage(this, extraKey, title);
                                } else {
                                    AppManager.getInstance().requestMoveWebPage(this, extraKey, "");
                                }
                                break;
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                String orderExtraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, orderExtraKey);
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                // SNS login success
                String snsExtraKey = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    snsExtraKey = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                int type = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                switch (type) {
                    case CommonConstants.MOVE_TYPE_NATIVE: // native page
                        AppManager.getInstance().requestMoveSNSNativePage(this, snsExtraKey);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // startRender comes before super.onCreate and endRender comes after the first request is
        // queued, so the render marks bracket the whole creation.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_alrim);

        // May stay null; it is only passed on to the settings screen.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("INTENT_TYPE_USER_ID");
        }

        // Must be set before the adapter, the layout manager and requestData use mContext.
        this.mContext = this;
        AppManager.getInstance().setCurrentActivity(this);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_BACK, this);
        headerView.setHeaderTitle(getResources().getString(R.string.str_alrim));

        noAlrimLayout = findViewById(R.id.l_lay_no_alrim);
        noAlrimImage = findViewById(R.id.no_alrim_img);
        noAlrimText = findViewById(R.id.text_no_alrim);
        // Only the container is toggled later, so this image and text stay hidden even when the
        // empty state shows.
        noAlrimImage.setVisibility(View.GONE);
        noAlrimText.setVisibility(View.GONE);

        settingButton = findViewById(R.id.image_setting);
        settingButton.setOnClickListener((view)->{
            WebNavigator.getInstance().moveSettingActivity(AlrimActivity.this, userId);
        });

        alrimList = findViewById(R.id.recyclerView);
        adapter = new AlrimAdapter(mContext);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(RecyclerView.VERTICAL);
        alrimList.setLayoutManager(llm);
        alrimList.setAdapter(adapter);

        alrimList.addOnScrollListener(new AlrimScrollListener(this));

        // The first request shows the full-screen loading view.
        requestData(true);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        AppManager.getInstance().setCurrentActivity(this);
        try {
            // Analytics failures are caught and printed so they do not interrupt the rest of
            // onResume.
            AnalyticsTagger.getInstance().sendScreen("\uc54c\ub9bc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * With isTop true, it sets the loading flag and shows the centered loading view, looking the
     * view up once and registering it with AppManager. With false, it only sends the request.
     * Either way, an action for the current page and pageSize is queued, the queue runs its next
     * action, and the result arrives in responseCallback.
     */
    public void requestData(boolean isTop) {
        if (isTop) {
            loading = true;
            if (loadingView == null) {
                loadingView = findViewById(R.id.loading_progress_view);
            }

            if (loadingView != null) {
                AppManager.getInstance().registerLoadingProgressView(loadingView);
                loadingView.setCenterLayout();
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        ActionQueue.getInstance().addAction(new AlrimListAction(mContext, page, pageSize, responseCallback));
        ActionQueue.getInstance().runNext();

    }

    @Override
    public void setCartCount(CartTotalData data){
        // headerView is null until onCreate finds it, so cart updates that arrive earlier are
        // dropped.
        if(headerView != null)
            headerView.setCartTotalCount(data);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

}
