/*
 * Builds every page view up front from a data list and serves those views to a ViewPager. When
 * looping is on and there are two or more items, a copy of the last item is placed before the
 * first and a copy of the first item after the last, so the pager can wrap around. Subclasses
 * supply createItemView, and setDataList fills the view list. getCount, instantiateItem and
 * destroyItem then only count, add and remove those prebuilt views. setLoopEnabled takes effect
 * only while no views are held.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solvevio.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    private boolean loopEnabled = true;
    protected Context context;
    /**
     * Views for every pager page in page order, end copies included. It is null until a non-empty
     * list is set, and null again after an empty one.
     */
    private ArrayList<View> views;
    private List<T> dataList;

    @NonNull
    protected abstract View createItemView(int position, T data, View.OnClickListener listener);

    public LoopPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        // Counts pager pages, so with looping this includes the two end copies; getRealCount gives
        // the number of data items.
        return CommonUtil.getInstance().isListEmpty(views) ? 0 : views.size();
    }

    public int getRealCount() {
        // The two end copies exist only when looping with more than one item.
        if (CommonUtil.getInstance().isListEmpty(views)) {
            return 0;
        }
        // For example, four items with looping give six views and a real count of 4.
        return loopEnabled && views.size() > 1 ? views.size() - 2 : views.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views != null && views.size() > 0) {
            // Position indexes the prebuilt list directly, and the same View object is returned
            // each time, which isViewFromObject then matches by identity.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        return super.instantiateItem(container, position);
    }

    public void setDataList(List<T> dataList) {
        setDataList(dataList, null);
    }

    public void setLoopEnabled(boolean enabled) {
        if (views == null) {
            loopEnabled = enabled;
        }
    }

    public void setDataList(List<T> dataList, View.OnClickListener listener) {
        // A null list leaves the previous data and views in place.
        if (dataList == null) {
            return;
        }
        this.dataList = dataList;

        int size = dataList.size();
        // with looping, one extra page is placed at each end
        int totalSize = size > 1 ? size + 2 : size;

        if (CommonUtil.getInstance().isListEmpty(dataList)) {
            views = null;
            return;
        }

        ArrayList<View> list = new ArrayList<>();
        if (loopEnabled) {
            for (int i = 0; i < totalSize; i++) {
                // With three items totalSize is 5: page 0 holds item 2, pages 1 to 3 hold items 0
                // to 2, and page 4 holds item 0. With one item totalSize is 1 and only this first
                // branch runs, giving a single page.
                if (i == 0) {
                    list.add(createItemView(size - 1, dataList.get(size - 1), listener));
                } else if (i == totalSize - 1) {
                    list.add(createItemView(0, dataList.get(0), listener));
                } else if (i > 0 && i < totalSize - 1) {
                    list.add(createItemView(i - 1, dataList.get(i - 1), listener));
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                list.add(createItemView(i, dataList.get(i), listener));
            }
        }

        views = list;
    }
}
