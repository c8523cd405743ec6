package com.solvevio.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.custom.MainViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AmoreTagger;

import java.util.ArrayList;

/**
 * Horizontally scrolling row of tab titles over a ViewPager, one per page, with a bar under the
 * selected title that follows the pager while it is dragged. A tap on a title shows its page.
 * Page events of the pager are handed on to the listener set with setOnPageChangeListener.
 * <p>
 * On the main screen (setViewPager with a MainViewPager) the pager loops over its tabs, so the row
 * has one title per tab and the title of a page is that of its tab; those title views are also
 * kept in AppGlobals.gMainTabTextViewList.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child. It holds one TextView per tab.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private MainViewPager mainPager;
    private String browseType;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount = 0;
    /**
     * A tab index, not a page index. On the main screen pages are mapped to tabs through toTab.
     */
    private int selectedTab = 0;
    /**
     * Tab under the left edge of the bar while dragging, and how far (0..1) the bar has moved on to
     * the next tab.
     */
    private int scrollTab = 0;
    private float scrollOffset = 0f;

    private final int indicatorHeight;
    private final int tabPadding;
    private final int selectedColor;
    private final int textColor;

    private final PageListener pageListener = new PageListener();
    /**
     * Any notifyDataSetChanged on the pager's adapter rebuilds the titles here.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    /**
     * The adapter the observer is registered with, kept so it can be unregistered when the pager's
     * adapter changes.
     */
    private PagerAdapter observedAdapter;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw paints the bar.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = context.getResources().getDimensionPixelSize(R.dimen.margin_size_2);
        tabPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_size_10);
        selectedColor = ContextCompat.getColor(context, R.color.selected_tab_color);
        textColor = ContextCompat.getColor(context, R.color.color_999999);
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * Tabs for every page of the pager, titled by its adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Clears main-screen state, so a pager bound earlier with the other overload does not keep
        // its tab mapping or tagging.
        this.mainPager = null;
        this.browseType = null;
        bindPager(pager);
    }

    /**
     * Tabs for the main screen's looping pager; a tap on a tab is tagged as an event of the
     * browseType category.
     */
    public void setViewPager(MainViewPager pager, String browseType) {
        this.mainPager = pager;
        this.browseType = browseType;
        bindPager(pager);
    }

    private void bindPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager == null) {
            return;
        }
        // Removed first, so binding the same pager twice does not add the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the titles from the pager's adapter, e.g. after a title's count changed.
     */
    public void notifyDataSetChanged() {
        // Cleared before the null checks, so stale titles never remain without a pager or adapter.
        tabsContainer.removeAllViews();
        tabCount = 0;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }

        PagerAdapter adapter = pager.getAdapter();
        if (observedAdapter != adapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
            }
            observedAdapter = adapter;
            observedAdapter.registerDataSetObserver(adapterObserver);
        }

        // On the main screen there is one title per tab, not per page. Titles come from pages 0 to
        // tabCount − 1.
        tabCount = mainPager != null ? mainPager.getTabCount() : adapter.getCount();
        ArrayList<TextView> mainTabTextViews = new ArrayList<>();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = createTab(i, title == null ? "" : title);
            tabsContainer.addView(tab);
            mainTabTextViews.add(tab);
        }
        if (mainPager != null) {
            // Replaced with this rebuild's views, so the global list never holds the views removed
            // above.
            AppGlobals.gMainTabTextViewList = mainTabTextViews;
        }

        selectedTab = currentTab();
        scrollTab = selectedTab;
        scrollOffset = 0f;
        updateTabStyles();
        // Posted because tab positions are only known after layout. Scrolling now would read a
        // left of 0.
        post(() -> scrollToTab(selectedTab));
    }

    private TextView createTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tab.setFocusable(true);
        tab.setOnClickListener(v -> selectTab(position));
        return tab;
    }

    private void selectTab(int position) {
        if (pager == null) {
            return;
        }
        if (mainPager != null) {
            if (browseType != null) {
                // A tagging failure is caught, so it never stops the tab change below.
                try {
                    AmoreTagger tagger = AmoreTagger.getInstance();
                    tagger.sendEvt(browseType, tagger.CATEGORY_ACTION_MENU, String.valueOf(((TextView) tabsContainer.getChildAt(position)).getText()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mainPager.setCurrentTab(position, false);
        } else {
            // false: the page jumps without sliding through the pages in between.
            pager.setCurrentItem(position, false);
        }
    }

    private int currentTab() {
        if (pager == null) {
            return 0;
        }
        return toTab(pager.getCurrentItem());
    }

    private int toTab(int page) {
        // On the main screen a page becomes its tab index. Elsewhere page and tab are the same.
        return mainPager != null ? mainPager.getTabIndex(page) : page;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                boolean selected = i == selectedTab;
                tab.setSelected(selected);
                tab.setTextColor(selected ? selectedColor : textColor);
                tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }

    /**
     * Scrolls the row so the tab sits near the left edge with its left neighbour partly in view.
     */
    private void scrollToTab(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Example: row 1000 wide, tab at left 1200 and 200 wide. The target is 1200 − 400 = 800,
        // so the tab shows at 400..600. max(0) stops the first tabs scrolling below 0.
        int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the tab under the bar has no view, e.g. before titles exist.
        if (isInEditMode() || tabCount == 0 || scrollTab < 0 || scrollTab >= tabsContainer.getChildCount()) {
            return;
        }

        View current = tabsContainer.getChildAt(scrollTab);
        float left = current.getLeft();
        float right = current.getRight();

        // Between two neighbouring tabs the bar slides and stretches from one to the other. The
        // step from the last tab back to the first of a looping row has no neighbour to slide to.
        if (scrollOffset > 0f && scrollTab < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(scrollTab + 1);
            // Example: offset 0.25, current left 0, next left 200. The bar's left edge is 0.25·200
            // + 0.75·0 = 50.
            left = scrollOffset * next.getLeft() + (1f - scrollOffset) * left;
            right = scrollOffset * next.getRight() + (1f - scrollOffset) * right;
        }

        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the bar follows the drag. The highlighted title changes in onPageSelected.
            scrollTab = toTab(position);
            scrollOffset = positionOffset;
            invalidate();

            if (delegatePageListener != null) {
                // The delegate gets the raw page position, not the tab index.
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedTab = toTab(position);
            updateTabStyles();
            scrollToTab(selectedTab);

            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest the bar snaps onto the current tab, dropping any offset left from the drag.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollTab = currentTab();
                scrollOffset = 0f;
                invalidate();
            }

            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
