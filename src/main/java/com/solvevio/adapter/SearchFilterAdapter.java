/*
 * Runs a two-level search filter panel in which each header row, for brand or category, expands to
 * one child: a nested FilterExpandableListView backed by a SearchDetailAdapter built from the
 * brand or category lists. Selection lives in the isSelected flags of the SearchProductMenuData
 * items. Clicks in the nested list toggle those flags, rewrite the owning header's summary text
 * through setHeaderText, and then call the DetailSearchListener. selectedKeys records chosen keys
 * in insertion order for getLastSelected, and getResultRequestData joins selected names for a
 * request. Group and child clicks share one lastClickTime debounce, and
 * setProductDetailSearchListener must be called before any click because the handlers call the
 * listener unchecked.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.SearchProductMenuData;
import com.solvevio.listener.DetailSearchListener;
import com.solvevio.listener.ThreeDepthClickListener;
import com.solvevio.utils.Logger;
import com.solvevio.view.FilterExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchFilterAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<SearchProductMenuData> groupList; // 제목 헤더 데이터
    private List<SearchProductMenuData> brandList; // 브랜드 상세 데이터
    private List<SearchProductMenuData> category1List; // 카테 상세1 데이터
    private List<SearchProductMenuData> category2List; // 카테 상세2 데이터
    private LayoutInflater inflater = null;
    private HeaderViewHolder headerHolder = null;
    /**
     * Maps a header position to the summary TextView most recently bound for it in getGroupView;
     * setHeaderText can only write to positions present here.
     */
    private Map<Integer, TextView> headerTextViews;
    private DetailSearchListener productDetailSearchListener;
    /**
     * Holds the nested adapter and list from the latest getChildView call; each new call replaces
     * them, and refreshData and the group click handler act on these.
     */
    private SearchDetailAdapter childAdapter = null;
    private FilterExpandableListView childListView = null;
    /**
     * The currently selected third-depth item, as its view plus its group and child positions in
     * the nested adapter; -1 positions and a null view mean nothing is selected.
     */
    private TextView selectedThreeDepthView = null;
    int selectedChildGroupPosition = -1;
    int selectedChildPosition = -1;

    /**
     * 카테고리 표시명(dispName), name 값
     */
    private Map<String, String> categoryNames = null;

    /** 사용자가 클릭한 순서대로 선택된 키를 쌓음 */
    private LinkedHashMap<String, String> selectedKeys = null;
    /**
     * Shared debounce timestamp in SystemClock.elapsedRealtime milliseconds, used by the group,
     * child and three-depth handlers alike.
     */
    private long lastClickTime = 0;
    /**
     * brandKey and categoryKey are matched against header names; category1Key and category2Key are
     * only condition values for getResultRequestData.
     */
    private String brandKey = "brand";
    private String categoryKey = "category";
    private String category1Key = "category_1";
    private String category2Key = "category_2";

    /**
     * The child object is just the child position as an Integer; the child view is built from the
     * adapter's lists, not from this value.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return childPosititon;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each header has exactly one child row, which holds the whole nested list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Builds a new nested list on every call and does not reuse convertView. A "brand" header gets
     * brandList alone, a "category" header gets category1List as the first depth and category2List
     * as the second, and any other name passes null lists to SearchDetailAdapter.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SearchProductMenuData headerData = (SearchProductMenuData) getGroup(groupPosition);
        List<SearchProductMenuData> mListData,mListData2;
        mListData = null;
        mListData2 = null;

        if (headerData.getName().equals(brandKey)) { //brand
            mListData = brandList;
        } else if (headerData.getName().equals(categoryKey)) { //category
            mListData = category1List;
            mListData2 = category2List;
        }

        // ExpandableListView 세팅
        final FilterExpandableListView listView = new FilterExpandableListView(context);
        final SearchDetailAdapter childAdapter = new SearchDetailAdapter(context, mListData,mListData2,headerData.getName());
        childAdapter.setParentGroupPosition(groupPosition);
        listView.setAdapter(childAdapter);

        //set null..
        listView.setDivider(null);
        listView.setGroupIndicator(null);
        // The header position is stored as the nested list's tag; the click handlers read it back
        // with parent.getTag() to find the owning header and its condition.
        listView.setTag(groupPosition);

        childListView = listView;
        this.childAdapter = childAdapter;

        String categoryFlag = headerData.getName();

        // Restores expansion for category headers. First-depth group i is checked and expanded
        // when any selected category1 entry's name contains the group's name, e.g. group "10" with
        // selected entry "1020".
        if(categoryFlag.equals(categoryKey)){
            if(category1List!=null) {
                for (int i = 0; childAdapter.getGroupCount() > i; i++) {
                    SearchProductMenuData depthOneData = (SearchProductMenuData) childAdapter.getGroup(i);
                    for (int j = 0; category1List.size() > j; j++) {
                        if (category1List.get(j).isSelected() && category1List.get(j).getName().contains(depthOneData.getName())) {
                            listView.setItemChecked(i, true);
                            if (!listView.isGroupExpanded(i)) {
                                listView.expandGroup(i);
                            }
                        }
                    }
                }
            }
            // Repeats the same matching against selected category2 entries, so a group holding a
            // selected third-depth item is reopened when the child is rebuilt.
            if(category2List!=null){
                for (int i = 0; childAdapter.getGroupCount() > i; i++) {
                    SearchProductMenuData depthOneData = (SearchProductMenuData) childAdapter.getGroup(i);
                    for (int j = 0; category2List.size() > j; j++) {
                        if (category2List.get(j).isSelected() && category2List.get(j).getName().contains(depthOneData.getName())) {
                            listView.setItemChecked(i, true);
                            listView.expandGroup(i);
                        }
                    }
                }
            }
        }


        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // A second group click within 500 ms is consumed by returning true, with no
                // selection change.
                if (SystemClock.elapsedRealtime() - lastClickTime < 500){
                    return true;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
                int depth_1_position = (Integer) parent.getTag();
                Logger.LogD("onGroupClick I->" + groupPosition+ "Index->" + index +"depth_1_position->"+depth_1_position);

                // condition is the owning header's name, e.g. "brand" or "category", and decides
                // which selection rules apply below.
                String condition = ((SearchProductMenuData) getGroup(depth_1_position)).getName();

                final SearchDetailAdapter child = (SearchDetailAdapter) parent.getExpandableListAdapter();
                SearchProductMenuData data = (SearchProductMenuData) parent.getExpandableListAdapter().getGroup(groupPosition);
                // For non-category headers the clicked item toggles. Only brand selections add a
                // key with value "brand", while deselecting removes the item's key whatever the
                // header is.
                if(!condition.equals(categoryKey)) {

                    if(!data.isSelected()){ //선택작업
                        data.setSelected(true);
                        if(condition.equals(brandKey)){
                            selectedKeys.put(data.getName(),"brand");
                        }

                    }else{ //해제작업
                        data.setSelected(false);
                        selectedKeys.remove(data.getName());
                    }


                    // Brand summary text is rebuilt from all selected brands, comma-joined.
                    if(condition.equals(brandKey)){
                        setHeaderText(depth_1_position, brandList);

                    }
                }else {

                    // A category click empties selectedKeys, so afterwards it holds at most this
                    // one category key.
                    if(selectedKeys!=null && selectedKeys.size()>0) {
                        selectedKeys.clear();
                    }

                    // On a first selection, every other second-depth and third-depth selection is
                    // cleared before this item is set, so only one category is chosen at a time.
                    if(!data.isSelected()) { //최초선택일때 - 일반 카테고리 클릭
                        List<SearchProductMenuData> twoDList = child.getTwoDepthList();
                        for(int i=0;twoDList.size()>i;i++){//하위 뎁스 다 해제
                            if(twoDList.get(i).isSelected()){
                                twoDList.get(i).setSelected(false);
                            }
                        }

                        List<SearchProductMenuData> mList = child.getThreeDepthList();
                        int childSize = mList.size();
                        for(int i=0;childSize>i;i++){
                            if(mList.get(i).isSelected()){
                                mList.get(i).setSelected(false);
                                selectedThreeDepthView = null;
                                selectedChildGroupPosition = -1;
                                selectedChildPosition = -1;
                            }
                        }

                        data.setSelected(true);
                        // Records the display name against the name the first time that display
                        // name is seen; later items with the same display name keep the first
                        // mapping.
                        if (categoryNames != null && !categoryNames.containsKey(data.getDispName())) {
                            categoryNames.put(data.getDispName(), data.getName());
                        }
                        selectedKeys.put(data.getName(),"category");

                    }else{
                        Logger.LogD("2Depth 카테고리 한번더 중복해서 클릭한 경우");
                        data.setSelected(false);
                        if(condition.equals(categoryKey)){
                            List<SearchProductMenuData> mList = child.getThreeDepthList();
                            if(mList!=null) {
                                for(int i=0;mList.size()>i;i++){
                                    if(mList.get(i).getName().contains(data.getName()) && mList.get(i).isSelected()){
                                        mList.get(i).setSelected(false);
                                        Logger.LogD("===========같은 카테고리========");
                                        Logger.LogD("해제 data > " + mList.get(i).getDispName() + " / " + mList.get(i).getName());
                                        selectedThreeDepthView = null;
                                        selectedChildGroupPosition = -1;
                                        selectedChildPosition = -1;
                                    }
                                }
                            }

                        }
                    }
                    // Category summary comes from category1List; brand selections are then cleared
                    // and the brand summary emptied, so a category choice replaces any brand
                    // filter.
                    setHeaderText(depth_1_position, category1List);
                    initList_false(brandList);
                    refreshBrandHeaderText();
                }

                for (int i = 0; childListView.getChildCount() > i; i++) {
                    if (i == groupPosition) {
                        childListView.expandGroup(groupPosition);
                    } else {
                        childListView.collapseGroup(groupPosition);
                    }
                }

                // Refreshing this adapter rebinds the headers and then triggers the search;
                // returning true stops the list's default expand or collapse from running.
                childAdapter.setImageViewFlag(false);
                notifyDataSetChanged();
                productDetailSearchListener.onDetailSearchListener();

                return true;
            }
        });

        // Third-depth item clicks go to a ChildClickListener built with this adapter.
        listView.setOnChildClickListener(new ChildClickListener(this));
        // Called by the nested adapter to open or close a first-depth group: flag true expands
        // childGroupPositon, and false collapses it and, if any category2 item is selected, clears
        // the third-depth selection.
        childAdapter.setThreeDepthClickListener(new ThreeDepthClickListener() {
            @Override
            public void threeDepthClick(boolean flag,int headerPosition,int childGroupPositon) {
                if(flag==false){
                    Logger.LogD("===========collapseGroup========");

                    listView.collapseGroup(childGroupPositon);

                    // Scans category2List for any selected entry; without one, the collapse
                    // changes nothing else.
                    boolean isSelected = false;
                    if(category2List!=null && category2List.size()>0) {
                        int statusSize = category2List.size();
                        for (int i = 0; i < statusSize; i++) {
                            if (category2List.get(i).isSelected()) {
                                isSelected = true;
                                break;
                            }
                        }
                    }

                    if(isSelected) {
                        // This path uses a 1000 ms window on the shared timestamp, so a group or
                        // child click just before also suppresses it.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        // When the only entry in selectedKeys has the value "&cate_flag=Y", the
                        // map is emptied.
                        if(selectedKeys.containsValue("&cate_flag=Y") && selectedKeys.size()==1){
                            Iterator<String> values = selectedKeys.keySet().iterator();
                            while(values.hasNext()){
                                selectedKeys.remove(values.next());
                            }
                        }

                        // The owning header stays marked selected, which keeps its bold title and
                        // minus icon in getGroupView.
                        headerData.setSelected(true);
                        // 세부 status 들 모두 해제
                        for (int i=0; i < category2List.size(); i++) {
                            if (category2List.get(i).isSelected()) {
                                category2List.get(i).setSelected(false);
                            }
                        }

                        // The header has no summary view while it is not bound: before
                        // getGroupView first shows it, or after its view went to another header.
                        TextView headerText = headerTextViews.get(headerPosition);
                        Logger.LogD("mHeaderSelectedList getText "+(headerText != null ? headerText.getText().toString() : ""));
                        Logger.LogD("해제 > " + headerData.getDispName());
                        Logger.LogD("collapseGroup click===========================================================================");

                        selectedThreeDepthView = null;
                        selectedChildGroupPosition = -1;
                        selectedChildPosition = -1;

                        childAdapter.setImageViewFlag(false);
                        // All category2 flags were just cleared, so this recomputation leaves the
                        // header summary empty.
                        setHeaderText(headerPosition, category2List);
                        childAdapter.notifyDataSetChanged();

                        Logger.LogD("collapseGroup DepthClick Event" + headerData.getName());
                        productDetailSearchListener.onDetailSearchListener();

                    }



                }else{
                    Logger.LogD("===========expandGroup========");
                    listView.expandGroup(childGroupPositon);
                }


            }


        });

        // The nested list itself is the single child row.
        return listView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 헤더 제목 디스플레이 처리
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final SearchProductMenuData headerData = (SearchProductMenuData) getGroup(groupPosition);

        if (convertView == null) {
            headerHolder = new HeaderViewHolder();

            convertView = inflater.inflate(R.layout.item_search_filter_depth_1, parent, false);

            headerHolder.headerTitle = (TextView) convertView.findViewById(R.id.header_title);
            headerHolder.depth_1_ImageView = (ImageView) convertView.findViewById(R.id.depth_1_image_view);
            headerHolder.headerRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.header_relative_layout);
            headerHolder.headerSelectedListTextView = (TextView) convertView.findViewById(R.id.header_selected_list_textView);
            headerHolder.topLineView = convertView.findViewById(R.id.top_line_view);
            headerHolder.bottomLineView = convertView.findViewById(R.id.bottom_line_view);
            convertView.setTag(headerHolder);

        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(headerData.getDispName())) {
            headerHolder.headerTitle.setText(headerData.getDispName());
            // The title font is loaded from assets on every bind; a selected header then switches
            // to bold below.
            headerHolder.headerTitle.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR));
        }

        // Each tappable view carries the header position as its tag.
        headerHolder.headerTitle.setTag(groupPosition);
        headerHolder.depth_1_ImageView.setTag(groupPosition);
        headerHolder.headerRelativeLayout.setTag(groupPosition);

        // The text view bound most recently for a position is kept as that position's summary
        // view, and setHeaderText writes to that stored view.
        headerTextViews.values().remove(headerHolder.headerSelectedListTextView);
        headerTextViews.put(groupPosition, headerHolder.headerSelectedListTextView);

        // Line rules: the first header has no top line, a selected header shows its bottom line,
        // an unselected last header shows both, and other unselected headers hide the bottom line.
        if (groupPosition == 0) {
            headerHolder.topLineView.setVisibility(View.GONE);
            headerHolder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.topLineView.setVisibility(View.VISIBLE);
            headerHolder.bottomLineView.setVisibility(View.VISIBLE);
        }

        if (headerData.isSelected()) {
            headerHolder.headerTitle.setTypeface(Typeface.DEFAULT_BOLD);
            headerHolder.depth_1_ImageView.setImageResource(R.drawable.iconcategoryminus);
            headerHolder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            headerHolder.headerTitle.setTypeface(Typeface.DEFAULT);
            headerHolder.depth_1_ImageView.setImageResource(R.drawable.iconcategoryplus);

            if (groupPosition == getGroupCount() - 1) {
                headerHolder.topLineView.setVisibility(View.VISIBLE);
                headerHolder.bottomLineView.setVisibility(View.VISIBLE);
            } else {
                headerHolder.bottomLineView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, which getGroupId and getChildId return.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable here; clicks are handled by the nested list's own listeners.
        return false;
    }

    /**
     * Copies each given list into a new ArrayList, so null or empty input becomes an empty list;
     * the items themselves are the caller's objects, so selection flags are shared with them.
     */
    public SearchFilterAdapter(Context context, List<SearchProductMenuData> listDataHeader, List<SearchProductMenuData> brandList, List<SearchProductMenuData> category1List, List<SearchProductMenuData> category2List) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.groupList = new ArrayList<>();
        this.brandList = new ArrayList<>();
        this.category1List = new ArrayList<>();
        this.category2List = new ArrayList<>();

        if (listDataHeader != null && listDataHeader.size() > 0) {
            this.groupList.addAll(listDataHeader);
        }
        if (brandList != null && brandList.size() > 0) {
            this.brandList.addAll(brandList);
        }

        if (category1List != null && category1List.size() > 0) {
            this.category1List.addAll(category1List);
        }
        if (category2List != null && category2List.size() > 0) {
            this.category2List.addAll(category2List);
        }

        headerTextViews = new HashMap<>();
        this.categoryNames = new HashMap<>();
        this.selectedKeys = new LinkedHashMap<String, String>();

    }

    /**
     * condition 에 해당하는 리스트에서 선택된 항목의 name 값을 ^ 로 이어서 return
     */
    public String getResultRequestData(String condition) {
        StringBuffer resultStr = new StringBuffer();
        List<SearchProductMenuData> requestDataList = null;

        if (brandList != null && !TextUtils.isEmpty(condition)) {
            if (condition.equals(brandKey)) {
                requestDataList = brandList;
            }
        }

        if (category1List != null && !TextUtils.isEmpty(condition)) {
            if (condition.equals(category1Key)) {
                requestDataList = category1List;
            }
        }

        if (category2List != null && !TextUtils.isEmpty(condition)) {
            if (condition.equals(category2Key)) {
                requestDataList = category2List;
            }
        }

        if (requestDataList != null && requestDataList.size() > 0) {
            for (int i = 0; requestDataList.size() > i; i++) {
                if (requestDataList.get(i).isSelected()) {
                    if (resultStr.length() > 0) {
                        resultStr.append("^");
                        resultStr.append(requestDataList.get(i).getName());
                    } else {
                        resultStr.append(requestDataList.get(i).getName());
                    }
                    Logger.LogD("[HEADER strValue] : " + requestDataList.get(i).getDispName());
                }
            }
        }

        return resultStr.toString();

    }

    /**
     * 마지막으로 선택된 키의 값을 return 해줌
     */
    public String getLastSelected() {

        Iterator<String> keysIter = selectedKeys.keySet().iterator();
        String lastKey = "";
        while (keysIter.hasNext()) {
            lastKey = keysIter.next();
        }
        return selectedKeys.get(lastKey);
    }

    /**
     * 모든 데이터 선택 해제 후 해제된 항목이 있던 리스트 개수 return
     */
    public int setRefreshData() {
        int status = 0;
        int so = 0;
        if (groupList != null && groupList.size() > 0) {
            so = initList_false(groupList);
            status += so;
        }

        if (brandList != null && brandList.size() > 0) {
            so = initList_false(brandList);
            status += so;
        }
        if (category1List != null && category1List.size() > 0) {
            so = initList_false(category1List);
            status += so;
        }

        if (category2List != null && category2List.size() > 0) {
            so = initList_false(category2List);
            status += so;
        }

        if(categoryNames!=null && categoryNames.size()>0){
            categoryNames.clear();
        }

        if(selectedKeys!=null && selectedKeys.size()>0){
            selectedKeys.clear();
        }
        return status;
    }

    // 선택된 항목을 모두 해제, 해제한 항목이 있으면 1 return
    public int initList_false(List<SearchProductMenuData> mList) {
        int status = 0;
        if (mList != null) {
            int statusSize = mList.size();
            for (int i = 0; statusSize > i; i++) {
                if (mList.get(i).isSelected()) {
                    mList.get(i).setSelected(false);
                    status = 1;
                }
            }
        }
        return status;
    }

    //상위 header에 사용자가 선택한 데이터들을 합쳐서 하나로 표시
    public void setHeaderText(int headerPosition, List<SearchProductMenuData> mList) {

        if (headerTextViews.containsKey(headerPosition)) {
            int visibility = headerTextViews.get(headerPosition).getVisibility();
            if (visibility != View.VISIBLE)
                headerTextViews.get(headerPosition).setVisibility(View.VISIBLE);

            if (mList != null && mList.size() > 0) {
                StringBuffer strValue = new StringBuffer();
                for (int i = 0; mList.size() > i; i++) {
                    if (mList.get(i).isSelected()) {
                        if (strValue.length() > 0) {
                            strValue.append(",");
                            strValue.append(mList.get(i).getDispName().toString());
                        } else {
                            strValue.append(mList.get(i).getDispName().toString());
                        }
                    }
                }
                if (strValue.length() > 0) {
                    if (headerTextViews != null && headerTextViews.get(headerPosition) != null) {
                        if (headerTextViews.get(headerPosition).getText().length() > 0) {
                            headerTextViews.get(headerPosition).setText("");
                        }
                        headerTextViews.get(headerPosition).setText(strValue.toString());
                        headerTextViews.get(headerPosition).setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR));
                    }
                } else {
                    headerTextViews.get(headerPosition).setText("");
                }

            } else {
                headerTextViews.get(headerPosition).setText("");
            }
        }

    }

    /**
     * Writes the brand summary to every header whose name is "brand".
     */
    private void refreshBrandHeaderText() {
        for (int i = 0; groupList.size() > i; i++) {
            if (brandKey.equals(groupList.get(i).getName())) {
                setHeaderText(i, brandList);
            }
        }
    }

    public void setProductDetailSearchListener(DetailSearchListener detailSearchListener) {
        this.productDetailSearchListener = detailSearchListener;
    }

    /**
     * 갱신될 데이터에 사용자가 선택했던 데이터가 있을경우 setTrue
     *
     * @param listDataHeader 새 헤더 데이터
     * @param brandList 새 브랜드 데이터
     */
    public void refreshData(List<SearchProductMenuData> listDataHeader, List<SearchProductMenuData> brandList) {
        if (childAdapter == null)
            return;

        if (this.groupList != null && this.groupList.size() > 0) {

            // Names of the selected old headers; any new header with one of these names is marked
            // selected.
            ArrayList<String> statusAry = new ArrayList<String>();

            if (groupList != null && groupList.size() > 0) {
                for (int i = 0; groupList.size() > i; i++) {
                    if (groupList.get(i).isSelected()) {
                        statusAry.add(groupList.get(i).getName());
                        Logger.LogD("선택 헤더 > " + groupList.get(i).getName() + " _ " + groupList.get(i).getDispName());
                    }
                }
            }

            // 이전에 선택된 항목과 같은 name이면 setTrue
            if (listDataHeader != null && listDataHeader.size() > 0) {
                for (int i = 0; listDataHeader.size() > i; i++) {
                    for (int j = 0; statusAry.size() > j; j++) {
                        if (listDataHeader.get(i).getName().equals(statusAry.get(j))) {
                            listDataHeader.get(i).setSelected(true);
                        }
                    }
                }
            }

            this.groupList = listDataHeader;
        }

        // The same carry-over is applied to brands, matched by name.
        if (this.brandList != null && this.brandList.size() > 0) {
            ArrayList<String> brandListAry = new ArrayList<String>();

            if (this.brandList != null && this.brandList.size() > 0) {
                for (int i = 0; this.brandList.size() > i; i++) {
                    if (this.brandList.get(i).isSelected()) {
                        brandListAry.add(this.brandList.get(i).getName());
                        Logger.LogD("선택브랜드 > " + this.brandList.get(i).getName() + " _ " + this.brandList.get(i).getDispName());
                    }
                }
            }

            // 이전에 선택된 항목과 같은 name이면 setTrue
            if (brandList != null && brandList.size() > 0) {
                for (int i = 0; brandList.size() > i; i++) {
                    for (int j = 0; brandListAry.size() > j; j++) {
                        if (brandList.get(i).getName().equals(brandListAry.get(j))) {
                            brandList.get(i).setSelected(true);
                            Logger.LogD("같은거 > " + brandList.get(i).getName() + " _ " + brandList.get(i).getDispName());
                        }
                    }
                }
            }
            this.brandList = brandList;
        } else {
            if (this.brandList == null)
                this.brandList = new ArrayList<SearchProductMenuData>();

            this.brandList = brandList;
        }

        if (this.brandList != null && this.brandList.size() > 0) {
            // The brand summary is written to header position 1 only.
            setHeaderText(1, this.brandList);
        }
        // The nested adapter is refreshed first, then this adapter rebinds the headers.
        childAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    public List<SearchProductMenuData> getmListDataHeader() {
        return groupList;
    }

    /**
     * Caches a header row's views in the row's tag so recycled rows skip findViewById.
     */
    class HeaderViewHolder {
        public TextView headerTitle;
        public ImageView depth_1_ImageView;
        public RelativeLayout headerRelativeLayout;
        public TextView headerSelectedListTextView;
        public View topLineView;
        public View bottomLineView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Handles a third-depth item click as a single choice across the nested list. A click within
     * 500 ms is ignored, and the method always returns false.
     */
    public boolean handleChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 500){
            return false;
        }
        lastClickTime = SystemClock.elapsedRealtime();


        // selectedKeys is emptied so it ends holding only the newly chosen category, or nothing
        // after a deselect.
        if(selectedKeys!=null && selectedKeys.size()>0)
            selectedKeys.clear();

        int depth_1_position = (Integer) parent.getTag();
        String condition = ((SearchProductMenuData) getGroup(depth_1_position)).getName();
        final SearchDetailAdapter child = (SearchDetailAdapter) parent.getExpandableListAdapter();

        SearchProductMenuData data = (SearchProductMenuData) child.getChild(groupPosition, childPosition);
        // The item's text view is looked up by name in the nested adapter; its tag is what the
        // next click compares against.
        TextView textView = child.getThreeDepthTextView(data.getName());

        List<SearchProductMenuData> twoDList = child.getTwoDepthList();
        // Any second-depth selection is dropped, since a third-depth choice replaces it.
        for(int i=0;twoDList.size()>i;i++){//하위 뎁스 다 해제
            if(twoDList.get(i).isSelected()){
                twoDList.get(i).setSelected(false);
            }
        }

        if(selectedThreeDepthView!=null) {
            // Clicking the same item again deselects it and resets the stored selection to none.
            if (selectedThreeDepthView.getTag().toString().equals(data.getName())) {
                if(data.isSelected()){
                    data.setSelected(false);
                    Logger.LogD("===========이전 선택된 뷰와 최근 선택된 뷰가 같으면 해제========");
                    Logger.LogD("해제 > " + data.getDispName() );
                    Logger.LogD("해제 > " + textView.getTag().toString() );
                    Logger.LogD("depth_1_position > " + depth_1_position);
                    Logger.LogD("3depth click===========================================================================");

                    selectedThreeDepthView = null;
                    selectedChildGroupPosition = -1;
                    selectedChildPosition = -1;
                }
            } else {
                Logger.LogD("===========이전 선택된 뷰와 최근 선택된 뷰가 다르면 이전 선택 뷰 해제 , 최근 선택 뷰 선택========");
                // The previous item is found again through its stored group and child positions
                // and deselected before the new item is chosen.
                SearchProductMenuData temp1Data = (SearchProductMenuData) child.getChild(selectedChildGroupPosition, selectedChildPosition);
                temp1Data.setSelected(false);
                Logger.LogD("해제 data > " + temp1Data.getDispName() + " / " + temp1Data.getName() );

                // The loop only logs the third-depth views currently known to the nested adapter.
                for (int i=0;category2List.size()>i;i++){
                    TextView tempTxt1 = child.getThreeDepthTextView(category2List.get(i).getName());
                    if(tempTxt1!=null) {
                        Logger.LogD("해제 txtV > " + tempTxt1.getTag().toString());
                    }
                }

                data.setSelected(true);
                selectedKeys.put(data.getName(),"category");
                Logger.LogD("선택 data > " + data.getDispName() + " / " + data.getName() );
                Logger.LogD("선택 txtV > " + textView.getTag().toString() );


                Logger.LogD("3depth click===========================================================================");

                selectedThreeDepthView = textView;
                selectedChildGroupPosition = groupPosition;
                selectedChildPosition = childPosition;

            }
        }else { //clear된상태
            data.setSelected(true);
            selectedKeys.put(data.getName(),"category");

            Logger.LogD("===========최초 선택시========");
            Logger.LogD("최초 선택 data > " + data.getDispName() + " / " + data.getName() );
            Logger.LogD("최초 선택 txtV > " + textView.getTag().toString() );

            // Nothing was selected before, so this item becomes the stored selection.
            selectedThreeDepthView = textView;
            selectedChildGroupPosition = groupPosition;
            selectedChildPosition = childPosition;
        }

        child.setImageViewFlag(false);

        // The summary comes from category2List; brand selections are then cleared and the brand
        // summary emptied, as with a second-depth category click.
        setHeaderText(depth_1_position,category2List);
        initList_false(brandList);
        refreshBrandHeaderText();
        child.notifyDataSetChanged();

        Logger.LogD("3DepthClick Event"+data.getName());
        productDetailSearchListener.onDetailSearchListener();



        return false;
    }
}
