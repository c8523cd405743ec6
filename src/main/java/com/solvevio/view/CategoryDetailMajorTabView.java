package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.adapter.MajorClassAdapter;
import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.storage.database.models.CategoryInformation;

import io.realm.RealmResults;

/**
 * Major class (대분류) tab strip of the category detail screen, fixed above the scrolling area. It
 * shows the same major classes as CategoryDetailTabView in one horizontal list; a tap reports
 * MAJOR_CLASS_TYPE to the screen's tab listener, and notifyMajorClassAdapter marks the chosen tab
 * and scrolls it to the centre. setData must run before notifyMajorClassAdapter.
 */
public class CategoryDetailMajorTabView extends LinearLayout
{
    private Context context;        // 사용하고 있는 화면의 context

    private RecyclerView majorClassRecycler = null;         // 대분류 리스트 리사이클러뷰
    private MajorClassAdapter majorClassAdapter = null;     // 대분류 리사이클러뷰에 사용될 어댑터

    public CategoryDetailMajorTabView(Context context)
    {
        this(context, null);
    }

    public CategoryDetailMajorTabView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CategoryDetailMajorTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;
        setOrientation(VERTICAL);

        majorClassRecycler = new RecyclerView(context);
        // The recycler's own size does not depend on its items, so item changes skip a relayout of
        // the recycler.
        majorClassRecycler.setHasFixedSize(true);
        addView(majorClassRecycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** 카테고리 상세로 들어왔을 때 선택된 대분류 기준으로 탭 초기화 */
    public void setData(Activity activity, RealmResults<CategoryInformation> majorClasses, int selectedMajorClassPosition,
                        CategoryTabSelectedListener listener)
    {
        // A new layout manager and adapter on every call, so calling setData again starts over
        // from selectedMajorClassPosition.
        majorClassRecycler.setLayoutManager(new RecyclerCenterView(context, RecyclerView.HORIZONTAL, false));

        majorClassAdapter = new MajorClassAdapter(context, majorClassRecycler, listener);
        majorClassAdapter.setMajorClassData(majorClassRecycler, majorClasses, selectedMajorClassPosition);

        majorClassRecycler.setAdapter(majorClassAdapter);
    }

    /** 대분류 선택 표시를 position 으로 옮기고 가운데로 스크롤 */
    public void notifyMajorClassAdapter(int position)
    {
        // Does nothing before setData.
        if (majorClassAdapter == null)
        {
            return;
        }

        majorClassAdapter.setSelectedMajorClassCategoryPosition(position);
        // A full rebind, so both the previously chosen tab and the new one redraw.
        majorClassAdapter.notifyDataSetChanged();
        majorClassRecycler.smoothScrollToPosition(position);
    }
}
