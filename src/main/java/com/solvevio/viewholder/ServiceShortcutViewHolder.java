/*
 * Shows a service shortcut block made of a main title, an optional subtitle and a list of
 * shortcuts. The constructor adds a spacing decoration once. Each onBindView rewrites both texts
 * and gives the list a new adapter built from the item's shortcuts and the parent view type.
 */
package com.solvevio.viewholder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ShortcutsAdapter;
import com.solvevio.data.DynamicContentsData;

import app.helpers.UiHelper;
/**
 * 서비스 바로가기 View Holder 입니다 (GI0006)
 */
public class ServiceShortcutViewHolder extends BaseItemViewHolder<DynamicContentsData> {
    private TextView mainText = null;
    private TextView subText = null;
    private RecyclerView serviceRecycler = null;
    private ShortcutsAdapter shortcutAdapter = null;
    private DynamicContentsData data;

    private ServiceShortcutViewHolder(View itemView, int viewType) {
        super(itemView);

        parentViewType = viewType;
        mainText = itemView.findViewById(R.id.main_text_view);
        subText = itemView.findViewById(R.id.sub_text_view);
        serviceRecycler = itemView.findViewById(R.id.service_recycler_view);

        // The dimension is converted to pixels and truncated to int to give the spacing.
        ItemSpacingDecoration decoration = new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.margin_size_1));
        serviceRecycler.addItemDecoration(decoration);
    }

    public static ServiceShortcutViewHolder newInstance(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_service_gi0006, parent, false);
        return new ServiceShortcutViewHolder(view, viewType);
    }

    /**
     * 서비스 영역의 마진 Line을 계산해 Item 위, 아래에 적용하는 ItemDecoration 클래스
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel gap placed above every item, and below the last item too.
         */
        private final int spacing;

        public ItemSpacingDecoration(final int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets the gap on top, and only the item at the last adapter position also
            // gets it on the bottom. For example, with three shortcuts, positions 0, 1 and 2 each
            // get a top gap and position 2 also gets a bottom gap. The list's adapter must already
            // be set when offsets are computed.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }
            outRect.top = spacing;
        }
    }

    @Override
    public void onBindView(DynamicContentsData item) {
        data = item;
        // The position is read from the adapter at bind time, and item must be non-null, since
        // data is dereferenced without a check.
        position = getAdapterPosition();

        // An empty main text clears the text left by an earlier bind.
        if (!TextUtils.isEmpty(data.getV_main_content()))
            mainText.setText(data.getV_main_content());
        else
            mainText.setText("");


        if (!TextUtils.isEmpty(data.getV_sub_content())) {
            subText.setVisibility(View.VISIBLE);
            subText.setText(data.getV_sub_content());
        } else {
            subText.setVisibility(View.GONE);
        }

        // A fresh adapter on each bind replaces any adapter left from an earlier bind on a reused
        // holder.
        shortcutAdapter = new ShortcutsAdapter(context, data.getShortcuts(), parentViewType);
        serviceRecycler.setAdapter(shortcutAdapter);
    }
}
