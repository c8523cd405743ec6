/*
 * Builds the drawer's recommendation screen as a two-level list read from the local Realm store.
 * onCreateView copies each first-level entry and its second-level children into RecommendTree
 * objects in the shared groups list, adds one made-up group of hot keywords at the end, and hands
 * that same list to the outer adapter. The outer adapter shows one group per row and builds a new
 * inner adapter for each row. Keyword rows use a wrapping flex layout with TopMarginDecoration,
 * and other rows use a plain vertical list. A tap on an inner item opens either a search result
 * screen or a curation web page.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.data.RecommendTree;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.RecommendInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import io.ralvotro.mpm.IMQAMpmAgent;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * 좌측 네비게이션 드로어 추천 화면
 */

public class LeftMenuRecommendFragment extends LeftMenuBaseFragment {

    /**
     * Created once and kept across view recreations. It holds the groups list by reference, so
     * clearing and refilling groups in onCreateView changes what it shows.
     */
    private LeftMenuRecommendRecyclerAdapter recommendAdapter;
    /**
     * Inflated into contentFrame only on the first onCreateView and reused after that.
     */
    private RecyclerView recommendRecyclerView;
    /**
     * Replaced on every onCreateView after the adapter is set. Rows read it only when they are
     * bound in a later layout pass, so it is assigned by then.
     */
    private TopMarginDecoration itemDecoration;

    /**
     * Shared with recommendAdapter. The same instance is cleared and refilled but never
     * reassigned, so the adapter always sees the current data.
     */
    private ArrayList<RecommendTree> groups = new ArrayList<>();

    /**
     * Cached so that a later onCreateView reuses the inflated layout and does not call
     * setupMenuClicks again.
     */
    private View rootView = null;

    /**
     * Outer adapter with one row per RecommendTree; each row holds its own nested RecyclerView of
     * child items.
     */
    public class LeftMenuRecommendRecyclerAdapter extends RecyclerView.Adapter<LeftMenuRecommendRecyclerAdapter.GroupViewHolder> implements View.OnClickListener {

        ArrayList<RecommendTree> groups;
        /**
         * Overwritten on every bind, so it only points to the adapter of the row bound most
         * recently.
         */
        LeftMenuRecommendChildRecyclerAdapter childAdapter;

