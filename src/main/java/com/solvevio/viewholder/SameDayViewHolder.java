/*
 * Shows the user's shipping addresses in a nested list, or a no-data layout when there are none.
 * Loading starts in the constructor: requestUserAddrListApi queues an address request, and the
 * response callback picks the visible layout, after which setAddrList copies the list with default
 * addresses moved to the top and bindData installs a fresh adapter carrying the selection
 * listener. The bound string is ignored; refreshData repeats the request to reload.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.adapter.AddrDefaultAdapter;
import com.solvevio.data.ShippingAddress;
import com.solvevio.listener.ReviseViewVisibleListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.UserAddrAction;
import com.solvevio.network.response.ResponseUserAddr;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.List;

public class SameDayViewHolder extends BaseViewHolder<String> {

    RecyclerView recyclerView;
    ConstraintLayout noDataLayout;
    List<ShippingAddress> items;
    AddrDefaultAdapter adapter;

    ReviseViewVisibleListener addressSelectListener;

    private SameDayViewHolder(@NonNull View itemView, ReviseViewVisibleListener listener) {
        super(itemView);

        // Stored before the request starts so bindData can hand it to the adapter when the
        // response arrives.
        addressSelectListener = listener;

        recyclerView = itemView.findViewById(R.id.shipping_addr_list_recyclerview);
        noDataLayout = itemView.findViewById(R.id.no_data_const_layout);

        requestUserAddrListApi();
    }

    public static SameDayViewHolder newInstance(ViewGroup parent, ReviseViewVisibleListener listener) {
        View v = UiHelper.inflateView(parent, R.layout.item_viewpager_address_list, parent, false);
        return new SameDayViewHolder(v, listener);
    }

    public void refreshData(){
        requestUserAddrListApi();
    }

    public void requestUserAddrListApi() {
        ActionQueue.getInstance().addAction(new UserAddrAction(context, mActionUserAddrListResultListener));
        ActionQueue.getInstance().runNext();
    }

    private final ResponseCallback mActionUserAddrListResultListener = new ResponseCallback<ResponseUserAddr>() {
        @Override
        public void onResponseResult(ResponseUserAddr result) {
            Logger.LogD("mActionUserAddrListResultListener result : " + result);
            // A null list and an empty list both show the no-data layout; only a non-empty list is
            // shown and bound.
            if (result.getObject() == null) {
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                if (result.getObject().size() > 0) {
                    Logger.LogD("mActionUserAddrListResultListener result.getObject() : " + result.getObject());
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    setAddrList(result.getObject());

                } else if (result.getObject().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onResponseError(String errorMessage) {
            UiHelper.logDebugStrings("mActionUserAddrListResultListener message : ", errorMessage);
        }
    };

    private void setAddrList(List<ShippingAddress> addressDatas) {

        List<ShippingAddress> defaultAddr = new ArrayList<>();
        ShippingAddress newData = null;

        if (!CommonUtil.getInstance().isListEmpty(addressDatas)) {
            // Works on a copy so the response's own list is not reordered.
            defaultAddr = new ArrayList<>(addressDatas);
            // 지정배송지 맨 상단에 붙여주기 위해
            for(int i= 0; i< defaultAddr.size(); i++){
                // Flags are compared ignoring case. After a removal at i, i-- makes the next pass
                // check the element that moved into slot i: for [A, B(Y), C], B is removed at 1,
                // the loop checks C at 1 next, and B is then put first, giving [B, A, C].
                if (defaultAddr.get(i) != null
                        && StringValidator.getInstance().isValidString(defaultAddr.get(i).getV_flag_default())){
                    if (defaultAddr.get(i).getV_flag_default().equalsIgnoreCase("Y")){
                        newData = defaultAddr.get(i);
                        defaultAddr.remove(i);
                        i--;
                    }
                }
            }
            if (newData != null) {
                defaultAddr.add(0, newData);
            }
        }

        // With a null or empty input this is an empty list, so the adapter gets no rows.
        items = defaultAddr;

        bindData(items);
    }

    private void bindData(List<ShippingAddress> items) {
        Logger.LogD("bindData");

        // Each call builds a new adapter and layout manager rather than updating the existing
        // adapter.
        adapter = new AddrDefaultAdapter(context, items, addressSelectListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        AddressDividerDecoration decor = new AddressDividerDecoration(context, R.drawable.recyclerview_divider);

        recyclerView.addItemDecoration(decor);

    }

    @Override
    public void onBindView(String s) {

    }

    /**
     * Draws a divider below each visible child, spanning the RecyclerView's width minus its left
     * and right padding.
     */
    public class AddressDividerDecoration extends RecyclerView.ItemDecoration {

        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private Drawable divider;

        /**
         * Default divider will be used
         */
        public AddressDividerDecoration(Context context) {
            // Reads the theme's listDivider drawable; the TypedArray is recycled once the drawable
            // has been taken.
            final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
        }

        /**
         * Custom divider will be used
         */
        public AddressDividerDecoration(Context context, int resId) {
            // The divider comes from the given drawable resource; this holder passes
            // recyclerview_divider.
            divider = ContextCompat.getDrawable(context, resId);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int dividerLeft = parent.getPaddingLeft();
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts under the child's bottom margin and is as tall as the
                // drawable's intrinsic height, e.g. bottom 200, margin 10 and height 2 give bounds
                // from 210 to 212.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + divider.getIntrinsicHeight();

                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(c);
            }
        }
    }
}
