/*
 * Shows brand menu entries in a list, handing the whole brand list and the position to each
 * holder, which is also built with the context and activity given to the adapter.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.BrandMenuViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandMenuViewHolder>
{
    private Context context;
    private Activity activity;

    private List<NewBrandInformation> brands = new ArrayList<>();

    public BrandAdapter(Context context, Activity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        // When CommonUtil reports the list empty, the count is zero.
        if (!CommonUtil.getInstance().isListEmpty(brands))
        {
            return brands.size();
        }
        return 0;
    }

    public void setBrandData(List<NewBrandInformation> brands)
    {
        // A list that CommonUtil reports as empty is ignored, so the previous brands stay; this
        // method itself sends no change notification.
        if (!CommonUtil.getInstance().isListEmpty(brands))
        {
            this.brands = brands;
        }
    }

    @Override
    public void onBindViewHolder(BrandMenuViewHolder holder, int position)
    {
        if (!CommonUtil.getInstance().isListEmpty(brands))
        {
            // The holder picks its own entry from the full list by position.
            holder.bindBrandMenuData(brands, position);
        }
    }

    @Override
    public @NonNull BrandMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return BrandMenuViewHolder.newInstance(parent, context, activity);
    }
}
