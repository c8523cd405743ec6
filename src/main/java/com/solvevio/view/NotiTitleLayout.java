/*
 * Builds a notice section made of a title line, an optional divider and spacer, and a stack of
 * description rows. setTitleText decides whether the divider and spacer show and whether
 * ingredient mode is on. addDescText and addDescTitleText append one NotiDescriptionLayout per
 * string to descContainer, passing along the ingredient state held at that moment. That state is
 * read when each row is created, so setTitleText must run before the add calls for its ingredient
 * settings to reach the rows. Rows only accumulate; nothing in this class removes earlier ones.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.SkinProfile;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NotiTitleLayout extends LinearLayout {

    /**
     * View references that initView fills once from the inflated layout; every public method
     * writes into these.
     */
    TextView titleText = null;
    LinearLayout descContainer = null;
    View divideLine = null;
    Space descSpace = null;
    /**
     * Only setTitleText sets this. It is true just when the title is the ingredient title and
     * comes with non-null data and a valid text. When it turns false, the last ingredientData and
     * ingredientText stay in their fields.
     */
    private boolean ingredientMode = false;
    private SkinProfile ingredientData;
    private String ingredientText = "";

    public enum NoticeType{
        OPTION_TYPE, NOTICE_TYPE
    }

    public NotiTitleLayout(Context context) {
        super(context);
        initView(context);
    }

    public NotiTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotiTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public NotiTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /*  초기 셋팅 함수  */
    private void initView(@Nullable Context context) {
        // The layout is inflated with attachToRoot false and then added at index 0, so the
        // inflated tree sits ahead of any children this layout already holds.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflateView = inflater.inflate(R.layout.view_noti_title, this, false);

        titleText = inflateView.findViewById(R.id.tv_title_text);
        RelativeLayout listTitleLayout = inflateView.findViewById(R.id.rl_notice_title);
        descContainer = inflateView.findViewById(R.id.ll_child_layout);
        divideLine = inflateView.findViewById(R.id.view_divide_line);
        descSpace = inflateView.findViewById(R.id.space_between_desc_text);

        addView(inflateView, 0);
    }

    /**
     * With isTitle true, desc is a section title. If it matches one of four known titles, the
     * caller's descList is replaced with fixed resource lines: one line for capacity and for
     * ingredient, three for law info and for precautions. Otherwise the caller's list is used as
     * is. With isTitle false, desc is ignored and descList is used directly. For example, a desc
     * equal to the precautions title always yields three rows, whatever descList holds.
     */
    public void addDescText(boolean isTitle, String desc, ArrayList<String> descList) {
        if(isTitle){
            if(desc != null){
                String capacityAndWeight = getResources().getString(R.string.str_notice_title_capacity_and_weight);
                String ingredient = getResources().getString(R.string.str_notice_title_ingredient);
                String lawInfo = getResources().getString(R.string.str_notice_title_law_info);
                String caution = getResources().getString(R.string.str_notice_title_precautions);

                // In title mode, a null or invalid desc adds no rows, even when descList has
                // entries.
                if (StringValidator.getInstance().isValidString(desc)) {

                    if (desc.equals(capacityAndWeight)) {
                        descList = new ArrayList<>();
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_capacity_and_weight));

                    } else if (desc.equals(ingredient)) {
                        descList = new ArrayList<>();
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_ingredient));

                    } else if (desc.equals(lawInfo)) {
                        descList = new ArrayList<>();
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_law_info_report_complete));
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_law_info_glow));
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_law_info_semi_matt));

                    } else if (desc.equals(caution)) {
                        descList = new ArrayList<>();
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_precautions_skin));
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_precautions_scar));
                        descList.add(getResources().getString(R.string.str_only_base_picker_notice_precautions_keeping));

                    }

                    // When desc matches none of the four titles and the caller passed a null
                    // descList, this loop adds nothing.
                    for (int i = 0; descList != null && i < descList.size(); i++) {
                        // Each row is a new view built from the ingredient fields as they are now,
                        // so a later setTitleText call does not change rows already added.
                        NotiDescriptionLayout descView1 = new NotiDescriptionLayout(getContext());
                        descView1.setDescText(descList.get(i), ingredientMode, ingredientData, ingredientText);
                        descContainer.addView(descView1);
                    }
                }
            }
        } else {
            if(descList != null) {
                for (int i = 0; i < descList.size(); i++) {
                    NotiDescriptionLayout descView2 = new NotiDescriptionLayout(getContext());
                    descView2.setDescText(descList.get(i), ingredientMode, ingredientData, ingredientText);
                    descContainer.addView(descView2);
                }
            }
        }
    }

    /**
     * LinkedHashMap iterates in insertion order, so each title row is followed directly by its own
     * values before the next title. Title rows get ingredientMode but never ingredient data, and
     * value rows go through setDescTitleText instead. A key that maps to null produces only its
     * title row.
     */
    public void addDescTitleText(LinkedHashMap<String, ArrayList<String>> descStringArray) {
        if(descStringArray != null) {
            for (String descTitle : descStringArray.keySet()) {
                NotiDescriptionLayout descView1 = new NotiDescriptionLayout(getContext());
                descView1.setDescText(descTitle, ingredientMode, null, "");
                descContainer.addView(descView1);

                if(descStringArray.get(descTitle) != null) {
                    ArrayList<String> descTileValue = descStringArray.get(descTitle);
                    for(int i=0; i<descTileValue.size(); i++) {
                        NotiDescriptionLayout descView2 = new NotiDescriptionLayout(getContext());
                        descView2.setDescTitleText(descTileValue.get(i));
                        descContainer.addView(descView2);
                    }
                }
            }
        }
    }

    /**
     * When title fails isValidString, nothing changes: visibility, ingredient state and the shown
     * text all stay as they were.
     */
    public void setTitleText(String title, NoticeType noticeType, @Nullable SkinProfile ingredientData, String ingredientText) {
        if(StringValidator.getInstance().isValidString(title)) {
            // Only these three titles can show the divider and spacer, and only with OPTION_TYPE;
            // every other title hides both.
            if (title.equals(getContext().getString(R.string.str_notice_option_info_title_07))
                || title.equals(getContext().getString(R.string.str_notice_option_info_title_06))
                || title.equals(getContext().getString(R.string.str_notice_title_location_temporary))){
                switch(noticeType){
                    case OPTION_TYPE :
                        divideLine.setVisibility(VISIBLE);
                        descSpace.setVisibility(VISIBLE);
                        break;
                    case NOTICE_TYPE :
                        divideLine.setVisibility(GONE);
                        descSpace.setVisibility(GONE);
                        // break 없이 아래 로그 출력으로 이어짐
                    default :
                        Logger.LogD("선언되지 않은 타입 : "+noticeType);
                        break;
                }
            } else{
                divideLine.setVisibility(GONE);
                descSpace.setVisibility(GONE);
            }

            // All three conditions must hold. The parameters shadow the fields, so the fields
            // change only on this branch.
            if(title.equals(getResources().getString(R.string.str_notice_title_ingredient)) && ingredientData != null && StringValidator.getInstance().isValidString(ingredientText)) {
                this.ingredientData = ingredientData;
                this.ingredientText = ingredientText;
                ingredientMode = true;
            } else {
                ingredientMode = false;
            }

            titleText.setText(title);
        }
    }
}
