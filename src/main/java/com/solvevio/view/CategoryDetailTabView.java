package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.GridPairDecoration;
import com.solvevio.R;
import com.solvevio.adapter.MajorClassAdapter;
import com.solvevio.adapter.MiddleClassCategoryAdapter;
import com.solvevio.adapter.SubClassCategoryAdapter;
import com.solvevio.listener.CategoryTabSelectedListener;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.realm.RealmResults;

/**
 * Three-level category tab: major classes in a horizontal list, middle classes below them, and sub
 * classes in a two-column grid that is shown only when the selected middle class has children.
 * setData must run before any notify method, because the adapters and layout managers are created
 * only there.
 */
public class CategoryDetailTabView extends LinearLayout
{
    private Context context;        // 사용하고 있는 화면의 context

    private RecyclerView majorClassRecycler = null;         // 대분류 리스트 리사이클러뷰
    private RecyclerView middleClassRecycler = null;        // 중분류 리스트 리사이클러뷰
    private RecyclerView subClassRecycler = null;           // 소분류 리스트 리사이클러뷰
    private View subClassLine = null;                       // 소분류 영역 상단 라인

    private MajorClassAdapter majorClassAdapter = null;             // 대분류 리사이클러뷰에 사용될 어댑터
    private MiddleClassCategoryAdapter middleClassAdapter = null;   // 중분류 리사이클러뷰에 사용될 어댑터
    private SubClassCategoryAdapter subClassAdapter = null;         // 소분류 리사이클러뷰에 사용될 어댑터

    private RecyclerCenterView majorLayoutManager = null;           // 대분류 리사이클러뷰의 layout manager
    private RecyclerCenterView middleLayoutManager = null;          // 중분류 리사이클러뷰의 layout manager

    /**
     * Stays null until a middle tab other than 0 is picked; tab 0 clears it again.
     */
    CategoryInformation selectedMajorClass = null;
    CategoryInformation selectedMiddleClass = null;

    RealmResults<CategoryInformation> majorClassList = null;      // realm으로 받은 대분류 데이터
    RealmResults<CategoryInformation> middleClassList = null;     // realm으로 받은 중분류 데이터
    RealmResults<CategoryInformation> subClassList = null;        // realm으로 받은 소분류 데이터

    private int majorClassPosition = 0;
    private int middleClassPosition = 0;
    private int subClassPosition = 0;

    /**
     * Column count for the sub class grid; it is read once in setData, so changing it later has no
     * effect on a grid that already exists.
     */
    public static int SUB_CLASS_RECYCLERVIEW_GRID_SPAN_COUNT = 2;      // 소분류 그리드 리사이클러 뷰의 열 개수

    private CategoryTabSelectedListener tabListener;        // 탭 선택 동작에 대한 리스너

    /** Constructor로 각 뷰들을 초기화하고 레이아웃에 추가함 */
    public CategoryDetailTabView(Context context)
    {
        this(context, null);
    }

