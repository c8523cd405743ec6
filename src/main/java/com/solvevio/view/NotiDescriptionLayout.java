/*
 * Shows one line of notice text with a bullet image and an optional search link, inflated from a
 * layout resource into this LinearLayout. Callers fill it through setDescText, which also stores
 * the skin data and keyword that the search link later hands to an option search dialog, or
 * through setDescTitleText for a heading-style line. All four constructors end in the same
 * inflation step.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.SkinProfile;
import com.solvevio.dialog.BasePickerOptionSearchDialog;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.UnderlineTextView;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

public class NotiDescriptionLayout extends LinearLayout
{
    private TextView        descText        = null;
    private UnderlineTextView searchView        = null;

    private ImageView       pointImage      = null;
    private SkinProfile     descData        = null;
    private String          searchKeyword   = "";

    public NotiDescriptionLayout(Context context)
    {
        super(context);
        inflateViews(context);
    }

    public NotiDescriptionLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        inflateViews(context);
    }

    public NotiDescriptionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NotiDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateViews(context);
    }

    /**
     * Field initializers run after super(...) returns, so clickListener is already assigned when
     * this method attaches it to the search view.
     */
    private void inflateViews(@Nullable Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot false and then adding the view at index 0 puts the content
        // before any children this layout already has.
        View view = inflater.inflate(R.layout.view_noti_description, this, false);

        descText    = view.findViewById(R.id.tv_description_text);
        searchView  = view.findViewById(R.id.tv_base_picker_option_search);
        pointImage  = view.findViewById(R.id.img_point);

        searchView.setOnClickListener(clickListener);

        addView(view, 0);
    }

    /**
     * visab only switches the search link between VISIBLE and GONE. A null data or an invalid
     * keyword leaves the previously stored value in place, so a later click still uses the last
     * accepted data and keyword.
     */
    public void setDescText(String desc, boolean visab, @Nullable SkinProfile data, String keyword)
    {
        if (visab)
        {
            searchView.setVisibility(VISIBLE);
        }
        else
        {
            searchView.setVisibility(GONE);
        }
        descText.setText(desc);
        descText.setTag(desc);
        if (data != null)
        {
            descData = data;
        }
        if (StringValidator.getInstance().isValidString(keyword))
        {
            searchKeyword = keyword;
        }
    }

    public void setDescTitleText(String desc)
    {
        // INVISIBLE hides the bullet but keeps its space in the row.
        pointImage.setVisibility(INVISIBLE);
        descText.setText(desc);
        // The cast requires the description text to sit in a RelativeLayout parent; only the left
        // and start margins change, while the top, right and bottom margins are kept.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)descText.getLayoutParams();
        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.margin_size_20), params.topMargin, params.rightMargin, params.bottomMargin);
        params.setMarginStart(getResources().getDimensionPixelOffset(R.dimen.margin_size_20));
        descText.setLayoutParams(params);
    }

    /**
     * Reacts only to the search link: it opens an option search dialog with the last stored skin
     * data and keyword, then sends a tagging event.
     */
    private OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The start and end event calls bracket the whole handler, including a null view or an
            // unmatched id.
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/view/NotiDescriptionLayout$1", "onClick");
            if (v != null)
            {
                switch (v.getId())
                {
                    case R.id.tv_base_picker_option_search:
                    {
                        BasePickerOptionSearchDialog searchDialog = new BasePickerOptionSearchDialog(getContext());
                        searchDialog.setBasePickerOptionData(descData, searchKeyword);
                        searchDialog.runShow();
                        // A tagging failure is caught and logged, so it cannot break the click
                        // after the dialog is already shown.
                        try
                        {
                            AmoreTagger.getInstance().sendEvt("PDP", "BASE PICKER", "옵션별 전성분 조회");
                        }
                        catch (Exception e)
                        {
                            UiHelper.logErrorException(e, UiHelper.newBuilderWith("Category Detail Tab Amore Tagging Error\t"));
                        }
                    }
                    break;
                }
            }
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/view/NotiDescriptionLayout$1", "onClick");
        }
    };
}
