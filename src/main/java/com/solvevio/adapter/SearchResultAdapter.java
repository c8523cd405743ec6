/*
 * Renders search results for two tabs with one adapter. On PRODUCT_TAB it counts and binds Bucket
 * products through bindSearchFilterMajorData; on any other tab it uses the PagingInfo reviews
 * through bindRatingData. setData sets the products, tab type, reviews and keyword without
 * notifying, while setSelectedPosition and setSelectedReviewPosition each replace one list and
 * redraw. tabType starts null and is read by getItemCount and onBindViewHolder, so setData with a
 * non-null type has to run before the list asks for its count.
 */
package com.solvevio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.data.Bucket;
import com.solvevio.data.PagingInfo;
import com.solvevio.listener.OptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.SearchFilterMajorViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class : SearchResultAdapter
 * description : 검색결과 결과 목록을 그리기 위한 어댑터
 */

public class SearchResultAdapter extends RecyclerView.Adapter<SearchFilterMajorViewHolder>
{
    private List<Bucket> products = new ArrayList<>();
    private List<PagingInfo> reviews = new ArrayList<>();

    /**
     * Null until setData receives a non-null type; a null type in a later call keeps the previous
     * tab.
     */
    private SearchPlatformResultActivity.SearchTabType tabType;
    private String keyword = "";

    private Context context;
    private Activity activity;

    private OptionListener listener;
    public SearchResultAdapter(Context context, Activity activity, OptionListener listener)
    {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // Example: on REVIEW_TAB with 4 reviews and 10 products the count is 4, and the products
        // are ignored.
        if(tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB))
        {
            if (!CommonUtil.getInstance().isListEmpty(products))
            {
                return products.size();
            }
        }else{
            if (!CommonUtil.getInstance().isListEmpty(reviews))
            {
                return reviews.size();
            }
        }
        return 0;
    }

    public void setData(List<Bucket> buckets, List<PagingInfo> comments, SearchPlatformResultActivity.SearchTabType type, String word)
    {
        if (!CommonUtil.getInstance().isListEmpty(buckets))
        {
            products = buckets;
        }
        else
        {
            products = new ArrayList<>();
        }

        if (type != null)
        {
            tabType = type;
        }

        // Uses the tab just stored, so a null type falls back to the previous tab. Reviews are
        // taken only for REVIEW_TAB, and any other tab empties them.
        if(tabType.equals(SearchPlatformResultActivity.SearchTabType.REVIEW_TAB))
        {
            reviews = comments;
        }else{
            reviews = new ArrayList<>();
        }

        // An invalid word keeps the previous keyword, and a new keyword reaches only holders
        // created after this call.
        if (StringValidator.getInstance().isValidString(word))
        {
            keyword = word;
        }
    }

    public void setSelectedPosition(List<Bucket> products)
    {
        if (!CommonUtil.getInstance().isListEmpty(products))
        {
            this.products = products;
        }
        else
        {
            this.products = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setSelectedReviewPosition(List<PagingInfo> reviews)
    {
        if (!CommonUtil.getInstance().isListEmpty(reviews))
        {
            this.reviews = reviews;
        }
        else
        {
            this.reviews = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchFilterMajorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The keyword and tab type are fixed into each holder when it is created.
        return SearchFilterMajorViewHolder.newInstance(parent, context, activity, keyword, tabType, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchFilterMajorViewHolder holder, int position)
    {
        // The current tab decides both which list a row draws from and which bind method it uses.
        if(tabType.equals(SearchPlatformResultActivity.SearchTabType.PRODUCT_TAB))
        {
            holder.bindSearchFilterMajorData(products, position);
        }
        else
        {
            holder.bindRatingData(reviews,position);
        }
    }
}
