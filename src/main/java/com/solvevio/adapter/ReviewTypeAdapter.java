/*
 * Shows review type options as selectable text chips and keeps at most one of them selected. The
 * selection is stored in a SparseBooleanArray keyed by adapter position, next to a
 * selectedPosition field. A tap first clears the old selection and marks the tapped row. It then
 * reports the row's type code and the stored position to an OnReviewTypeSelectListener.
 * onBindViewHolder styles each row by asking isItemSelected, and setSelectedPosition lets the
 * caller mark a row without notifying the listener.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewTypeListData;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class ReviewTypeAdapter extends RecyclerView.Adapter<ReviewTypeAdapter.ReviewTypeViewHolder> {


    Context context;
    List<ReviewTypeListData> items;
    /**
     * Keys are adapter positions. Because clear runs before every new mark, at most one key is
     * true after a click or setSelectedPosition.
     */
    SparseBooleanArray mSelectedItems = new SparseBooleanArray(0);
    private OnReviewTypeSelectListener listener;
    /**
     * -1 means nothing has been selected yet. clear does not reset it, so it keeps the last marked
     * position.
     */
    private int selectedPosition = -1;

    public ReviewTypeAdapter(Context context, List<ReviewTypeListData> items, OnReviewTypeSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    public class ReviewTypeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        OnReviewTypeSelectListener listener;

        public ReviewTypeViewHolder(View itemView, OnReviewTypeSelectListener listener) {
            super(itemView);

            this.listener = listener;

            initView(itemView);
        }

        public void clearSelectedItem() {
            getOuterAdapter().clear();
        }

        public void initView(View view) {
            textView = view.findViewById(R.id.review_item_textview);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This call and endEvent bracket the click handling in one monitoring event,
                    // and both use the same class and method strings.
                    IMQAMpmAgent.getInstance()
                            .startEvent("com/solvevio/adapter/ReviewTypeAdapter$ReviewTypeViewHolder$1", "onClick");
                    int position = getAdapterPosition();

                    // Refreshes every previously selected row and empties the selection array
                    // before the tapped row is checked.
                    clearSelectedItem();

                    if (getOuterAdapter().mSelectedItems.get(position, false)) {
                        Logger.LogD("ReviewTypeAdapter's position, mSelectedItems' value true : "+ position);
                        getOuterAdapter().mSelectedItems.delete(position);
                        getOuterAdapter().notifyItemChanged(position);
                    } else {
                        Logger.LogD("ReviewTypeAdapter's position, mSelectedItems' value false : "+ position);
                        // Marks the tapped row, redraws it, and records its position for the
                        // listener call below.
                        getOuterAdapter().mSelectedItems.put(position, true);
                        getOuterAdapter().notifyItemChanged(position);
                        getOuterAdapter().selectedPosition = position;
                    }

                    // The listener is the one passed to the adapter's constructor and must be
                    // non-null. It receives the clicked item's type code, then the stored selected
                    // position.
                    listener.onReviewTypeItemClick(getOuterAdapter().items.get(position).getV_typecd());
                    listener.onBindSelectedTypePosition(getOuterAdapter().selectedPosition);

                    IMQAMpmAgent.getInstance()
                            .endEvent("com/solvevio/adapter/ReviewTypeAdapter$ReviewTypeViewHolder$1", "onClick");
                }
            });
        }

        final ReviewTypeAdapter getOuterAdapter() {
            return ReviewTypeAdapter.this;
        }
    }

    /**
     * Each selected row is notified so that it rebinds with the unselected style. The array is
     * emptied afterwards; the queued rebinds run after that and therefore read false.
     */
    public void clear() {
        for (int i = 0; i < mSelectedItems.size(); i++) {
            int key = mSelectedItems.keyAt(i);

            mSelectedItems.put(key, false);

            notifyItemChanged(key);
        }


        mSelectedItems.clear();
    }


    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @NonNull
    @Override
    public ReviewTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_review_option, parent, false);
        return new ReviewTypeViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewTypeViewHolder holder, int position) {
        String item = items.get(position).getV_typenm();
        holder.textView.setText(item);

        // Both branches set the background and the text color, so a recycled row never keeps the
        // previous item's style.
        if (isItemSelected(position)) {
            holder.textView.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.bg_review_item, null));
            holder.textView.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.color_ee2d7a, null));
        } else {
            holder.textView.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.bg_review_item_default, null));
            holder.textView.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.default_black_color, null));
        }
    }

    public boolean isItemSelected(int position) {
        return mSelectedItems.get(position, false);
    }

    /**
     * Marks a row selected without calling the listener, for example to restore an earlier choice.
     */
    public void setSelectedPosition(int position) {
        clear();

        mSelectedItems.put(position, true);
        notifyItemChanged(position);
        this.selectedPosition = position;
    }

    public interface OnReviewTypeSelectListener {
        void onReviewTypeItemClick(String type);
        void onBindSelectedTypePosition(int position);
    }

}
