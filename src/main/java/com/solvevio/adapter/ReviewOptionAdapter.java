/*
 * Lists option names in a RecyclerView and highlights the selected one. selectedPositions marks
 * highlighted adapter positions, and onBindViewHolder reads it to pick the background and text
 * colour. A tap and setSelectedPosition both clear every mark before setting one, so at most one
 * row ends up highlighted. A tap also reports the tapped option's code, then the last selected
 * position, to the listener given to the constructor.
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
import com.solvevio.data.OptionSimpleData;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class ReviewOptionAdapter extends RecyclerView.Adapter<ReviewOptionAdapter.ReviewOptionViewHolder> {
    Context context;
    List<OptionSimpleData> items;
    /**
     * Keys are adapter positions; a true value means the row is drawn highlighted.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray(0);

    /**
     * Last position that was selected, -1 until one is; clear leaves it unchanged.
     */
    private int selectedPosition = -1;
    private ReviewOptionListener listener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void clear() {
        int key;
        for (int i = 0; i < selectedPositions.size(); i++) {
            key = selectedPositions.keyAt(i);
            // Each marked row is set false and notified. It rebinds on a later layout pass, after
            // the map has been emptied below, so it draws unselected.
            selectedPositions.put(key, false);
            notifyItemChanged(key);
        }

        selectedPositions.clear();
    }

    public boolean isItemSelected(int position) {
        return selectedPositions.get(position, false);
    }

    public void setSelectedPosition(int position) {
        // Unlike a tap, this makes no listener call.
        clear();
        selectedPositions.put(position, true);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    public ReviewOptionAdapter(Context context, List<OptionSimpleData> items, ReviewOptionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface ReviewOptionListener {
        void onReviewOptionItemClick(String optioncd);

        void onBindSelectedOptionPosition(int selectedOptionPosition);
    }

    @NonNull
    @Override
    public ReviewOptionAdapter.ReviewOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_review_option, parent, false);
        return new ReviewOptionViewHolder(v, this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewOptionViewHolder holder, int position) {
        // items must hold an entry for every position, since it is indexed directly.
        OptionSimpleData data = items.get(position);
        String optionName = data.getV_optionnm();

        holder.textView.setText(optionName);

        if (isItemSelected(position)) {
            holder.textView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_review_item, null));
            holder.textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_ee2d7a, null));
        } else {
            holder.textView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_review_item_default, null));
            holder.textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.default_black_color, null));
        }
    }

    public class ReviewOptionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ReviewOptionListener listener;

        public ReviewOptionViewHolder(View itemView, ReviewOptionListener listener) {
            super(itemView);
            this.listener = listener;
            initView(itemView);
        }

        public void clearSelectedItem() {
            ReviewOptionAdapter.this.clear();
        }

        public void initView(View v) {
            this.textView = (TextView) v.findViewById(R.id.review_item_textview);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns before the monitoring event starts, so no start is left without its
                    // matching end.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

                    IMQAMpmAgent.getInstance()
                            .startEvent("com/solvevio/adapter/ReviewOptionAdapter$ReviewOptionViewHolder$1", "onClick");

                    // Read before clearing; a holder that is no longer bound has already
                    // returned above, so this is a valid position.
                    int pos = getAdapterPosition();
                    // Removes the highlight from whichever row was selected before.
                    clearSelectedItem();

                    if (getOuter().selectedPositions.get(pos, false)) {
                        getOuter().selectedPositions.delete(pos);
                        getOuter().notifyItemChanged(pos);
                    } else {
                        getOuter().selectedPositions.put(pos, true);
                        getOuter().notifyItemChanged(pos);
                        selectedPosition = pos;
                    }

                    // The option code comes from the entry at the tapped position;
                    // selectedPosition is reported after it.
                    listener.onReviewOptionItemClick(getOuter().items.get(pos).getV_optioncd());
                    listener.onBindSelectedOptionPosition(selectedPosition);

                    IMQAMpmAgent.getInstance()
                            .endEvent("com/solvevio/adapter/ReviewOptionAdapter$ReviewOptionViewHolder$1", "onClick");
                }
            });
        }

        final ReviewOptionAdapter getOuter() {
            return ReviewOptionAdapter.this;
        }
    }
}
