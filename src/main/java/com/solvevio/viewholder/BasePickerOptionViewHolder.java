/*
 * Renders one option row of a picker drop-down and reports taps on it. A caller creates the holder
 * through newInstance with the menu type, listener and the index already selected, then calls
 * setData for the row. setData stores the whole option list and writes the row's position into the
 * text view's tag. The shared click listener reads that tag back, looks up the option name in the
 * stored list and passes the menu type, name and position to the listener.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.listener.SortMenuOptionListener;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.BasePickerSortMenuView;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
public class BasePickerOptionViewHolder extends RecyclerView.ViewHolder {

    private View topLineView;
    private TextView contentView;

    private Context context;
    private SortMenuOptionListener selectListener;
    private BasePickerSortMenuView.SortingMenuType sortingMenuType;

    /**
     * Starts empty and is replaced by the list given to each setData call, so taps read the list
     * from the latest bind.
     */
    private List<String> options = new ArrayList<>();

    /**
     * -1 means no option is selected, so no row gets the highlight format.
     */
    private int selectedIndex = -1;

    public BasePickerOptionViewHolder(@NonNull View itemView, Context context, SortMenuOptionListener listener, BasePickerSortMenuView.SortingMenuType type, int index) {
        super(itemView);

        this.context = context;
        // A null listener leaves selectListener null; the click handler checks for that and then
        // only logs the name.
        if (listener != null) {
            selectListener = listener;
        }
        this.sortingMenuType = type;

        this.selectedIndex = index;

        topLineView = itemView.findViewById(R.id.view_top_line);
        contentView = itemView.findViewById(R.id.tv_option_content);
        contentView.setOnClickListener(clickListener);
    }

    public static BasePickerOptionViewHolder newInstance(ViewGroup parent, Context context, SortMenuOptionListener listener, BasePickerSortMenuView.SortingMenuType type, int index) {
        View view = UiHelper.inflateView(parent, R.layout.item_base_picker_option_contents_drop_down, parent, false);
        return new BasePickerOptionViewHolder(view, context, listener, type, index);
    }

    public void setData(List<String> strings, int position) {

        // An empty list returns here without touching the text or the tag, so the row keeps what
        // it showed before.
        if (CommonUtil.getInstance().isListEmpty(strings)) return;

        options = strings;
        if (StringValidator.getInstance().isValidString(options.get(position))) {

            if (selectedIndex != -1) {
                // Only the row whose position equals selectedIndex goes through the
                // fmt_black_color_html format and Html.fromHtml. For example, with selectedIndex
                // 2, position 2 gets the formatted text and position 0 gets plain text.
                if (selectedIndex == position) {
                    String formatText = context.getResources().getString(R.string.fmt_black_color_html, options.get(selectedIndex));
                    contentView.setText(Html.fromHtml(formatText));

                } else {
                    contentView.setText(options.get(position));
                }
            } else {
                contentView.setText(options.get(position));
            }
        }

        // The tag is the only link from a tapped view back to its position; onClick casts it to
        // int.
        contentView.setTag(position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Start and end events of the monitoring agent bracket the whole handler, so the end
            // event is sent even when the view or its tag is null.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/BasePickerOptionNameViewHolder$1", "onClick");

            if(v != null) {

                if(v.getTag() != null) {
                    int position = (int)v.getTag();

                    String optionName = "";

                    switch(v.getId()) {
                        case R.id.tv_option_content:

                            optionName = options.get(position);
                            UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("선택된 옵션 이름 : "), optionName);

                            if(selectListener != null) {
                                selectListener.onSelectOption(sortingMenuType, optionName, position);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }

            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/BasePickerOptionNameViewHolder$1", "onClick");
        }
    };
}
