/*
 * Binds a curation section: optional main and sub titles, a YouTube view built from the item's
 * movie link and banner image, a second pair of titles, and a product list. The constructor sets
 * the layout from isMainTitle once. onBindView then shows or hides each text view by whether its
 * field is empty, and hands the products to a CurationProductOptionAdapter created for each
 * holder.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.CurationProductOptionAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.view.CustomYoutubeView;

public class CurationViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    public boolean isHome;
    /**
     * Decides both whether the first title pair can appear and what top margin the YouTube view
     * gets.
     */
    public boolean isMainTitle = false;
    private TextView mainTitleText, subTitleText, mainTitle2Text, subTitle2Text;
    private CustomYoutubeView youtubeView;
    private RecyclerView productList;
    private CurationProductOptionAdapter productAdapter;
    /**
     * Field initializers run after super(view), so context is read once the base constructor has
     * finished; the cast needs context to be an Activity.
     */
    private Activity activity = (Activity) context;
    private DynamicContentsData data;


    private CurationViewHolder(View view, boolean isHome, boolean isMainTitle, int h) {
        super(view);
        this.isHome = isHome;
        this.isMainTitle = isMainTitle;
        this.parentViewType = h;

        mainTitleText = itemView.findViewById(R.id.text_main_title);
        subTitleText = itemView.findViewById(R.id.text_sub_title);
        youtubeView = itemView.findViewById(R.id.customYoutubeView);
        mainTitle2Text = itemView.findViewById(R.id.text_main_title2);
        subTitle2Text = itemView.findViewById(R.id.text_sub_title2);
        productList = itemView.findViewById(R.id.rv_product_list);
        productList.addItemDecoration(new TopSpacingItemDecoration((int) context.getResources().getDimension(R.dimen.margin_size_14) ));
        productAdapter = new CurationProductOptionAdapter(context,this.isHome);
        productList.setAdapter(productAdapter);
        // 30dp converted to pixels for the current screen density, e.g. 90 pixels at density 3.0.
        int dpToPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        // Without the main titles the YouTube view sits flush at the top; with them it gets a 30dp
        // top margin, and in both cases the side margins keep their layout values.
        if (!this.isMainTitle) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) youtubeView.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
            youtubeView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) youtubeView.getLayoutParams();
            params.setMargins(params.leftMargin, dpToPx, params.rightMargin, 0);
            youtubeView.setLayoutParams(params);
        }

    }

    /**
     * The home variant swaps in a different layout, and isHome also reaches the product adapter.
     */
    public static CurationViewHolder newInstance(ViewGroup parent, boolean isHome, boolean isMainTitle, int h) {
        View v = UiHelper.inflateView(parent, R.layout.view_recom_curation_co0004, parent, false);
        if (isHome)
            v = UiHelper.inflateView(parent, R.layout.view_recom_curation_co0004_home, parent, false);
        return new CurationViewHolder(v, isHome, isMainTitle, h);
    }

    @Override
    public void onBindView(DynamicContentsData item) {
        this.data = item;
        // A null item leaves every view as it was.
        if (this.data != null) {
            // With isMainTitle false the first titles stay hidden whatever their content.
            if (!this.isMainTitle) {
                mainTitleText.setVisibility(View.GONE);
                subTitleText.setVisibility(View.GONE);
            } else {
                if (!android.text.TextUtils.isEmpty(data.getV_main_content())) {
                    mainTitleText.setVisibility(View.VISIBLE);
                    mainTitleText.setText(data.getV_main_content());
                } else {
                    mainTitleText.setVisibility(View.GONE);
                }
                if (!android.text.TextUtils.isEmpty(data.getV_sub_content())) {
                    subTitleText.setVisibility(View.VISIBLE);
                    subTitleText.setText(data.getV_sub_content());
                } else {
                    subTitleText.setVisibility(View.GONE);
                }
            }
            // Takes the text after the last slash as the video id, e.g. a link ending in
            // /watch/abc12 gives abc12; with no slash lastIndexOf returns -1, so the whole link is
            // used. The link must not be null.
            String youtubeVideoId = data.getV_movie_link().substring(data.getV_movie_link().lastIndexOf("/") + 1);
            youtubeView.initData(activity, youtubeVideoId, data.getV_banner_image_path(), data.getV_main_content2());
            youtubeView.setData();

            if (!android.text.TextUtils.isEmpty(data.getV_main_content2())) {
                mainTitle2Text.setVisibility(View.VISIBLE);
                mainTitle2Text.setText(data.getV_main_content2());
                // The second main title also becomes the tag given to the adapter through
                // setGATag.
                productAdapter.setGATag(data.getV_main_content2());
            } else {
                mainTitle2Text.setVisibility(View.GONE);
            }

            if (!android.text.TextUtils.isEmpty(data.getV_sub_content2())) {
                subTitle2Text.setVisibility(View.VISIBLE);
                subTitle2Text.setText(data.getV_sub_content2());
            } else {
                subTitle2Text.setVisibility(View.GONE);
            }

            // notifyDataSetChanged redraws the whole product list after its items are replaced.
            productAdapter.setItems(data.getProducts());
            productAdapter.notifyDataSetChanged();
        }
    }
}
