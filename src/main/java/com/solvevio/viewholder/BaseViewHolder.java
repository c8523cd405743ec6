/*
 * Abstract base holder that caches the item view and its Context at construction for subclasses,
 * which supply onBindView. Because String is final, ITEM can only ever be String.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// ITEM 타입은 String 타입을 사용합니다
public abstract class BaseViewHolder<ITEM extends String> extends RecyclerView.ViewHolder {
    @NonNull protected Context context;
    @NonNull protected View itemView;

    BaseViewHolder(@NonNull View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        this.itemView = itemView;
    }

    public abstract void onBindView(ITEM item);
}
