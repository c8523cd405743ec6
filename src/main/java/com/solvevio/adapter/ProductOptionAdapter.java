/*
 * Lists ProductWithOptionData rows built by setItems and keeps each row's expanded state in
 * openItems, which onBindViewHolder turns into a shown or hidden abstract section and an up or
 * down arrow. selectOneItem is the SingleItemSelectListener handed to every view holder. It
 * collapses each row in the map and expands the tapped one. When a CarouselController is present,
 * it also stops and deletes the scroll timer and restarts the carousel two seconds later.
 * changeViewStateByTimerTask does the same collapse-and-expand for timer-driven moves without
 * touching the carousel. selectedPosition is shared by both paths.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.SingleItemSelectListener;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CarouselController;
import com.solvevio.viewholder.ProductOptionViewHolder;
import com.solvevio.viewholder.ProductViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductOptionAdapter extends BaseRowAdapter implements SingleItemSelectListener {

    public static final int OPEN_POSITION = 0;

    /**
     * These four flags go to every view holder in onCreateViewHolder. Only the second constructor
     * sets them; the first keeps gift hidden, price and image shown and recomGift off.
     */
    private boolean giftVisible = false;
    private boolean priceVisible = true;
    private boolean imageVisible = true;
    private boolean recomGift = false;

    /**
     * Only the first constructor sets parentAdapter and only the second sets carouselController,
     * so one of the two is always null.
     */
    private BaseRowAdapter parentAdapter;
    private CarouselController carouselController;

    /**
     * Both constructors create this map, so onBindViewHolder and the select methods can always
     * use it.
     */
    private SparseBooleanArray openItems; // 각 item의 펼침 상태

    /**
     * Starts at 0, so a first selectOneItem(0) on a fresh adapter matches it and expands nothing.
     */
    private int selectedPosition;

    /**
     * setItems reads this for each Row, so setViewType affects only rows created afterwards.
     */
    private int viewType;
    /**
     * Stays -1 until setParentViewType runs; it is passed to each new holder.
     */
    private int parentViewType = -1;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * adapter, where the delayed carousel restart runs.
     */
    private Handler handler = new Handler();

    public ProductOptionAdapter(@NonNull Context context, int viewType, BaseRowAdapter parentAdapter) {
        this.context = context;
        this.viewType = viewType;
        this.parentAdapter = parentAdapter;

        openItems = new SparseBooleanArray(0);
    }

    public ProductOptionAdapter(Context context, int viewType, CarouselController carouselController
            , boolean giftVisible, boolean priceVisible, boolean imageVisible, boolean recomGift) {
        this.context = context;
        this.viewType = viewType;
        this.giftVisible = giftVisible;
        this.imageVisible = imageVisible;
        this.priceVisible = priceVisible;
        this.recomGift = recomGift;

        this.carouselController = carouselController;

        openItems = new SparseBooleanArray(0);
    }

    /**
     * 일정 시간마다 화면 정보를 생성하는 타이머에서 옵션에 따른 화면을 열림.
     *
     * @param position 열릴 아이템 위치
     */
    public void changeViewStateByTimerTask(int position) {
        // Putting to a key already present only replaces its value, so size and key order stay
        // fixed while looping. Positions never stored are absent and read as false.
        for (int i = 0; i < openItems.size(); i++ ) {
            int key = openItems.keyAt(i);

            // 모든 키의 값을 false 로 바꾼다.
            openItems.put(key, false);
            this.notifyItemChanged(key);
        }

        // 현재 열린 item position 저장
        selectedPosition = position;
        // Example: with openItems {2:true} and position 5, row 2 becomes false and is refreshed,
        // then 5 is stored as true and refreshed.
        if(!openItems.get(selectedPosition, false)) { // 새로 선택한 아이템이 열려있지 않으면
            openItems.put(selectedPosition, true);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Marks a row open without notifying and without changing selectedPosition. The row shows
     * expanded only at its next bind.
     */
    public void oneItemOpen(int position) {
        if(openItems != null) {
            openItems.put(position, true);
        }
    }

    @Override
    public void resetData() {
        // openItems is left as it was, so expanded positions carry over to new rows.
        items = UiHelper.clearAndNewList(items);
    }

    @Override
    public void selectOneItem(int position) {

        //자동스크롤 종료하고 다시 자동스크롤
        if(carouselController != null){
            carouselController.stopScrollTimer();         // 임시중지
            carouselController.deleteScrollTimer();       // 타이머 삭제
            // The timer is halted and removed before the count changes, so no scroll fires during
            // the manual selection.
            carouselController.changeCarouselCount(position);
        }
        // Tapping the row already selected leaves openItems alone, but the timer above is still
        // stopped and a restart is still scheduled.
        if(selectedPosition != position) { // 현재 열려있는 아이템이 아니면
            for (int i = 0; i < openItems.size(); i++ ) {
                int key = openItems.keyAt(i);
                // 모든 키의 값을 false 로 바꾼다.
                openItems.put(key, false);
                notifyItemChanged(key);
            }

            // 새로 선택한 아이템 position 저장
            selectedPosition = position;

            if(!openItems.get(selectedPosition, false)) { // 새로 선택한 아이템이 열려있지 않으면
                openItems.put(selectedPosition, true);
                notifyItemChanged(selectedPosition);
            }
        }

        //2초 후에 카루셀 다시 시작
        handler.postDelayed(() -> {          // 2초 후에 재실행
            if(carouselController != null) {
                carouselController.playCarousel();      // 자동스크롤 재시작
            }
        }, 2000);
    }

    public void setItems(List<ProductWithOptionData> datas) {
        // A null list leaves the current rows untouched.
        if(datas == null) {
            return;
        }

        ArrayList rows = new ArrayList<>();
        for(ProductWithOptionData data : datas) {
            rows.add(Row.create(data, viewType));
        }

        setRows(rows);
    }

    public void setParentViewType(int parentViewType) {
        this.parentViewType = parentViewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ProductOptionViewHolder productViewHolder = (ProductOptionViewHolder) holder;
        // openItems is keyed by adapter position, so the state follows the position, not the
        // product.
        if(openItems.get(position, false)) { // 펼쳐진 아이템인 경우
            // Holders without the abstract section change neither visibility nor arrow.
            if(productViewHolder.mAbstractClRoot != null) {
                productViewHolder.mAbstractClRoot.setVisibility(View.VISIBLE);
                productViewHolder.mIvArrow.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_arrow_up, null));
            }
        } else { // 펼쳐지지 않은 아이템인 경우
            if(productViewHolder.mAbstractClRoot != null) {
                productViewHolder.mAbstractClRoot.setVisibility(View.GONE);
                productViewHolder.mIvArrow.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_arrow_down, null));
            }
        }
    }

    @Override
    public @NonNull
    ProductViewHolder<ProductWithOptionData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder gets the visibility flags, the parent adapter (null for carousel instances)
        // and this adapter as its selection listener.
        return ProductOptionViewHolder.newInstance(parent, viewType,parentViewType, recomGift, giftVisible)
                .setIsRecomGift(false)
                .setVisibleFlag(giftVisible, priceVisible, imageVisible)
                .setParentAdapter(parentAdapter)
                .setSelectedItems(this);
    }

    @Override
    public void onViewAttachedToWindow(@Nullable BaseItemViewHolder holder) {
        // gaTag comes from the base adapter and is applied only when non-empty. It is cleared
        // again on detach so a recycled holder carries no stale tag.
        if (!TextUtils.isEmpty(gaTag)) {
            holder.setGAMessage(gaTag);
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseItemViewHolder holder) {
        holder.setGAMessage("");
        super.onViewDetachedFromWindow(holder);
    }


}
