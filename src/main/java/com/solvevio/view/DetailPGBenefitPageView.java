/*
 * Shows the payment-benefit list of a product detail page in a RecyclerView, with a link to a
 * detail page below it. The constructor inflates the layout, creates one adapter and wires the
 * link; setData copies in the main-benefit list, toggles the link block by the detail flag, and
 * reattaches one spacing decoration and the adapter. A tap on the link sends a tagging event and
 * then opens the benefit detail web page with the context cast to Activity.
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
import com.solvevio.adapter.PgBenefitAdapter;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.data.ProductDetailPGBenefit;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.UnderlineTextView;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

public class DetailPGBenefitPageView extends LinearLayout {
    private final Context context;

    private RecyclerView recyclerView = null;
    private ConstraintLayout moreContentLayout = null;
    private UnderlineTextView moreContentView = null;
    private PgBenefitAdapter adapter = null;
    /**
     * Starts empty and is replaced only by a non-empty list, so a later setData without benefits
     * keeps showing the previous list.
     */
    private List<ProductDetailPGBenefit> benefitList = new ArrayList<>();

    public DetailPGBenefitPageView(@NonNull Context context) {
        this(context, null);
    }

    public DetailPGBenefitPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPGBenefitPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // In the layout preview nothing is inflated and every view field stays null.
        if (isInEditMode()) return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            final View root = inflater.inflate(R.layout.view_detail_pg_benefit_view, this, false);
            recyclerView = root.findViewById(R.id.rv_benefit_content);
            moreContentLayout = root.findViewById(R.id.cl_more_content);
            moreContentView = root.findViewById(R.id.tv_more_content);
            // Created once and reused by every setData call.
            adapter = new PgBenefitAdapter(context);
            moreContentView.setOnClickListener(clickListener);
            addView(root);
        }
    }

    /**
     * Makes the link, its block and the list visible again before the next bind.
     */
    public void resetView() {
        if (moreContentView != null) {
            moreContentView.setVisibility(VISIBLE);
        } else {
            moreContentView.setVisibility(GONE);
            moreContentView.setOnClickListener(null);
        }
        if (moreContentLayout != null) {
            moreContentLayout.setVisibility(VISIBLE);
        } else {
            moreContentLayout.setVisibility(GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(GONE);
        }
    }

    public void setData(ProductDetailInfoData productDetailInfoData) {
        if (productDetailInfoData.getV_mainBenefit() != null
                && productDetailInfoData.getV_mainBenefit().size() > 0) {
            // Stores the list the getter returns, with no copy made here.
            benefitList = productDetailInfoData.getV_mainBenefit();
        }
        // A flag of "Y" in any case shows the link block and any other valid string hides it; an
        // invalid or absent flag leaves its visibility unchanged.
        if (StringValidator.getInstance().isValidString(productDetailInfoData.getV_benefitDetailYn())) {
            if (productDetailInfoData.getV_benefitDetailYn().equalsIgnoreCase("Y")) {
                moreContentLayout.setVisibility(VISIBLE);
            } else {
                moreContentLayout.setVisibility(GONE);
            }
        }
        adapter.setData(benefitList);
        // 중복 데코레이션 제거
        while (CommonUtil.getInstance().isExistRecyclerViewDecoration(recyclerView)) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Adds exactly one spacing decoration after the loop, then sets the adapter again so the
        // list shows the new data.
        recyclerView.addItemDecoration(new BenefitItemDecoration());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds bottom spacing after every item except the last, with the size read once from the
     * dimension resource and truncated to whole pixels.
     */
    private class BenefitItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        BenefitItemDecoration() {
            spacing = context.getResources().getDimensionPixelOffset(R.dimen.size_9);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With 3 items, positions 0 and 1 get the spacing and position 2 gets none, so no gap
            // follows the list.
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                return;
            }
            outRect.bottom = spacing;
        }
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v != null) {
                switch (v.getId()) {
                    case R.id.tv_more_content:
                        try {
                            // Tagging runs inside a try so a failure is only logged and the page
                            // still opens below.
                            AmoreTagger.getInstance().sendEvt("PDP",
                                    "\uacb0\uc81c \ud61c\ud0dd", "\ub354\ubcf4\uae30");
                        } catch (Exception e) {
                            Logger.LogE("Amore Tagging sendEvt Error\t" + e.getMessage());
                        } finally {
                            Logger.LogE("Amore Tagging mUnderLineTvMoreContent Error");
                        }
                        // Opens the benefit detail page with the payment-benefit title; the
                        // context cast needs an Activity.
                        WebNavigator.getInstance().moveAritaumPgBenefitAndAdditionalBuyBenefit((Activity) context,
                                "/mweb/shop/product/benefitDetailPopup.do", context.getResources().getString(R.string.str_payment_benefit));
                        break;
                }
            }
        }
    };
}
