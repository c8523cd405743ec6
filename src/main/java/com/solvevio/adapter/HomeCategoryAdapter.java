/*
 * Shows home category tiles with an image, a title, a NEW tag and a badge/percent label, all taken
 * from BannerSaleData items. setData copies the items into the adapter's own list and publishes
 * that list to the view holder's static banners field. The holder uses that field twice: once when
 * it is created, to size tiles when there are more than 10 items, and again on click, to look up
 * the link. With more than 10 items, both binding and click handling pass positions 0–9 through
 * changePos, so the tile shown and the link opened refer to the same item.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BannerSaleData;
import com.solvevio.data.TextData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {
    /**
     * The v_badge value must equal one of these strings exactly for the badge switch to match. Any
     * other value leaves both tag views as the holder last had them.
     */
    public static final String HOME_CATEGORY_TYPE_NEW = "NEW";
    public static final String HOME_CATEGORY_TYPE_HOT = "HOT";
    public static final String HOME_CATEGORY_TYPE_NEW_AND_HOT = "NEW,HOT";

    Context context;
    /**
     * Created on the first setData and afterwards cleared and refilled in place. Because the
     * instance never changes, the holder's static banners field, once pointed at it, follows every
     * later update.
     */
    List<BannerSaleData> items;

    public HomeCategoryAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * data must not be null, since addAll on null throws.
     */
    public void setData(List<BannerSaleData> data) {
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.addAll(data);
        } else {
            this.items.clear();
            this.items.addAll(data);
        }

        // Published before notifyDataSetChanged, so holders created for the refresh already see
        // the new list size when they choose their sizing.
        HomeCategoryViewHolder.checkDataList(this.items);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategoryViewHolder holder, int position) {
        int category_pos = position;
        // Only the first 10 positions are remapped, and only when there are more than 10 items.
        // For example, with 12 items position 1 shows item 5, while positions 10 and 11 show items
        // 10 and 11. changePos maps 0–9 back into 0–9, so the size check below also keeps the
        // remapped index in range.
        if( items.size() > 10 && position < 10){
            category_pos = changePos(category_pos);
        }
        if( items.size() > position) {
            BannerSaleData data = items.get(category_pos);

            // When txt_list is null nothing in the row is rebound, and the holder keeps whatever
            // content it last showed.
            if (data.getTxt_list() != null) {
                // Element 0 of txt_list is the title, and element 1 is read below when the list
                // has at least two entries.
                if (data.getTxt_list().get(0) != null) {
                    if (StringValidator.getInstance().isValidString(data.getTxt_list().get(0).getV_text())) {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(data.getTxt_list().get(0).getV_text());
                    } else {
                        holder.titleView.setVisibility(View.INVISIBLE);
                    }
                }

                if (StringValidator.getInstance().isValidString(data.getV_badge())) {
                    // NEW shows only the NEW tag and leaves percentView alone. HOT hides the NEW
                    // tag and shows percentView with the text HOT on the new-tag background.
                    // NEW,HOT shows both, labelling percentView HOT.
                    switch (data.getV_badge()) {
                        case HOME_CATEGORY_TYPE_NEW:
                            holder.newTagView.setVisibility(View.VISIBLE);
                            break;
                        case HOME_CATEGORY_TYPE_HOT:
                            holder.newTagView.setVisibility(View.INVISIBLE);
                            holder.percentView.setVisibility(View.VISIBLE);
                            holder.percentView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_category_tag_new));
                            holder.percentView.setText(data.getV_badge());
                            break;
                        case HOME_CATEGORY_TYPE_NEW_AND_HOT:
                            holder.newTagView.setVisibility(View.VISIBLE);
                            holder.percentView.setVisibility(View.VISIBLE);
                            holder.percentView.setBackground(context.getResources().getDrawable(R.drawable.bg_home_category_tag_new));
                            holder.percentView.setText(HOME_CATEGORY_TYPE_HOT);
                            break;
                    }
                } else {
                    holder.newTagView.setVisibility(View.INVISIBLE);
                    holder.percentView.setVisibility(View.INVISIBLE);
                }

                List<TextData> textList = data.getTxt_list();
                // This runs after the badge switch on purpose. A second text entry styled dc_per
                // replaces percentView's text and background with the discount, overriding a HOT
                // label set above.
                if( textList.size() > 1 && textList.get(1) != null){
                    TextData textData = textList.get(1);

                    if (StringValidator.getInstance().isValidString(textData.getV_style_cd())) {
                        if(textData.getV_style_cd().equals("dc_per")) {
                            if (StringValidator.getInstance().isValidString(textData.getV_text())) {
                                String txt = textData.getV_text();
                                holder.percentView.setVisibility(View.VISIBLE);
                                holder.percentView.setText(txt);
                                holder.percentView.setBackground(context.getResources().getDrawable(R.drawable.bg_category_sale));
                            }
                        }
                    }
                }

                // Loads the image with size_15 rounded corners and the 1:1 failure drawable.
                // Without a valid URL, that failure drawable is shown directly.
                if (StringValidator.getInstance().isValidString(data.getV_img_url())) {
                    GlideUtil.with()
                            .load(data.getV_img_url())
                            .corner(context,R.dimen.size_15)
                            .failDrawable(R.drawable.fail_image_1_1)
                            .into(holder.imageView);
                } else {
                    GlideUtil.with()
                            .load(R.drawable.fail_image_1_1)
                            .into(holder.imageView);
                }
            }

        }
    }


    @NonNull
    @Override
    public HomeCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return HomeCategoryViewHolder.newInstance(parent);
    }

    //순서변경
    public static int changePos(int position) {
        int category_pos = position;
        if (position == 0) {
            category_pos = 0;
        } else if (position == 1) {
            category_pos = 5;
        } else if (position == 2) {
            category_pos = 1;
        } else if (position == 3) {
            category_pos = 6;
        } else if (position == 4) {
            category_pos = 2;
        } else if (position == 5) {
            category_pos = 7;
        } else if (position == 6) {
            category_pos = 3;
        } else if (position == 7) {
            category_pos = 8;
        } else if (position == 8) {
            category_pos = 4;
        } else if (position == 9) {
            category_pos = 9;
        }
        return category_pos;
    }

    static class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView percentView;
        Space spaceView;
        AppCompatImageView imageView;
        View newTagView;
        /**
         * Static, so it is shared by every holder of every HomeCategoryAdapter instance.
         * checkDataList replaces it only with a non-null, non-empty list.
         */
        static List<BannerSaleData> banners;

        HomeCategoryViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        public static void checkDataList(List<BannerSaleData> data){
            if(data != null && data.size() > 0){
                banners = data;
            }
        }

        public static HomeCategoryViewHolder newInstance(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_category_v2, parent, false);

            return new HomeCategoryViewHolder(view);
        }

        public void initView(View view) {
            ConstraintLayout itemLayout = view.findViewById(R.id.cl_category_item);
            titleView = view.findViewById(R.id.tv_content);
            percentView = view.findViewById(R.id.tv_percent_sale);
            imageView = view.findViewById(R.id.iv_category_item);
            spaceView = view.findViewById(R.id.space_category);
            newTagView =view.findViewById(R.id.view_home_category_new_tag);



            // Sizing happens once, when the holder is created, and only if more than 10 banners
            // are published at that moment. The division by 5 is done on ints before the result
            // becomes a float. For example, a 1080 px screen with size_88 at 264 px gives (1080 −
            // 264) / 5 = 163. Because imageWOrigin and imageWOriginSize read the same dimension,
            // the height equals the width. The space scales by the same ratio: with size_55 at 165
            // px and size_11 at 33 px, 33 × 163 / 165 ≈ 32.6, which becomes 32.
            if (banners != null && banners.size() > 10 ) {
                // The item view's context is cast to Activity here, so it must be an Activity.
                int deviceWidth = CommonUtil.getInstance().getDeviceWidth((Activity)view.getContext());

                int widthOffSet = view.getContext().getResources().getDimensionPixelOffset(R.dimen.size_88);
                float imageWidth = (deviceWidth - widthOffSet) / 5;
                int imageWOrigin = view.getContext().getResources().getDimensionPixelOffset(R.dimen.size_55);
                int imageWOriginSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.size_55);
                int spaceImageSize = view.getContext().getResources().getDimensionPixelOffset(R.dimen.size_11);
                float imageHeight = imageWOrigin * (imageWidth / imageWOriginSize);
                float spaceWidth = spaceImageSize * (imageWidth / imageWOriginSize);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = (int) imageWidth;
                params.height = (int) imageHeight;


                ViewGroup.LayoutParams space_params = spaceView.getLayoutParams();
                space_params.width = (int) spaceWidth;
                // Layout params were changed in place, so a new layout pass is requested to apply
                // them.
                view.requestLayout();
            }

            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (banners != null && banners.size() > 0) {
                        String v_link_url = "";
                        String v_link_title = "";

                        // Mirrors the remapping used in binding, so tapping tile 3 of a list
                        // larger than 10 opens item 6's link.
                        if(banners.size() > 10){
                            int image_num = changePos(getAdapterPosition());
                            v_link_url = banners.get(image_num).getV_link_url();
                            v_link_title = banners.get(image_num).getV_link_title();
                        }else{
                            v_link_url = banners.get(getAdapterPosition()).getV_link_url();
                            v_link_title = banners.get(getAdapterPosition()).getV_link_title();
                        }


                        // Sends a tag event for every entry styled txt in the txt_list of the
                        // entry at the adapter position. A failed send is printed and the loop
                        // continues.
                        if(banners.get(getAdapterPosition()).getTxt_list() != null  &&
                                banners.get(getAdapterPosition()).getTxt_list().size() > 0) {
                            List<TextData> textList = banners.get(getAdapterPosition()).getTxt_list();
                            for(TextData textData : textList){
                                if(textData.getV_style_cd() != null &&
                                        textData.getV_style_cd().equals("txt")){
                                    try{
                                        AmoreTagger.getInstance().sendEventPrd(7,textData.getV_text());
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Navigates using the tapped view's context, which again must be an
                        // Activity.
                        WebNavigator.getInstance().moveAritaumWebActivity((Activity)v.getContext(), v_link_url, v_link_title);
                    }
                }
            });

        }
    }
}
