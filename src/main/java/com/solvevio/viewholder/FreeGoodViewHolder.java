/*
 * Binds one free-gift product row. It loads the thumbnail with a fallback image on failure, sets
 * the brand and product names, and shows a count label only for a positive count, using a format
 * string from the item view's Context.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.FreeGoodData;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

public class FreeGoodViewHolder extends RecyclerView.ViewHolder {
    private FrescoImageView thumbImage;
    private TextView brandNameText;
    private TextView productNameText;
    private TextView productCountText;
    private Context context;

    private FreeGoodViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        thumbImage = (FrescoImageView) itemView.findViewById(R.id.img_thumb);
        brandNameText = itemView.findViewById(R.id.tv_brand_name_text);
        productNameText = itemView.findViewById(R.id.tv_product_name_text);
        productCountText = (TextView) itemView.findViewById(R.id.tv_product_cnt);
    }

    /**
     * The constructor is private, so this is the only way to build the holder.
     */
    public static FreeGoodViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_horizontal_product, parent, false);
        return new FreeGoodViewHolder(view);
    }

    public void bindData(FreeGoodData data) {
        ImageLoader.with().load(data.getV_img_path())
                .setFailureImage(R.drawable.fail_image_1_1)
                .showImage(thumbImage);

        brandNameText.setText(data.getV_brandnm());
        productNameText.setText(data.getV_productnm());

        // A count of zero or less hides the label. A count of 3, for example, is formatted into
        // the resource string and the label is made visible, which also undoes a hide from an
        // earlier binding.
        if (data.getN_cnt() > 0) {
            productCountText.setText(String.format(context.getString(R.string.fmt_product_freegood_total_count), data.getN_cnt()));
            productCountText.setVisibility(View.VISIBLE);
        } else {
            productCountText.setVisibility(View.GONE);
        }
    }
}
