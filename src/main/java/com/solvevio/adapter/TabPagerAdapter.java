/*
 * Serves a caller-supplied list of search fragments and their headers to a ViewPager through
 * FragmentStatePagerAdapter. setData replaces both lists, getItem returns the stored fragments,
 * and getPageTitle reads each header's title. When the primary page changes and its fragment has a
 * view, setPrimaryItem asks the SearchViewPager to measure that view.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvevio.adapter.custom.SearchViewPager;
import com.solvevio.data.SearchHeader;
import com.solvevio.fragment.BaseSearchPlatformFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseSearchPlatformFragment> fragments = new ArrayList<>();
    private ArrayList<SearchHeader> titles;
    /**
     * Starts at -1 so the first setPrimaryItem call always measures.
     */
    private int currentPosition = -1;

    public TabPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as gone, so a data-set change destroys
        // and recreates all pages from getItem.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles, or a missing titles list, give an empty title.
        return titles != null && position < titles.size() ? titles.get(position).getTitle() : "";
    }

    public void setData(ArrayList<BaseSearchPlatformFragment> fragments, ArrayList<SearchHeader> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Only the first header whose tag matches is updated. Nothing is notified here, so the new
     * count shows the next time the titles are read.
     */
    public void setTitleCnt(String tag, int cnt) {
        if (titles != null) {
            Iterator<SearchHeader> iterator = titles.iterator();
            while (iterator.hasNext()) {
                SearchHeader item = iterator.next();
                if (item.tag.equals(tag)) {
                    item.cnt = cnt;
                    break;
                }
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position != currentPosition) {
            Fragment fragment = (Fragment) object;
            // The container must be a SearchViewPager, or this cast fails.
            SearchViewPager pager = (SearchViewPager) container;
            if (fragment != null && fragment.getView() != null) {
                // currentPosition moves only once the fragment has a view, so a page whose view is
                // not yet created is measured on a later call.
                currentPosition = position;
                pager.measureCurrentView(fragment.getView());
            }
        }
    }
}
