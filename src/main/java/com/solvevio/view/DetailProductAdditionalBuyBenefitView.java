/*
 * Shows a list of purchase-benefit promotions with a "details" link under it. The constructor
 * inflates the layout and wires the link's click handler. setData later stores the promotions and
 * key, feeds the adapter and attaches one fresh spacing decoration. The click handler opens the
 * benefit page using whatever key the last successful setData stored.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.PromotionAdapter;
import com.solvevio.data.ProductDetailPromotion;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.UnderlineTextView;

import java.util.ArrayList;
import java.util.List;

public class DetailProductAdditionalBuyBenefitView extends LinearLayout {
    /**
     * Kept for resources, for the spacing decoration and for the cast to Activity on click, so
     * navigation needs an Activity context.
     */
    private final Context context;

    private ConstraintLayout moreDetailLayout = null;
    private RecyclerView promotionList = null;
    private UnderlineTextView detailContent = null;

    private PromotionAdapter adapter = null;

    private List<ProductDetailPromotion> promotions = new ArrayList<>();
    private String benefitKey = "";

    public DetailProductAdditionalBuyBenefitView(Context context) {
        this(context, null);
    }

    public DetailProductAdditionalBuyBenefitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailProductAdditionalBuyBenefitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // In the layout editor preview nothing is inflated and every child field stays null.
        if (isInEditMode()) return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated with attachToRoot false and added explicitly below, so the inflated root
            // sits as one child of this LinearLayout; if no inflater is returned, all child fields
            // stay null.
            View view = inflater.inflate(R.layout.view_detail_additional_buy_benefit_view, this, false);

            moreDetailLayout = view.findViewById(R.id.cl_promotion_more_detail);
            promotionList = view.findViewById(R.id.rv_promotion_text_list);
            detailContent = view.findViewById(R.id.tv_detail_content);
            adapter = new PromotionAdapter(context);

            detailContent.setOnClickListener(clickListener);

            addView(view);
        }
    }

    /**
     * Makes the three inflated children visible again after setData or a caller may have hidden
     * them.
     */
    public void resetView() {
        if (moreDetailLayout != null) {
            moreDetailLayout.setVisibility(VISIBLE);
        } else {
            moreDetailLayout.setVisibility(GONE);
        }

        if (detailContent != null) {
            detailContent.setVisibility(VISIBLE);
        } else {
            detailContent.setVisibility(GONE);
            detailContent.setOnClickListener(null);
        }

        if (promotionList != null) {
            promotionList.setVisibility(VISIBLE);
        } else {
            promotionList.setVisibility(GONE);
        }
    }

    public void setData(List<ProductDetailPromotion> list, String bKey) {
        // A null or empty list, or a key the validator rejects, hides only the list and returns
        // early, so the previous promotions and benefitKey are kept.
        if (list == null || list.size() <= 0 || !StringValidator.getInstance().isValidString(bKey)) {
            promotionList.setVisibility(GONE);
            return;
        }

        promotions = list;
        benefitKey = bKey;

        adapter.setData(list);

        promotionList.setVisibility(VISIBLE);

        // Strips every existing decoration from index 0 until none remain. RecyclerView sums the
        // offsets of all decorations, so without this two setData calls would give each item twice
        // the bottom gap.
        while(CommonUtil.getInstance().isExistRecyclerViewDecoration(promotionList)) {
            promotionList.removeItemDecorationAt(0);
        }

        promotionList.addItemDecoration(new ItemSpacingDecoration());
        // The adapter is set again on each successful call, after its data has been replaced.
        promotionList.setAdapter(adapter);
    }

    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read once per decoration instance from the size_3 dimension, in pixels.
         */
        private int spacing = context.getResources().getDimensionPixelOffset(R.dimen.size_3);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the last item gets no bottom gap: with 3 items, positions 0 and 1 get spacing
            // below and position 2 gets none.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) return;

            outRect.bottom = spacing;
        }
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Guards against a null view before reading its id.
            if (v == null) return;

            switch (v.getId()) {
                case R.id.tv_detail_content:
                    try {
                        // Tagging errors are logged and swallowed so the navigation below still
                        // runs; the finally line logs on every click whether or not sending
                        // failed.
                        AmoreTagger.getInstance().sendEvt("PDP", "\ucd94\uac00 \uad6c\ub9e4 \ud61c\ud0dd", "\uc790\uc138\ud788 \ubcf4\uae30");
                    } catch (Exception e) {
                        Logger.LogE("Lumen Tagging sendEvt Error" + "\t" + e.getMessage());
                    } finally {
                        Logger.LogE("Lumen Tagging mUnderLineTvDetailContent Error");
                    }

                    // Passes the stored benefitKey and a resource title; the cast throws
                    // ClassCastException if the view was built with a non-Activity context.
                    WebNavigator.getInstance().moveAritaumPgBenefitAndAdditionalBuyBenefit( (Activity)context, benefitKey, context.getResources().getString(R.string.str_additional_buy_benefit));
                    break;
            }
        }
    };
}
