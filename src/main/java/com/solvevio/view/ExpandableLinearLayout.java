/*
 * A layout with a title row and a child container that opens or closes when the title is tapped.
 * Attributes supply the title, subtitle, initial expanded state, expandable flag and type. The
 * constructor inflates the layout, then applies these through the public setters so the arrow and
 * container match them. FREE_GOODS keeps the container always visible, hides the arrow and takes
 * its subtitle from resources. Callers add content with addExpandableChild.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

/** Custom View
 * Expandable-LinearLayout has title and custom child-views.
 * There is two state, one is Expand, the other is Not-Expand.
 */
public class ExpandableLinearLayout extends LinearLayout {

    /**
     * The attribute's integer is used as an index into values(), so declaration order fixes the
     * mapping: 0 is ETC, 1 is FREE_GOODS.
     */
    enum ExpandType{
        ETC,
        FREE_GOODS;

        ExpandType(){}
    }

    private TextView titleView = null;
    private TextView subTitleView = null;
    private ImageView arrowImage = null;
    private String title = "";
    private String subText = "";
    private boolean expanded = true;
    /**
     * When built from XML, the attribute default is true; when built from code with null attrs, it
     * stays false and the arrow is hidden.
     */
    private boolean expandable = false;
    private ExpandType expandType = ExpandType.ETC;

    private boolean basePickerProduct = false;

    private LinearLayout childContainer = null;

    public ExpandableLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableLinearLayout, 0, 0);
            try {
                // Indexes must follow the order of R.styleable.ExpandableLinearLayout.
                title = a.getString(3);
                subText = a.getString(2);
                expanded = a.getBoolean(1, true);
                expandable = a.getBoolean(0, true);

                // An attribute value other than 0 or 1 throws ArrayIndexOutOfBoundsException here.
                expandType = ExpandableLinearLayout.ExpandType.values()[a.getInt(4, 0)];

            } finally {
                a.recycle();
            }
        }

        // In edit mode nothing is inflated, so every view field stays null.
        if (isInEditMode()) return;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.view_expandable_linearlayout, this, false);

            view.findViewById(R.id.rl_title_layout).setOnClickListener(titleClickListener);
            titleView = view.findViewById(R.id.tv_title);
            subTitleView = view.findViewById(R.id.tv_sub_title);
            arrowImage = view.findViewById(R.id.img_more_btn);
            childContainer = view.findViewById(R.id.rl_expand_child);

            // setSubText reads expandType, which was already set from the attributes; setExpand
            // picks the arrow image before isExpandable decides its visibility.
            setTitleText(title);
            setSubText(subText);
            setExpand(expanded);
            isExpandable(expandable);

            // Runs after isExpandable, so FREE_GOODS hides the arrow even if expandable is true.
            if(expandType == ExpandableLinearLayout.ExpandType.FREE_GOODS) {
                arrowImage.setVisibility(GONE);
            }

            addView(view);
        }
    }

    /**
     * Title Click Listener
     */
    private OnClickListener titleClickListener = (v) -> {
        // Toggles on the container's current visibility, not on the expanded field, so taps leave
        // expanded unchanged; nothing happens when not expandable.
        if (expandable) {
            if (childContainer.getVisibility() == VISIBLE) {
                childContainer.setVisibility(GONE);
                arrowImage.setImageResource(R.drawable.ic_arrow_close);
            } else {
                childContainer.setVisibility(VISIBLE);
                arrowImage.setImageResource(R.drawable.ic_arrow_close_top);
            }
        }
    };

    /**
     * Add child view to Expandable-LinearLayout
     */
    public void addExpandableChild(View view) {
        childContainer.addView(view);
    }

    public void addExpandableChild(View view, int botMargin) {
        // The existing params must be LinearLayout.LayoutParams or the cast throws; a view without
        // params gets match-parent width and wrap-content height.
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Only the bottom margin is replaced; the other three margins are kept.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, botMargin);
        view.setLayoutParams(params);

        childContainer.addView(view);
    }

    /**
     * Stores the flag the title click checks and shows or hides the arrow to match.
     */
    public void isExpandable(boolean flag) {
        this.expandable = flag;

        if (flag) {
            arrowImage.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(GONE);
        }
    }

    /**
     * Removes only the added children; the title row stays.
     */
    public void removeAllExtendView() {
        childContainer.removeAllViews();
    }

    /**
     * Picks one of two title resources from the flag.
     */
    public void setBasePickerProductFlag(boolean basePicker) {
        basePickerProduct = basePicker;

        if (basePickerProduct) {
            setTitleText(getResources().getString(R.string.str_delivery_return_exchange_title));
        } else {
            setTitleText(getResources().getString(R.string.str_return_exchange_title));
        }
    }

    public void setExpand(boolean flag) {
        expanded = flag;

        // FREE_GOODS keeps the container visible whatever the flag and leaves the arrow image
        // unchanged, though the flag is still stored.
        if(expandType == ExpandType.FREE_GOODS) {
            childContainer.setVisibility(VISIBLE);
            return;
        }

        if (flag) {
            childContainer.setVisibility(VISIBLE);
            arrowImage.setImageResource(R.drawable.ic_arrow_close_top);
        } else {
            childContainer.setVisibility(GONE);
            arrowImage.setImageResource(R.drawable.ic_arrow_close);
        }
    }

    public void setSubText(String text) {
        // Before inflation, or in edit mode, this does nothing.
        if(subTitleView == null) return;

        // For FREE_GOODS the argument is ignored and the subtitle comes from one of two resources,
        // chosen by the util check.
        if (expandType.equals(ExpandType.FREE_GOODS)) {
            if (getContext() != null) {
                if (CommonUtil.getInstance().isPassedNovemberFirst()) {
                    this.subText = getContext().getResources().getString(R.string.str_fmt_gift_info_sub_title_without_day_delivery);
                } else {
                    this.subText = getContext().getResources().getString(R.string.str_fmt_gift_info_sub_title);
                }

                if (subTitleView.getVisibility() == GONE) {
                    subTitleView.setVisibility(VISIBLE);
                }

                subTitleView.setText(subText);
            }
        } else {
            // Text the validator rejects leaves the previous subtitle and its visibility as they
            // were.
            if (StringValidator.getInstance().isValidString(text)) {
                this.subText = text;
                if (subTitleView.getVisibility() == GONE) {
                    subTitleView.setVisibility(VISIBLE);
                }

                subTitleView.setText(subText);
            }

        }
    }

    public void setTitleText(String text) {
        // Before inflation the title is neither stored nor shown.
        if(titleView == null) return;

        title = text;
        titleView.setText(title);
    }
}
