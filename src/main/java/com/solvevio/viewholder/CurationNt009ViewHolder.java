/*
 * Binds a curation item to a title, an optional subtitle, a banner image and a product list. The
 * constructor finds the views, adds a HorizontalRecyclerDecoration with left and right spacing,
 * and attaches one ProductOptionListAdapter that carries the parent view type. onBindView stores
 * the item, sets both texts, starts the banner image load through ImageLoader with a fallback
 * drawable, and replaces the adapter's products. Views are found once and reused on every bind, so
 * each bind must overwrite or hide whatever the previous one set.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

/**
 * 큐레이션 배너와 상품 리스트 ViewHolder
 */
public class CurationNt009ViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    private DynamicContentsData curationData;
    private LinearLayout rootLayout;
    private TextView mainTitleText;
    private TextView subTitleText;
    private RecyclerView tabListView;
    private FrescoImageView bannerImage;
    private ProductOptionListAdapter productAdapter;

    /**
     * constructor
     *
     * @param view Holder에 포함된 View
     */
    private CurationNt009ViewHolder(View view, int parentViewType) {
        super(view);
        // Must be set before the adapter is built, because the adapter copies the value below.
        this.parentViewType = parentViewType;

        rootLayout = itemView.findViewById(R.id.rl_root_layout);
        mainTitleText = (TextView) itemView.findViewById(R.id.text_main_title);
        subTitleText = (TextView) itemView.findViewById(R.id.text_sub_title);
        bannerImage = (FrescoImageView) itemView.findViewById(R.id.imageBanner);
        tabListView = (RecyclerView) itemView.findViewById(R.id.main_tab_list_view);

        // The type and both side spaces are set before the decoration is added to the list.
        HorizontalRecyclerDecoration mDecoration = new HorizontalRecyclerDecoration(context);
        mDecoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        // getDimension returns pixels, which are truncated to int even though the setter names say
        // dp.
        mDecoration.setLeftSpaceDp((int) context.getResources().getDimension(R.dimen.margin_size_19));
        // The right space uses a smaller dimension than the left, so the list's two ends are
        // padded unevenly.
        mDecoration.setRightSpaceDp((int) context.getResources().getDimension(R.dimen.margin_size_14));
        tabListView.addItemDecoration(mDecoration);

        // A single adapter is made per holder and reused. Each bind only swaps its items.
        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01, false,
                true, false, false, true);
        productAdapter.setParentViewType(this.parentViewType);
        tabListView.setAdapter(productAdapter);
    }

    /**
     * 큐레이션 뷰홀더 생성
     *
     * @param parent 부모 ViewGroup
     */
    public static CurationNt009ViewHolder newInstance(ViewGroup parent, int parentViewType) {

        // Inflates with parent only for layout params and without attaching, because RecyclerView
        // attaches the holder's view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recom_curation_nt009, parent, false);
        return new CurationNt009ViewHolder(view, parentViewType);
    }

    @Override
    public void onBindView(final DynamicContentsData data) {
        // Saved even when null, but a null item leaves the views showing what the last bind set.
        this.curationData = data;

        if (this.curationData == null) {
            return;
        }


        // An empty main title clears the text left by the previous bind.
        if (this.curationData.getV_main_content() != null && !TextUtils.isEmpty(this.curationData.getV_main_content())) {
            mainTitleText.setText(this.curationData.getV_main_content());
        } else {
            mainTitleText.setText("");
        }

        // A present subtitle gets its text and is shown; a missing or empty one is hidden rather
        // than blanked, so the old text stays but is not visible.
        if (this.curationData.getV_sub_content() != null && !TextUtils.isEmpty(this.curationData.getV_sub_content())) {
            subTitleText.setText(this.curationData.getV_sub_content());
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            subTitleText.setVisibility(View.GONE);
        }


        // Loaded on every bind, even when the path is null or empty. A failed load shows the 21:9
        // fallback image.
        ImageLoader.with().load(this.curationData.getV_banner_image_path())
                .setFailureImage(R.drawable.fail_image_21_9)
                .showImage(bannerImage);

        // A full refresh is done because the whole product list is replaced.
        productAdapter.setItems(this.curationData.getProducts());
        productAdapter.notifyDataSetChanged();
    }
}
