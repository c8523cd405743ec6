/*
 * Lists up to ten popular search keywords in a RecyclerView, with a title, an empty-state message
 * and a guide line naming when the ranking was taken. setData does all the work in one pass: it
 * stores the content list, builds the guide text from the first entry's rank date, trims that
 * entry's rank list to ten, decides whether the guide fits under the rows, and hands everything to
 * a freshly created adapter. When the first entry has no rank info, an empty-data guide and the
 * empty layout are shown instead.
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
import com.solvevio.adapter.SearchPopularKeywordAdapter;
import com.solvevio.data.SearchPopularKeywordContentListData;
import com.solvevio.data.SearchPopularKeywordRankInfoData;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * 설명 : 인기 검색어를 담은 리스트 view
 * */
public class SearchPopularKeywordLayout extends LinearLayout
{
    // Activity Context를 담기위한 변수
    private Activity activity;
    // 리스트 뷰 관련 UI 변수들
    private Context                                     context             = null;
    private TextView                                    titleView           = null;
    private RecyclerView                                recyclerView        = null;
    private LinearLayout                                emptyLayout         = null;
    private TextView                                    emptyText           = null;
    private TextView                                    guideView           = null;
    private Space                                       rightSpace          = null;

    // Adapter 변수 선언
    private SearchPopularKeywordAdapter adapter =  null;

    private String                      guideText       = "";

    // DateFormat 변수
    private SimpleDateFormat            inputDateFormat     = null;
    private SimpleDateFormat            outputDateFormat    = null;

    // 가이드 글 or 리스트 뷰 동시 출력 여부
    private boolean                    guideVisible        = false;

    // 검색어 대한 정보 리스트 변수
    private List<SearchPopularKeywordContentListData> contentList = new ArrayList<>();

    private List<SearchPopularKeywordRankInfoData> rankList = new ArrayList<>();

    private SearchKeywordListener   listener    = null;

    /**
     * The shorter constructors chain into the three-argument one, so inflation runs once per
     * instance.
     */
    public SearchPopularKeywordLayout(Context context)
    {
        this(context, null);
    }

    public SearchPopularKeywordLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    // 실 생성자
    public SearchPopularKeywordLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // 뷰를 정의하고 addView하는 부분은 isInEditMode() 가 아닐 때만 수행함
        if(isInEditMode())
            return;

