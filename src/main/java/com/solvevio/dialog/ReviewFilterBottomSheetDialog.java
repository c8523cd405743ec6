/*
 * Shows a full-screen bottom sheet in which the user picks a review option, a review type and a
 * recommendation point, then hands the choice to a FilterCheckListener. The four-argument
 * constructor sets the content, binds views in initView, then fills three horizontal lists in
 * initData, in that order. Adapters report clicks through the listener callbacks, which store the
 * chosen codes and positions in shared fields. The done button turns these into a flag and passes
 * them on, and every dismiss broadcasts the three positions locally.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ReviewOptionAdapter;
import com.solvevio.adapter.ReviewPointAdapter;
import com.solvevio.adapter.ReviewTypeAdapter;
import com.solvevio.adapter.ReviewOptionAdapter.ReviewOptionListener;
import com.solvevio.adapter.ReviewPointAdapter.ReviewPointListener;
import com.solvevio.adapter.ReviewTypeAdapter.OnReviewTypeSelectListener;
import com.solvevio.data.OptionSimpleData;
import com.solvevio.data.ReviewFilterData;
import com.solvevio.data.ReviewPointListData;
import com.solvevio.data.ReviewTypeListData;
import com.solvevio.listener.FilterCheckListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ReviewFilterBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener, ReviewOptionListener, OnReviewTypeSelectListener, ReviewPointListener {

    public enum ReviewFilterType {
        FILTER_OPTION,
        FILTER_TYPE,
        FILTER_POINT

    }

    Context context;
    ReviewFilterData filterData;
    FilterCheckListener filterListener;
    TextView titleTextView;
    RecyclerView optionRecyclerView;
    RecyclerView typeRecyclerView;
    RecyclerView pointRecyclerView;
    LinearLayoutManager optionLayoutManager;
    LinearLayoutManager typeLayoutManager;
    LinearLayoutManager pointLayoutManager;

    ReviewOptionAdapter optionAdapter;
    ReviewTypeAdapter typeAdapter;
    ReviewPointAdapter pointAdapter;
    TextView mResetTextView;
    TextView mDoneTextView;
    ImageView pointInfoImageView;
    View infoBalloonLayout;

    /**
     * Tracks whether the info balloon is shown; onClick flips it together with the balloon's
     * visibility.
     */
    boolean mIsBallon = false;

    /**
     * Starts as "N"; the done button replaces it with "" when nothing is chosen or "Y" otherwise.
     */
    String filterFlag = "N";

    String mOptionCd = "";
    String mTypeCd = "";
    /**
     * 0 means no recommendation point is chosen, which is how the done button tests it.
     */
    int mPointNum = 0;
    /**
     * Set to false by initData when there is at most one option; the row is then hidden and the
     * done button sends an empty option code.
     */
    boolean checkOption = true;

    private List<OptionSimpleData> options = new ArrayList<>();
    private List<ReviewTypeListData> types = new ArrayList<>();
    private List<ReviewPointListData> recommendedPoints = new ArrayList<>();

    /**
     * 선택된 항목의 위치를 저장
     */
    private int selectedOptionPosition = -1;
    /**
     * -1 means nothing selected; these values go to the listener and into the dismiss broadcasts.
     */
    private int selectedTypePosition = -1;
    private int selectedPointPosition = -1;


    /**
     * Builds only the parent dialog: context, filterData and the views stay unset, because
     * onCreateView runs only from the four-argument constructor.
     */
    public ReviewFilterBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public ReviewFilterBottomSheetDialog(@NonNull Context context, int theme, ReviewFilterData filterData, FilterCheckListener listener) {
        super(context, theme);
        this.context = context;
        this.filterData = filterData;
        this.filterListener = listener;

        // Runs last because initView and initData read context and filterData, which are set
        // above.
        onCreateView();
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first, then three local broadcasts each carry one stored
        // position. Each uses the same string as both action and extra key, so receivers get -1
        // for any list left unselected. This happens on every dismiss, including the one the done
        // button triggers.
        super.dismiss();
        Intent optionIntent = new Intent("INTENT_TYPE_REVIEW_OPTION_POSITION");
        optionIntent.putExtra("INTENT_TYPE_REVIEW_OPTION_POSITION", selectedOptionPosition);

        Intent typeIntent = new Intent("INTENT_TYPE_REVIEW_TYPE_POSITION");
        typeIntent.putExtra("INTENT_TYPE_REVIEW_TYPE_POSITION", selectedTypePosition);

        Intent pointIntent = new Intent("INTENT_TYPE_REVIEW_POINT_POSITION");
        pointIntent.putExtra("INTENT_TYPE_REVIEW_POINT_POSITION", selectedPointPosition);

        LocalBroadcastManager.getInstance(context).sendBroadcast(optionIntent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(typeIntent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pointIntent);
    }

    public void initData() {
        // A null option list is replaced with an empty one so that the size checks below can run.
        options = filterData.getOptionList();
        if (options == null) {
            options = new ArrayList<>();
        }

        // With zero or one option there is nothing to choose. For example, a list of size 1 clears
        // checkOption and hides both the title and the option row.
        if (options == null || options.size() <= 1) {
            checkOption = false;
            if (!options.isEmpty()) {
                options.get(0).getV_optioncd();
            }

            titleTextView.setVisibility(View.GONE);
            optionRecyclerView.setVisibility(View.GONE);
        }

        // The adapter is built even when its row is hidden, so initializeData and
        // setSelectedOptionPosition can still call it.
        optionAdapter = new ReviewOptionAdapter(context, options, this);
        optionRecyclerView.setAdapter(optionAdapter);
        optionRecyclerView.addItemDecoration(new SpaceItemDecoration());

        types = filterData.getTypeList();
        typeAdapter = new ReviewTypeAdapter(context, types, this);
        typeRecyclerView.setAdapter(typeAdapter);
        typeRecyclerView.addItemDecoration(new SpaceItemDecoration());

        recommendedPoints = filterData.getRecomList();
        pointAdapter = new ReviewPointAdapter(context, recommendedPoints, this);
        pointRecyclerView.setAdapter(pointAdapter);
        pointRecyclerView.addItemDecoration(new SpaceItemDecoration());
    }

    /**
     * Must run after setContentView, because every findViewById here looks inside the
     * review_modal_sheet layout.
     */
    public void initView() {
        titleTextView = findViewById(R.id.review_option_title_textview);
        optionRecyclerView = findViewById(R.id.review_option_recyclerview);
        typeRecyclerView = findViewById(R.id.review_type_recyclerview);
        pointRecyclerView = findViewById(R.id.review_point_recyclerview);
        mResetTextView = findViewById(R.id.filter_reset_textview);
        mDoneTextView = findViewById(R.id.filter_done_textview);

        optionLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        optionRecyclerView.setLayoutManager(optionLayoutManager);

        typeLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);

        pointLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pointRecyclerView.setLayoutManager(pointLayoutManager);

        pointInfoImageView = findViewById(R.id.point_information_imageview);
        infoBalloonLayout = findViewById(R.id.info_balloon_layout);

        pointInfoImageView.setOnClickListener(this);
        infoBalloonLayout.setOnClickListener(this);
        mResetTextView.setOnClickListener(this);
        mDoneTextView.setOnClickListener(this);
    }

    /**
     * Reset path: clears each adapter's selection and the stored codes and positions, without
     * notifying the listener or closing the sheet. A done tap right after then sends an empty
     * flag.
     */
    public void initializeData() {
        //to empty the data
        optionAdapter.clear();
        typeAdapter.clear();
        pointAdapter.clear();

        mTypeCd = "";
        mOptionCd = "";
        mPointNum = 0;

        selectedOptionPosition = -1;
        selectedTypePosition = -1;
        selectedPointPosition = -1;
    }

    @Override
    public void onBindSelectedOptionPosition(int position) {
        selectedOptionPosition = position;
    }

    @Override
    public void onBindSelectedPosition(int position) {
        selectedPointPosition = position;
    }

    @Override
    public void onBindSelectedTypePosition(int position) {
        selectedTypePosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_information_imageview:
            case R.id.info_balloon_layout:
                // Brought to the front so the balloon draws above sibling views. The icon and the
                // balloon itself both toggle it, so tapping the shown balloon hides it.
                infoBalloonLayout.bringToFront();
                if (!mIsBallon) {
                    mIsBallon = true;
                    infoBalloonLayout.setVisibility(View.VISIBLE);
                } else {
                    mIsBallon = false;
                    infoBalloonLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.filter_reset_textview:
                initializeData();
                break;
            case R.id.filter_done_textview:

                // Example: with checkOption true, mOptionCd "", mTypeCd "" and mPointNum 3,
                // pointEmpty is false, so filterFlag becomes "Y"; with all three empty it becomes
                // "". When checkOption is false, the option code is always sent as "", whatever
                // was stored.
                boolean optionEmpty = mOptionCd.equals("");
                boolean typeEmpty = mTypeCd.equals("");
                boolean pointEmpty = mPointNum == 0 ? true : false;

                if (checkOption) {
                    if (optionEmpty && typeEmpty && pointEmpty) {
                        filterFlag = "";
                    } else {
                        filterFlag = "Y";
                    }
                } else {
                    if (typeEmpty && pointEmpty) {
                        mOptionCd = "";
                        filterFlag = "";
                    } else {
                        mOptionCd = "";
                        filterFlag = "Y";
                    }
                }

                Logger.LogD("완료 버튼 클릭 시, mOptionCd : " + mOptionCd);
                Logger.LogD("완료 버튼 클릭 시, mTypeCd : " + mTypeCd);
                Logger.LogD("완료 버튼 클릭 시, mPointNum : " + mPointNum);


                // The listener gets the flag, the codes and the positions before dismiss, whose
                // broadcasts then repeat the positions.
                filterListener.onFilterCheck(filterFlag, mOptionCd, mTypeCd, mPointNum, selectedOptionPosition, selectedTypePosition, selectedPointPosition);

                dismiss();
                break;
            default:
                break;
        }
    }

    public void onCreateView() {

        // The layout must be set before initView looks up views. The window is then sized to the
        // device's full width and height, which needs context to be an Activity.
        setContentView(R.layout.review_modal_sheet);

        Activity activity = (Activity) context;
        getWindow().setLayout(CommonUtil.getInstance().getDeviceWidth(activity), CommonUtil.getInstance().getDeviceHeight(activity));

        initView();
        initData();
    }

    @Override
    public void onReviewOptionItemClick(String optionCd) {
        Logger.LogD("ReviewOptionItem optionCode : " + optionCd);
        mOptionCd = optionCd;
    }

    @Override
    public void onReviewPointClick(int num) {
        Logger.LogD("ReviewPointItem pointNum : " + num);
        mPointNum = num;
    }

    @Override
    public void onReviewTypeItemClick(String typeCd) {
        Logger.LogD("ReviewTypeItem typeCode : " + typeCd);
        mTypeCd = typeCd;
    }

    /**
     * @param position : -1일 경우 선택된 항목을 초기화한다.
     */
    public void setSelectedItemPosition(int position) {
        // -1 clears the point adapter and redraws it, but leaves mPointNum and
        // selectedPointPosition unchanged. Any other value must index recommendedPoints; for
        // example, 2 stores the third entry's point and marks that item.
        if (position == -1) {
            pointAdapter.clear();
            pointAdapter.notifyDataSetChanged();
        } else {
            selectedPointPosition = position;
            mPointNum = recommendedPoints.get(position).getN_recom_point();
            pointAdapter.setSelectedPosition(position);
        }
    }

    /**
     * @param position : -1일 경우 선택된 항목을 초기화한다.
     */
    public void setSelectedOptionPosition(int position) {
        // Same rule as the point list: -1 only clears the adapter, and any other value must be a
        // valid index into options.
        if (position == -1) {
            optionAdapter.clear();
            optionAdapter.notifyDataSetChanged();
        } else {
            selectedOptionPosition = position;
            mOptionCd = options.get(position).getV_optioncd();
            optionAdapter.setSelectedPosition(position);
        }
    }

    /**
     * @param position : -1일 경우 선택된 항목을 초기화한다.
     */
    public void setSelectedTypePosition(int position) {

        // Same rule again: -1 only clears the adapter, and any other value must be a valid index
        // into types.
        if (position == -1) {
            typeAdapter.clear();
            typeAdapter.notifyDataSetChanged();
        } else {
            selectedTypePosition = position;
            mTypeCd = types.get(position).getV_typecd();
            typeAdapter.setSelectedPosition(position);
        }
    }

    public void showDialog() {
        Logger.LogD("ReviewFilterBottomSheetDialog showDialog");
        show();
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read through the outer dialog's context when initData constructs the decoration.
         */
        private int mItemSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_6);
        private int mEdgeSpacing = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every item gets the small gap on its right. The first item also gets the edge gap on
            // its left, and the last gets the edge gap on its right instead, so a single-item list
            // has edge gaps on both sides.
            outRect.right = mItemSpacing;

            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.left = mEdgeSpacing;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = mEdgeSpacing;
            }
        }
    }
}
