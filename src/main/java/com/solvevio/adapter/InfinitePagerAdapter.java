/*
 * Wraps another PagerAdapter so a ViewPager sees many more pages than exist, mapping each page
 * position back to a real one as position modulo the wrapped count. Page creation, destruction,
 * titles, widths, state saving and update calls all pass through to the wrapped adapter, and
 * data-set observers are registered on it directly. The reported count is the real count times 50
 * in home mode, and otherwise the real count raised to the power loopMultiplier. setPrimaryItem
 * records the unreduced position as the current one.
 */
package com.solvevio.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solvevio.activity.MainActivity;

public class InfinitePagerAdapter extends PagerAdapter {
    private PagerAdapter wrappedAdapter;
    private int currentPosition = -1;
    /**
     * Recomputed on each getCount call outside home mode; the initial 50 is replaced in the
     * constructor.
     */
    private int virtualCount = 50;

    private int loopMultiplier = 10;

    private boolean isHomeAdapter = false;

    //-- constructors ------------------------------

    public InfinitePagerAdapter(PagerAdapter adapter) {
        wrappedAdapter = adapter;
        computeVirtualCount();
    }


    //-- implement PagerAdapter ---------------------

    /**
     * @return compute virtual page count
     */
    private int computeVirtualCount() {
        if(getRealCount() > 0) {
            // For example, 3 real pages give 3^10 = 59049 virtual pages. From 9 pages up the power
            // passes the int range, and the cast yields Integer.MAX_VALUE.
            virtualCount = (int) Math.pow(getRealCount(), loopMultiplier);
        }
        else {
            virtualCount = 0;
        }
        return virtualCount;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // prevent getItem on zero-count wrapped adapter
        if(getRealCount() == 0) {
            return 0;
        }

        // Home mode grows linearly instead; for example, 4 real pages give 200.
        if(isHomeAdapter) {
            return getRealCount() * 50;
        }
        else {
            return computeVirtualCount();
        }
    }

    public int getCurrentPosition() {
        if (wrappedAdapter != null) {
            return currentPosition;
        } else {
            return 0;
        }
    }

    public int getMainVirtualPosition(int pos) {
        // Folds onto half the real count: 8 real pages and pos 13 give 13 % 4 = 1. A real count
        // below 2 makes the divisor zero and throws ArithmeticException.
        return pos % (getRealCount() / 2);
    }

    @Override
    public float getPageWidth(int position) {
        return wrappedAdapter.getPageWidth(position);
    }

    public int getRealCount() {
        if (wrappedAdapter == null) {
            return 0;
        } else {
            return wrappedAdapter.getCount();
        }
    }

    public int getVirtualPosition(int pos) {
        return (pos % getRealCount());
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return wrappedAdapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int virtualPosition = position % getRealCount();
        return wrappedAdapter.getPageTitle(virtualPosition);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // For example, 3 real pages and position 7 create real page 1.
        int virtualPosition = position % getRealCount();

        return wrappedAdapter.instantiateItem(container, virtualPosition);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        int virtualPosition = position % getRealCount();

        wrappedAdapter.destroyItem(container, virtualPosition, object);

    }

    @Override
    public void notifyDataSetChanged() {
        wrappedAdapter.notifyDataSetChanged();
        // Observers added through this adapter live on the wrapped one, so its notify reaches
        // them; the super call then notifies this adapter's own observable.
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    public void removeList() {
        if(wrappedAdapter!= null) {
            if(wrappedAdapter instanceof MainActivity.MainPagerAdapter) {
                ((MainActivity.MainPagerAdapter) wrappedAdapter).removeList();
            }
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrappedAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    public void setIsHomeAdapter(boolean isHome) {
        this.isHomeAdapter = isHome;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The position is stored before delegating, and any exception from the wrapped adapter is
        // caught, so the position is recorded either way.
        currentPosition = position;

        try{
            wrappedAdapter.setPrimaryItem(container, position, object);
        }catch (Exception e){}

    }
}
