/*
 * Supplies the views for a sort spinner: a closed view that shows the current label, and drop-down
 * rows that mark the selected entry with a colour and an icon. getView records the position it
 * draws as the selection, and getDropDownView reads that to decide which row to highlight.
 * Registering a data-set observer also drives analytics, sending a sort-menu event chosen by a
 * global screen key.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import app.helpers.UiHelper;
public class SortSpinnerAdapter extends ArrayAdapter<CharSequence> {

    /**
     * Set by getView to the position it last drew, which for a spinner's closed view is the chosen
     * entry; getDropDownView reads it.
     */
    private int selectedPosition = 0;

    /**
     * Three one-shot flags, each cleared in turn by one registerDataSetObserver call. Once all
     * three are false, every later registration reaches the tagging switch.
     */
    private boolean skipFirstObserve = true;
    private boolean skipSecondObserve = true;
    private boolean skipThirdObserve = true;

    public SortSpinnerAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        Logger.LogD("super(context,resource);");
    }

    public SortSpinnerAdapter(@NonNull Context context, int resource, @NonNull CharSequence[] objects)
    {
        super(context, resource, objects);
        Logger.LogD("super(context, resource, objects);");
    }

    /**
     * Kept in a drop-down row's tag so that recycled rows skip the findViewById lookups.
     */
    class SortItemHolder {
        Space spaceStart = null;
        Space spaceEnd = null;
        TextView nameText = null;
        ImageView sortIcon = null;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        SortItemHolder holder = null;
        RelativeLayout refreshBtn = null;
        View row = convertView;

        // A new row is inflated without a parent and given a fresh holder, while a recycled
        // convertView reuses the holder stored in its tag.
        if ( row == null ) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.product_list_option_sort_spinner_drop_down_view, null);
            holder = new SortItemHolder();

            holder.spaceStart = (Space) row.findViewById(R.id.spaceStart);
            holder.spaceEnd = (Space) row.findViewById(R.id.spaceEnd);

            refreshBtn = (RelativeLayout) row.findViewById(R.id.rl_root_layout);
            holder.nameText = (TextView) row.findViewById(R.id.tv_name_text);
            holder.sortIcon = (ImageView) row.findViewById(R.id.img_sort);


            row.setTag(holder);

        } else {
            holder = (SortItemHolder) row.getTag();
        }

        Logger.LogD(UiHelper.newBuilderWith("getDropDownView\t ").append(selectedPosition).toString());

        // The selected row gets the highlight colour and a visible icon. Other rows use INVISIBLE
        // rather than GONE, so the icon keeps its space and the labels stay aligned.
        if( selectedPosition == position ) {
            holder.nameText.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_drop_down_selected_text_color));
            holder.sortIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_normal_text_color));
            holder.sortIcon.setVisibility(View.INVISIBLE);
        }

        // The first row gets the start spacer and the last row the end spacer; with a single
        // entry, both show.
        if( position == 0 ) {
            holder.spaceStart.setVisibility(View.VISIBLE);
        } else {
            holder.spaceStart.setVisibility(View.GONE);
        }

        if( position == getCount() - 1 ) {
            holder.spaceEnd.setVisibility(View.VISIBLE);
        } else {
            holder.spaceEnd.setVisibility(View.GONE);
        }

        holder.nameText.setText(getItem(position));
        return row;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        TextView nameText = null;
        View row = convertView;

        if ( row == null ) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.product_list_option_sort_spinner_normal_view, null);

            nameText = (TextView) row.findViewById(R.id.tv_name_text);

            // The closed view stores its TextView directly as the tag, whereas drop-down rows
            // store a SortItemHolder.
            row.setTag(nameText);
        } else {
            nameText = (TextView) row.getTag();
        }

        // Drawing the closed view is what updates the selection. For example, choosing entry 2
        // makes the spinner redraw its closed view at position 2, so the next drop-down highlights
        // row 2.
        selectedPosition = position;

        nameText.setText(getItem(position));
        return row;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The super call runs before the skip checks, so every observer is registered even when no
        // event is sent.
        super.registerDataSetObserver(observer);

        Logger.LogD("super.registerDataSetObserver(observer);");

        // The first three registrations are skipped; later ones are tagged as the sort menu being opened.
        if(skipFirstObserve)
        {
            skipFirstObserve = false;
            return;
        }

        if(skipSecondObserve)
        {
            skipSecondObserve = false;
            return;
        }

        if(skipThirdObserve)
        {
            skipThirdObserve = false;
            return;
        }


        UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("GlobalVariable.gSpinnerKey: "), AppGlobals.gSpinnerKey);

        // AppGlobals.gSpinnerKey selects the screen to report. Any other value sends nothing, and
        // a null key would throw NullPointerException in this string switch.
        switch (AppGlobals.gSpinnerKey) {
            case "productList":
                sendTagEvent("SEARCH RESULT", "\uc0c1\ud488\ud0ed", "\uc18c\ud305\uba54\ub274 \uc5f4\uae30");
                break;

            case "exhibitionSpinner":
                sendTagEvent("MAIN", "\uae30\ud68d\uc804", "\uc18c\ud305\uba54\ub274 \uc5f4\uae30");
                break;

            case "reviewFragment":
                sendTagEvent("SEARCH RESULT", "\ub9ac\ubdf0\ud0ed", "\uc18c\ud305\uba54\ub274 \uc5f4\uae30");
                break;
        }
    }

    /**
     * Tagger failures are caught and logged as errors so they do not reach the adapter's caller,
     * and the finally log runs on every call.
     */
    private void sendTagEvent(String name_screen, String type_tab, String type_evt)
    {
        try
        {
            AmoreTagger.getInstance().sendEvt(name_screen,type_tab,type_evt);

        }
        catch (Exception e)
        {
            Logger.LogE("Brightco Tagging SearchSortAdapter Error"+e.getMessage());
        }
        finally
        {
            Logger.LogD("Brightco Tagging SearchSortAdapter finally");
        }
    }

}
