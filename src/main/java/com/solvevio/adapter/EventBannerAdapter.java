/*
 * Builds one page view for an event banner pager from an EventMngData item. Each view holds a
 * fit-center image, up to four text lines and a horizontal tag list. The image gets the caller's
 * click listener and carries its position as a tag. No view is built, and null is returned, when
 * the item is null or its mobile banner image path fails validation. The item built for position 0
 * is also saved in a global field.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.EventMngData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 이벤트 배너 페이저용 어댑터
 */
public class EventBannerAdapter extends BaseImageAdapter {

	/**
	 * The context passed to the base class is the inherited context that createItemView uses to
	 * obtain the inflater.
	 */
	public EventBannerAdapter(Context context) {
		super(context);
	}

	@Override
	@NonNull
	protected View createItemView(int position, Object item, View.OnClickListener v) {

		EventMngData bannerItem = (EventMngData) item;

		View eventBannerView = null;

		// The do/while(false) block lets each failed check break out to the single return with
		// eventBannerView still null.
		do {
			if (bannerItem == null) {
				break;
			}

			if (StringValidator.getInstance().isValidString(bannerItem.getV_mobile_banner_image_path()) == false) {
				break;
			}

			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			eventBannerView = inflater.inflate(R.layout.view_home_plan_event_2, null);

			FrescoImageView imageView = eventBannerView.findViewById(R.id.banner_image_view);
			TextView txtMaintitle1 = eventBannerView.findViewById(R.id.tv_title_main_banner_1);
			TextView txtMaintitle2 = eventBannerView.findViewById(R.id.tv_title_main_banner_2);
			TextView txtSubtitle1 = eventBannerView.findViewById(R.id.tv_subtitle_main_banner_1);
			TextView txtSubtitle2 = eventBannerView.findViewById(R.id.tv_subtitle_main_banner_2);


			//TagList
			RecyclerView rvTag = eventBannerView.findViewById(R.id.rv_banner_tag);
			// Starts as an empty list and is replaced only by a non-empty tag list. A null or
			// empty tag list therefore takes the INVISIBLE branch below.
			List<String> tag = new ArrayList<>();
			if (bannerItem.getTaglist() != null && bannerItem.getTaglist().size() > 0) {
				tag = bannerItem.getTaglist();
			}

			if(tag != null && tag.size() > 0){
				BannerTagAdapter adapter = new BannerTagAdapter(context, tag);
				LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
				rvTag.setVisibility(View.VISIBLE);
				rvTag.setLayoutManager(layoutManager);
				rvTag.setAdapter(adapter);
			}else{
				// INVISIBLE keeps the tag row's space in the layout, so the banner keeps the same
				// height whether or not it has tags.
				rvTag.setVisibility(View.INVISIBLE);
			}

			// The shared click listener can read the position tag to tell which banner was tapped.
			imageView.setOnClickListener(v);
			imageView.setTag(position);

			ImageLoader.with()
					.load(bannerItem.getV_mobile_banner_image_path())
					.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
					.setFailureImage(R.drawable.fail_image_4_3)
					.showImage(imageView);

			String strMainTitle1 = bannerItem.getV_main_text1();
			String strMainTitle2 = bannerItem.getV_main_text2();
			String strSubTitle1 = bannerItem.getV_sub_text1();
			String strSubTitle2 = bannerItem.getV_sub_text2();

			// A text view is filled and made visible only when its string passes validation.
			// Otherwise it keeps the visibility it has in the freshly inflated layout.
			if (StringValidator.getInstance().isValidString(strMainTitle1)) {
				txtMaintitle1.setText(strMainTitle1);
				txtMaintitle1.setVisibility(View.VISIBLE);
			}

			if (StringValidator.getInstance().isValidString(strMainTitle2)) {
				txtMaintitle2.setText(strMainTitle2);
				txtMaintitle2.setVisibility(View.VISIBLE);
			}

			if (StringValidator.getInstance().isValidString(strSubTitle1)) {
				txtSubtitle1.setText(strSubTitle1);
				txtSubtitle1.setVisibility(View.VISIBLE);
			}

			if (StringValidator.getInstance().isValidString(strSubTitle2)) {
				txtSubtitle2.setText(strSubTitle2);
				txtSubtitle2.setVisibility(View.VISIBLE);
			}

			// Overwritten each time the page for position 0 is built.
			if (position == 0) {
				AppGlobals.gMainHomeRollingBannerData = bannerItem;
			}
		} while(false);

		return eventBannerView;
	}
}
