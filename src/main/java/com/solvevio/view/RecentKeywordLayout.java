/*
 * Lists recent search keywords in a RecyclerView, with a title, an empty-state message and a guide
 * line that is shown only if the rows leave room for it. setData must run first: it stores the
 * activity, listener and list, computes guide visibility and creates the adapter.
 * changeRecentKeywordDataList then swaps the list, recomputes the guide and pushes both to that
 * same adapter. In edit mode nothing is inflated, so every view field stays null.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.RecentKeywordAdapter;
import com.solvevio.data.RecentSearchData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import java.util.ArrayList;
import java.util.List;

public class RecentKeywordLayout extends LinearLayout
{
    private Activity                activity        = null;
    private Context                 context         = null;
    private TextView                titleView       = null;
    private RecyclerView            recyclerView    = null;
    private LinearLayout            emptyLayout     = null;
    private TextView                emptyText       = null;
    private TextView                guideView       = null;
    private Space                   leftSpace       = null;

    private RecentKeywordAdapter    adapter         = null;

    private List<RecentSearchData>  recentKeywords  = new ArrayList<>();

    private SearchKeywordListener   listener        = null;

    private String                  guideText       = "";
    private boolean                 guideVisible    = true;

    public RecentKeywordLayout(Context context)
    {
        // The shorter constructors chain into the three-argument one, so inflation runs once per
        // instance.
        this(context, null);
    }

    public RecentKeywordLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RecentKeywordLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The guide text is read before the edit-mode return, so this field is set even in layout
        // previews.
        guideText = context.getResources().getString(R.string.str_search_keyword_recent_guide);

        // 디자인 작업시(isInEditMode) 뷰를 생성하지 않도록 예외처리
        if(isInEditMode())
            return;

        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If no inflater is returned, the view fields stay null and the guarded calls below skip
        // those views.
        if(inflater != null)
        {
            View view = inflater.inflate(R.layout.view_search_keyword_list, this, false);
            titleView = view.findViewById(R.id.tv_title);
            recyclerView = view.findViewById(R.id.rv_search_keyword_list);
            emptyLayout = view.findViewById(R.id.ll_empty_search_keyword);
            emptyText = view.findViewById(R.id.tv_empty_search_keyword);
            guideView = view.findViewById(R.id.tv_guide);
            leftSpace = view.findViewById(R.id.space_left);

            addView(view);
        }
    }

    /**
     *  empty 레이아웃 출력 여부 설정
     **/
    private void setEmptyVisible(boolean visible)
    {
        if(emptyLayout != null)
        {
            if(visible)
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     *  recyclerview 의 높이와 최근 검색어 전체 리스트의 아이템들의 총 높이를 계산해서 가이드 문구 노출 여부 결정
     **/
    private void updateGuide()
    {
        // The string goes into a local that shadows the field, so the stored guideText is not
        // changed here.
        String guideText = context.getResources().getString(R.string.str_search_keyword_recent_guide);
        if(guideView != null)
        {
            guideView.setText(guideText);

            // rv 높이 및 아이템 전체 높이 계산
            int rvHeight = recyclerView.getLayoutParams().height;

            // Heights come from the list's layout params rather than a measured size, so the check
            // does not wait for layout.
            int guideItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.size_49);
            int guideHeight = recentKeywords.size()*guideItemHeight;

            // Example: a 500 px list with 50 px rows and a 100 px guide shows the guide for 4
            // keywords, leaving 300 px, and hides it for 9, leaving 50 px.
            if(rvHeight - guideHeight < guideView.getLayoutParams().height)
                guideVisible = false;
            else
                guideVisible = true;

            if(guideVisible)
                guideView.setVisibility(View.VISIBLE);
            else
                guideView.setVisibility(View.GONE);
        }
    }

    /**
     *  1. 최근 검색어 변경 시 가이드문구 재설정 및 리스트뷰 refresh
     *  2. 변경 된 최근 검색어가 비어 있을 때 empty 출력 여부 설정
     **/
    public void changeRecentKeywordDataList(List<RecentSearchData> dataList)
    {
        // Needs setData to have created the adapter first. A null or empty list is replaced by a
        // fresh empty list, so the guide is recomputed with zero rows and the empty layout is
        // shown.
        if(!CommonUtil.getInstance().isListEmpty(dataList))
        {
            recentKeywords = dataList;
            // updateGuide runs before the adapter call so the adapter receives the guideVisible
            // value for the new list.
            updateGuide();
            adapter.notifyRecentKeywordDataChanged(recentKeywords, guideVisible);
            setEmptyVisible(false);
        }
        else
        {
            recentKeywords = new ArrayList<>();
            updateGuide();
            adapter.notifyRecentKeywordDataChanged(new ArrayList<RecentSearchData>(), guideVisible);
            setEmptyVisible(true);
        }
    }

    /*
     * 설명 : 최근 검색어 데이터 List 를 설정
     * */
    public void setData(Activity activity, List<RecentSearchData> keywordData,
                        SearchKeywordListener listener)
    {
        this.activity = activity;

        // 최근 검색어 타이틀 적용
        if(titleView != null)
            UiHelper.setTextFromRes(context, R.string.str_recent_search_word, titleView);

        // Stored before the empty check; a null keywordData is stored as an empty list.
        recentKeywords = keywordData != null ? keywordData : new ArrayList<RecentSearchData>();
        // Guide visibility is decided here, before the adapter exists, and the result is handed to
        // the adapter below.
        updateGuide();

        // 좌측 Space 가 null 이 아닐때 gone 처리
        if(leftSpace != null)
            leftSpace.setVisibility(View.GONE);

        // 리스너가 null 이 아닐 때만 갱신
        if(listener != null)
            this.listener = listener;

        if(emptyText != null)
        {
            String matCate = context.getResources().getString(R.string.str_recent);
            // The empty message is built by inserting the recent label into the shared
            // empty-keyword format string.
            String emptyString = String.format(context.getResources().getString(R.string.fmt_empty_search_keyword), matCate);
            emptyText.setText(emptyString);
        }

        // 최근 검색어 Adapter 설정
        adapter = new RecentKeywordAdapter(context, this.activity);

        // A new adapter is created on each call, replacing any earlier one on the list; checking
        // the argument here matches checking the stored list, because null was already mapped to
        // an empty list.
        if(!CommonUtil.getInstance().isListEmpty(keywordData))
        {
            // this.listener is passed, so a null listener argument keeps the one from an earlier
            // call.
            adapter.setSearchRecentKeywordData(keywordData, guideText, guideVisible, this.listener);
            setEmptyVisible(false);
        }
        else
        {
            adapter.setSearchRecentKeywordData(new ArrayList<RecentSearchData>(), guideText, guideVisible, this.listener);
            setEmptyVisible(true);
        }
        recyclerView.setAdapter(adapter);
    }
}