        // If no inflater is returned, every view field stays null.
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(inflater != null)
        {
            View view = inflater.inflate(R.layout.view_search_keyword_list, this, false);
            titleView = view.findViewById(R.id.tv_title);
            recyclerView = view.findViewById(R.id.rv_search_keyword_list);
            emptyLayout = view.findViewById(R.id.ll_empty_search_keyword);
            emptyText = view.findViewById(R.id.tv_empty_search_keyword);
            guideView = view.findViewById(R.id.tv_guide);
            Space leftSpace = view.findViewById(R.id.space_left);
            rightSpace = view.findViewById(R.id.space_right);

            addView(view);
        }
    }

    /*
        rank_info 에 대한 정보가 있는지 여부 return
     */
    private boolean hasRankInfo()
    {
        // Only the first content entry is inspected: rank info counts as present when the list is
        // non-empty, its first item is non-null and that item's rank_info list is non-empty.
        // setData maps a null or empty argument to an empty list before calling this, and calls it
        // several times.
        if(CommonUtil.getInstance().isListEmpty(contentList) || contentList.get(0) == null
                || CommonUtil.getInstance().isListEmpty(contentList.get(0).getRank_info()))
            return false;
        else
            return true;
    }

    /*
     * 설명 : 가이드 문구 세팅 및 변경, draw 될 리스트 뷰의 높이에 따라 가이드뷰 show & hide 관리
     * */
    public void setData(Activity actContext,
                        List<SearchPopularKeywordContentListData> contentListData,
                        SearchKeywordListener listener)
    {
        activity = actContext;
        // 인기 검색어 타이틀 적용
        if(titleView != null)
            UiHelper.setTextFromRes(context, R.string.str_popular_search_word, titleView);

        // 우측 Space 가 null 이 아닐때 gone 처리
        if(rightSpace != null)
            rightSpace.setVisibility(View.GONE);

        // 리스너가 null 이 아닐 때만 갱신
        if(listener != null)
            this.listener = listener;

        // 검색 데이터가 없을 때 보여질 문구 적용
        String matCate = context.getResources().getString(R.string.str_popular);
        String emptyString = String.format(context.getResources().getString(R.string.fmt_empty_search_keyword), matCate);

        if(emptyText != null)
        {
            emptyText.setText(emptyString);
        }

        // 검색 데이터가 파싱된 Data를 설정
        if(!CommonUtil.getInstance().isListEmpty(contentListData))
            this.contentList = contentListData;
        else
            this.contentList = new ArrayList<>();

        // 날짜 String to Date format 설정
        inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // HH is 24-hour, so "2020-01-01 13:00:00" is printed back as "13:00".
        outputDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

        // 인기 검색어 데이터 규격에 맞지 않을 때 가이드 문구 설정을 다르게 하기 위한 예외처리
        if(!hasRankInfo())
            guideText = context.getResources().getString(R.string.str_search_keyword_popular_empty);
        else
        {
            // Reached only with rank info; without it the guide is the fixed empty-data message
            // and no date is parsed.
            String rankDate = contentList.get(0).getRank_date();
            try
            {
                // A parse failure only prints the stack trace, leaving guideText at its field
                // default or the value from an earlier call.
                Date date = inputDateFormat.parse(rankDate);
                String reformatDateStr = "";

                // If parse returns null, the date part of the guide becomes an empty string.
                if(date != null)
                    reformatDateStr = outputDateFormat.format(date);
                guideText = String.format(context.getResources().getString(R.string.fmt_search_keyword_popular_guide), reformatDateStr);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }

        // 인기 검색어 데이터 10개 제한을 위한 예외처리
        if(!hasRankInfo())
        {
            rankList = new ArrayList<>();
        }
        else
        {
            List<SearchPopularKeywordRankInfoData> tmpRankInfo = contentList.get(0).getRank_info();
            rankList = new ArrayList<>();

            if(!CommonUtil.getInstance().isListEmpty(tmpRankInfo))
            {
                // Lists longer than ten are copied item by item into a new list, so 15 ranks
                // become the first 10; ten or fewer reuse the list object taken from the content
                // entry.
                if(tmpRankInfo.size() > 10)
                {
                    for(int i = 0; i < 10; i++)
                    {
                        rankList.add(tmpRankInfo.get(i));
                    }
                }
                else
                    rankList = tmpRankInfo;
            }
            else
                rankList = new ArrayList<>();
        }

        // 가이드 텍스트와 리스트 뷰의 높이를 계산해서 관리하기 위함
        if(guideView != null)
        {
            // When guideView is null this whole block is skipped and guideVisible keeps its
            // earlier value, false on first use.
            guideView.setText(guideText);

            // rv 높이 및 가이드 뷰 높이 계산
            int rvHeight = recyclerView.getLayoutParams().height;
            // Both heights come from layout params rather than measurement, so the check runs
            // before layout.
            int guideHeight = guideView.getLayoutParams().height;

            // Without rank info the rows count as zero height, so the guide shows whenever the
            // list height is at least the guide height.
            int rankItemSize = 0;
            if(hasRankInfo())
            {
                int rankHeight = context.getResources().getDimensionPixelOffset(R.dimen.size_49);
                rankItemSize = rankList.size()*rankHeight;
            }

            // Example: with a 600 px list, 50 px rows and a 100 px guide, ten rows leave 100 px
            // and the guide shows; a 500 px list would leave 0 px and hide it.
            if(rvHeight - rankItemSize < guideHeight)
                guideVisible = false;
            else
                guideVisible = true;

            if(guideVisible)
                guideView.setVisibility(View.VISIBLE);
            else
                guideView.setVisibility(View.GONE);
        }

        // A new adapter is built on each call and set on the list at the end, replacing any
        // earlier one.
        adapter = new SearchPopularKeywordAdapter(context,actContext);

        // The adapter gets the trimmed rank list or, without rank info, an empty list, and the
        // empty layout is hidden or shown to match.
        if(hasRankInfo())
        {
            adapter.setSearchPopularKeywordList(rankList, guideText, guideVisible, this.listener);
            if(emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
        }
        else
        {
            adapter.setSearchPopularKeywordList(new ArrayList<SearchPopularKeywordRankInfoData>(), guideText, guideVisible, this.listener);
            if(emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);
    }
}
