/*
 * Shows a horizontal card of recommended products inside a home list. On bind it either shows
 * products already cached in the item's recommendation holder or queues a RecobellRequestAction.
 * The callback converts the response with RecobellConverter, shows the list and writes it back
 * into the same holder, so later binds of that item skip the request. An error or a null result
 * hides the card.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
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
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecobellProductViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private DynamicContentsData contentsData;

    private TextView titleView;

    /**
     * 상품 RecyclerView
     */
    private RecyclerView productRecyclerView;
    private ProductOptionListAdapter productAdapter;

    private LinearLayout rootLayout;

    /**
     * Number of products asked for in each request.
     */
    private int productCount = 10;

    /**
     * The decoration and adapter are created once per holder and reused across binds; the adapter
     * uses the PRODUCT_TYPE_01_HOME row style and gets this holder's parent view type.
     */
    private RecobellProductViewHolder(View itemView, int viewType) {
        super(itemView);

        this.parentViewType = viewType;
        rootLayout = (LinearLayout) rootView.findViewById(R.id.root_Layout);
        titleView = (TextView)rootView.findViewById(R.id.title_text_view);
        productRecyclerView = (RecyclerView)rootView.findViewById(R.id.product_recycler_view);
        HorizontalRecyclerDecoration productItemDecoration = new HorizontalRecyclerDecoration(context);
        productItemDecoration.setType( HorizontalRecyclerDecoration.Type.PRD_ETC );
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, productItemDecoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_12, productItemDecoration);
        productRecyclerView.addItemDecoration( productItemDecoration );

        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01_HOME, true, true, false, true);
        productAdapter.setParentViewType(parentViewType);
    }

    public static RecobellProductViewHolder newInstance(ViewGroup parent, int viewType) {

        View view = UiHelper.inflateView(parent, R.layout.view_home_gi0005_product, parent, false);
        return new RecobellProductViewHolder(view, viewType);
    }

    /**
     * A null list returns early without changing visibility, while an empty list still shows the
     * card with no rows. When logged in, the title starts with the stored user name; otherwise it
     * starts with a fixed string. The shared title text follows in both cases.
     */
    private void showProducts(List<ProductWithOptionData> products) {

        if (products == null) {
            return;
        }


        rootLayout.setVisibility(View.VISIBLE);
        if(AppGlobals.gIsLoginStatus){
            titleView.setText(AppGlobals.gUserName+context.getResources().getString(R.string.str_persnal_product_title));
        }else{
            titleView.setText(context.getResources().getString(R.string.str_persnal_product_title_no_login)+context.getResources().getString(R.string.str_persnal_product_title));
        }
        // Items are set before the adapter is attached, and the adapter is attached again on every
        // call.
        productAdapter.setItems(products);
        productRecyclerView.setAdapter(productAdapter);
    }

    @Override
    public void onBindView(DynamicContentsData item) {

        this.contentsData = item;
        this.position = getAdapterPosition();

        // A request is made only when the cache holder exists but is empty. If
        // getHomeRecobellProductData() is null, the card is left as it is.
        if (contentsData.getHomeRecobellProductData() != null
                && contentsData.getHomeRecobellProductData().getProducts_p002() == null) {

            // The recommendation type is "p002" unless the item gives a non-empty rectype.
            String type = "p002";
            if (!TextUtils.isEmpty(contentsData.getRectype())) {
                type = contentsData.getRectype();
            }

            ActionQueue.getInstance().addAction(
                    new RecobellRequestAction(context, type, productCount, recobellCallback));
            ActionQueue.getInstance().runNext();
        } else if (contentsData.getHomeRecobellProductData() != null) {
            showProducts(contentsData.getHomeRecobellProductData().getProducts_p002());
        }
    }


    /**
     * One callback per holder. It reads the contentsData field when the response arrives, so if
     * the holder has been rebound to another item in the meantime, the result goes into that item.
     */
    private final ResponseCallback<RecobellData> recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String msg) {
            Logger.LogE( "onResponseError == " + msg.toString() );
            rootLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData result) {

            // A null response or null results hide the whole card, the same as an error does.
            if (result == null || result.getResults() == null) {
                rootLayout.setVisibility(View.GONE);
            } else {

                new RecobellConverter(result, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> productList) {

                        // An empty converted list changes nothing: the card keeps its visibility
                        // and nothing is cached, so the next bind sends another request.
                        if (productList != null && productList.size() > 0) {
                            rootLayout.setVisibility(View.VISIBLE);
                            showProducts( productList );

                            // Once the list is cached in the item's holder, the next onBindView
                            // shows these products instead of sending a request.
                            contentsData.getHomeRecobellProductData().setProducts_p002(productList);
                        }
                    }
                }).execute();
            }
        }
    };
}
