/*
 * Lists review recommendation points in a RecyclerView, each row showing its text and count inside
 * a clickable layout. selectedPositions marks highlighted adapter positions, and onBindViewHolder
 * uses it to colour the layout background and both texts. A tap or setSelectedPosition clears
 * every mark before setting one, so at most one row stays highlighted. A tap then reports the
 * row's point value and the last selected position to the listener passed to the constructor.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.ReviewPointListData;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class ReviewPointAdapter extends RecyclerView.Adapter<ReviewPointAdapter.ReviewPointViewHolder> {
    Context context;
    List<ReviewPointListData> reviewPoints;
    /**
     * Adapter positions mapped to true for rows drawn highlighted.
     */
    SparseBooleanArray selectedPositions = new SparseBooleanArray(0);

    /**
     * Position last selected, -1 before any selection; clear does not reset it.
     */
    private int selectedPosition = -1;
    ReviewPointListener listener;

    @Override
    public int getItemCount() {
        return reviewPoints == null ? 0 : reviewPoints.size();
    }

    public void clear() {
        int key;
        for (int i = 0; i < selectedPositions.size(); i++) {
            key = selectedPositions.keyAt(i);
            selectedPositions.put(key, false);
            // Notifying here makes the row rebind later, when the map below is already empty, so
            // it draws in the default colours.
            notifyItemChanged(key);
        }

        selectedPositions.clear();
    }

    public boolean isItemSelected(int position) {
        return selectedPositions.get(position, false);
    }

    public void setSelectedPosition(int position) {
        // Empties the old selection first so only this position remains marked; no listener is
        // called.
        clear();
        selectedPositions.put(position, true);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    public ReviewPointAdapter(Context context, List<ReviewPointListData> reviewPoints, ReviewPointListener listener) {
        this.context = context;
        this.reviewPoints = reviewPoints;
        this.listener = listener;
    }

    public interface ReviewPointListener {
        void onReviewPointClick(int point);

        void onBindSelectedPosition(int selectedPosition);
    }

    @NonNull
    @Override
    public ReviewPointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_review_option_point, parent, false);
        return new ReviewPointViewHolder(v, this.listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewPointViewHolder holder, int position) {
        ReviewPointListData data = reviewPoints.get(position);
        String pointData = data.getV_recom_text();
        // The count becomes a String first, because TextView.setText with an int looks up a string
        // resource id rather than showing the number.
        String pointCntData = String.valueOf(data.getN_recom_cnt());

        holder.pointTextView.setText(pointData);
        holder.cntTextView.setText(pointCntData);

        if (isItemSelected(position)) {
            holder.wrappingLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_review_item, null));
            holder.pointTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_ee2d7a, null));
            holder.cntTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_ee2d7a, null));
        } else {
            holder.wrappingLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_review_item_default, null));
            holder.pointTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.default_black_color, null));
            // Unselected rows show the count in grey and the text in black; selected rows use the
            // highlight colour for both.
            holder.cntTextView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_999999, null));
        }

    }

    public class ReviewPointViewHolder extends RecyclerView.ViewHolder {
        ReviewPointListener listener;
        LinearLayout wrappingLayout;
        TextView pointTextView;
        TextView cntTextView;

        public ReviewPointViewHolder(View view, ReviewPointListener listener) {
            super(view);
            this.listener = listener;
            initView(view);
        }

        public void clearSelectedItem() {
            ReviewPointAdapter.this.clear();
        }

        public void initView(View v) {
            this.wrappingLayout = (LinearLayout) v.findViewById(R.id.wrapping_point_linear_layout);
            this.pointTextView = (TextView) v.findViewById(R.id.review_item_point_textview);
            this.cntTextView = (TextView) v.findViewById(R.id.review_item_cnt_textview);

            this.wrappingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    IMQAMpmAgent.getInstance()
                            .startEvent("com/solvevio/adapter/ReviewPointAdapter$ReviewPointViewHolder$1", "onClick");

                    // Read before clearing; NO_POSITION (-1) when the holder is detached, in which
                    // case the tap is ignored.
                    int pos = getAdapterPosition();
                    // The end event is recorded before this early return so the start made above
                    // stays paired.
                    if (pos == RecyclerView.NO_POSITION) {
                        IMQAMpmAgent.getInstance()
                                .endEvent("com/solvevio/adapter/ReviewPointAdapter$ReviewPointViewHolder$1", "onClick");
                        return;
                    }
                    // Unhighlights the previously selected row before the tapped one is handled.
                    clearSelectedItem();

                    if (getOuter().selectedPositions.get(pos, false)) {
                        getOuter().selectedPositions.delete(pos);
                        getOuter().notifyItemChanged(pos);
                    } else {
                        getOuter().selectedPositions.put(pos, true);
                        getOuter().notifyItemChanged(pos);
                        selectedPosition = pos;
                    }

                    // Reports the row's point value, which is a separate field from the
                    // recommendation text shown in the row.
                    listener.onReviewPointClick(getOuter().reviewPoints.get(pos).getN_recom_point());
                    listener.onBindSelectedPosition(selectedPosition);

                    IMQAMpmAgent.getInstance()
                            .endEvent("com/solvevio/adapter/ReviewPointAdapter$ReviewPointViewHolder$1", "onClick");
                }
            });
        }

        final ReviewPointAdapter getOuter() {
            return ReviewPointAdapter.this;
        }
    }
}
