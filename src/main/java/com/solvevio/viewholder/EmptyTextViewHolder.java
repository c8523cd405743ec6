/*
 * Shows an empty-state message in one TextView. A string that matches the category detail
 * no-product text is shown as it is, and any other valid string is put into the events exhibition
 * format string.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.utils.StringValidator;

public class EmptyTextViewHolder extends BaseItemViewHolder<String> {

    private TextView emptyText;

    public EmptyTextViewHolder(View view) {
        super(view);
        emptyText = (TextView) view.findViewById(R.id.tv_view_no_data);
    }

    public static EmptyTextViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.events_empty_layout, parent, false);
        return new EmptyTextViewHolder(view);
    }


    @Override
    public void onBindView(String data) {

        // A string that StringValidator rejects leaves the previous text in place.
        if (StringValidator.getInstance().isValidString(data)) {

            if (StringValidator.getInstance().isValidString(data)) {

                // Example: for a string that does not match, the string fills the format's
                // placeholder instead of being shown on its own.
                if (UiHelper.matchesStringResource(context, R.string.str_category_detail_no_product_list, data)) {
                    emptyText.setText(data);

                } else {
                    emptyText.setText(String.format(context.getResources().getString(R.string.fmt_events_exhibition_empty_view), data));
                }
            }

        }

    }
}
