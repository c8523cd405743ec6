/*
 * Shows a titled horizontal list of recommended products that is fetched once and then reused.
 * onBindView keeps the bound data and either fills the list from products already stored on it or
 * queues a request. The response goes to a converter, and its result goes to setAdapterItem, which
 * shows the row, sets the titles, fills the adapter and stores the list back on the data. Which
 * stored list is read, which request is sent and where the result is saved all depend on the
 * global login status and user id, which are read again at each step.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.common.AppGlobals;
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

import app.helpers.UiHelper;
public class RecobellCurationViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private LinearLayout rootLayout; //레이아웃
    private TextView titleText;
    private TextView subTitleText;
    private RecyclerView mainTabList;
    private ProductOptionListAdapter tabAdapter; //어댑터
    private DynamicContentsData dynamicData;
    private RecobellCurationViewHolder(View itemView, int viewType) {
        super(itemView);

        // parentViewType must be set before it is handed to the adapter below.
        parentViewType = viewType;
        rootLayout = itemView.findViewById(R.id.rootLayout);
        titleText = itemView.findViewById(R.id.text_main_title);
        subTitleText = itemView.findViewById(R.id.text_sub_title);
        mainTabList = itemView.findViewById(R.id.main_tab_list_view);

        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, decoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_10, decoration);
        mainTabList.addItemDecoration(decoration);
        // One adapter is built here and reused for the holder's lifetime, and later binds only
        // replace its items.
        tabAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01, false, true, false, true, true);
        tabAdapter.setParentViewType(parentViewType);
        mainTabList.setAdapter(tabAdapter);


    }

    private final ResponseCallback recobellListener = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseResult(RecobellData result) {
            // A null result or a null result list changes nothing, so the row keeps whatever
            // visibility and items it already had.
            if (result != null && result.getResults() != null) {
                ProductConvertListener listener = new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> convertedProducts) {
                        // 변환된 상품 목록을 어댑터에 반영
                        setAdapterItem(convertedProducts);
                    }
                };
                RecobellConverter converter = new RecobellConverter(result, listener);
                converter.execute();
            }
        }

        @Override
        public void onResponseError(String error) {
            // Hiding the root collapses the row, and a later setAdapterItem with a non-null list
            // makes it visible again.
            rootLayout.setVisibility(View.GONE);  //View 안보이게하기
        }
    };

    private void fetchRecobellProducts() {
        // Logged-in users with a non-empty id get the "p201" request carrying their id. Everyone
        // else gets the "p001" request with a fixed id and no user id. Both requests ask for 10
        // products and report to recobellListener.
        if (AppGlobals.gIsLoginStatus == true && !"".equals(AppGlobals.gUserId)) {
            ActionQueue.getInstance().addAction(new RecobellMainRequestAction(context, "p201", 10, "", AppGlobals.gUserId, recobellListener));
        }
        else {
            ActionQueue.getInstance().addAction(new RecobellMainRequestAction(context, "p001", 10, "1515927792788550055", "", recobellListener));
        }

        // The request is only queued above, and this asks the shared queue to run its next action.
        ActionQueue.getInstance().runNext();
    }

    public static RecobellCurationViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt001, parent, false);
        return new RecobellCurationViewHolder(view, viewType);
    }
    /**
     * Null items change nothing, but an empty list still shows the row with an empty adapter.
     */
    public void setAdapterItem(List<ProductWithOptionData> items) {
        if (items != null) {
            rootLayout.setVisibility(View.VISIBLE);
            if(dynamicData != null) {
                if (this.dynamicData.getV_main_content() != null && !TextUtils.isEmpty(this.dynamicData.getV_main_content())) {
                    String mainTitle = this.dynamicData.getV_main_content();
                    String newMainTitle;
                    if (AppGlobals.gIsLoginStatus == true) {
                        // For example, user name "A" and main content "Today" give "A님,\nToday",
                        // which puts the name on a line above the title.
                        newMainTitle = AppGlobals.gUserName + "님,\n" + mainTitle;
                    } else {
                        newMainTitle = mainTitle;
                    }
                    titleText.setText(newMainTitle);
                }

                if (this.dynamicData.getV_sub_content() != null && !TextUtils.isEmpty(this.dynamicData.getV_sub_content())) {
                    subTitleText.setText(this.dynamicData.getV_sub_content());
                    subTitleText.setVisibility(View.VISIBLE);
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }

            // notifyDataSetChanged redraws the whole list after its items are replaced.
            tabAdapter.setItems(items);
            tabAdapter.notifyDataSetChanged();

            // 받아온 상품 목록을 저장해 다음 바인딩 시 다시 요청하지 않도록 함
            if (this.dynamicData == null || this.dynamicData.getBestRecobellProductData() == null) {
                // Without best-product data there is nowhere to keep the list.
            } else if (AppGlobals.gIsLoginStatus == true && !"".equals(AppGlobals.gUserId)) {
                // This login check repeats the one in onBindView and fetchRecobellProducts, so if
                // the state has not changed, the list lands in the same slot that the next bind
                // reads.
                this.dynamicData.getBestRecobellProductData().setProducts_p201(items);

            } else {
                this.dynamicData.getBestRecobellProductData().setProducts_p001(items);
            }
        }
    }


  @Override
  public void onBindView(DynamicContentsData item) {
      // item must be non-null, since it is dereferenced below without a check.
      this.dynamicData = item;
      if (AppGlobals.gIsLoginStatus == true && !"".equals(AppGlobals.gUserId)) {
          //로그인된 유저의 리스트
          if (this.dynamicData.getBestRecobellProductData() == null
            || this.dynamicData.getBestRecobellProductData().getProducts_p201() == null) {
              // Nothing is stored yet for this login state, so products are fetched, and the list
              // appears only once the response has been converted.
              fetchRecobellProducts();
          } else {
              // Only a bind with best-product data present reaches this branch.
              setAdapterItem(this.dynamicData.getBestRecobellProductData().getProducts_p201());
          }
      }
      else {
          //비로그인 유저의 리스트
          if(this.dynamicData.getBestRecobellProductData() == null
            || this.dynamicData.getBestRecobellProductData().getProducts_p001() == null) {
              fetchRecobellProducts();
          }
          else {
              setAdapterItem(this.dynamicData.getBestRecobellProductData().getProducts_p001());
          }
      }

  }
}
