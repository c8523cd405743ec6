/*
 * Holds one category name row. bindData records the row's position and category, and colors the
 * name by whether its code matches the selected code. A tap passes that stored position and
 * category to the listener given at construction. Both colors are resolved once, in the
 * constructor.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.listener.CategoryClickListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.CommonUtil;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stays -1 until the first bindData, so a tap before then reports -1 and a null category.
     */
    int position = -1;
    CategoryInformation categoryInfo = null;
    int selectedColor = -1;
    int normalColor = -1;

    CategoryClickListener itemClickListener = null;
    RelativeLayout rootLayout = null;
    TextView nameText = null;

    public CategoryViewHolder(View itemView, Context context,
                             CategoryClickListener listener) {
        super(itemView);
        itemClickListener = listener;
        rootLayout = (RelativeLayout)itemView.findViewById(R.id.rl_root_layout);
        nameText = (TextView)itemView.findViewById(R.id.tv_category_name_text);
        // clickListener is an instance field initialized after super() and before this body runs,
        // so it is non-null here.
        rootLayout.setOnClickListener(clickListener);

        selectedColor = CommonUtil.getInstance().getColor(context, R.color.category_select_text_color);
        normalColor = CommonUtil.getInstance().getColor(context, R.color.category_none_text_color);
    }

    public void bindData(int position, CategoryInformation item, String selectedCategoryCd){
        this.position = position;
        categoryInfo = item;
        // The item's code must be non-null, while a null selectedCategoryCd simply gives the
        // normal color. For example, codes "A" and "A" give the selected color, and "A" and "B"
        // give the normal one.
        if(item.getCategoryCd().equals(selectedCategoryCd)) {
            nameText.setTextColor(selectedColor);
        } else {
            nameText.setTextColor(normalColor);
        }
        nameText.setText(item.getCategoryNm());
    }

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onClick(position, categoryInfo);
            }
        }
    };
}
