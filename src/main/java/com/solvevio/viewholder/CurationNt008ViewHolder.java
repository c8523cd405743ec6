/*
 * Shows a curation row with a title, an optional subtitle, a banner image and a product list
 * driven by a ProductOptionListAdapter. newInstance inflates the nt008 layout, and the private
 * constructor finds the views, adds spacing to the product list and creates its adapter with the
 * parent view type. onBindView then fills these views from one DynamicContentsData and changes
 * nothing when given null.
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
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

public class CurationNt008ViewHolder extends BaseItemViewHolder<DynamicContentsData> {

	private DynamicContentsData dynamicContents;
	private LinearLayout rootLayout;
	private TextView mainTitleView, subTitleView;
	private FrescoImageView bannerImageView;
	private RecyclerView tabListView;
	private ProductOptionListAdapter tabAdapter;

	/**
	 * CurationNt008ViewHolder.
	 *
	 * @param itemView View.
	 */
	private CurationNt008ViewHolder(View itemView, int parentViewType) {
		super(itemView);
		this.parentViewType = parentViewType;
		rootLayout = rootView.findViewById(R.id.rl_root_layout);
		mainTitleView = rootView.findViewById(R.id.text_main_title);
		subTitleView = rootView.findViewById(R.id.text_sub_title);
		bannerImageView = rootView.findViewById(R.id.image_banner);
		tabListView = rootView.findViewById(R.id.main_tab_list_view);

		// Gaps between product items come from margin_size_19 and the right edge margin from
		// margin_size_14.
		HorizontalRecyclerDecoration productListItemDecoration = new HorizontalRecyclerDecoration(this.context);
		productListItemDecoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
		UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, productListItemDecoration);
		UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_14, productListItemDecoration);
		tabListView.addItemDecoration(productListItemDecoration);
		// The meaning of the numeric and boolean arguments is defined by ProductOptionListAdapter.
		tabAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_03, false, true, true, false, true);
		// The parent view type reaches the adapter before the adapter is attached to the list.
		tabAdapter.setParentViewType(this.parentViewType);
		tabListView.setAdapter(tabAdapter);
	}

	/**
	 * New instance product list view holder.
	 *
	 * @param parent parent View.
	 * @return product list view holder.
	 */
	public static CurationNt008ViewHolder newInstance(ViewGroup parent, int parentViewType) {
		View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt008, parent, false);
		return new CurationNt008ViewHolder(view, parentViewType);
	}

	/**
	 * Binding view
	 *
	 * @param data dynamic contents data
	 */
	@Override
	public void onBindView(final DynamicContentsData data) {
		this.dynamicContents = data;

		// A null bind leaves every view showing the previous row's content.
		if (dynamicContents != null) {

			// 메인 타이틀
			if (dynamicContents.getV_main_content() != null && !TextUtils.isEmpty(dynamicContents.getV_main_content())) {
				// The title stays visible and is cleared to empty text when missing, while a
				// missing subtitle below is hidden instead.
				mainTitleView.setText(dynamicContents.getV_main_content());
			} else {
				mainTitleView.setText("");
			}

			// 서브 타이틀
			if (dynamicContents.getV_sub_content() != null && !TextUtils.isEmpty(dynamicContents.getV_sub_content())) {
				subTitleView.setText(dynamicContents.getV_sub_content());
				subTitleView.setVisibility(View.VISIBLE);
			}
			else {
				subTitleView.setVisibility(View.GONE);
			}

			// 배너 이미지
			ImageLoader.with()
					.load(dynamicContents.getV_banner_image_path())
					.setFailureImage(R.drawable.fail_image_16_9)
					.showImage(bannerImageView);

			// 상품 리스트 적용
			tabAdapter.setItems(dynamicContents.getProducts());
			// Each bind replaces the adapter's items and redraws them all.
			tabAdapter.notifyDataSetChanged();
		}
	}
}
