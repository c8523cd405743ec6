/*
 * Shows a list of banners as a nested RecyclerView inside one row of an outer list. onBindView
 * swaps in the banner list and refreshes the inner adapter, which reads that list directly because
 * it is an inner class. Each BannerItemViewHolder shows one banner image and opens its more-link
 * on click. BannerItemDecoration adds a top gap above every banner except the first.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.EventMngData;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import java.util.ArrayList;

/**
 * Shows a vertical list of banners inside the outer list.
 */
public class ReviewBannerListViewHolder extends BaseItemViewHolder<ArrayList<EventMngData>> {
    private RecyclerView bannerRecyclerView;
    /**
     * Shared with BannerAdapter; it stays null until the first non-null bind, and until then the
     * adapter reports zero items.
     */
    private ArrayList<EventMngData> bannerList;
    /**
     * Created once per holder and reused for every bind, so a rebind only refreshes the data.
     */
    private BannerAdapter bannerAdapter;

    private ReviewBannerListViewHolder(@NonNull View view) {
        super(view);
        bannerRecyclerView = rootView.findViewById(R.id.rv_banner);
        // LinearLayoutManager defaults to vertical orientation, so banners stack top to bottom.
        bannerRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        bannerRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the outer list does the scrolling.
        bannerRecyclerView.setNestedScrollingEnabled(false);
        // Added once in the constructor; adding it on each bind would stack the gaps.
        bannerRecyclerView.addItemDecoration(new BannerItemDecoration());

        bannerAdapter = new BannerAdapter();
        bannerRecyclerView.setAdapter(bannerAdapter);

    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
     */
    public static ReviewBannerListViewHolder newInstance(@NonNull ViewGroup parent) {
        final View view = UiHelper.inflateView(parent, R.layout.view_review_banner, parent, false);
        return new ReviewBannerListViewHolder(view);
    }

    @Override
    public void onBindView(ArrayList<EventMngData> mBannerList) {
        // A null list keeps the banners already shown. Any other list replaces them and redraws
        // the inner list.
        if (mBannerList == null) {
            return;
        }

        // The caller's list is kept by reference, not copied, and the adapter reads it on every
        // refresh.
        bannerList = mBannerList;
        // Redraws every banner, since the new list may differ in both size and content.
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static so it can read bannerList from the enclosing holder.
     */
    private class BannerAdapter extends RecyclerView.Adapter<BannerItemViewHolder> {

        @NonNull
        @Override
        public BannerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is a single view type, so every created view gets the same banner holder.
            return BannerItemViewHolder.newInstance(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerItemViewHolder holder, int position) {
            // Positions past the end of the current list are not bound.
            if (bannerList != null && bannerList.size() > position) {
                holder.onBindView(bannerList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Must agree with the bounds check in onBindViewHolder.
            return bannerList == null ? 0 : bannerList.size();
        }
    }

    /**
     * 공통 배너 아이템 홀더
     */
    private static class BannerItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set only by onBindView; a null bind keeps the previous banner, so a click then opens the
         * earlier link.
         */
        private EventMngData bannerData;
        private FrescoImageView bannerImage;

        private BannerItemViewHolder(@NonNull View view) {
            super(view);
            bannerImage = view.findViewById(R.id.img_banner);
            // Field initialisers run before the rest of the constructor body, so
            // bannerClickListener is already assigned here.
            bannerImage.setOnClickListener(bannerClickListener);
        }

        public static BannerItemViewHolder newInstance(@NonNull ViewGroup parent) {
            final View view = UiHelper.inflateView(parent, R.layout.item_review_banner, parent, false);
            return new BannerItemViewHolder(view);
        }

        /**
         * Reads bannerData at click time, so it follows the latest bind.
         */
        SingleClickListener bannerClickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(bannerData == null){
                    return;
                }
                if(bannerData.getV_more_link() != null) {
                    // The item view's context must be an Activity, or this cast throws. A banner
                    // without a link does nothing on click.
                    WebNavigator.getInstance().moveAritaumWebActivity((Activity) itemView.getContext(), bannerData.getV_more_link(), "");
                }
            }
        };

        public void onBindView(EventMngData mBannerData) {
            if (mBannerData == null) {
                return;
            }

            bannerData = mBannerData;
            // With no image path the image view is hidden, and because it is the only view with a
            // click listener, that banner cannot be clicked.
            if (bannerData.getV_banner_image_path() != null) {
                ImageLoader.with().load(bannerData.getV_banner_image_path()).setFailureImage(R.drawable. fail_image_16_9).showImage(bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A public inner class, so it can only be created from a holder instance, as the constructor
     * does.
     */
    public class BannerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * This is an inner class because it reads the holder's context for the spacing dimension.
         */
        private int itemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_2);
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // The first banner and views without an adapter position get no top gap. For example,
            // three banners get two gaps.
            if(position == 0 || position == RecyclerView.NO_POSITION){
                //pass
            } else {
                outRect.top = itemSpacing;
            }
        }
    }
}
