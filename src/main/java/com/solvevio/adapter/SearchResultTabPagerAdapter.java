/*
 * Shows a list of search result fragments as pager pages, with tab titles taken from a parallel
 * list of headers at the same position. setData swaps both lists, getCount and getItem read the
 * fragment list, and getPageTitle reads the headers. Because every page reports POSITION_NONE,
 * calling notifyDataSetChanged after setData recreates all pages. setPrimaryItem makes the
 * SearchViewPager remeasure whenever the selected page changes, and setTitleCnt edits a header's
 * count in place.
 */
package com.solvevio.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevio.adapter.custom.SearchViewPager;
import com.solvevio.data.SearchHeader;
import com.solvevio.fragment.BaseSearchFragment;

import java.util.ArrayList;

/**
 * Search tab pager; setData only replaces the lists, so the caller must call notifyDataSetChanged.
 */
public class SearchResultTabPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * setData can replace this with null, which is why getCount and getItem check for null.
     */
    private ArrayList<BaseSearchFragment> fragments = new  ArrayList<BaseSearchFragment>();
    private ArrayList<SearchHeader> tabInfos;

    /**
     * Starts at -1, so the first page to be made primary is always measured.
     */
    private int currentPosition = -1;

    public SearchResultTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list throws from ArrayList.get; only a null list gives
        // null.
        return (fragments == null) ?  null : fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after a data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = "";
        // A position without tab info gets an empty title.
        if(tabInfos != null && position < tabInfos.size()) {
            title = tabInfos.get(position).getTitle();
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    public void setData(ArrayList<BaseSearchFragment> fragments, ArrayList<SearchHeader> tabInfos) {
        // Both lists are stored by reference, so later edits to the caller's lists show up here
        // without another setData.
        this.fragments = fragments;
        this.tabInfos = tabInfos;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // 현재 페이지가 바뀌면 pager 높이를 다시 측정
        if(position != currentPosition) {
            Fragment fragment = (Fragment)object;
            // The container must be a SearchViewPager; any other ViewGroup throws
            // ClassCastException here.
            SearchViewPager pager = (SearchViewPager)container;
            // currentPosition is updated only once the fragment has a view, so measuring is
            // retried on a later call until it succeeds.
            if(fragment != null && fragment.getView() != null) {
                currentPosition = position;
                pager.measureCurrentView(fragment.getView());
            }
        }
    }

    /**
     * Updates the count only on the first tab whose tag matches; an unknown tag changes nothing,
     * and a tab with a null tag throws.
     */
    public void setTitleCnt(String tag, int goodsCount) {

        if(tabInfos != null) {

            for(SearchHeader tabInfo : tabInfos) {
                // The stored tag is the receiver, so a null tag argument simply matches nothing.
                if(tabInfo.tag.equals(tag)) {
                    tabInfo.cnt = goodsCount;
                    break;
                }
            }
        }
    }
}
