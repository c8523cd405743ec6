/*
 * Shows a row of recommended products inside the empty search result layout. The constructor takes
 * a caller-supplied Context that replaces the base one, builds a SearchProductAdapter with it and
 * adds a HorizontalRecyclerDecoration whose spacing comes from dimension resources. onBindView
 * keeps the list in products, resets and refills the adapter, then sets it on the RecyclerView. An
 * empty list changes nothing.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.SearchProductAdapter;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.utils.CommonUtil;

import java.util.ArrayList;

public class EmptySearchRecommendViewHolder extends BaseItemViewHolder<ArrayList<ProductWithOptionData>> {

  /**
   * Starts as an empty list and is then replaced by the caller's list reference on each non-empty
   * bind.
   */
  private ArrayList<ProductWithOptionData> products = new ArrayList<>();

  private RecyclerView productList;

  private SearchProductAdapter productAdapter;

  private HorizontalRecyclerDecoration decoration;

  /**
   * The context passed in replaces the base one and must be an Activity, because the adapter
   * receives it cast to Activity.
   */
  public EmptySearchRecommendViewHolder(@NonNull View itemView, Context context) {
    super(itemView);
    this.context = context;
    TextView noResultText = itemView.findViewById(R.id.tv_search_result_empty);
    productList = itemView.findViewById(R.id.rv_recommend_product);
    // The same context is passed twice, once as a Context and once cast to Activity.
    productAdapter = new SearchProductAdapter(this.context, (Activity) this.context);
    decoration = new HorizontalRecyclerDecoration(this.context);

    decoration.setType(HorizontalRecyclerDecoration.Type.PRD_REC);
    UiHelper.setSpaceFromDimen(this.context, R.dimen.size_20, decoration);
    UiHelper.setMarginRightFromDimen(this.context, R.dimen.size_10, decoration);
    // The decoration is added once here; binds reset the adapter but never add another decoration.
    productList.addItemDecoration(decoration);
  }

  public static EmptySearchRecommendViewHolder newInstance(ViewGroup parent, Context context) {
    View view = UiHelper.inflateView(parent, R.layout.item_search_result_empty, parent, false);
    return new EmptySearchRecommendViewHolder(view, context);
  }

  @Override
  public void onBindView(ArrayList<ProductWithOptionData> productList) {
    // An empty or null list returns early and leaves the previous adapter contents in place on a
    // recycled holder.
    if (CommonUtil.getInstance().isListEmpty(productList)) {
      return;
    }
    // After this, products and the adapter's recommend items refer to the same list from this
    // bind.
    this.products = productList;
    // The adapter is re-attached on every bind after its data is reset and replaced, so the list
    // is always rebuilt from this bind's products.
    productAdapter.resetViewData(1022);
    productAdapter.setRecommendItems(products);
    this.productList.setAdapter(productAdapter);
  }
}
