/*
 * Displays product promotions as text rows in a RecyclerView. setData stores a non-empty list by
 * reference without notifying. A bound row shows the promotion title only when the promotion's
 * notice flag is "Y" and its title is valid, and hides the text otherwise.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ProductDetailPromotion;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.PromotionViewHolder>
{
    /**
     * Null until setData receives a non-empty list; getItemCount reports 0 until then.
     */
    private List<ProductDetailPromotion> promotions = null;

    public PromotionAdapter(Context context)
    {

    }

    @NonNull
    @Override
    public PromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = UiHelper.inflateView(parent, R.layout.view_product_detail_promotion_view, parent, false);
        return new PromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionViewHolder holder, int position)
    {
        // When the flag itself is invalid, no branch runs, so a recycled row keeps its previous
        // visibility and text.
        if (promotions != null && promotions.size() > 0 && StringValidator.getInstance().isValidString(promotions.get(position).getV_prom_noti_yn()))
        {
            // The flag is compared case-insensitively, so "y" also qualifies. A blank title hides
            // the text, just as any other flag value does.
            if (promotions.get(position).getV_prom_noti_yn().equalsIgnoreCase("Y"))
            {
                if (StringValidator.getInstance().isValidString(promotions.get(position).getV_title()))
                {
                    String proTitle = promotions.get(position).getV_title();
                    holder.promotionView.setVisibility(View.VISIBLE);
                    holder.promotionView.setText(proTitle);
                }
                else
                {
                    holder.promotionView.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.promotionView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount()
    {
        return (promotions != null && promotions.size() > 0) ? promotions.size() : 0;
    }

    public void setData(List<ProductDetailPromotion> productDetailPromotions)
    {
        // A null or empty list leaves the current promotions in place.
        if (productDetailPromotions != null && productDetailPromotions.size() > 0)
        {
            promotions = productDetailPromotions;
        }

    }

    /**
     * Holds only the title text view; binding changes nothing but its visibility and text.
     */
    public class PromotionViewHolder extends RecyclerView.ViewHolder
    {
        private TextView promotionView = null;
        public PromotionViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ImageView circleView = (ImageView)itemView.findViewById(R.id.iv_detail_plus_option_circle);
            promotionView = (TextView)itemView.findViewById(R.id.tv_detail_plus_option);
        }
    }
}
