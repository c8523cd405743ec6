/*
 * Shows a recommended product list requested under the key "m002", with main and sub titles from
 * the bound entry. onBindView either queues a RecobellMainRequestAction and runs the queue, or
 * reuses the list already stored on the entry's BestRecobellProductData. A response goes through
 * RecobellConverter, whose completion calls setAdapterItem. That method fills the titles, hands
 * the list to the adapter and stores it as products_m002, so a later bind of the same entry skips
 * the request. contentLayout is hidden on a request error and shown again once a list arrives.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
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

public class CurationNt003ViewHolder extends BaseItemViewHolder<DynamicContentsData> {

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

    private CurationNt003ViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;

        rootContainer = itemView.findViewById(R.id.rl_root_layout);

        contentLayout = itemView.findViewById(R.id.rootLayout);
        mainTitleView = itemView.findViewById(R.id.text_main_title);
        subTitleView = itemView.findViewById(R.id.text_sub_title);

        tabListView = itemView.findViewById(R.id.main_tab_list_view);
        // The top-spacing decoration is added once here, so rebinding never stacks extra
        // decorations.
        tabAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_02, false,  true, false, true, true);
        tabAdapter.setParentViewType(this.parentViewType);
        tabListView.setAdapter(tabAdapter);
        tabListView.addItemDecoration(new TopSpacingItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.size_14)));
    }

    public static CurationNt003ViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt003, parent, false);
        return new CurationNt003ViewHolder(view, parentViewType);
    }

    /**
     * A null list leaves every view unchanged. An empty list still shows the content and is
     * stored, so that entry will not be requested again.
     */
    public void setAdapterItem(List<ProductWithOptionData> datas) {
        if (datas != null) {
            contentLayout.setVisibility(View.VISIBLE);

            if (dynamicData != null) {
                // An empty main title clears the text, so a recycled view keeps no earlier title.
                if (dynamicData.getV_main_content() != null && !TextUtils.isEmpty(dynamicData.getV_main_content())) {
                    mainTitleView.setText(dynamicData.getV_main_content());
                } else {
                    mainTitleView.setText("");
                }

                // The sub title is hidden when empty, while an empty main title only clears its
                // text.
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
            dynamicData.getBestRecobellProductData().setProducts_m002(datas);
        }
    }

    /**
     * One callback per holder. The result goes to whichever entry is bound when the conversion
     * completes, because setAdapterItem reads the dynamicData field at that time.
     */
    private final ResponseCallback mCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errMsg) {
            contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData response) {
            // A null response or null results does nothing, so contentLayout keeps its earlier
            // visibility.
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
        // Assigned before the branch, because both paths and the later callback read this field.
        this.dynamicData = dynamicContentData;
        // A request is made only while the product holder exists and no m002 list is stored yet.
        // When the holder exists and a list is stored, the stored list is shown.
        if (dynamicData.getBestRecobellProductData() != null && dynamicData.getBestRecobellProductData().getProducts_m002() == null) {
            // 추천형
            ActionQueue.getInstance().addAction(new RecobellMainRequestAction(context, "m002", pageSize, "", mCallback));
            // runNext starts the queue after adding, so the request is not left waiting.
            ActionQueue.getInstance().runNext();
        } else if (dynamicData.getBestRecobellProductData() != null) {
            // 저장
            setAdapterItem(dynamicData.getBestRecobellProductData().getProducts_m002());
        }
    }
}
