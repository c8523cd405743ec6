/*
 * Abstract base holder that caches the item view and its Context. Subclasses bind with the row
 * position and a non-null item, and they may keep that item in the protected field, which this
 * class never sets.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * position과 함께 데이터를 바인딩하는 기본 View Holder 입니다
 */
public abstract class IndexedViewHolder<T extends Object> extends RecyclerView.ViewHolder {
    @NonNull protected Context context;
    @NonNull protected View rootView;
    protected T item;

    IndexedViewHolder(@NonNull View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        this.rootView = itemView;
    }

    public abstract void onBindView(final int position, @NonNull final T item);
}
