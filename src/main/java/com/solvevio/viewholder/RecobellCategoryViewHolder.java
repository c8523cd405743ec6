/*
 * Binds a recommended-category row from a RecobellResult whose category id packs an id and a
 * display name joined by "||". onBindView decodes the string, splits it into categoryIds, shows
 * the second part as the name and attaches a RecobellCategoryClickListener. That listener reads
 * categoryIds back from this holder when the row is clicked.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.RecobellResult;
import com.solvevio.utils.StringValidator;

public class RecobellCategoryViewHolder extends BaseItemViewHolder<RecobellResult> {

    /**
     * Package-private so the click listener can read it. It starts empty, so no navigation happens
     * before a bind, and it keeps the last split when a later bind has no id.
     */
    String[] categoryIds = new String[0];
    private RelativeLayout rootLayout;
    private TextView categoryNameView;

    private RecobellResult dynamicData;

    /**
     * The parent group is handed to the base class through setRecyclerAdapter before the views are
     * looked up.
     */
    private RecobellCategoryViewHolder(View itemView, ViewGroup recyclerView) {
        super(itemView);

        setRecyclerAdapter(recyclerView);

        rootLayout = itemView.findViewById(R.id.rl_root_layout);
        categoryNameView = itemView.findViewById(R.id.text_category_name);
    }

    public static RecobellCategoryViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_category, parent, false);
        return new RecobellCategoryViewHolder(view, parent);
    }

    /**
     * Decoding writes the result back into the data, so the stored category id is changed by
     * binding.
     */
    @Override
    public void onBindView(RecobellResult dynamicContentData) {
        this.dynamicData = dynamicContentData;
        // getAdapterPosition can be NO_POSITION (-1) if the holder is not yet bound to a position.
        this.position = getAdapterPosition();

        if (dynamicData != null && dynamicData.getCategoryId() != null) {
            String convertRealString = StringValidator.getInstance().decodeToAmp(dynamicData.getCategoryId());
            this.dynamicData.setCategoryId(convertRealString);
            // The pipes are escaped because split takes a regex. For example, "x||y" gives ["x",
            // "y"] and "y" is shown. An id with no "||" leaves the name untouched.
            categoryIds = dynamicData.getCategoryId().split("\\|\\|");
            // For example, "x||" splits to one element because split drops trailing empty strings,
            // so the name is not set.
            if (categoryIds.length > 1) {
                categoryNameView.setText(categoryIds[1]);
            }
            // The click listener is attached only when a category id exists.
            rootLayout.setOnClickListener(new RecobellCategoryClickListener(this));
        }
    }

}
