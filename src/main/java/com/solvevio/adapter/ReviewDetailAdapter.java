/*
 * Lists ReviewDetailData rows plus, while the loading flag is set, one extra trailing row whose
 * ReviewLoadingViewHolder is built with the stored LoadingListener. Callers fill data with
 * addDataList or setDataList, neither of which notifies. clear empties the data, turns loading on
 * and redraws.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.data.ReviewDetailData;
import com.solvevio.listener.LoadingListener;
import com.solvevio.viewholder.EmptyReviewViewHolder;
import com.solvevio.viewholder.ReviewLoadingViewHolder;
import com.solvevio.viewholder.ReviewListViewHolder;
import com.solvevio.viewholder.BaseReviewViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReviewDetailAdapter extends RecyclerView.Adapter<BaseReviewViewHolder> {

    private List<ReviewDetailData> dataList;

    private boolean loading = false;

    private LoadingListener loadingListener;

    public ReviewDetailAdapter(Context context) {
    }

    public void addDataList(List<ReviewDetailData> list) {
        if(dataList == null) dataList = new ArrayList<ReviewDetailData>();
        dataList.addAll(list);
    }

    /**
     * Leaves only the loading row: after this, getItemCount is 1 until data is added or loading is
     * turned off.
     */
    public void clear(){
        loading = true;
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        if (loading) {
            return getRealCount() + 1;
        }

        return getRealCount();
    }

    // 2 = loading row, 1 = review row
    @Override
    public int getItemViewType(int position) {
        // For example, 10 reviews with loading on give 11 rows, and position 10 is type 2.
        if (position == getRealCount() && loading) {
            return 2;
        }
        return 1;
    }

    public int getRealCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseReviewViewHolder holder, int position) {

        if (dataList != null && dataList.size() > position) {
            holder.onBindView(dataList.get(position));
        } else {
            // The loading row reaches this branch, so its holder is bound with null.
            holder.onBindView(null);
        }
    }

    @NonNull
    @Override
    public BaseReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return ReviewLoadingViewHolder.newInstance(parent, loadingListener);
            case 1:
                return ReviewListViewHolder.newInstance(parent);
            default:
                return EmptyReviewViewHolder.newInstance(parent);
        }
    }

    public void setDataList(List<ReviewDetailData> list) {
        // An old list other than the new one is emptied first, which also empties it for anyone
        // else holding it.
        if(dataList != null && dataList != list) {
            dataList.clear();
        }
        dataList = list;
    }

    public void setLoading(boolean value) {
        loading = value;
    }

    /**
     * Only loading holders created after this call get the listener, since it is passed at
     * creation.
     */
    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }
}
