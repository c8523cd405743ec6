/*
 * Shows coupons as rows of view type 47, each built into a coupon holder, with an empty holder for
 * any other type.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.helpers.UiHelper;
import com.solvevio.data.CouponsData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CouponViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseRowAdapter
{
    /**
     * Holds the last list given to setItems, kept by reference.
     */
    private List<CouponsData> coupons = null;

    public CouponAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public void resetData()
    {
        // Replaces the row list through UiHelper; the coupons field keeps its last list.
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(List<CouponsData> cp)
    {
        coupons = cp;

        List<Row> rows = new ArrayList<>();

        for (int i = 0; coupons.size() > i; i++)
        {
            // 47 must match the case in onCreateViewHolder, or the row falls to the empty holder.
            rows.add(Row.create(coupons.get(i), 47));
        }
        setRows(rows);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // you should register here all @{code ItemViewHolder(s)}
        switch (viewType)
        {
            case 47:
            {
                return CouponViewHolder.newInstance(parent);
            }
            default:
            {
                return EmptyViewHolder.newInstance(parent);
            }
        }
    }
}
