/*
 * Shows a paged, looping product banner for one dynamic home-contents item, and shows the user's
 * name in two text views when the user is logged in. onBindView either displays products already
 * cached on the bound DynamicContentsData or queues a recommendation request on the shared
 * ActionQueue. recobellCallback converts the response with RecobellConverter, shows the result and
 * stores it back on the data, so later binds skip the request. showProducts fills
 * ProductBannerAdapter, attaches it to the pager and builds the dot indicator, while a page
 * listener maps the pager's edge positions back onto real pages through pendingPage.
 */
package com.solvevio.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.ProductBannerAdapter;
import com.solvevio.adapter.custom.BannerLoopViewPager;
import com.solvevio.common.AppGlobals;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.utils.Logger;
import com.solvevio.view.CircleAnimIndicator;
import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

public class BannerProductViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    /**
     * Item from the latest onBindView. The callback writes converted products into whichever item
     * this field holds when the result arrives.
     */
    private DynamicContentsData dynamicContents;

    private ConstraintLayout rootLayout;
    private BannerLoopViewPager bannerPager;
    private CircleAnimIndicator indicator;
    /**
     * Real page to jump to once scrolling stops. 0 means no jump is pending, which works because
     * mapped targets run from 1 up to the real count.
     */
    private int pendingPage = 0;
    private ProductBannerAdapter productAdapter;

    private TextView nameText1 = null;
    private TextView nameText2 = null;
    private String userNameFormat;

    /**
     * Number of products asked for in each recommendation request.
     */
    private int requestCount = 5;
    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errorMsg) {
            Logger.LogE("onResponseError == " + errorMsg);
            // A request error hides the whole block rather than leaving an empty banner on screen.
            BannerProductViewHolder.this.rootLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(final RecobellData responseData) {
            if (responseData == null || responseData.getResults() == null) {
                BannerProductViewHolder.this.rootLayout.setVisibility(View.GONE);
            } else {
                RecobellConverter converter = new RecobellConverter(responseData, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> products) {
                        // Only a non-empty conversion result changes the UI. An empty or null list
                        // leaves the block's visibility as it was.
                        if (products != null && products.size() > 0) {
                            BannerProductViewHolder.this.showProducts(products);
                            // Caching the list makes the next onBindView of this item take the
                            // display branch instead of requesting again.
                            BannerProductViewHolder.this.dynamicContents.getHomeRecobellProductData().setProducts_p001(products);
                        }
                    }
                });
                converter.execute();
            }
        }
    };

    BannerProductViewHolder(View view, ViewGroup parent, int parentViewType) {
        super(view);

        context = view.getContext();
        this.parentViewType = parentViewType;

        // Runs before ProductBannerAdapter is built, and the adapter is handed parentAdapterRef
        // and the parent view type.
        setRecyclerAdapter(parent);

        rootLayout = view.findViewById(R.id.root_Layout);
        bannerPager = view.findViewById(R.id.banner_image_view_pager);
        // Keeps two pages on each side of the current one alive, so neighbouring banners are ready
        // when swiped.
        bannerPager.setOffscreenPageLimit(2);

        indicator = view.findViewById(R.id.circleAnimIndicator);

        nameText1 = view.findViewById(R.id.text_user_name_1);
        nameText2 = view.findViewById(R.id.text_user_name_2);
        userNameFormat = context.getResources().getString(R.string.fmt_user_name);

        productAdapter = new ProductBannerAdapter(context, view, parentAdapterRef, this.parentViewType);
    }

    private void showProducts(List<ProductWithOptionData> list) {
        // A null list returns early without touching visibility, so the block keeps whatever state
        // it had.
        if (list == null) return;
        rootLayout.setVisibility(View.VISIBLE);

        if (AppGlobals.gIsLoginStatus) {
            nameText2.setVisibility(View.VISIBLE);
            nameText1.setText(String.format(userNameFormat, AppGlobals.gUserName));
            nameText2.setText(String.format(userNameFormat, AppGlobals.gUserName));
        } else {
            // When logged out only nameText2 is hidden, and nameText1 keeps its current text.
            nameText2.setVisibility(View.GONE);
        }

        productAdapter.setDataList(list);
        bannerPager.setAdapter(productAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (pendingPage != 0) {
                        // Jumps without animation from an edge copy to the matching real page once
                        // the swipe has settled, so the loop looks continuous.
                        bannerPager.setCurrentItem(pendingPage, false);
                        pendingPage = 0;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realSize = productAdapter.getRealCount();
                // Position 0 maps to the last real page and realSize + 1 maps to the first; every
                // other position stays as it is. With 3 real items, position 0 gives 3, position 4
                // gives 1 and position 2 gives 2.
                int currentIndex = position != 0 ? (position == realSize + 1) ? 1 : position : realSize;

                // Indicator dots are zero-based while the mapped index starts at 1, hence the
                // minus one.
                indicator.pageSelcted(currentIndex - 1);

                // A differing index means the pager sits on an edge copy, so the jump waits for
                // the idle state.
                if (position != currentIndex)
                    pendingPage = currentIndex;
            }
        });

        // indicator
        int listCount = list.size();
        int imageWidth = context.getResources().getDimensionPixelSize(R.dimen.size_7);
        int imageMargin = context.getResources().getDimensionPixelSize(R.dimen.size_4);

        indicator.setItemMargin(imageMargin);
        // Zero duration switches dots without animation. One dot is created per list entry, sized
        // by size_7 and spaced by size_4.
        indicator.setAnimDuration(0);
        indicator.createDotPanel(listCount,
                R.drawable.indicatoroff,
                R.drawable.indicatoron_black,
                imageWidth);
    }


    public static BannerProductViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_gi0005_banner_product, parent, false);
        return new BannerProductViewHolder(view, parent, parentViewType);
    }

    @Override
    public void onBindView(DynamicContentsData data) {
        dynamicContents = data;
        // Refreshed on each bind because recycling can move this holder to another adapter
        // position.
        position = getAdapterPosition();

        // If the recommendation data itself is null nothing is shown;
        // a request is sent only when data exists but has no products yet.
        if (dynamicContents.getHomeRecobellProductData() == null || dynamicContents.getHomeRecobellProductData().getProducts_p001() != null) {
            showProducts(dynamicContents.getHomeRecobellProductData() == null ? null : dynamicContents.getHomeRecobellProductData().getProducts_p001());
        } else {
            // Falls back to rectype p001 when the item carries none.
            String recType = !TextUtils.isEmpty(dynamicContents.getRectype()) ? dynamicContents.getRectype() : "p001";

            ActionQueue.getInstance().addAction(new RecobellRequestAction(context,
                    recType,
                    requestCount,
                    recobellCallback));

            // The request is queued first, and runNext is then called so the queue starts its next
            // action.
            ActionQueue.getInstance().runNext();
        }
    }
}
