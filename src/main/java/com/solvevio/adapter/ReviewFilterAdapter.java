/*
 * Supplies the views for a Spinner of review filter or sort options held as CharSequence items.
 * getView draws the closed spinner and records the position it drew in selectedPosition.
 * getDropDownView then colors that row as selected and adds spacing above the first row and below
 * the last. Both methods reuse convertView, storing the views they looked up in its tag.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.solvevio.R;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;

import app.helpers.UiHelper;
public class ReviewFilterAdapter extends ArrayAdapter<CharSequence> {

    Context context;
    /**
     * Last position passed to getView; getDropDownView compares each row against it to pick the
     * selected text color. It starts at 0.
     */
    private int selectedPosition = 0;
    class ReviewFilterViewHolder {
        Space spaceStart = null;
        Space spaceEnd = null;
        TextView nameTextView = null;
    }

    /**
     * This constructor leaves the context field null; getView and getDropDownView use getContext()
     * instead.
     */
    public ReviewFilterAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public ReviewFilterAdapter(@NonNull Context context, int resource, @NonNull CharSequence[] optionName) {
        super(context, resource, optionName);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Logger.LogD("ReviewFilterAdapter");
        TextView nameTextView;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout root's layout_ attributes are not
            // applied. Here the tag is the TextView itself, whereas getDropDownView stores a
            // ReviewFilterViewHolder.
            convertView = layoutInflater.inflate(R.layout.product_review_filter_sort_spinner_normal_view, null);

            nameTextView = convertView.findViewById(R.id.tv_name_text);

            convertView.setTag(nameTextView);
        } else {
            nameTextView = (TextView) convertView.getTag();
        }
        selectedPosition = position;
        nameTextView.setText(getItem(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Logger.LogD("ReviewFilterAdapter getDropDownView");
        ReviewFilterViewHolder holder;
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.product_list_review_filter_sort_spinner_drop_down_view, null);

            holder = new ReviewFilterViewHolder();
            holder.spaceStart = convertView.findViewById(R.id.spaceStart);
            holder.spaceEnd = convertView.findViewById(R.id.spaceEnd);
            RelativeLayout nameLayout = convertView.findViewById(R.id.rl_root_layout);
            holder.nameTextView = convertView.findViewById(R.id.tv_name_text);

            convertView.setTag(holder);
        } else {
            holder = (ReviewFilterViewHolder) convertView.getTag();
        }
        Logger.LogD(UiHelper.newBuilderWith("getDropDownView\t ").append(selectedPosition).toString());
        // Only the row equal to the last position drawn by getView gets the selected color; all
        // others are reset to black, because a reused view may carry the selected color.
        if (selectedPosition == position) {
            holder.nameTextView.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_drop_down_selected_text_color));
        } else {
            holder.nameTextView.setTextColor(CommonUtil.getInstance().getColor(getContext(), R.color.default_black_color));
        }
        // Row 0 gets the start space and the last row gets the end space. For example, with three
        // options row 1 has neither, and a single option gets both.
        if (position == 0) {
            holder.spaceStart.setVisibility(View.VISIBLE);
        } else {
            holder.spaceStart.setVisibility(View.GONE);
        }
        if (position == getCount() - 1) {
            holder.spaceEnd.setVisibility(View.VISIBLE);
        } else {
            holder.spaceEnd.setVisibility(View.GONE);
        }
        holder.nameTextView.setText(getItem(position));
        return convertView;
    }

    // Always ends in a NullPointerException after loading the drawable.
    public void changeArrow(boolean isActionView) {
        // isActionView selects the down arrow when true and the up arrow when false.
        if (isActionView) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_arrow_down, null);
            throw null;
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_arrow_up, null);
            throw null;
        }
    }
}
