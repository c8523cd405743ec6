/*
 * Shows a titled horizontal product list for a home curation block, and clicking the more area
 * switches the main tab. onBindView builds a fresh ProductOptionListAdapter each time. It then
 * either uses the products already stored in the contents' HomeRecobellProductData or queues a
 * RecobellRequestAction. A reply passes through recobellCallback and a RecobellConverter, and
 * setAdapterItem then fills the list and stores the converted products back on the contents. The
 * contents field is the shared state: each asynchronous step holds its own reference and compares
 * it with the current field before touching the views.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.activity.MainActivity;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class CurationRecobellViewHolder extends BaseItemViewHolder<DynamicContentsData> implements View.OnClickListener {
    private LinearLayout rootLayout;

    private TextView mainTitleText;
    private TextView subTitleText;
    private LinearLayout moreLayout;
    private RecyclerView productRecyclerView;

    private ProductOptionListAdapter productAdapter;
    private DynamicContentsData contents;

    /**
     * Passed as the count argument of every RecobellRequestAction and never changed in this class.
     */
    private int recobellCount = 10;
    private boolean showMore;

    private CurationRecobellViewHolder(View view, int viewType, boolean defaultShowMore){
        super(view);
        showMore = defaultShowMore;
        // parentViewType is inherited and forwarded to each adapter built in onBindView.
        parentViewType = viewType;
        rootLayout = itemView.findViewById(R.id.root_Layout);
        mainTitleText = itemView.findViewById(R.id.text_main_title);
        subTitleText = itemView.findViewById(R.id.text_sub_title);
        moreLayout = itemView.findViewById(R.id.ll_more);
        productRecyclerView = (RecyclerView)itemView.findViewById(R.id.product_recycler_view);

        // The decoration is added once here, and binding only swaps adapters, so decorations do
        // not pile up when the holder is reused.
        HorizontalRecyclerDecoration itemDecoration = new HorizontalRecyclerDecoration(context);
        itemDecoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        itemDecoration.setRightOffset(context.getResources().getDimensionPixelSize(R.dimen.margin_size_19));
        itemDecoration.setLeftOffset(context.getResources().getDimensionPixelSize(R.dimen.margin_size_10));
        productRecyclerView.addItemDecoration(itemDecoration);

        moreLayout.setOnClickListener(this);
    }

    public static CurationRecobellViewHolder newInstance(ViewGroup root, int viewType, boolean defaultShowMore){
        return new CurationRecobellViewHolder(LayoutInflater.from(root.getContext()).inflate(R.layout.view_home_curation_nr001, root, false), viewType, defaultShowMore);
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeGI0004_NR001ViewHolder", "onClick");
        MainActivity.setMainTab(context, "MW0000003", context.getResources().getString(R.string.str_best_seller_more_error_popup));
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR001ViewHolder", "onClick");
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        contents = data;

        // A new adapter per bind means products from the previous content disappear at once, and
        // the list stays empty until setAdapterItem runs.
        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_06, showMore, true, false, true);
        productAdapter.setParentViewType(parentViewType);

        productRecyclerView.setAdapter(productAdapter);

        //상품정보와 옵션정보를 갖고 있을 경우 바인딩해주고 아닐 경우 파라미터값으로 데이터를 요청한다.
        if(contents.getHomeRecobellProductData() != null && contents.getHomeRecobellProductData().getProducts_m003() == null){
            // m009 is the fallback request type, used when the content's rectype is not a valid
            // string.
            String recoType = "m009";
            if(contents != null && StringValidator.getInstance().isValidString(contents.getRectype())){
                recoType = contents.getRectype();
            }
            // Captured so the callback can check by reference that the holder still shows this
            // same object when the reply arrives.
            final DynamicContentsData requested = contents;
            ActionQueue.getInstance().addAction(new RecobellRequestAction(context, CurationRecobellViewHolder.class.getSimpleName(), recoType, recobellCount, new ResponseCallback<RecobellData>() {
                @Override
                public void onResponseError(String errorMessage) {
                    if (requested == contents) recobellCallback.onResponseError(errorMessage);
                }

                @Override
                public void onResponseResult(RecobellData recoEntry) {
                    if (requested == contents) recobellCallback.onResponseResult(recoEntry);
                }
            }));
            ActionQueue.getInstance().runNext();
        } else if(contents.getHomeRecobellProductData() != null && contents.getHomeRecobellProductData().getProducts_m003() != null){
            // Stored products skip the network request entirely.
            setAdapterItem(contents.getHomeRecobellProductData().getProducts_m003());
        }
    }

    private void setAdapterItem(List<ProductWithOptionData> list) {
        if(list != null) {
            rootLayout.setVisibility(ListView.VISIBLE);

            if (contents != null) {
                if (!TextUtils.isEmpty(contents.getV_main_content())) {
                    mainTitleText.setVisibility(ListView.VISIBLE);
                    mainTitleText.setText(contents.getV_main_content());
                } else {
                    mainTitleText.setVisibility(ListView.GONE);
                }

                if (!TextUtils.isEmpty(contents.getV_sub_content())) {
                    subTitleText.setVisibility(ListView.VISIBLE);
                    subTitleText.setText(contents.getV_sub_content());
                } else {
                    subTitleText.setVisibility(ListView.GONE);
                }

                // Shown whenever contents is present, independent of the showMore flag given to
                // the adapter.
                if (moreLayout != null) moreLayout.setVisibility(ListView.VISIBLE);
            }

            productAdapter.setItems(list);
            productAdapter.notifyDataSetChanged();
            // Storing the list means the next bind of the same contents takes the stored-products
            // branch instead of requesting again.
            contents.getHomeRecobellProductData().setProducts_m003(list);
        } else {
            // A null list from the converter hides the whole block.
            rootLayout.setVisibility(ListView.GONE);
        }
    }

    /**
     * Responses that arrive after the holder has been rebound to other content are dropped.
     */
    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errorMessage) {
            //Error 발생시에는 리스트를 비노출 처리한다.
            rootLayout.setVisibility(ListView.GONE);
            Logger.LogE("onResponseError == "+errorMessage);
        }

        @Override
        public void onResponseResult(RecobellData recoEntry) {
            // A reply with no results is treated like an error and hides the block.
            if(recoEntry != null && recoEntry.getResults() != null){
                // Conversion reports back through a listener, so contents is captured again and
                // compared once the converted list is ready.
                final DynamicContentsData converting = contents;
                new RecobellConverter(recoEntry, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> list) {
                        if (converting != contents) return;
                        setAdapterItem(list);
                    }
                }).execute();
            } else {
                //Error 발생시에는 리스트를 비노출 처리한다.
                rootLayout.setVisibility(ListView.GONE);
            }
        }
    };
}
