/*
 * Shows a titled two-column product grid filled by a recommendation request. onBindView checks
 * whether the bound DynamicContentsData already holds a cached product list. If it does not, it
 * queues a RecobellMainRequestAction on the shared ActionQueue, and the callback later passes the
 * results to setAdapterItem. That method shows the section, sets the titles, fills the adapter and
 * writes the list back into the data as the cache. A response error hides the section instead.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.ItemDecoration.GridBottomDecoration;
import com.solvevio.R;
import com.solvevio.adapter.RecobellListAdapter;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.RecobellResult;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellMainRequestAction;

import java.util.ArrayList;
import java.util.List;

public class RecobellViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    private TextView mainTitleText, subTitleText;
    private ArrayList<RecobellResult> results = null;
    private LinearLayout rootLayout, rlRootLayout;
    private RecyclerView recyclerView;
    private RecobellListAdapter productAdapter;
    /**
     * Number of products requested from the action; six fills three rows of the two-column grid.
     */
    private int productCount = 6;
    private DynamicContentsData data;

    private RecobellViewHolder(View view) {
        super(view);
        rlRootLayout = itemView.findViewById(R.id.rl_root_layout);
        rootLayout = itemView.findViewById(R.id.rootLayout);
        mainTitleText = itemView.findViewById(R.id.text_main_title);
        subTitleText = itemView.findViewById(R.id.text_sub_title);
        recyclerView = itemView.findViewById(R.id.recyclerView);

        // Two columns laid out vertically; the odd-count padding in setAdapterItem depends on this
        // span of 2.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new GridBottomDecoration((int) context.getResources().getDimension(R.dimen.size_1)));
        productAdapter = new RecobellListAdapter(context);
        recyclerView.setAdapter(productAdapter);
    }

    public static RecobellViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt005, parent, false);
        return new RecobellViewHolder(v);
    }

    /**
     * Runs when the queued request finishes and goes through setAdapterItem, which reads the data
     * field of whatever item is bound at that moment.
     */
    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errorDesc) {
                rootLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData result) {
            // A null response or a null result list changes nothing, so the section keeps its
            // current visibility.
            if (result != null && result.getResults() != null) {
                results = result.getResults();
                setAdapterItem(results);
            }
        }
    };

    /**
     * Also called directly on rebind with the cached list; a null list does nothing at all.
     */
    public void setAdapterItem(List<RecobellResult> items) {
        if (items != null) {
            rootLayout.setVisibility(View.VISIBLE);
            if (data != null) {
                if (data.getV_main_content() != null && !TextUtils.isEmpty(data.getV_main_content())) {
                    mainTitleText.setText(data.getV_main_content());
                }
                if (data.getV_sub_content() != null && !TextUtils.isEmpty(data.getV_sub_content())) {
                    subTitleText.setText(data.getV_sub_content());
                    subTitleText.setVisibility(View.VISIBLE);
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }
            if (items.size() > 0) {
                // Pads an odd count with one blank RecobellResult so the grid has no half row: 5
                // results become 6. The passed list itself grows, so the padded list is what gets
                // cached.
                if (items.size() % 2 != 0) {
                    items.add(new RecobellResult());
                }
                productAdapter.setItems(items);
                productAdapter.notifyDataSetChanged();
            }
            // Stores the list so the next onBindView reuses it instead of fetching. An empty list
            // is stored too, so it is not fetched again. Requires data and its
            // getBestRecobellProductData() to be non-null.
            data.getBestRecobellProductData().setProducts_m010(items);
        }
    }

    @Override
    public void onBindView(DynamicContentsData item) {
        this.data = item;
        // Fetches only when nothing is cached. If getBestRecobellProductData() is null, nothing
        // is fetched or bound.
        if (this.data.getBestRecobellProductData() != null && this.data.getBestRecobellProductData().getProducts_m010() == null) {
            ActionQueue.getInstance().addAction(new RecobellMainRequestAction(context, "m010", productCount, "", recobellCallback));
            ActionQueue.getInstance().runNext();
        } else if (this.data.getBestRecobellProductData() != null) {
            setAdapterItem(data.getBestRecobellProductData().getProducts_m010());
        }
    }
}
