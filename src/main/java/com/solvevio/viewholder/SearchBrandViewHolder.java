/*
 * Binds one brand search result: the logo image, a formatted brand name, and the brand code, which
 * is stored as the container's tag. A tap on the container reads that tag back, passes the code to
 * WebNavigator's brand navigation and sends a local broadcast. Each value is applied only when
 * StringValidator accepts it and its view exists; otherwise that view is left as it was.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

public class SearchBrandViewHolder extends BaseItemViewHolder<NewBrandInformation> {


    private Context context;
    private Activity activity;
    private LinearLayout brandContainer = null;
    private FrescoImageView brandLogo = null;
    private TextView brandNameText = null;

    /**
     * Context and Activity are passed in rather than taken from the view: the Activity goes to
     * navigation, while the Context supplies resources and the broadcast.
     */
    public SearchBrandViewHolder(@NonNull View itemView, Context context, Activity activity) {
        super(itemView);
        this.context = context;
        this.activity = activity;
        brandContainer = (LinearLayout) itemView.findViewById(R.id.ll_search_brand_detail);
        brandLogo = (FrescoImageView)itemView.findViewById(R.id.img_search_brand_logo);
        brandNameText = (TextView)itemView.findViewById(R.id.tv_search_brand_nm);
        // clickListener is declared further down, but as an instance field initializer it is
        // assigned before this constructor body runs, so it is not null here.
        brandContainer.setOnClickListener(clickListener);
    }

    public static SearchBrandViewHolder newInstance(ViewGroup parent, Context context, Activity act) {
        View view = UiHelper.inflateView(parent, R.layout.item_search_brand_detail_list, parent, false);
        return new SearchBrandViewHolder(view,context,act);
    }

    @Override
    public void onBindView(NewBrandInformation brandInfo) {
        if(brandInfo != null) {
            if (StringValidator.getInstance().isValidString(brandInfo.getV_image_path())){
                String imgPath = brandInfo.getV_image_path();

                if(brandLogo != null) {
                    // FIT_CENTER scales the logo to fit inside the view while keeping its
                    // proportions; the failure drawable is shown if loading fails.
                    ImageLoader.with().load(imgPath)
                            .setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .setFailureImage(R.drawable.fail_image_220x110)
                            .showImage(brandLogo);
                }
            }

            if (StringValidator.getInstance().isValidString(brandInfo.getV_brandnm())){
                String brandName = brandInfo.getV_brandnm();
                if(brandNameText != null) {
                    brandNameText.setText(context.getResources().getString(R.string.fmt_search_brand, brandName));
                }
            }

            if (StringValidator.getInstance().isValidString(brandInfo.getV_brandcd())){
                String brandCode = brandInfo.getV_brandcd();
                if(brandContainer != null) {
                    // The tag is the only link between binding and the click handler, which reads
                    // the brand code back from it.
                    brandContainer.setTag(brandCode);
                }
            }
        }
    }


    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v != null) {
                int vId = v.getId();
                switch (vId) {
                    case R.id.ll_search_brand_detail:
                        // A tap with no stored tag does nothing, and String.valueOf turns the tag
                        // back into the brand code. The broadcast is sent only after the
                        // navigation call, within this app's process through
                        // LocalBroadcastManager.
                        if (v.getTag() != null) {
                            String brandcd = String.valueOf(v.getTag());
                            WebNavigator.getInstance().moveBrandWebActivity(activity, brandcd);
                            Intent culIntent = new Intent("INTENT_TYPE_MOVE_TO_BRAND_PAGE");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(culIntent);
                        }
                        break;
                }
            }
        }
    };
}
