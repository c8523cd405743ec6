/*
 * Shows a home-screen row of recommended products in a horizontal list, three at a time, with a
 * refresh button that cycles through the pages. Each bind, and each "MY_EVENT" local broadcast,
 * calls viewReloadProduct. That method reads a stored code from preferences and enqueues either a
 * "p001" request carrying a stored pcid or a "d004" request carrying gender and age chosen by
 * apiType. Two callbacks convert the response. For d004 they step from login-user to basic to
 * basic-not-valid parameters until a nine-item list arrives. showProductLists splits the result
 * into pages and shows the first, and onClick moves through the pages using refreshCount.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class RowTypeGI0005_ProductViewHolder_V2 extends BaseItemViewHolder<DynamicContentsData> implements View.OnClickListener {
    /**
     * The order of the d004 fallback chain is LOGIN_USER_RECOMMEND_TYPE, then
     * BASIC_RECOMMEND_TYPE, then BASIC_NOT_VALID_TYPE. BASIC_RECOMMEND_CLICKED_TYPE is not used by
     * the code here.
     */
    public enum RequestApiType {
        BASIC_RECOMMEND_CLICKED_TYPE,
        BASIC_RECOMMEND_TYPE,
        LOGIN_USER_RECOMMEND_TYPE,
        BASIC_NOT_VALID_TYPE;
    }
    /**
     * Fixed gender and age sent for basic d004 requests. BASIC_NOT_VALID_TYPE keeps the gender but
     * sends an empty age.
     */
    public static final String USER_BASIC_RECOMMEND_TYPE_GENDER_STR = "F";
    public static final String USER_BASIC_RECOMMEND_TYPE_AGE_STR = "30";

    private RecyclerView productRecyclerView;

    private ConstraintLayout recoRootLayout;
    private TextView titleTextView;


    private DynamicContentsData contentsData;

    private ConstraintLayout refreshLayout;
    private TextView refreshMoreText;

    private ProductOptionListAdapter productAdapter;
    private List<ProductWithOptionData> firstPageProducts;
    private List<ProductWithOptionData> secondPageProducts;
    private List<ProductWithOptionData> thirdPageProducts;

    /**
     * Shared by the request path and the d004 callbacks. requestRecobellData overwrites it with
     * each type it sends, and the callback reads it to choose the next fallback. Later reloads
     * therefore start from the type that was sent last.
     */
    private RequestApiType apiType;
    /**
     * Index of the page being shown (0, 1 or 2); viewReloadProduct resets it to 0.
     */
    private int refreshCount;

    private String recobellCode = "";
    private String recobellPcid;
    private Animation slideInAnimation = null;
    private Animation fadeOutAnimation = null;
    private String userAge = "";
    private String userGender = "";

    private RowTypeGI0005_ProductViewHolder_V2(View itemView, int parentViewType) {
        super(itemView);

        this.parentViewType = parentViewType;

        // Login status is read once, when the holder is constructed, to pick the starting d004
        // parameters.
        if (AppGlobals.gIsLoginStatus) {
            apiType = RequestApiType.LOGIN_USER_RECOMMEND_TYPE;
        } else {
            apiType = RequestApiType.BASIC_RECOMMEND_TYPE;
        }

        new PreferenceStore();

        recoRootLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_reco_root_layout);
        titleTextView = (TextView) rootView.findViewById(R.id.title_text_view);
        productRecyclerView = (RecyclerView) rootView.findViewById(R.id.product_recycler_view);

        refreshLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_refresh_reco_prd);
        refreshLayout.setOnClickListener(this);

        refreshMoreText = (TextView) rootView.findViewById(R.id.tv_refresh_more);
        refreshMoreText.setText(context.getString(R.string.str_more_refresh_1));

        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.RECOMMEND);
        UiHelper.setSpaceFromDimen(context, R.dimen.size_20, decoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_5, decoration);

        productRecyclerView.addItemDecoration(decoration);
        NonScrollingLinearLayoutManager layoutManager = new NonScrollingLinearLayoutManager(this, context, RecyclerView.HORIZONTAL, false);
        productRecyclerView.setLayoutManager(layoutManager);


        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND, true, true, false, true);
        productAdapter.setParentViewType(parentViewType);

        refreshCount = 0;


        // Ties the receiver to the row's attach state, listening for the "MY_EVENT" action on the
        // local broadcast manager.
        UiHelper.registerLocalReceiverWhileAttached(itemView, "MY_EVENT", LocalBroadcastManager.getInstance(context), reloadReceiver);

    }

    /**
     * Any "MY_EVENT" broadcast reloads the products. The "message" extra is only logged.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receivedMessage = intent.getStringExtra("message");
            UiHelper.logDebugStrings("receiver: ", receivedMessage);

            viewReloadProduct();
        }
    };

    /**
     * The receiver is registered only while the row's view is attached; finalization removes it
     * as well.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
    }

    public static RowTypeGI0005_ProductViewHolder_V2 newInstance(ViewGroup parent, int parentViewType) {
        View itemView = UiHelper.inflateView(parent, R.layout.view_home_gi0005_product_v2, parent, false);
        return new RowTypeGI0005_ProductViewHolder_V2(itemView, parentViewType);
    }

    /**
     * Resets the refresh label and page counter before requesting, so a fresh result always opens
     * on the first page with the first label.
     */
    public void viewReloadProduct() {
        refreshMoreText.setText(context.getString(R.string.str_more_refresh_1));
        refreshCount = 0;
        recobellCode = new PreferenceStore().getString("preference_three_recommend_recobell", "");
        Logger.LogD("recobellCode in RowTypeGI0005_ProductViewHolder_V2: " + recobellCode);
        // A valid stored code selects "p001"; otherwise "d004" is sent with the current apiType,
        // which picks the gender and age.
        if (StringValidator.getInstance().isValidString(recobellCode)) {
            requestRecobellData("p001", null);
        } else {
            requestRecobellData("d004", apiType);
        }
    }

    /**
     * contentsData must not be null, because it is dereferenced right away. The stored instance
     * also receives the product lists when results arrive.
     */
    @Override
    public void onBindView(DynamicContentsData contentsData) {
        this.contentsData = contentsData;
        position = getAdapterPosition();

        // Cleared first, so an item without a valid title shows none rather than the last one.
        if (titleTextView != null) titleTextView.setText("");
        if (this.contentsData.getV_main_content() != null) {
            if (StringValidator.getInstance().isValidString(this.contentsData.getV_main_content())) {

                if (titleTextView != null) {
                    titleTextView.setText(this.contentsData.getV_main_content());
                }
            }
        }
        // Every bind, including rebinding a recycled holder, enqueues a new request.
        viewReloadProduct();
    }


    /**
     * action must be non-null, since it is compared with equals. Only "p001" and "d004" enqueue a
     * request; any other string does nothing.
     */
    public void requestRecobellData(String action, RequestApiType type) {
        if (action.equals("p001")) {
            // Stored pcid read from preferences, defaulting to an empty string. It is sent whether
            // or not it passes validation.
            recobellPcid = new PreferenceStore().getString("preference_recobell_rb_pcid", "");
            if (StringValidator.getInstance().isValidString(recobellPcid)) {
                ActionQueue.getInstance().addAction(
                        new RecobellRequestAction(
                                context, RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName(),
                                action, 9, recobellPcid, recobellCallback)
                );
                ActionQueue.getInstance().runNext();
            } else {
                ActionQueue.getInstance().addAction(
                        new RecobellRequestAction(
                                context, RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName(),
                                action, 9, recobellPcid, recobellCallback)
                );
                ActionQueue.getInstance().runNext();
            }
        } else if (action.equals("d004")) {
            // With a null type, userGender and userAge keep the values from the previous request;
            // both start as empty strings.
            if (type != null) {
                switch (type) {
                    case BASIC_RECOMMEND_TYPE:
                        userGender = USER_BASIC_RECOMMEND_TYPE_GENDER_STR;
                        userAge = USER_BASIC_RECOMMEND_TYPE_AGE_STR;
                        apiType = RequestApiType.BASIC_RECOMMEND_TYPE;
                        break;

                    case LOGIN_USER_RECOMMEND_TYPE:
                        userGender = AppGlobals.gUserSex;
                        userAge = CommonUtil.getInstance().getUserAgeStr();
                        apiType = RequestApiType.LOGIN_USER_RECOMMEND_TYPE;
                        break;
                    case BASIC_NOT_VALID_TYPE:
                        userGender = USER_BASIC_RECOMMEND_TYPE_GENDER_STR;
                        userAge = "";
                        apiType = RequestApiType.BASIC_NOT_VALID_TYPE;
                        break;
                }
            }

            // The request is queued and the queue is advanced at once; its result arrives in
            // basicRecobellCallback.
            ActionQueue.getInstance().addAction(
                    new RecobellRequestAction(
                            context, RowTypeGI0005_ProductViewHolder_V2.class.getSimpleName(),
                            action, 9, userGender, userAge, basicRecobellCallback)
            );
            ActionQueue.getInstance().runNext();

        }
    }


    // 추천상품을 3개씩 페이지로 나누어 표시
    private void showProductLists(List<ProductWithOptionData> datas) {
        // A null list returns before anything changes, so the row's visibility and the current
        // pages stay as they were.
        if (datas == null) {
            return;
        }
        recoRootLayout.setVisibility(View.VISIBLE);
        firstPageProducts = new ArrayList<>();
        secondPageProducts = new ArrayList<>();
        thirdPageProducts = new ArrayList<>();

        // Indices 0–2 go to page one, 3–5 to page two, and 6 and above to page three. For example,
        // 9 items split 3/3/3, 5 items split 3/2/0, and 11 items split 3/3/5.
        for (int i = 0; i < datas.size(); i++) {
            if (i <= 2) {
                firstPageProducts.add(datas.get(i));
            } else if (2 < i && i < 6) {
                secondPageProducts.add(datas.get(i));
            } else if (i >= 6) {
                thirdPageProducts.add(datas.get(i));
            }
        }

        if (firstPageProducts != null) {
            productAdapter.setItems(firstPageProducts);
        }

        // Both animations are loaded again on every call. The adapter is set after them, so the
        // list redraws with the first page.
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_recyclerview_reload);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_recyclerview_fade_out);

        productRecyclerView.setAnimation(fadeOutAnimation);
        productRecyclerView.setAnimation(slideInAnimation);
        productRecyclerView.setAdapter(productAdapter);

    }

    // d004 추천 요청 결과, 9개가 아니면 다음 유형으로 재요청
    private final ResponseCallback<RecobellData> basicRecobellCallback = new ResponseCallback<RecobellData>() {
        // On an error, retries with BASIC_NOT_VALID_TYPE unless that was the type just sent, which
        // ends the chain there.
        @Override
        public void onResponseError(String errorMsg) {
            Logger.LogE("onResponseError == " + errorMsg.toString());

            if (apiType != RequestApiType.BASIC_NOT_VALID_TYPE) {
                requestRecobellData("d004", RequestApiType.BASIC_NOT_VALID_TYPE);
            }
        }

        @Override
        public void onResponseResult(RecobellData recobelldt) {
            // A missing response or missing results are handled the same way as an error: retry
            // with the last fallback, or stop.
            if (recobelldt == null || recobelldt.getResults() == null) {
                if (apiType != RequestApiType.BASIC_NOT_VALID_TYPE) {
                    requestRecobellData("d004", RequestApiType.BASIC_NOT_VALID_TYPE);
                }
                return;
            }

            new RecobellConverter(recobelldt, new ProductConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ProductWithOptionData> resultList) {
                    // The next fallback depends on the type just sent. For example, a login
                    // request returning 7 items retries with basic, and a basic request returning
                    // 9 items is shown. After BASIC_NOT_VALID_TYPE there is no further retry.
                    switch (apiType) {
                        case BASIC_RECOMMEND_TYPE:
                            applyRecobellResult(resultList, RequestApiType.BASIC_NOT_VALID_TYPE);
                            break;

                        case LOGIN_USER_RECOMMEND_TYPE:
                            applyRecobellResult(resultList, RequestApiType.BASIC_RECOMMEND_TYPE);
                            break;

                        case BASIC_NOT_VALID_TYPE:
                            applyRecobellResult(resultList, null);
                            break;
                    }

                }
            }).execute();
        }
    };

    /**
     * Accepts only a list of exactly nine products. Anything else, including null, retries with
     * nextType, or stops when nextType is null.
     */
    private void applyRecobellResult(ArrayList<ProductWithOptionData> resultList, RequestApiType nextType) {
        if (resultList != null && resultList.size() == 9) {
            recoRootLayout.setVisibility(View.VISIBLE);
            showProductLists(resultList);
            // Stores the accepted list on the contentsData kept from the most recent bind.
            contentsData.getHomeRecobellProductData().setProducts_d001(resultList);
        } else {
            if (nextType != null) {
                requestRecobellData("d004", nextType);
            }
        }
    }

    // p001 추천 요청 결과
    private final ResponseCallback<RecobellData> recobellCallback = new ResponseCallback<RecobellData>() {
        // A p001 error hides the whole row; unlike d004, there is no fallback request.
        @Override
        public void onResponseError(String errorMsg) {
            Logger.LogE("onResponseError == " + errorMsg.toString());
            recoRootLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData recobelldt) {
            if (recobelldt == null || recobelldt.getResults() == null) {
                recoRootLayout.setVisibility(View.GONE);
                return;
            }
            new RecobellConverter(recobelldt, new ProductConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ProductWithOptionData> productWithOptionDatas) {
                    // Accepts any non-empty list, not only nine items. An empty or null list
                    // leaves the row's visibility unchanged.
                    if (productWithOptionDatas != null && productWithOptionDatas.size() > 0) {
                        recoRootLayout.setVisibility(View.VISIBLE);
                        showProductLists(productWithOptionDatas);
                        contentsData.getHomeRecobellProductData().setProducts_p001(productWithOptionDatas);
                    }
                }
            }).execute();
        }
    };


    @Override
    public void onClick(View v) {
        switch (UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/RowTypeGI0005_ProductViewHolder_V2", "onClick", v)) {
            case R.id.cl_refresh_reco_prd:
                // The counter is incremented before the page is chosen. Starting from 0 after a
                // reload, successive clicks show page two, then page three; the third click goes
                // past 2, wraps the counter to 0 and shows page one again.
                refreshCount++;
                if (refreshCount == 0) {
                    // A page list is still null until a result has been shown; in that case the
                    // swap is skipped but the counter still moves.
                    if (productAdapter != null && firstPageProducts != null) {
                        productAdapter.resetData();
                        productAdapter.setItems(firstPageProducts);
                        productAdapter.notifyDataSetChanged();
                    }
                } else if (refreshCount == 1) {
                    if (productAdapter != null && secondPageProducts != null) {
                        productAdapter.resetData();
                        productAdapter.setItems(secondPageProducts);
                        productAdapter.notifyDataSetChanged();
                    }
                } else if (refreshCount == 2) {
                    if (productAdapter != null && thirdPageProducts != null) {
                        productAdapter.resetData();
                        productAdapter.setItems(thirdPageProducts);
                        productAdapter.notifyDataSetChanged();
                    }
                } else {
                    refreshCount = 0;
                    if (productAdapter != null && firstPageProducts != null) {
                        productAdapter.resetData();
                        productAdapter.setItems(firstPageProducts);
                        productAdapter.notifyDataSetChanged();
                    }
                }

                // The label follows the counter: 1 shows the second text, 2 the third, and
                // anything else resets the counter to 0 and shows the first.
                if (refreshMoreText != null) {
                    if (refreshCount == 1) {
                        refreshMoreText.setText(context.getString(R.string.str_more_refresh_2));
                    } else if (refreshCount == 2) {
                        refreshMoreText.setText(context.getString(R.string.str_more_refresh_3));
                    } else {
                        refreshCount = 0;
                        refreshMoreText.setText(context.getString(R.string.str_more_refresh_1));
                    }
                }

                // 추천상품 더보기 tagging
                try {
                    // A tagging failure is logged and does not stop the click handling.
                    AmoreTagger.getInstance().sendEvt("MAIN", "추천상품_PRD", "추천상품 더보기");
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Contoso Tagging sendEventEtc Error\t"));
                }

                break;
        }
        // Closes the tracked click event for every click, including ids that match no case above.
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0005_ProductViewHolder_V2", "onClick");
    }


}
