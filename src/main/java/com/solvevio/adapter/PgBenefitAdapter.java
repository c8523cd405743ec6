/*
 * Shows one text row per PG benefit in a RecyclerView. setData swaps in a new list only when that
 * list is non-empty, and it does not notify, so the caller refreshes the view afterwards.
 * onBindViewHolder writes each benefit's text into its row.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ProductDetailPGBenefit;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

public class PgBenefitAdapter extends RecyclerView.Adapter<PgBenefitAdapter.PgBenefitViewHolder>
{

    private List<ProductDetailPGBenefit> benefits = new ArrayList<>();

    /**
     * The context is not stored.
     */
    public PgBenefitAdapter(Context context)
    {

    }

    @NonNull
    @Override
    public PgBenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = UiHelper.inflateView(parent, R.layout.view_product_detail_pg_view, parent, false);
        return new PgBenefitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PgBenefitViewHolder holder, int position)
    {
        // Invalid text leaves the row's previous text in place, which a recycled holder may still
        // be showing.
        if (StringValidator.getInstance().isValidString(benefits.get(position).getV_txt()))
        {
            String title = benefits.get(position).getV_txt();
            holder.titleView.setText(title);
        }

    }

    @Override
    public int getItemCount()
    {
        return (benefits != null && benefits.size() > 0) ? benefits.size() : 0;
    }

    public void setData(List<ProductDetailPGBenefit> pgBenefitList)
    {
        // A null or empty list is ignored and the earlier benefits stay; an accepted list is kept
        // by reference, not copied.
        if (pgBenefitList != null && pgBenefitList.size() > 0)
        {
            benefits = pgBenefitList;
        }

    }

    public class PgBenefitViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView = null;
        public PgBenefitViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_detail_plus_option);
        }
    }
}