    /** @param attrs xml에서 등록된 attribute들을 처리 할 attr */
    public CategoryDetailTabView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /** @param defStyleAttr 외부 style을 지정할 값 중 가장 높은 우선 순위 */
    public CategoryDetailTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // EditMode가 아닌 경우 (인플레이션 오류 발생시 신속하게 문제를 찾기위한 예외처리 시 적용)
        if(!isInEditMode())
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater != null)
            {
                // Inflated with attachToRoot false and then added by hand. In edit mode, or if no
                // inflater is returned, every recycler field stays null.
                View rootView = inflater.inflate(R.layout.view_category_detail_tab, this, false);

                majorClassRecycler = rootView.findViewById(R.id.rv_category_major_class_tab);           // 대분류 리스트 리사이클러 뷰
                middleClassRecycler = rootView.findViewById(R.id.rv_category_middle_class_tab);         // 중분류 리스트 리사이클러 뷰
                subClassRecycler = rootView.findViewById(R.id.rv_category_sub_class_tab);               // 소분류 리스트 리사이클러 뷰
                subClassLine = rootView.findViewById(R.id.view_category_sub_class_line);                // 소분류 영역 상단 라인

                this.addView(rootView);
            }
        }
    }

    /** 소분류 뷰 보여주기 설정 변경 */
    private void setSubClassVisible(boolean isVisibleSubClass)
    {
        // 소분류 뷰를 보여줄 경우
        if (isVisibleSubClass)
        {
            if (subClassRecycler != null && subClassLine != null)
            {
                subClassRecycler.setVisibility(VISIBLE);
                subClassLine.setVisibility(VISIBLE);
            }
        }

        // 소분류 뷰를 감출 경우
        else
        {
            if (subClassRecycler != null && subClassLine != null)
            {
                subClassRecycler.setVisibility(GONE);
                subClassLine.setVisibility(GONE);
            }
        }
    }

    /** 탭 전체의 높이 반환 */
    public int getTabHeight()
    {
        int tabHeight = 0;

        // 중분류 리스팅 영역이 있는 경우
        if (middleClassRecycler != null && subClassRecycler != null && middleClassRecycler.getVisibility() == VISIBLE)
        {
            tabHeight = middleClassRecycler.getMeasuredHeight();

            // 소분류 영역에 데이터가 있어 소분류 영역도 보여주는 경우
            if (subClassRecycler.getVisibility() == VISIBLE)
            {
                subClassRecycler.setVisibility(VISIBLE);
                tabHeight = middleClassRecycler.getMeasuredHeight() + subClassRecycler.getMeasuredHeight();
            }
        }

        return tabHeight;
    }

    /** 대분류 뷰를 중분류 데이터로 notify 해줌 */
    public void notifyMajorClassAdapter(int position)
    {
        if (majorClassPosition != position)
        {
            majorClassPosition = position;
        }

        if (subClassRecycler != null)
        {
            setSubClassVisible(false);
        }

        // 중분류에 그릴 데이터 가져옴
        middleClassList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", majorClassList.get(position).getCategoryCd());
        // The middle tab position is reset before the new data arrives, so no stale index points
        // into the new list.
        middleClassAdapter.setMiddleClassCategoryTabPosition(0);

        // 중분류 데이터
        middleClassAdapter.notifyMiddleClassCategoryData(middleClassList);
        middleClassAdapter.notifyDataSetChanged();
        CommonUtil.getInstance().centerItemInRecyclerView(middleClassRecycler, 0);

        selectedMiddleClass = null;
        subClassList = null;

        // 대분류 선택한 표시
        majorClassAdapter.setSelectedMajorClassCategoryPosition(position);
        majorClassAdapter.notifyDataSetChanged();
        CommonUtil.getInstance().centerItemInRecyclerView(majorClassRecycler, position);
    }

    /** 중분류 뷰를 소분류 데이터로 notify 해줌 */
    public void notifyMiddleClassAdapter(int position)
    {
        if (middleClassPosition != position)
        {
            middleClassPosition = position;
        }

        // 0번째 탭이 아닌 경우
        if (position != 0)
        {
            // The grid is shown first and hidden again just below when the chosen middle class has
            // no sub classes.
            setSubClassVisible(true);

            // The query is run again by "v_categorycd" on the item's own code, so
            // selectedMiddleClass may be null, and the null check below guards against that.
            selectedMiddleClass = middleClassList.where().equalTo("v_categorycd", middleClassList.get(position - 1).getCategoryCd()).findFirst();

            boolean isExistSubClassList = false;

            // 중분류에서 선택한 탭에 소분류가 존재하는지 유무 체크
            if (selectedMiddleClass != null && !CommonUtil.getInstance().isListEmpty(
                    RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("3", selectedMiddleClass.getCategoryCd())))
            {
                isExistSubClassList = true;
            }

            if (isExistSubClassList)
            {
                setSubClassVisible(true);
                // The depth-3 query runs a second time here instead of reusing the result from the
                // existence check above.
                subClassList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("3", selectedMiddleClass.getCategoryCd());
                subClassAdapter.setSubClassCategoryTabPosition(0);

                subClassAdapter.notifySubClassCategoryData(subClassList);
                subClassAdapter.notifyDataSetChanged();
            }

            else
            {
                // The adapter's old rows are cleared so a hidden grid does not keep another middle
                // class's items.
                subClassAdapter.clearSubClassCategoryData();
                setSubClassVisible(false);
            }
        }

        else
        {
            setSubClassVisible(false);

            selectedMiddleClass = null;
            subClassList = null;
        }

        middleClassAdapter.setMiddleClassCategoryTabPosition(position);
        middleClassAdapter.notifyDataSetChanged();

        CommonUtil.getInstance().centerItemInRecyclerView(middleClassRecycler, position);
    }

    /** 소분류 뷰를 갱신함 */
    public void notifySubClassAdapter(int position)
    {
        if (subClassPosition != position)
        {
            subClassPosition = position;
        }

        subClassAdapter.setSubClassCategoryTabPosition(position);
        subClassAdapter.notifyDataSetChanged();
    }

    /** 카테고리 상세로 들어왔을 때 선택된 대분류 카테고리 기준으로 탭 초기화 */
    public void setData(Activity activity, RealmResults<CategoryInformation> majorClasses, String kind, int selectedMajorClassPosition,
                        CategoryTabSelectedListener listener)
    {
        if (!CommonUtil.getInstance().isListEmpty(majorClasses))
        {
            majorClassList = majorClasses;

            // 선택된 대분류 가져옴
            selectedMajorClass = majorClassList.get(selectedMajorClassPosition);
        }

        if (listener != null)
        {
            // A null listener leaves the previous one in place instead of clearing it.
            tabListener = listener;
        }

        majorLayoutManager = new RecyclerCenterView(context, RecyclerView.HORIZONTAL, false);
        middleLayoutManager = new RecyclerCenterView(context, RecyclerView.HORIZONTAL, false);

        majorClassPosition = selectedMajorClassPosition;
        majorClassAdapter = new MajorClassAdapter(context, majorClassRecycler, tabListener);
        majorClassRecycler.setHasFixedSize(true);
        majorClassRecycler.setLayoutManager(majorLayoutManager);

        majorClassAdapter.setMajorClassData(majorClassRecycler, majorClassList, selectedMajorClassPosition);

        majorClassRecycler.setAdapter(majorClassAdapter);

        // 선택된 대분류가 존재하는 경우
        if (selectedMajorClass != null && StringValidator.getInstance().isValidString(selectedMajorClass.getCategoryCd()))
        {
            String majorClassCode = selectedMajorClass.getCategoryCd();
            RealmResults<CategoryInformation> midsubClassList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", selectedMajorClass.getCategoryCd());

            // 선택된 대분류에 해당하는 중분류가 존재하는 경우
            if (!CommonUtil.getInstance().isListEmpty(midsubClassList))
            {
                middleClassList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("2", majorClassCode);
            }
        }

        // 중분류가 선택된 경우
        if (selectedMiddleClass != null && StringValidator.getInstance().isValidString(selectedMiddleClass.getCategoryCd()))
        {
            String middleClassCode = selectedMiddleClass.getCategoryCd();
            subClassList = RealmCommandUtil.getInstance().getChildDepthCategoryRealmDatabase("3", middleClassCode);
        }

        middleClassAdapter = new MiddleClassCategoryAdapter(context, middleClassRecycler, tabListener);
        middleClassRecycler.setHasFixedSize(true);
        middleClassRecycler.setLayoutManager(middleLayoutManager);

        middleClassAdapter.setMiddleClassCategoryData(middleClassRecycler, middleClassList);

        middleClassRecycler.setAdapter(middleClassAdapter);

        subClassAdapter = new SubClassCategoryAdapter(context, subClassRecycler, tabListener);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SUB_CLASS_RECYCLERVIEW_GRID_SPAN_COUNT);
        subClassRecycler.setHasFixedSize(true);
        subClassRecycler.setLayoutManager(gridLayoutManager);

        // 소분류가 없을 경우 visible 설정
        if (CommonUtil.getInstance().isListEmpty(subClassList))
        {
            subClassRecycler.setVisibility(View.GONE);
        }

        // 소분류 존재 시
        else
        {
            subClassRecycler.setVisibility(View.VISIBLE);
        }

        subClassAdapter.setSubClassCategoryData(subClassRecycler, subClassList);

        // 그리드 pair의 rv item decoration
        subClassRecycler.addItemDecoration(new GridPairDecoration(context));
        subClassRecycler.setAdapter(subClassAdapter);
    }
}
