/*
 * Shows one curation row: an optional title and subtitle, either an embedded video or a clickable
 * banner image, and a product list fed to a ProductOptionGiftAdapter. The static newInstance picks
 * the layout from isHome and calls the private constructor, which finds the views, wires the
 * product list and sets the video's top margin from isFirst. onBindView keeps the data in
 * dynamicContents, and onClick later reads that same field to tag the banner tap and open its main
 * link, so a tap before any bind only records the tracking event.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.ProductOptionGiftAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.view.CustomYoutubeView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.mpm.IMQAMpmAgent;

public class CurationCo0007ViewHolder extends BaseItemViewHolder<DynamicContentsData>
		implements View.OnClickListener {

	/**
	 * Passed to the product adapter in the constructor, so changing this field later does not
	 * reach the adapter.
	 */
	public boolean isHome;
	/**
	 * Set from isFirst; it decides the video's top margin in the constructor and whether the
	 * titles can show in onBindView.
	 */
	public boolean isMainTitle = false;
	private Activity activity = (Activity) context;
	private DynamicContentsData dynamicContents;
	private TextView mainTitleView, subTitleView;
	private CustomYoutubeView youtubeView;
	private FrescoImageView themeImageView;
	private RecyclerView productListView;
	private ProductOptionGiftAdapter productAdapter;

	private CurationCo0007ViewHolder(View view, boolean isHome, boolean isFirst, int parentViewType) {
		super(view);
		this.isHome = isHome;
		this.isMainTitle = isFirst;
		this.parentViewType = parentViewType;
		mainTitleView = rootView.findViewById(R.id.text_main_title);
		subTitleView = rootView.findViewById(R.id.text_sub_title);
		youtubeView = rootView.findViewById(R.id.customYoutubeView);
		themeImageView = rootView.findViewById(R.id.iv_theme_img);
		themeImageView.setOnClickListener(this);

		productListView = rootView.findViewById(R.id.rv_product_list);

		productListView.addItemDecoration(
				new TopSpacingItemDecoration((int)context.getResources().getDimension(R.dimen.margin_size_14))
		);

		productAdapter = new ProductOptionGiftAdapter(context, this.isHome);
		productListView.setAdapter(productAdapter);
		
		// 30 dp converted to pixels for the screen density, e.g. 60 px at density 2.0; it is used
		// only as the video's top margin in the first row.
		int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());

		// Only the top margin changes, to 0 for a later row or marginBottom for the first; the
		// cast requires the video view's parent to be a LinearLayout.
		if (!isMainTitle){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)youtubeView.getLayoutParams();
			lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0);
			youtubeView.setLayoutParams(lp);
		}else{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)youtubeView.getLayoutParams();
			lp.setMargins(lp.leftMargin, marginBottom, lp.rightMargin, 0);
			youtubeView.setLayoutParams(lp);
		}
	}

	public static CurationCo0007ViewHolder newInstance(ViewGroup parent, boolean isHome, boolean isFirst, int parentViewType) {
		// The co0004 layout is the default, and home rows replace it with the co0007 home layout.
		View dummyView = UiHelper.inflateView(parent, R.layout.view_recom_curation_co0004, parent, false);
		View view = dummyView;

		// 메인 큐레이션 타입
		if (isHome) {
			view = UiHelper.inflateView(parent, R.layout.view_recom_curation_co0007_home, parent, false);
		}

		return new CurationCo0007ViewHolder(view, isHome, isFirst, parentViewType);
	}

	@Override
	public void onClick(View v) {
		// trackEventAndGetViewId begins the IMQA event that the endEvent call at the end of this
		// method closes.
		switch (UiHelper.trackEventAndGetViewId("com/aritaum1/viewholder/RowTypeCO0007ViewHolder", "onClick", v)) {

			// Only the banner image is given this listener, so it is the one id handled here.
			case R.id.iv_theme_img:		// 배너 이미지
				if (dynamicContents != null) {

					if (StringValidator.getInstance().isValidString(dynamicContents.getV_eventnm())) {
						// A tagging failure is logged and swallowed, so the link below still
						// opens.
						try {
							// 클릭 태깅 작업
							AmoreTagger.getInstance().sendEvt("MAIN", "THEME", dynamicContents.getV_eventnm());
						}
						catch (Exception e) {
							UiHelper.logErrorException(e, UiHelper.newBuilderWith("Brandco Tagging sendEventEtc Error\t"));
						}
					}


					// Without a valid main link the tap is tagged but opens nothing.
					if (StringValidator.getInstance().isValidString(dynamicContents.getV_main_link())) {
						WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, dynamicContents.getV_main_link(), "");
					}
				}
				break;
		}
		// Runs after every click whatever the view id, closing the event begun in the switch.
		IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/RowTypeCO0007ViewHolder", "onClick");
	}

	/**
	 * Binding view
	 *
	 * @param data dynamic contents data
	 */
	@Override
	public void onBindView(final DynamicContentsData data) {
		// Kept so onClick reads the event name and link of the row currently shown.
		this.dynamicContents = data;
		if (dynamicContents != null) {

			// Rows that are not first hide both titles whatever their content.
			if(!isMainTitle ){
				mainTitleView.setVisibility(View.GONE);
				subTitleView.setVisibility(View.GONE);
			} else{

				if (!TextUtils.isEmpty(dynamicContents.getV_main_content())) {  // 타이틀
					mainTitleView.setVisibility(View.VISIBLE);
					mainTitleView.setText(dynamicContents.getV_main_content());

				} else {
					mainTitleView.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(dynamicContents.getV_sub_content())) {  // 섭타이틀
					subTitleView.setVisibility(View.VISIBLE);
					subTitleView.setText(dynamicContents.getV_sub_content());
				} else {
					subTitleView.setVisibility(View.GONE);
				}
			}

			// Any non-null link takes the video path, even an empty one, which yields an empty
			// video id.
			if (dynamicContents.getV_movie_link() != null) {  // 동영상
				youtubeView.setVisibility(View.VISIBLE);
				// Keeps the text after the last slash, e.g. "watch/XYZ" gives "XYZ"; a link with
				// no slash gives lastIndexOf -1, so the whole link is used.
				String strVideoId = dynamicContents.getV_movie_link().substring(dynamicContents.getV_movie_link().lastIndexOf("/")+1);
				youtubeView.initData(activity, strVideoId, dynamicContents.getV_banner_image_path(), dynamicContents.getV_main_content2());
				youtubeView.setData();
				themeImageView.setVisibility(View.GONE);
			}

			// When both a movie link and a banner exist, the video is shown and the banner serves
			// as its thumbnail.
			if (dynamicContents.getV_movie_link() == null && dynamicContents.getV_banner_image_path() != null) {
				themeImageView.setVisibility(View.VISIBLE);

				// FIT_XY stretches the banner to fill the view, and a failed load shows the 16:9
				// failure image.
				ImageLoader
						.with()
						.load(dynamicContents.getV_banner_image_path())
						.setFailureImage(R.drawable.fail_image_16_9)
						.setImageScaleType(ScalingUtils.ScaleType.FIT_XY)
						.showImage(themeImageView);

				// With neither a movie link nor a banner, neither branch runs and both views keep
				// the visibility an earlier bind gave them.
				youtubeView.setVisibility(View.GONE);
			}

			// Setting the click tagging base data on the product item
			if (!TextUtils.isEmpty(dynamicContents.getV_main_content2())) {
				// An empty value skips this call, leaving whatever tag the adapter already holds.
				productAdapter.setGATag(dynamicContents.getV_main_content2());
			}

			TextUtils.isEmpty(dynamicContents.getV_sub_content2());

			// The whole product list is replaced and redrawn on every bind.
			productAdapter.setItems(dynamicContents.getProducts());
			productAdapter.notifyDataSetChanged();
		}
	}
}
