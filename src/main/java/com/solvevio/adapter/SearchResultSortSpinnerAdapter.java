/*
 * Feeds a spinner of sort option labels. The closed spinner is drawn with a plain text layout, and
 * the open list with a layout that adds a check icon and edge spacers. The two views share
 * selectedPosition: getView writes it each time it draws, and getDropDownView reads it to colour
 * the chosen label and show its icon. Both views reuse recycled views through an object kept in
 * the view's tag.
 */
package com.solvevio.adapter;

import android.content.Context;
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
import com.solvevio.utils.CommonUtil;

/**
 * Spinner adapter that highlights the chosen sort option in the drop-down.
 */
public class SearchResultSortSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Set by getView, which the spinner calls for the selected item, so the drop-down marks the
     * position last drawn in the closed view.
     */
    private int selectedPosition = 0;

    /**
     * objects is the array of option labels. resource is handed to ArrayAdapter, while the views
     * here are inflated from their own layouts.
     */
    public SearchResultSortSpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        DropDownViewHolder dropDownViewHolder = null;

        // New views are inflated once; their holder goes in the tag so recycled views skip the
        // findViewById lookups.
        if( convertView == null ){  // Normal Layout
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = inflater.inflate(R.layout.product_list_option_sort_spinner_drop_down_view,null);
            dropDownViewHolder  = new DropDownViewHolder();

            dropDownViewHolder.spaceStart = (Space)convertView.findViewById(R.id.spaceStart );
            dropDownViewHolder.spaceEnd   = (Space)convertView.findViewById(R.id.spaceEnd   );
            RelativeLayout llRootLayout = (RelativeLayout) convertView.findViewById( R.id.rl_root_layout);
            dropDownViewHolder.nameText   = (TextView)convertView.findViewById(R.id.tv_name_text);
            dropDownViewHolder.sortIcon   = (ImageView)convertView.findViewById(R.id.img_sort);
            convertView.setTag(dropDownViewHolder);
        }else {
            dropDownViewHolder = (DropDownViewHolder)convertView.getTag();
        }

        // For example, with selectedPosition 2, row 2 gets the selected colour and a visible icon.
        // Every other row is reset to the normal colour with the icon hidden, which recycled rows
        // need because they may still show an old selection.
        if(selectedPosition == position){
            dropDownViewHolder.nameText.setTextColor(
                    CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_drop_down_selected_text_color)
            );
            dropDownViewHolder.sortIcon.setVisibility(View.VISIBLE);
        }else {
            dropDownViewHolder.nameText.setTextColor(
                    CommonUtil.getInstance().getColor(getContext(), R.color.item_list_option_sort_normal_text_color)
            );
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
            dropDownViewHolder.sortIcon.setVisibility(View.INVISIBLE);
        }

        // The spacers pad only the first and last rows, e.g. with 4 items spaceStart shows at 0
        // and spaceEnd at 3.
        if( position == 0 ){
            dropDownViewHolder.spaceStart.setVisibility(View.VISIBLE);
        }else {
            dropDownViewHolder.spaceStart.setVisibility(View.GONE);
        }

        // A one-item list shows both spacers on its single row.
        if( position == this.getCount()-1 ){
            dropDownViewHolder.spaceEnd.setVisibility(View.VISIBLE);
        }else {
            dropDownViewHolder.spaceEnd.setVisibility(View.GONE);
        }
        dropDownViewHolder.nameText.setText(getItem(position));
        return convertView;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView nameText;
        if( convertView == null ){  // Normal Layout
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_list_option_sort_spinner_normal_view,null);
            nameText = (TextView)convertView.findViewById(R.id.tv_name_text);
            // The tag holds the TextView itself rather than a holder object.
            convertView.setTag(nameText);
        }else {
            nameText = (TextView)convertView.getTag();
        }
        // Records the displayed position so getDropDownView can highlight it.
        selectedPosition = position;
        nameText.setText(getItem(position));
        return convertView;
    }

    /**
     * Fields start null and are filled once, when the drop-down row is inflated.
     */
    class DropDownViewHolder  {
        Space spaceStart     = null;
        Space spaceEnd       = null;
        TextView nameText    = null;
        ImageView sortIcon    = null;
    }
}
