package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BrandAdapter;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import java.util.List;

/**
 * Horizontal brand list with a "show all" entry that opens the brand list web page.
 */
public class CategoryMenuBrandView extends LinearLayout
{
    private Activity activity = null;
    private Context context;        // 사용하고 있는 화면의 context

    private ConstraintLayout showAllLayout = null;              // 브랜드 전체보기 레이아웃
    private ConstraintLayout showAllImageLayout = null;         // 브랜드 전체보기 버튼 이미지 레이아웃
    private RecyclerView brandRecycler = null;                  // 브랜드 리스트 레일사이클러 뷰
    private BrandAdapter brandAdapter = null;                   // 브랜드 리사이클러뷰에 사용될 어댑터

    /** 브랜드 전체보기 클릭 리스너 */
    private SingleClickListener showAllClickListener = new SingleClickListener()
    {
        @Override
        public void onSingleClick(View v)
        {
            // 브랜드 전체보기 레이아웃인 경우
            if (v != null && v.getId() == R.id.cl_show_all)
            {
                Logger.LogD("브랜드 전체보기 웹뷰 화면으로 이동");
                WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/shop/brandShop/brandList.do",
                        context.getResources().getString(R.string.str_brand_total));

                // Tagging happens after navigation starts; a tagging failure is caught and only
                // logged.
                AMORE_TAGGER("MENU", "브랜드관", "전체보기");
            }
        }
    };

    /** Constructor로 각 뷰들을 초기화하고 레이아웃에 추가함 */
    public CategoryMenuBrandView(Context context)
    {
        this(context, null);
    }

    /** @param attrs xml에서 등록된 attribute들을 처리 할 attr */
    public CategoryMenuBrandView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /** @param defStyleAttr 외부 style을 지정할 값 중 가장 높은 우선 순위 */
    public CategoryMenuBrandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // EditMode가 아닌 경우 (인플레이션 오류 발생시 신속하게 문제를 찾기위한 예외처리 시 적용)
        if(!isInEditMode())
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater != null)
            {
                View rootView = inflater.inflate(R.layout.view_category_menu_brand, this, false);

                // Several of these views are looked up but never kept in a field.
                ConstraintLayout constraintLayout = rootView.findViewById(R.id.cl_category_menu_brand);                    // constraint layout
                showAllLayout = rootView.findViewById(R.id.cl_show_all);                                                    // 브랜드 전체보기 레이아웃
                showAllImageLayout = rootView.findViewById(R.id.cl_show_all_image);                                         // 브랜드 전체보기 버튼 이미지 레이아웃
                AppCompatImageView categoryItemImage = rootView.findViewById(R.id.iv_category_item);                        // 레이아웃 이미지
                AppCompatTextView showAllText = rootView.findViewById(R.id.tv_show_all);                                    // 브랜드 전체보기 텍스트
                ImageView showAllImage = rootView.findViewById(R.id.iv_show_all);                                           // 브랜드 전체보기 이미지
                AppCompatTextView brandTitleText = rootView.findViewById(R.id.tv_category_menu_brand);                     // 브랜드 타이틀 텍스트
                brandRecycler = rootView.findViewById(R.id.rv_category_menu_brand);                                         // 브랜드 리사이클러 뷰

                this.addView(rootView);
            }
        }
    }

    /** 브랜드 전체보기 이벤트 태깅 */
    private void AMORE_TAGGER(String category, String action, String label)
    {
        // Any exception from the tagger is swallowed so that the click still works.
        try
        {
            AmoreTagger.getInstance().sendEvt(category, action, label);
        }
        catch (Exception e)
        {
            Logger.LogE("Category Menu Brand Total Amore Tagging Error\t" + e.getMessage());
        }
    }

    /** 카테고리 메인에 들어갔을 때 브랜드 개수에 따라 브랜드 표시 */
    public void setData(Activity activity, List<NewBrandInformation> brandList)
    {
        this.activity = activity;

        brandAdapter = new BrandAdapter(context, activity);
        brandAdapter.setBrandData(brandList);
        brandRecycler.setAdapter(brandAdapter);
        // Each call adds another decoration, so repeated setData calls add more spacing.
        brandRecycler.addItemDecoration(new BrandItemDecoration(context));

        showAllImageLayout.setOnClickListener(showAllClickListener);                // 브랜드 전체보기 버튼 이미지 레이아웃에 클릭 리스너 지정
        showAllLayout.setOnClickListener(showAllClickListener);                     // 브랜드 전체보기 레이아웃에 클릭 리스너 지정
    }

    /**
     * Gives the first item a 15-size left edge and the last item a 15-size right edge, with 5
     * between items. For example, with 3 items the offsets are (15,5), (5,5), (5,15).
     */
    private class BrandItemDecoration extends RecyclerView.ItemDecoration
    {
        private int endMargin, edgeMargin, innerMargin = 0;

        public BrandItemDecoration(Context context)
        {
            this.edgeMargin = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);       // edge interval
            this.endMargin = getContext().getResources().getDimensionPixelSize(R.dimen.size_15);
            this.innerMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.size_5);       // 아이템 간 간격 (5)
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);                // Current Position
            // This is the last index, not the count. With one item, position 0 takes the first
            // branch, so it gets (edge, inner) rather than an end margin.
            int itemCount = state.getItemCount() - 1;                           // Last Position

            // 첫 번째
            if (position == 0)
            {
                outRect.left = edgeMargin;
                outRect.right = innerMargin;
            }

            // 마지막
            else if (position == itemCount)
            {
                outRect.left = innerMargin;
                outRect.right = endMargin;
            }

            // 나머지
            else
            {
                outRect.left = innerMargin;
                outRect.right = innerMargin;
            }
        }
    }
}
