/*
 * Shows a vertical list of sale banners, each with a title, a subtitle and an image, from a list
 * handed in through setData. Binding hides each text view whose value is null and draws a
 * placeholder image when the image URL is null. A tap on a row reads that row's link URL and link
 * title, sends a tag event with the title, and then opens the link in a web screen. The adapter
 * and its view holders share the banners list through the holder's getOuterAdapter.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BannerSaleData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.List;

public class BannerSaleAdapter extends RecyclerView.Adapter<BannerSaleAdapter.BannerSaleViewHolder> {
    /**
     * Stays null until setData is called, and getItemCount reports 0 while it is null. setData
     * stores the caller's list reference as it is, so later changes to that list show up here.
     */
    List<BannerSaleData> banners;

    /**
     * The context argument is not stored. Each holder takes its context from its own item view
     * instead.
     */
    public BannerSaleAdapter(Context context){
    }
    @Override
    public int getItemCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerSaleViewHolder holder, int position) {
        // Binds only when the position lies inside the current list, so a position past the end
        // leaves the holder untouched.
        if( banners.size() > position) {
            BannerSaleData data = banners.get(position);

            if (data != null) {
                // Both branches set the visibility because holders are recycled. A title hidden
                // for an earlier item would otherwise stay hidden for a later item that has a
                // title.
                if (data.getTitle() == null) {
                    holder.titleView.setVisibility(View.GONE);
                } else {
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(data.getTitle());
                }

                if (data.getContent() == null) {
                    holder.subtitleView.setVisibility(View.GONE);
                } else {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText(data.getContent());
                }

                // A null URL loads the 1:1 failure drawable directly. A real URL is center-cropped
                // and rounded, and it falls back to the same drawable if loading fails.
                if (data.getV_img_url() == null) {
                    ImageLoader.with()
                            .load(R.drawable.fail_image_1_1)
                            .showImage(holder.imageView);
                } else {
                    ImageLoader.with()
                            .setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            .load(data.getV_img_url())
                            .setRoundingParams()
                            .setFailureImage(R.drawable.fail_image_1_1)
                            .showImage(holder.imageView);
                }
            } else {
                // A null entry in the list hides the image and both text views of the row.
                holder.imageView.setVisibility(View.GONE);
                holder.titleView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
            }
        }
    }

    public void setData(List<BannerSaleData> data) {
        this.banners = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BannerSaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_category, parent, false);

        return new BannerSaleViewHolder(view);
    }

    class BannerSaleViewHolder extends RecyclerView.ViewHolder {
        FrescoImageView imageView;
        TextView titleView;
        TextView subtitleView;
        Context context;

        BannerSaleViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        public void initView(View view) {
            imageView = view.findViewById(R.id.row_imageview);
            titleView = view.findViewById(R.id.row_title_textview);
            subtitleView = view.findViewById(R.id.row_subtitle_textview);
            // Kept so the click handler can cast it to Activity for navigation. The item view must
            // therefore be inflated under an Activity context, or the cast throws.
            context = view.getContext();

            view.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (banners != null) {
                        String v_link_url = getOuterAdapter().banners.get(getAdapterPosition()).getV_link_url();
                        String v_link_title = getOuterAdapter().banners.get(getAdapterPosition()).getV_link_title();

                        // A failure while sending the tag event is printed and swallowed, so
                        // navigation still happens.
                        try{
                            AmoreTagger.getInstance().sendEventPrd(7777, v_link_title);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        WebNavigator.getInstance().moveAritaumWebActivity((Activity)context, v_link_url, v_link_title);
                    }
                }
            });
        }

        /**
         * Lets the inner click listener reach the enclosing adapter's banners list.
         */
        final BannerSaleAdapter getOuterAdapter() {
            return BannerSaleAdapter.this;
        }
    }
}
