/*
 * Shows a three-tab selector for total, event and recruit lists, with tab types 0, 1 and 2. A
 * click resets all three tabs, highlights the clicked one and sends a tagging event. It then
 * reports the new type to the EventTabListener twice, first to move the tab and then to refresh
 * data. onBindView highlights the tab for a type given by the adapter. The highlighted tab is
 * disabled, so only the other two react to clicks.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solvevio.R;
import com.solvevio.adapter.EventListAdapter;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;

import io.ralvotro.mpm.IMQAMpmAgent;

public class TabSelectorViewHolder extends BaseItemViewHolder<Integer> implements View.OnClickListener {
    public EventListAdapter.EventTabListener mEventTabListener;
    private TextView totalTab;
    private TextView eventTab;
    private TextView recruitTab;

    /**
     * Current tab type, 0 total, 1 event, 2 recruit; passed to both listener calls on every click.
     */
    private Integer tabType;

    public TabSelectorViewHolder(@NonNull View itemView, EventListAdapter.EventTabListener eventTabListener, Integer tapType) {
        super(itemView);

        mEventTabListener = eventTabListener;

        Logger.LogD("mTapType init");
        this.tabType = tapType;

        totalTab = rootView.findViewById(R.id.total_tab_text_view);
        eventTab = rootView.findViewById(R.id.event_tab_text_view);
        recruitTab = rootView.findViewById(R.id.recruit_tab_text_view);

        // The total tab is highlighted here whatever tapType was passed; onBindView then
        // highlights the tab matching the bound type.
        setTabSelected(totalTab);
        setTabUnselected(eventTab);
        setTabUnselected(recruitTab);

        /*
         * tab view listener setting
         * */
        totalTab.setOnClickListener(this);
        eventTab.setOnClickListener(this);
        recruitTab.setOnClickListener(this);
    }

    /**
     * Tagging errors are only logged, so the click still updates the tabs and notifies the
     * listener.
     */
    private void sendEventTagging(final int viewId) {
        try {
            AmoreTagger.getInstance().sendEventEtc(viewId);
        } catch (Exception e) {
            Logger.LogD("AmoreTagging EventRecruitTab ViewHolder msg: " + e.getMessage());
        } finally {
            Logger.LogD("AmoreTagging EventRecruitTab ViewHolder finally");
        }
    }

    private void setTabUnselected(final TextView tab) {
        tab.setClickable(true);
        tab.setEnabled(true);
        tab.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        CommonUtil.getInstance().setViewDrawable(context, tab, R.drawable.best_tab_bottom_line);
    }

    private void setTabSelected(final TextView tab) {
        // Disabling the selected tab keeps a second tap on it from firing onClick again.
        tab.setClickable(false);
        tab.setEnabled(false);
        tab.setTextColor(ContextCompat.getColor(context, R.color.color_ee2d7a));
        CommonUtil.getInstance().setViewDrawable(context, tab, R.drawable.best_tab_bottom_line_highlight);
    }

    public static TabSelectorViewHolder newInstance(ViewGroup parent, EventListAdapter.EventTabListener eventTabListener, Integer tapType) {
        View view = UiHelper.inflateView(parent, R.layout.viewpager_main_event_tab_total_event_recruit, parent, false);
        return new TabSelectorViewHolder(view, eventTabListener, tapType);
    }

    @Override
    public void onClick(View v) {
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/viewholder/EventRecruitTabViewHolder", "onClick");
        // All three are reset first so exactly one ends highlighted when the id matches; a null
        // view or unknown id leaves none highlighted and the listener receives the previous
        // tabType.
        setTabUnselected(totalTab);
        setTabUnselected(recruitTab);
        setTabUnselected(eventTab);

        switch (v != null ? v.getId() : 0) {
            case R.id.event_tab_text_view: {
                tabType = 1;
                sendEventTagging(v.getId());
                setTabSelected(eventTab);
            }
            break;
            case R.id.recruit_tab_text_view: {
                tabType = 2;
                sendEventTagging(v.getId());
                setTabSelected(recruitTab);
            }
            break;
            case R.id.total_tab_text_view: {
                tabType = 0;
                sendEventTagging(v.getId());
                setTabSelected(totalTab);
            }
            break;
        }

        /*
         * move tab
         * */
        mEventTabListener.eventTabInit(tabType);

        /*
         * notify data
         * */
        mEventTabListener.eventRecruitDataNotify(tabType);
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/EventRecruitTabViewHolder", "onClick");
    }

    @Override
    public void onBindView(Integer data) {
        Logger.LogD("Tab onBindView");

        Logger.LogD("received tapType: " + data);

        // data must not be null, because unboxing throws. Values of 3 or more are ignored. For
        // accepted values the type is stored and the tab for that type is the one highlighted.
        if (data < 3) {
            tabType = data;
            setTabUnselected(totalTab);
            setTabUnselected(recruitTab);
            setTabUnselected(eventTab);
            // Any accepted value other than 1 or 2 highlights the total tab, so a negative type is
            // stored as given but shows total.
            setTabSelected(data == 1 ? eventTab : data == 2 ? recruitTab : totalTab);
        }
    }
}
