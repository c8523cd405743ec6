package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.ServiceMenuAdapter;
import com.solvevio.data.MenuItem;

import java.util.List;

/**
 * List of service menu items. setData must be called after normal inflation; in edit mode the
 * recycler is null and setData would throw.
 */
public class CategoryMenuAritaumServiceView extends LinearLayout
{
    private Context context;        // 사용하고 있는 화면의 context
    private Activity activity = null;

    private RecyclerView aritaumServiceRecycler = null;         // 아리따움 서비스 리스트 리사이클러 뷰
    private ServiceMenuAdapter aritaumServiceAdapter = null;  // 아리따움 서비스 리사이클러뷰에 사용하는 어댑터

    /** Constructor로 각 뷰들을 초기화하고 레이아웃에 추가함 */
    public CategoryMenuAritaumServiceView(Context context)
    {
        this(context, null);
    }

    /** @param attrs xml에서 등록된 attribute들을 처리 할 attr */
    public CategoryMenuAritaumServiceView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /** @param defStyleAttr 외부 style을 지정할 값 중 가장 높은 우선 순위 */
    public CategoryMenuAritaumServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // EditMode가 아닌 경우 (인플레이션 오류 발생시 신속하게 문제를 찾기위한 예외처리 시 적용)
        if(!isInEditMode())
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater != null)
            {
                View rootView = inflater.inflate(R.layout.view_category_menu_aritaum_service, this, false);

                aritaumServiceRecycler = rootView.findViewById(R.id.rv_aritaum_service);                // 아리따움 서비스 리스트 리사이클러 뷰

                this.addView(rootView);
            }
        }
    }

    /** 카테고리 메인에 들어갔을 때 아리따움 서비스 개수에 따라 서비스 메뉴 표시 */
    public void setData(Activity activity, List<MenuItem> menuItemList)
    {
        this.activity = activity;

        // A new adapter is built on every call, so the items passed last replace the shown list.
        aritaumServiceAdapter = new ServiceMenuAdapter(context, activity);
        aritaumServiceAdapter.setArtaumServiceData(menuItemList);
        aritaumServiceRecycler.setHasFixedSize(true);
        aritaumServiceRecycler.setLayoutManager(new LinearLayoutManager(context));

        aritaumServiceRecycler.setAdapter(aritaumServiceAdapter);
    }
}
