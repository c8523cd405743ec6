/*
 * Feeds a list of Bucket entries and a search keyword to SearchFilterMiddleViewHolder rows.
 * setData replaces the list, and also the keyword when it is valid, without notifying;
 * setSelectedPosition replaces the list and redraws. The keyword, context, activity and listener
 * are handed to each holder when it is created, so a later keyword reaches only holders created
 * afterwards.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.Bucket;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.SearchFilterMiddleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class : SearchFilterMiddleAdapter
 */
public class SearchFilterMiddleAdapter extends RecyclerView.Adapter<SearchFilterMiddleViewHolder>
{
    private List<Bucket> brands = new ArrayList<>();
    private String keyword = "";

    private Context context;
    private Activity activity;

    private OptionListener listener;
    public SearchFilterMiddleAdapter(Context context, Activity activity, OptionListener listener)
    {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {

        if (!CommonUtil.getInstance().isListEmpty(brands))
        {
            return brands.size();
        }
        return 0;
    }

    public void setData(List<Bucket> buckets, String word)
    {
        // A list that isListEmpty rejects is swapped for a new empty list instead of being stored.
        if (!CommonUtil.getInstance().isListEmpty(buckets))
        {
            brands = buckets;
        }
        else
        {
            brands = new ArrayList<>();
        }

        // An invalid word keeps the previous keyword.
        if (StringValidator.getInstance().isValidString(word))
        {
            keyword = word;
        }
    }

    public void setSelectedPosition(List<Bucket> middleData)
    {
        if (!CommonUtil.getInstance().isListEmpty(middleData))
        {
            brands = middleData;
        }
        else
        {
            brands = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchFilterMiddleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return SearchFilterMiddleViewHolder.newInstance(parent, context, activity, keyword, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFilterMiddleViewHolder holder, int position)
    {
            // The whole list is passed along with the position, and the holder picks its own
            // entry.
            holder.bindSearchFilterMiddleData(brands, position);
    }
}
