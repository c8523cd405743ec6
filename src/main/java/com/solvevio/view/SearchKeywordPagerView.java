/*
 * Hosts a two-page pager made of a recent-keyword page and a popular-keyword page, fed by a
 * SearchKeywordPagerAdapter built from the lists and listener given to setData. The constructor
 * only inflates the layout and finds the pager. setData builds the adapter, the page views and the
 * pager settings, and notifyRecentKeywordListChanged forwards later recent-search updates to that
 * adapter.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.SearchKeywordPagerAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.data.RecentSearchData;
import com.solvevio.data.SearchPopularKeywordContentListData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.listener.SingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordPagerView extends LinearLayout {

    private Context context;
    private SearchKeywordPagerAdapter pagerAdapter;
    private BannerLoopViewPager viewPager;
    private final List<View> pageViews = new ArrayList<>();
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {

        }
    };

    /**
     * Shifts each page sideways in proportion to its position. With d the size_10 dimension in
     * pixels, a page at position 1 moves left by 3d, one at -1 moves right by 3d, and the current
     * page at 0 stays put.
     */
    private final ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(@NonNull View view, float position) {
            view.setTranslationX(-context.getResources().getDimensionPixelOffset(R.dimen.size_10) * 3 * position);
        }
    };

    public SearchKeywordPagerView(Context context) {
        this(context, null);
    }

    public SearchKeywordPagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchKeywordPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        if(!isInEditMode()) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(inflater != null) {
                View itemView = inflater.inflate(R.layout.view_search_keyword_view_pager, this, false);
                viewPager = itemView.findViewById(R.id.view_pager_search_keyword);

                addView(itemView);
            }
        }
    }

    /**
     * Does nothing until setData has created the adapter, so updates sent before that are not
     * applied.
     */
    public void notifyRecentKeywordListChanged(List<RecentSearchData> recentSearchList) {
        if (pagerAdapter != null) {
            pagerAdapter.notifyRecentKeywordListChanged(recentSearchList);
        }
    }

    public void setData(Activity activity, List<RecentSearchData> recentSearchList, List<SearchPopularKeywordContentListData> popularKeywordList, SearchKeywordListener clickHandler) {
        // Each call makes a new adapter, replacing the previous one on the pager below.
        pagerAdapter = new SearchKeywordPagerAdapter(context, activity, recentSearchList, popularKeywordList, clickHandler);
        pagerAdapter.setLoopEnabled(false);

        RecentKeywordLayout recentKeywordLayout = new RecentKeywordLayout(context);
        SearchPopularKeywordLayout searchPopularKeywordLayout = new SearchPopularKeywordLayout(context);

        // pageViews is cleared first, so calling setData again keeps exactly two pages.
        pageViews.clear();
        pageViews.add(recentKeywordLayout);
        pageViews.add(searchPopularKeywordLayout);

        pagerAdapter.setDataList(pageViews);

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, two, so both pages stay created while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(pageViews.size());
        // The side padding uses the same dimension the page transformer scales.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.size_10);
        viewPager.setPadding(padding, 0, padding, 0);
        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.setCurrentItem(0);
    }
}