        /**
         * The list is stored as a RecommendTree list. It must hold only RecommendTree elements,
         * because onBindViewHolder reads them as that type.
         */
        LeftMenuRecommendRecyclerAdapter(ArrayList groups) {
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_menu_recommend_layout, parent, false);
            // The adapter itself is the click listener for every group row.
            view.setOnClickListener(this);

            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {

            holder.groupNameText.setText(groups.get(position).getRecommend1DepthData().getMenuName());

            // Rows are recycled, so decorations left by an earlier keyword binding are removed
            // first. Without this, TopMarginDecoration would be added again on each rebind and the
            // offsets of all copies would add up.
            while (holder.childRecyclerView.getItemDecorationCount() > 0) {
                holder.childRecyclerView.removeItemDecorationAt(0);
            }

            if (groups.get(position).getRecommend1DepthData().getMenuId().equals("HOT_KEYWORD")) {
                //인기 검색어일 경우

                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
                // Keyword chips flow left to right and wrap onto new lines, and each line is
                // centred.
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setAlignItems(AlignItems.STRETCH);
                layoutManager.setJustifyContent(JustifyContent.CENTER);
                holder.childRecyclerView.setLayoutManager(layoutManager);
                // The keyword group gets larger top and bottom padding (margin_size_30 and
                // margin_size_40) than the margin_size_15 that ordinary groups get below.
                holder.childRecyclerView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_30),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_40));
                // Only keyword rows get the decoration, which adds left and top spacing around
                // each chip.
                holder.childRecyclerView.addItemDecoration(itemDecoration);

            } else {

                // GridLayoutManager.VERTICAL is passed as the span count, which is 1, so items
                // form a single vertical column. A new manager also replaces the flex manager that
                // a recycled keyword row may still have.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), GridLayoutManager.VERTICAL);
                linearLayoutManager.setOrientation(LinearLayout.VERTICAL);                                                  //기본 수직 적용
                holder.childRecyclerView.setLayoutManager(linearLayoutManager);

                // Padding is set in both branches, so a row recycled from the keyword group loses
                // its larger padding.
                holder.childRecyclerView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_15),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_19),
                        context.getResources().getDimensionPixelOffset(R.dimen.margin_size_15));

            }

            // A new child adapter is built on every bind, so the nested list always shows this
            // group's second-level items.
            childAdapter = new LeftMenuRecommendChildRecyclerAdapter(holder.childRecyclerView, groups.get(position).getRcommend2DepthDataList());
            holder.childRecyclerView.setAdapter(childAdapter);
        }

        /**
         * Holds the group title and the nested list for one group row.
         */
        public class GroupViewHolder extends RecyclerView.ViewHolder {

            RecyclerView childRecyclerView;
            TextView groupNameText;

            public GroupViewHolder(View itemView) {
                super(itemView);

                groupNameText = itemView.findViewById(R.id.recommend_group_name_text_view);
                childRecyclerView = itemView.findViewById(R.id.recommend_group_child_recycler_view);
                // The nested list takes no part in nested scrolling, so the outer list handles
                // drags.
                childRecyclerView.setNestedScrollingEnabled(false);
                childRecyclerView.setHasFixedSize(true);
                childRecyclerView.setItemAnimator(null);

                // Default single-column layout; onBindViewHolder replaces it on every bind.
                LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), GridLayoutManager.VERTICAL);
                linearLayoutManager.setOrientation(LinearLayout.VERTICAL);                                                  //기본 수직 적용
                childRecyclerView.setLayoutManager(linearLayoutManager);
            }
        }

        /**
         * A tap on a group row does nothing. The handler only records a start and an end event
         * with IMQAMpmAgent.
         */
        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent(
                            "com/solvevio/fragment/LeftMenuRecommendFragment$LeftMenuRecommendRecyclerAdapter",
                            "onClick");
            IMQAMpmAgent.getInstance().endEvent(
                            "com/solvevio/fragment/LeftMenuRecommendFragment$LeftMenuRecommendRecyclerAdapter",
                            "onClick");
        }
    }


    /**
     * Inner adapter for one group's second-level items. It keeps the RecyclerView it is attached
     * to, so onClick can turn a tapped view into a list position.
     */
    public class LeftMenuRecommendChildRecyclerAdapter extends RecyclerView.Adapter<LeftMenuRecommendChildRecyclerAdapter.ChildViewHolder> implements View.OnClickListener {

        ArrayList<RecommendInformation> items;
        RecyclerView recyclerView;

        LeftMenuRecommendChildRecyclerAdapter(RecyclerView recyclerView, ArrayList items) {
            this.items = items;
            this.recyclerView = recyclerView;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keyword children (umenuId HOT_KEYWORD) get view type 2 and the chip layout; every other
         * item gets type 1.
         */
        @Override
        public int getItemViewType(int position) {

            int viewType = 1;

            if (items.get(position).getUmenuId().equals("HOT_KEYWORD")) {
                //해당 추천 데이터가 인기 검색어 메뉴일 경우
                viewType = 2;

            }

            return viewType;
        }

        @NonNull
        @Override
        public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view;

            if (viewType == 2) {
                //인기 검색어일 경우
                view = UiHelper.inflateView(parent, R.layout.left_menu_recommend_hot_keyword_child_layout, parent, false);

            } else {

                view = UiHelper.inflateView(parent, R.layout.left_menu_recommend_child_layout, parent, false);
            }

            // As with the group rows, this adapter is the shared click listener for all of its
            // item views.
            view.setOnClickListener(this);

            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {

            // Keyword labels always carry exactly one leading hash. For example, "lipstick" is
            // shown as "#lipstick", while "#sale" stays "#sale" and does not become "##sale".
            if (items.get(position).getUmenuId().equals("HOT_KEYWORD")) {
                //해당 추천 데이터가 인기 검색어 메뉴일 경우
                if (!items.get(position).getMenuName().startsWith("#")) {
                    //해당 인기 검색어가 # 으로 시작에 경우 예외처리
                    holder.menuNameText.setText(UiHelper.newBuilderWith("#").append(items.get(position).getMenuName()).toString());

                } else {

                    holder.menuNameText.setText(items.get(position).getMenuName());
                }

            } else {

                holder.menuNameText.setText(items.get(position).getMenuName());
            }
        }

        @Override
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent(
                            "com/solvevio/fragment/LeftMenuRecommendFragment$LeftMenuRecommendChildRecyclerAdapter",
                            "onClick");
            // The layout position of the tapped view is used as the index into items, so it
            // assumes the list on screen and the adapter data match when the tap arrives.
            int itemPosition = recyclerView.getChildLayoutPosition(view);

            String clickType = items.get(itemPosition).getUmenuId();
            String menuCode = items.get(itemPosition).getMenuId();
            String menuName = items.get(itemPosition).getMenuName();
            String menuUrl = items.get(itemPosition).getLinkUrl();

            Logger.LogD("================선택한 추천 정보================");
            Logger.LogD("추천 코드 : " + menuCode);
            Logger.LogD("추천 이름 : " + menuName);
            Logger.LogD("추천 URL : " + menuUrl);

            // The click type comes from umenuId, which onCreateView sets to HOT_KEYWORD only for
            // keyword children. The keyword text itself becomes the search query.
            if (clickType.equals("HOT_KEYWORD")) {
                //해당 아이템의 메뉴아이디가 HOT_KEYWORD 인경우 => 인기 검색어를 클릭한 경우
                WebNavigator.getInstance().moveSearchResultActivity((Activity) context, menuName, "추천검색어");

            } else {

                // An ordinary item needs a valid menuId to build the page path. For example,
                // menuId "A01" gives "/mweb/curation.do?i_sMenuId=A01". Without a valid id, the
                // tap only writes logs.
                if (StringValidator.getInstance().isValidString(menuCode)) {
                    //해당 추천 메뉴 아이템의 메뉴아이디가 유효한 문자열일 경우

                    String targetUrl = "/mweb/curation.do?i_sMenuId=" + menuCode;
                    // context comes from the base fragment and must be an Activity for this cast,
                    // and the one in the keyword branch, to work.
                    WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, targetUrl, menuName);
                }

            }

            Logger.LogD("================선택한 추천 정보================");
            Logger.LogD("추천 코드 : " + menuCode);
            Logger.LogD("추천 이름 : " + menuName);
            IMQAMpmAgent.getInstance().endEvent(
                            "com/solvevio/fragment/LeftMenuRecommendFragment$LeftMenuRecommendChildRecyclerAdapter",
                            "onClick");
        }

        public class ChildViewHolder extends RecyclerView.ViewHolder {

            TextView menuNameText;

            public ChildViewHolder(View itemView) {
                super(itemView);

                menuNameText = itemView.findViewById(R.id.recommend_group_child_name_text_view);
            }
        }
    }


    /**
     * Spacing for keyword chips. Every chip gets a left inset of margin_size_5, and a chip that
     * has an adapter position also gets a top inset of topMargin.
     */
    public class TopMarginDecoration extends RecyclerView.ItemDecoration {
        private final int topMargin;
        TopMarginDecoration(int topMargin) {
            this.topMargin = topMargin;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The left inset is set before the position check, so a view with no adapter position
            // keeps it but gets no top inset.
            outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_5);
            if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION ) {
                return;
            }

            outRect.top = topMargin;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates. Later calls reuse rootView, so the base menu clicks are
        // set up once.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_left_menu_common, container, false);
            setupMenuClicks(rootView);
        }

        // The whole tree is rebuilt from the database on every onCreateView, so each new view
        // shows current data.
        RealmResults<RecommendInformation> recommendList = RealmCommandUtil.getInstance().get1DepthRecommendRealmDatabase(context);
        /**
         * 추천 Data Tree를 구현하기 위하여 1Depth 리스트를 순회하며 해당 1Depth 메뉴의 2Depth 리스트를 가져옴
         */

        if (groups != null) {

            // The list is cleared in place rather than replaced, so recommendAdapter, which holds
            // this exact list, sees the rebuilt tree.
            groups.clear();

        }

        for (int i=0; i < recommendList.size(); i++) {

            RealmResults<RecommendInformation> recommendChildList = RealmCommandUtil.getInstance().get2DepthRecommendRealmDatabase(context, recommendList.get(i).getMenuId());
            ArrayList<RecommendInformation> list = new ArrayList<>();
            // addAll returns true only when something was added, so a first-level entry with no
            // second-level children never becomes a group. For example, three parents where the
            // second has no children give two groups.
            if (list.addAll(recommendChildList)) {
                //해당 1Depth 메뉴의 2Depth 리스트가 정상적으로 추가된 경우
                RecommendTree recommendTree = new RecommendTree(recommendList.get(i), list);;
                groups.add(recommendTree);
            }
        }
        /** 추천 검색어 추가 시작*/
        ArrayList<String> hotKeywordList = RealmCommandUtil.getInstance().getHotKeywordRealmDatabase(context);

        // The keyword group is always added after the database groups, so it is the last row. With
        // no keywords, there is no such group at all.
        if (!CommonUtil.getInstance().isListEmpty(hotKeywordList)) {
            //인기 검색어 데이터가 있는 경우

            RecommendInformation recommendInformation = new RecommendInformation();
            recommendInformation.setMenuName("핫 키워드");
            // The outer adapter checks this menuId to choose the flex layout and the chip spacing.
            recommendInformation.setMenuId("HOT_KEYWORD");


            ArrayList<RecommendInformation> hotKeywordTree = new ArrayList<>();

            for (int i=0; i < hotKeywordList.size(); i++) {
                //인기 검색어 리스트를 순회하면서 자식 메뉴 리스트를 구성

                RecommendInformation recommendInformation1 = new RecommendInformation();
                recommendInformation1.setMenuName(hotKeywordList.get(i));
                // Children are marked through umenuId, not menuId. The inner adapter checks
                // umenuId to choose the view type, the label and the click handling.
                recommendInformation1.setUmenuId("HOT_KEYWORD");

                hotKeywordTree.add(recommendInformation1);
            }

            RecommendTree hotKeyword = new RecommendTree(recommendInformation, hotKeywordTree);
            groups.add(hotKeyword);
        }
        /** 추천 검색어 추가 끝*/



        if (recommendRecyclerView == null) {

            // Passing contentFrame as the parent attaches the inflated layout to it, and the list
            // is then found inside it.
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = vi.inflate(R.layout.fragment_left_menu_recommend, contentFrame);
            recommendRecyclerView = contentView.findViewById(R.id.recommend_recycler_view);
            recommendRecyclerView.setNestedScrollingEnabled(false);
            recommendRecyclerView.setHasFixedSize(true);
            recommendRecyclerView.setItemAnimator(null);

            // The same single-column vertical layout as the nested lists.
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), GridLayoutManager.VERTICAL);
            linearLayoutManager.setOrientation(LinearLayout.VERTICAL);                                                  //기본 수직 적용
            recommendRecyclerView.setLayoutManager(linearLayoutManager);
        }

        // Created once; later calls only refill groups.
        if (recommendAdapter == null) {

            recommendAdapter = new LeftMenuRecommendRecyclerAdapter(groups);
        }

        // Set on every call, even when the adapter is the same one, so the list rebinds all its
        // rows from the refreshed groups.
        recommendRecyclerView.setAdapter(recommendAdapter);

        // The int cast rounds the dimension down to whole pixels; for example, 10.5 px becomes 10.
        itemDecoration = new TopMarginDecoration(((int) getResources().getDimension(R.dimen.margin_size_10)));

        return rootView;
    }

}
