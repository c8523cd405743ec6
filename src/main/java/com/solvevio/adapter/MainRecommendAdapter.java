/*
 * Turns the main recommendation response into rows for BaseRowAdapter and maps each row's view
 * type to a curation view holder. setItems casts the response, builds rows through the inherited
 * createItems and appends a footer row of type 100 before handing the list to setRows.
 * onCreateViewHolder picks the holder by view type, passing the type on to holders whose factories
 * take it. Types it does not handle fall back to EmptyViewHolder.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseMainRecome;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CurationNt004ViewHolder;
import com.solvevio.viewholder.CurationNt003ViewHolder;
import com.solvevio.viewholder.CurationViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.CurationNt011ViewHolder;
import com.solvevio.viewholder.BrandGroupViewHolder;
import com.solvevio.viewholder.RecomCurationViewHolder;
import com.solvevio.viewholder.RecobellViewHolder;
import com.solvevio.viewholder.RecobellCurationViewHolder;
import com.solvevio.viewholder.CurationNt007ViewHolder;
import com.solvevio.viewholder.CurationNt009ViewHolder;
import com.solvevio.viewholder.CurationNt008ViewHolder;
import com.solvevio.viewholder.WeatherCurationViewHolder;

import java.util.List;

import app.helpers.UiHelper;
public class MainRecommendAdapter extends BaseRowAdapter {
    private ResponseMainRecome recomResponse = null;

    public MainRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void resetData() {
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(BaseResponse response) {
        // The cast requires the caller to pass a ResponseMainRecome. A null list returns early and
        // keeps the rows already shown.
        recomResponse = (ResponseMainRecome) response;
        if (recomResponse.getList() == null)
            return;

        // createItems comes from BaseRowAdapter, and the list it returns must accept additions for
        // the footer to be appended.
        List<Row> list = createItems(recomResponse.getList());
        // The footer is added after every created row, so it is the last row; type 100 maps to
        // FooterViewHolder below.
        list.add(Row.create(null, 100));
        setRows(list);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch assigns the holder, so the method never returns null. The boolean flags
        // passed to CurationViewHolder, RecomCurationViewHolder and WeatherCurationViewHolder are
        // fixed here.
        @NonNull BaseItemViewHolder viewHolder;
        switch (viewType) {
            case 4:
                viewHolder = CurationViewHolder.newInstance(parent, false, true, viewType);
                break;
            case 12:
                viewHolder = RecomCurationViewHolder.newInstance(parent, false, viewType);
                break;
            case 82:
                viewHolder = BrandGroupViewHolder.newInstance(parent, viewType);
                break;
            case 100:
                viewHolder = FooterViewHolder.newInstance(parent);
                break;
            case 41:
                viewHolder = RecobellCurationViewHolder.newInstance(parent, viewType);
                break;
            case 42:
                viewHolder = WeatherCurationViewHolder.newInstance(parent, false, viewType);
                break;
            case 43:
                viewHolder = CurationNt003ViewHolder.newInstance(parent, viewType);
                break;
            case 44:
                viewHolder = CurationNt004ViewHolder.newInstance(parent, viewType);
                break;
            case 45:
                viewHolder = RecobellViewHolder.newInstance(parent);
                break;
            case 47:
                viewHolder = CurationNt007ViewHolder.newInstance(parent);
                break;
            case 48:
                viewHolder = CurationNt008ViewHolder.newInstance(parent, viewType);
                break;
            case 49:
                viewHolder = CurationNt009ViewHolder.newInstance(parent, viewType);
                break;
            case 50:
                viewHolder = CurationNt011ViewHolder.newInstance(parent);
                break;
            // Any type without a case here, including new types createItems may produce, gets an
            // EmptyViewHolder instead of failing, so a new row type needs a case to become
            // visible.
            default:
                viewHolder = EmptyViewHolder.newInstance(parent);
                break;
        }
        return viewHolder;
    }
}
