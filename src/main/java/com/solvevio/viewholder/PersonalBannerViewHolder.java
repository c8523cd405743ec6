/*
 * Rotates through the bound item's personal banners and opens the shown banner's link on tap.
 * onBindView stores the item and setData shows banner 0. The owner then calls
 * plusCountInViewHolder with a running count, and when the count reaches the list size the index
 * wraps to 0 and bannerListener.defaultCount is called. The chosen banner and its url stay in
 * fields that onClick reads, and onClick wraps its work in a paired monitoring event.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.TaggingBannerInfo;
import com.solvevio.listener.DefaultCountListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * Personal banner block that shows one banner at a time, picked by an index the owner passes into
 * plusCountInViewHolder.
 */
public class PersonalBannerViewHolder extends BaseItemViewHolder<DynamicContentsData> implements View.OnClickListener{
    /**
     * Last bound item; null before the first bind, which makes setData and plusCountInViewHolder
     * return early.
     */
    DynamicContentsData contents;
    FrescoImageView bannerImage;
    String bannerUrl;
    /**
     * The banner currently shown; onClick ignores taps while it is null.
     */
    TaggingBannerInfo banner;

    /**
     * Supplied by the owner and called only when the index wraps, so it must be non-null once
     * there are banners.
     */
    DefaultCountListener bannerListener;

    private PersonalBannerViewHolder(View view, int viewType, DefaultCountListener mbannerListener) {
        super(view);
        bannerListener = mbannerListener;

        parentViewType = viewType;
        // Kept from the view because onClick casts it to Activity to start the web screen.
        context = view.getContext();
        initView(view);

    }
    public static PersonalBannerViewHolder newInstance(ViewGroup parent, int viewType, DefaultCountListener mbannerListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_pb0001, parent, false);
        return new PersonalBannerViewHolder(view, viewType,mbannerListener);
    }
    /**
     * Finds the banner view on itemView and makes this holder its click listener.
     */
    public void initView(View view){
        bannerImage = (FrescoImageView) itemView.findViewById(R.id.banner_frescoimage_view);
        bannerImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/viewholder/RowTypePB0001ViewHolder", "onClick");
        int viewId = v.getId();
        if(viewId == R.id.banner_frescoimage_view){
            // Before any banner is picked, clicks do nothing; endEvent is called here as well so
            // the event stays paired.
            if(banner == null){
                IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/RowTypePB0001ViewHolder", "onClick");
                return;
            }
            // A missing or invalid url makes the tap do nothing, but the event is still ended
            // below.
            if(StringValidator.getInstance().isValidString(bannerUrl)) {
                WebNavigator.getInstance().moveEventWebActivityFromPBanner((Activity)context, bannerUrl);
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/RowTypePB0001ViewHolder", "onClick");
    }
    public void plusCountInViewHolder( int count ) {
        if(contents == null){
            return;
        }
        // Only indexes at or past the end are wrapped, so count must not be negative.
        int currentIndex = count;
        if ( contents != null && contents.getPersonalbanners() != null && contents.getPersonalbanners().size() > 0 ) {
            // An index past the end wraps to 0 and tells the listener to reset its counter. For
            // example, with 3 banners, count 3 shows banner 0 and fires defaultCount once.
            if (currentIndex >= contents.getPersonalbanners().size()) {
                currentIndex = 0;
                bannerListener.defaultCount();
            }
            banner = contents.getPersonalbanners().get(currentIndex);
            // A null entry keeps the previous banner and url showing.
            if ( banner == null ){
                return;
            }
            String cImageUrl;
            if( banner != null ) {
                    cImageUrl = banner.getV_mobile_img_path();
                    bannerUrl = banner.getV_mobile_url();
                    // Center-crops the image and shows the 16:9 fallback if the load fails.
                    ImageLoader.with().load(cImageUrl).setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).setFailureImage(R.drawable.fail_image_16_9).showImage(bannerImage);
            }
        }
    }
    public void setData(){
        if(contents == null){
            return;
        }
        // Each bind starts again from the first banner.
        plusCountInViewHolder(0);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        // Stored before setData, which reads it.
        contents = data;
        setData();
    }
}
