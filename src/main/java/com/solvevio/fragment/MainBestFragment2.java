/*
 * Shows a best-products screen: a row of main tabs built from a ResponseMainBest menu response,
 * and sub tabs drawn in the adapter header. onCreateView reuses the response cached by
 * getDataObject, or requests it through menuCallback. setMainTabs builds the tab views, and
 * updateTabs selects a menu, picks the starting sub tab and resets the adapter. loadRecobellData
 * then shows a list already cached on the menu or sub menu; otherwise requestMenuData queues a
 * network action, and recobellCallback converts the result, caches it in the response and passes
 * it to showRecobellItems. mainTabIndex and subTabIndex are shared by every step, and the
 * callbacks compare them with the indexes captured at request time so that they drop results that
 * belong to another tab.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.BestProductAdapter;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.BestMenusData;
import com.solvevio.data.BestSubMenusData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.listener.OnSelectedIndexListener;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellBestMenuAction;
import com.solvevio.network.response.ResponseMainBest;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MainBestFragment2 extends BaseFragment {

    /**
     * Menu list of the current response, indexed by mainTabIndex; it is null until setMainTabs
     * runs, which is why getMainTabNm and getTaggingSuffix check it.
     */
    private List<BestMenusData> menus;

    /**
     * Set by updateTabs to menus.get(mainTabIndex); while it is null, requestMenuData asks for the
     * whole menu response again instead of a product list.
     */
    private BestMenusData currentMenu;

    /**
     * Lists converted per tab are cached on this object's menus and sub menus and stored again
     * with setDataObject, so a recreated view can show them without a request.
     */
    private ResponseMainBest response;

    /**
     * Selected positions; updateTabs resets subTabIndex on each main tab change, and a subTabIndex
     * at or past the sub menu count makes the code use the main menu itself.
     */
    private int mainTabIndex = 0;
    private int subTabIndex = 0;

    /**
     * Page size passed to every product list request.
     */
    private int recobellPageSize = 10;
    private LoadingProgressView loadingView = null;
    /**
     * Holds the refresh flag of the latest requestMenuData call, because recobellCallback runs
     * later and must pass the same flag to showRecobellItems.
     */
    private boolean refreshing = true;

    private LinearLayout   tabLayout;
    /**
     * Also assigned to the inherited adapter field in onCreateView, so both names refer to one
     * instance.
     */
    BestProductAdapter bestAdapter;

    /**
     * Optional; menuCallback calls it with the tagging label of the selected main tab once the
     * menu response arrives.
     */
    private AmoreTagger.TaggingCallback taggingCallback = null;

    /**
     * The view is looked up once per layout. Every registration with AppManager is paired with an
     * unregister in hideLoading or showRecobellItems.
     */
    private void showLoading() {
        if(null == loadingView) {
            loadingView = rootView.findViewById(R.id.loading_progress_view);
            loadingView.setLoadindImg(R.drawable.page_loading);
        }
        if(null != loadingView) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Given to the adapter for its header sub tabs. A new position updates subTabIndex and the
     * adapter, then loads that sub tab's list; selecting the current position skips all of this
     * but still sends the tagging event.
     */
    private OnSelectedIndexListener subTabListener = new IndexSelectListener() {
        @Override
        public void onSelected(int position) {
            // 서브탭 선택 변경
            if (subTabIndex != position) {
                subTabIndex = position;

                bestAdapter.setSubPosition(subTabIndex);

                new Handler().post(new RefreshTask(this));

                // 서브탭에 따라 새로 요청한다.
                loadRecobellData(false);
            }

            // Tagging errors are logged and swallowed so that a failed event cannot interrupt tab
            // selection.
            try {
                AmoreTagger.getInstance().sendEventEtc("Home\u005E베스트\u005E", getMainTabNm() + getTaggingSuffix());
            } catch (Exception e) {
                UiHelper.logErrorException(e,UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
            }
        }
    };

    /**
     * Returns ">" followed by the selected sub menu name, for example ">A" for a sub menu named A;
     * it returns "" when menus, the main menu, its sub menus or the name is missing.
     */
    String getTaggingSuffix(){
        if (menus == null || menus.get(mainTabIndex)==null || menus.get(mainTabIndex).getSubmenus() == null || TextUtils.isEmpty(menus.get(mainTabIndex).getSubmenus().get(subTabIndex).getV_menunm())){
            return "";
        }else{
            return UiHelper.newBuilderWith(">").append(menus.get(mainTabIndex).getSubmenus().get(subTabIndex).getV_menunm()).toString();
        }
    }

    public void setTaggingCallBackListener(AmoreTagger.TaggingCallback taggingCallback) {
        this.taggingCallback = taggingCallback;
    }

    /**
     * The position and menuId arguments fill the inherited selectedIndex and mCurrentMenuId;
     * without arguments those fields keep their previous values.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;

        Bundle bundle = getArguments();
        if (null != bundle) {
            selectedIndex = bundle.getInt("position");
            mCurrentMenuId = bundle.getString("menuId");
            Logger.LogD(UiHelper.newBuilderWith("MainBestFragment mPosition : ").append(selectedIndex).toString());
            UiHelper.appendAndLogDebug(new StringBuilder().append("MainBestFragment mCurrentMenuId : "), mCurrentMenuId);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. tabLayout and bestAdapter must exist before setMainTabs, because it
        // clears tabLayout and updateTabs posts work to bestAdapter.
        rootView = inflater.inflate(R.layout.fragment_main_best, container, false);
        // Unregisters and hides any loading view left from a previous layout; clearing the field
        // then makes showLoading look up the view in the new layout.
        hideLoading();
        loadingView = null;

        showLoading();

        setupViews();

        bestAdapter = new BestProductAdapter(context, subTabListener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mMainTabRecyclerView.setAdapter(bestAdapter);
        adapter = bestAdapter;
        tabLayout = rootView.findViewById(R.id.l_lay_best_main_tab);

        // A response cached by an earlier view is reused without a network call, together with any
        // product lists already cached on its menus.
        ResponseMainBest object = (ResponseMainBest) getDataObject();
        if (null != object) {
            setMainTabs(object);
        } else {
            requestData(menuCallback);
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Receives the menu response. A response with menus builds the tabs and reports a label made
     * of the fixed prefix plus the main tab name; a null response or null menus only hides the
     * loading view.
     */
    private final ResponseCallback menuCallback = new ResponseCallback<ResponseMainBest>() {
        @Override
        public void onResponseResult(ResponseMainBest object) {
            hideLoading();

            if (null != object && null != object.getMenus()) {
                // 메인탭 설정
                setMainTabs(object);
                setDataObject(object);
                String name="";

                if (taggingCallback!=null) {
                    name="Home\u005E베스트\u005E"+getMainTabNm();
                    taggingCallback.onSuccess(name);
                }
            }
        }

        @Override
        public void onResponseError(String errorCode) {
            hideLoading();
        }
    };

    /**
     * Does nothing while loadingView is null, for example before the first showLoading.
     */
    private void hideLoading() {
        if(null != loadingView) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the list for the selected tab; response must already be set. With no sub menus, or a
     * subTabIndex at or past their count (size 3, index 3), the main menu's cached list is shown
     * as PRODUCT_TYPE_BEST_NEW; otherwise the sub menu's list is shown as
     * PRODUCT_TYPE_BEST_DEFAULT; a missing cache triggers requestMenuData.
     */
    private void loadRecobellData(boolean refresh) {
        // 서브탭이 없을 경우
        if (response.getMenus().get(mainTabIndex).getSubmenus() == null || response.getMenus().get(mainTabIndex).getSubmenus().size() <= subTabIndex) {
            if (null != response.getMenus().get(mainTabIndex).getRecobellData()) {
                showRecobellItems(refresh, response.getMenus().get(mainTabIndex).getRecobellData(), BaseRowAdapter.PRODUCT_TYPE_BEST_NEW);
            } else {
                // 네트워크 요청
                requestMenuData(refresh);
            }
        } else {
            if (null != response.getMenus().get(mainTabIndex).getSubmenus().get(subTabIndex).getRecobellData()) {
                showRecobellItems(refresh, response.getMenus().get(mainTabIndex).getSubmenus().get(subTabIndex).getRecobellData(), BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT);
            } else {
                // 네트워크 요청
                requestMenuData(refresh);
            }
        }
    }

    /**
     * Builds request parameters from currentMenu and the selected sub menu; the parameters that no
     * case sets stay "".
     */
    private void requestMenuData(boolean refresh) {
        this.refreshing = refresh;

        String menu_id = "";
        String recm_id = "";
        String recm_id_lce = "";
        String recm_id_h = "";

        // Without a current menu the menu response itself is requested again, and menuCallback
        // rebuilds the tabs when it arrives.
        if (currentMenu == null) {
            requestData(menuCallback);
        } else {
            ArrayList<BestSubMenusData> subMenus = currentMenu.getSubmenus();
            BestSubMenusData subMenu = null;
            menu_id = currentMenu.getV_menuid();
            synchronized(this) {
                if (subMenus != null && subMenus.size() > subTabIndex) {
                    subMenu = subMenus.get(subTabIndex);
                }
            }

            // For MW0003010 the sub menu id replaces the menu id. For MW0003030, MW0003040 and
            // MW0003050 the sub menu id, with "BEST_" removed (BEST_X becomes X), goes into its
            // own parameter. Any other menu id is sent alone.
            switch (menu_id) {
                case "MW0003010":
                    if (subMenu != null && subMenu.getV_menuid() != null) {
                        menu_id = subMenu.getV_menuid();
                    }
                    break;
                case "MW0003030":
                    if (subMenu != null && subMenu.getV_menuid() != null) {
                        recm_id_lce = subMenu.getV_menuid().replace("BEST_", "");
                    }
                    break;
                case "MW0003040":
                    if (subMenu != null && subMenu.getV_menuid() != null) {
                        recm_id_h = subMenu.getV_menuid().replace("BEST_", "");
                    }
                    break;
                case "MW0003050":
                    if (subMenu != null && subMenu.getV_menuid() != null) {
                        recm_id = subMenu.getV_menuid().replace("BEST_", "");
                    }
                    break;
            }

            // The indexes are captured so that a response arriving after the user switched tabs is
            // dropped instead of being shown under the new tab.
            final int requestMainIndex = mainTabIndex;
            final int requestSubIndex = subTabIndex;
            RecobellBestMenuAction action = new RecobellBestMenuAction(context, menu_id, recobellPageSize, "", recm_id_h, recm_id, "", recm_id_lce, new ResponseCallback<RecobellData>() {
                @Override
                public void onResponseResult(RecobellData data) {
                    if (requestMainIndex == mainTabIndex && requestSubIndex == subTabIndex) {
                        recobellCallback.onResponseResult(data);
                    }
                }

                @Override
                public void onResponseError(String errorCode) {
                    if (requestMainIndex == mainTabIndex && requestSubIndex == subTabIndex) {
                        recobellCallback.onResponseError(errorCode);
                    }
                }
            });
            // The action is queued and the queue is asked to run its next action.
            ActionQueue.getInstance().addAction(action);
            ActionQueue.getInstance().runNext();
        }
    }

    /**
     * Conversion is asynchronous, and the tab indexes are read when it completes. Only the first
     * list for a tab is cached, and a later refresh is shown without replacing the cache.
     * MW0003020, and menus without the selected sub menu, cache on the main menu; other menus
     * cache on the selected sub menu.
     */
    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseResult(RecobellData data) {
            // A null result or null results list only hides the loading view.
            if (null != data && null != data.getResults()) {
                // Captured again because conversion runs asynchronously after the network
                // response, and a tab change in between must also discard the list.
                final int convertMainIndex = mainTabIndex;
                final int convertSubIndex = subTabIndex;
                RecobellConverter converter = new RecobellConverter(data, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> list) {
                        if (convertMainIndex != mainTabIndex || convertSubIndex != subTabIndex) {
                            return;
                        }
                        hideLoading();

                        ArrayList<BestSubMenusData> subMenus = response.getMenus().get(mainTabIndex).getSubmenus();
                        // menus and response.getMenus() are the same list after setMainTabs, so
                        // both lookups refer to the menu at mainTabIndex.
                        if ("MW0003020".equals(menus.get(mainTabIndex).getV_menuid()) || subMenus == null || subMenus.size() <= subTabIndex) {
                            if (null == response.getMenus().get(mainTabIndex).getRecobellData()) {
                                response.getMenus().get(mainTabIndex).setRecobellData(list);
                                setDataObject(response);
                            }
                            showRecobellItems(refreshing, list, BaseRowAdapter.PRODUCT_TYPE_BEST_NEW);
                        } else {
                            if (null == response.getMenus().get(mainTabIndex).getSubmenus().get(subTabIndex).getRecobellData()) {
                                response.getMenus().get(mainTabIndex).getSubmenus().get(subTabIndex).setRecobellData(list);
                                setDataObject(response);
                            }

                            showRecobellItems(refreshing, list, BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT);
                        }
                    }
                });

                converter.execute();
            } else {
                hideLoading();
            }

        }

        @Override
        public void onResponseError(String errorCode) {
            hideLoading();
        }
    };

    /**
     * Returns "" when menus, the selected menu or its name is missing.
     */
    public String getMainTabNm() {
        if (menus != null && menus.get(mainTabIndex) != null && !TextUtils.isEmpty(menus.get(mainTabIndex).getV_menunm())) {
            return menus.get(mainTabIndex).getV_menunm();
        }

        return "";
    }

    /**
     * After a 100 ms delay, posts a reset of the adapter that keeps the header for the current sub
     * tab, stops the swipe indicator and requests the list again with refresh true, bypassing the
     * cached lists.
     */
    @Override
    public void onRefresh() {
        showLoading();
        mMainTabRecyclerView.postDelayed(() -> {

            // 뷰 리셋
            new Handler().post(() -> {
                bestAdapter.resetData();
                bestAdapter.addHeader(currentMenu, subTabIndex);
                bestAdapter.notifyDataSetChanged();
            });

            // 새로운 데이터 요청
            swipeRefreshLayout.setRefreshing(false);
            requestMenuData(true);
        }, 100L);
    }

    /**
     * Colours the selected tab white and the others with the translucent colour, then makes the
     * menu at mainTabIndex current and scrolls the list to the top.
     */
    private void updateTabs() {
        if (tabLayout.getChildCount() > 0) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                TextView textView = (TextView) tabLayout.getChildAt(i);

                if (mainTabIndex == i) {
                    textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.default_white_color));
                } else {
                    textView.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_80ffffff));
                }
            }
        }

        currentMenu = menus.get(mainTabIndex);
        if (mMainTabRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mMainTabRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            // 이 메뉴일 경우 상단 여백 추가, 그 외에는 제거
            if ("MW0003020".equals(currentMenu.getV_menuid())) {
                // The count check keeps repeated selection of this menu from stacking several top
                // spacings.
                if (mMainTabRecyclerView.getItemDecorationCount() == 0) {
                    mMainTabRecyclerView.addItemDecoration(new TopSpacingItemDecoration((int) context.getResources().getDimension(R.dimen.margin_size_24)));
                }
            } else {
                while (mMainTabRecyclerView.getItemDecorationCount() > 0) {
                    mMainTabRecyclerView.removeItemDecorationAt(0);
                }
            }
        }
        // The sub tab starts at 0, except for MW0003030, which starts at 1. For a logged-in user
        // with a stored age, that menu picks by decade: 20s give 1, 30s give 2, 40 or more give 3,
        // and under 20 gives 0. For example, age 35 gives 35 / 10 = 3, so index 2.
        subTabIndex = 0;
        if ("MW0003030".equals(currentMenu.getV_menuid())) {
            subTabIndex = 1;
            if (AppGlobals.gIsLoginStatus) {
                if (null != AppGlobals.gUserAge && !("").equals(AppGlobals.gUserAge)) {
                    int age =
                            Integer.parseInt(AppGlobals.gUserAge);
                    switch (age / 10) {
                        case 2:
                            subTabIndex = 1;
                            break;
                        case 3:
                            subTabIndex = 2;
                            break;
                        default:
                            if (4 <= (age / 10)) {
                                subTabIndex = 3;
                            } else {
                                subTabIndex = 0;
                            }
                            break;
                    }
                }
            }
        }

        // The reset is posted to run after the current layout pass; MW0003020 gets no sub tab
        // header, which matches its lists being cached on the main menu.
        new Handler().post(() -> {
            // 뷰 리셋
            bestAdapter.resetData();

            // 서브탭 설정
            if (!"MW0003020".equals(currentMenu.getV_menuid())) {
                bestAdapter.addHeader(currentMenu, subTabIndex);
            }

            bestAdapter.notifyDataSetChanged();
        });

        // 새롭게 요청
        loadRecobellData(true);
    }

    /**
     * Posts the item update. A refresh or a PRODUCT_TYPE_BEST_NEW list redraws the whole adapter;
     * otherwise, the new rows are reported as inserted from position 1, leaving position 0
     * untouched. The loading view is hidden at once, before the posted update runs.
     */
    private void showRecobellItems(boolean refresh, List<ProductWithOptionData> list, int rowType) {
        // Recobell 데이터 표시
        new Handler().post(() -> {
            bestAdapter.setItems(list, subTabIndex, rowType);
            if (refresh) {
                bestAdapter.notifyDataSetChanged(); // 새로운 리스트 갱신
            } else {
                if (BaseRowAdapter.PRODUCT_TYPE_BEST_NEW == rowType) {
                    bestAdapter.notifyDataSetChanged();
                } else {
                    if (null != list) {
                        bestAdapter.notifyItemRangeInserted(1, list.size());
                    }
                }
            }
        });

        if(null != loadingView) {
            AppManager.getInstance().unregisterLoadingProgressView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the response and rebuilds the tab row. A null menu list leaves the row empty and
     * skips updateTabs.
     */
    private void setMainTabs(final ResponseMainBest object) {
        response = object;

        tabLayout.removeAllViews();

        menus = object.getMenus();
        if (null != menus) {
            setDataObject(object);

            int length = menus.size();
            for (int i = 0; i < length; i++) {
                // Menus that are null or have no name get no tab, while the tag keeps the index
                // into menus.
                final BestMenusData menu = menus.get(i);

                if (null == menu || null == menu.getV_menunm()) {
                    continue;
                }

                View tabItem = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_best_header_maintab, null);

                // Width 0 with weight 1 gives each tab an equal share of the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                tabItem.setLayoutParams(layoutParams);

                TextView textView = (TextView) tabItem.findViewById(R.id.text_main_tab);
                textView.setText(menu.getV_menunm());
                textView.setTag(i);
                // Only a different tab runs updateTabs and the screen event, while the click event
                // is sent on every tap, including a tap on the selected tab.
                textView.setOnClickListener(v -> {
                    int index = (int) v.getTag();
                    if (mainTabIndex != index) {
                        mainTabIndex = index;

                        updateTabs();
                        try {
                            AmoreTagger.getInstance().sendScreen(AmoreTaggingDefine.Page.MAIN, "Home\u005E베스트\u005E"+getMainTabNm());
                        } catch (Exception e) {
                            UiHelper.logErrorException(e,UiHelper.newBuilderWith("AmoreTagging sendScreen Error\t"));
                        }
                    }

                    try {
                        AmoreTagger.getInstance().sendEventEtc(v.getId(), getMainTabNm());
                    } catch (Exception e) {
                        UiHelper.logErrorException(e,UiHelper.newBuilderWith("Amore Tagging sendEvtMainEtc Error\t"));
                    }
                });

                tabLayout.addView(tabItem);
            }
            // mainTabIndex keeps its value from before, so a rebuilt view reselects the same main
            // tab.
            updateTabs();
        }
    }

    /**
     * Sub tab listener of the adapter header; RefreshTask reaches this fragment's adapter through
     * it after a sub tab change.
     */
    abstract class IndexSelectListener implements OnSelectedIndexListener {
        final MainBestFragment2 outer = MainBestFragment2.this;
    }
}
