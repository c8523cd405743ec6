/*
 * Shows service menu entries, handing the full list and position to each holder, which is built
 * with the context and activity given to the adapter.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.MenuItem;
import com.solvevio.utils.CommonUtil;
import com.solvevio.viewholder.AritaumServiceViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceMenuAdapter extends RecyclerView.Adapter<AritaumServiceViewHolder>
{
    private Context context;
    private Activity activity;
    private List<MenuItem> services = new ArrayList<>();

    public ServiceMenuAdapter(Context context, Activity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount()
    {
        if (!CommonUtil.getInstance().isListEmpty(services))
        {
            return services.size();
        }
        return 0;
    }

    public void setArtaumServiceData(List<MenuItem> services)
    {
        // A list CommonUtil reports empty is ignored and the previous services stay; this method
        // itself sends no change notification.
        if (!CommonUtil.getInstance().isListEmpty(services))
        {
            this.services = services;
        }
    }

    @Override
    public void onBindViewHolder(AritaumServiceViewHolder holder, int position)
    {
        // Binding is skipped for a null holder or an empty list.
        if (holder != null && !CommonUtil.getInstance().isListEmpty(services))
        {
            holder.bindAritaumServiceData(services, position);
        }
    }

    @Override
    public AritaumServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses the same holder type; viewType is not read.
        return AritaumServiceViewHolder.newInstance(parent, context, activity);
    }
}
