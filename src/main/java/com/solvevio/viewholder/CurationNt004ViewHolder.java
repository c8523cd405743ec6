/*
 * Shows a recommended product list requested under the key "m003", with main and sub titles from
 * the bound entry. onBindView queues a RecobellMainRequestAction only when the entry's
 * BestRecobellProductData has no m003 list; otherwise it shows the stored list. The response is
 * converted by RecobellConverter, and its completion calls setAdapterItem. That method sets the
 * titles, updates the adapter and saves the list as products_m003 for later binds. A request error
 * hides contentLayout, and any later list makes it visible again.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellMainRequestAction;

import java.util.ArrayList;
import java.util.List;

public class CurationNt004ViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private LinearLayout rootContainer;

    private LinearLayout contentLayout;
    private TextView mainTitleView, subTitleView;
    private RecyclerView tabListView;

    private ProductOptionListAdapter tabAdapter;

    private DynamicContentsData dynamicData;

    /**
     * Passed to the request action as its page size.
     */
    private int pageSize = 5;

    private CurationNt004ViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;

        rootContainer = itemView.findViewById(R.id.rl_root_layout);

        contentLayout = itemView.findViewById(R.id.rootLayout);
        mainTitleView = itemView.findViewById(R.id.text_main_title);
        subTitleView = itemView.findViewById(R.id.text_sub_title);

        tabListView = itemView.findViewById(R.id.main_tab_list_view);
        // Same setup as the m002 holder, but with PRODUCT_TYPE_01 and no top-spacing decoration.
        tabAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01, false,  true, false, true, true);
        tabAdapter.setParentViewType(this.parentViewType);
        tabListView.setAdapter(tabAdapter);
    }

    public static CurationNt004ViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt004, parent, false);
        return new CurationNt004ViewHolder(view, parentViewType);
    }

    /**
     * A null list changes nothing. An empty list is shown and stored, which stops further requests
     * for this entry.
     */
    public void setAdapterItem(List<ProductWithOptionData> datas) {
        if (datas != null) {
            contentLayout.setVisibility(View.VISIBLE);

            if (dynamicData != null) {
                // An empty main title clears the text, so a recycled view keeps no old title.
                if (dynamicData.getV_main_content() != null && !TextUtils.isEmpty(dynamicData.getV_main_content())) {
                    mainTitleView.setText(dynamicData.getV_main_content());
                } else {
                    mainTitleView.setText("");
                }

                // An empty sub title hides its view, while an empty main title is only cleared.
                if (dynamicData.getV_sub_content() != null && !TextUtils.isEmpty(dynamicData.getV_sub_content())) {
                    subTitleView.setText(dynamicData.getV_sub_content());
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
            }

            tabAdapter.setItems(datas);
            tabAdapter.notifyDataSetChanged();

            // 저장
            dynamicData.getBestRecobellProductData().setProducts_m003(datas);
        }
    }

    /**
     * Shared by every request this holder makes. The converted list lands on the entry bound at
     * completion time, since setAdapterItem reads dynamicData then.
     */
    private final ResponseCallback mCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errMsg) {
            contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData response) {
            // When the response or its results are null, nothing is updated and contentLayout
            // stays as it was.
            if (response != null && response.getResults() != null) {
                new RecobellConverter(response, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> products) {
                        setAdapterItem(products);
                    }
                }).execute();
            }
        }
    };

    @Override
    public void onBindView(final DynamicContentsData dynamicContentData) {
        this.dynamicData = dynamicContentData;
        // A request is queued only while the product holder exists and m003 is not yet stored.
        // Otherwise the stored list is displayed when the product holder exists.
        if (dynamicData.getBestRecobellProductData() != null && dynamicData.getBestRecobellProductData().getProducts_m003() == null) {
            // 추천형
            ActionQueue.getInstance().addAction(new RecobellMainRequestAction(context, "m003", pageSize, "", mCallback));
            // Starts the queue right after adding the action.
            ActionQueue.getInstance().runNext();
        } else if (dynamicData.getBestRecobellProductData() != null) {
            // 저장
            setAdapterItem(dynamicContentData.getBestRecobellProductData().getProducts_m003());
        }
    }
}
