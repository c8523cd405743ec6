/*
 * Builds a two-level category menu from the local Realm database and shows it as an
 * accordion-style expandable list inside the side menu's content frame. onCreateView loads every
 * top-level category, pairs each one with its second-level categories in a CategoryTree, and hands
 * that list to the inner adapter, which renders the group and child rows. The list's height is set
 * by hand to the measured height of its visible rows, so each group click goes through
 * onGroupClicked, which measures again afterwards. Tapping a child logs its codes and opens the
 * product list for that category.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.R;
import com.solvevio.data.CategoryTree;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

public class CategoryMenuFragment extends LeftMenuBaseFragment implements ExpandableListView.OnChildClickListener {
  /**
   * Filled once in onCreateView and shared by reference with the adapter, which reads it directly
   * for every count and row.
   */
  private ArrayList<CategoryTree> categoryGroups = new ArrayList<>();
  private CategoryExpandableAdapter adapter;
  private ExpandableListView expandableListView;

  /**
   * Pixel sizes read from a dimension resource; the int cast drops any fractional pixel. They pad
   * the first and last child of each group and add to the measured list height.
   */
  private int categoryMarginTop, categoryMarginBottom;
  public Context mContext;
  private Activity activity2;
  /**
   * Cached so the view, the loaded categories and the listeners are built only on the first
   * onCreateView; later calls return the same view without querying again or adding duplicate
   * groups.
   */
  private View rootView = null;

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      if (rootView == null) {
          rootView = inflater.inflate(R.layout.fragment_left_menu_common, container, false);

          mContext = getContext();
          activity2 = getActivity();

          categoryMarginTop = (int) getResources().getDimension(R.dimen.margin_size_15);
          categoryMarginBottom = (int) getResources().getDimension(R.dimen.margin_size_15);

          // One query for the top-level categories, then one more per top-level category for its
          // children, keyed by that category's code.
          RealmResults<CategoryInformation>
                  category1DepthDataList =
                  RealmCommandUtil.getInstance().get1DepthCategoryRealmDatabase(mContext);
          for (int i = 0; i < category1DepthDataList.size(); i++) {
              RealmResults<CategoryInformation>
                      category2DepthDataList =
                      RealmCommandUtil.getInstance().get2DepthCategoryRealmDatabase(mContext, category1DepthDataList.get(i).getCategoryCd());
              ArrayList<CategoryInformation> categoryInformationList = new ArrayList<>(category2DepthDataList);

              CategoryTree categoryData = new CategoryTree(category1DepthDataList.get(i), categoryInformationList);
              categoryGroups.add(categoryData);
          }

          // Must run before the category layout is inflated below, since it assigns contentFrame,
          // the parent that layout is attached to.
          setupMenuClicks(rootView);

          //카테고리 메뉴
          LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // With a non-null root, inflate attaches the layout to contentFrame and returns that
          // frame, so the lookup below searches the frame's new children.
          View view = layoutInflater.inflate(R.layout.fragment_left_menu_category, contentFrame);

          expandableListView = view.findViewById(R.id.exp_list_view);
          adapter = new CategoryExpandableAdapter(mContext, categoryGroups);
          expandableListView.setAdapter(adapter);

          // Posted because the measurement uses the list's width, which is zero until the first
          // layout pass has run.
          expandableListView.post(() -> adjustListViewHeight(expandableListView));
          expandableListView.setOnChildClickListener(this);

          // Group clicks are handled by onGroupClicked instead of by the list's default toggle.
          expandableListView.setOnGroupClickListener(this::onGroupClicked);
      }

      return rootView;
  }

  // Keeps only the clicked group open and resizes the list to its content
  public boolean onGroupClicked(ExpandableListView parent, View v, int groupPosition, long id) {

      final int groupCount = adapter.getGroupCount();

      // Collapses every other open group first, so at most one stays open; e.g. with group 2 open,
      // clicking group 0 closes 2 and opens 0, while clicking 0 again just closes it.
      for (int i = 0; i < groupCount; ++i) {
          if (groupPosition != i && expandableListView.isGroupExpanded(i)) {
              expandableListView.collapseGroup(i);
          }
      }

      if (!expandableListView.isGroupExpanded(groupPosition)) {
          expandableListView.expandGroup(groupPosition);
      } else {
          expandableListView.collapseGroup(groupPosition);
      }

      adjustListViewHeight(parent);
      // Returning true marks the click as consumed, so the list does not toggle the group a second
      // time and undo the change made above.
      return true;
  }

  @Override
  public void onResume() {
      super.onResume();
      // Clears the divider drawable on every resume; the height calculation still adds
      // getDividerHeight() for each gap between groups.
      expandableListView.setDivider(null);
  }

  /**
   * Sums the measured height of every group row, the child rows of each expanded group, one
   * categoryMarginBottom per expanded group and one divider height per gap between groups, then
   * fixes the list to that height. Example: three 48px groups, one expanded with two 40px
   * children, a 30px margin and 2px dividers give 144 + 80 + 30 + 4 = 258px.
   */
  private void adjustListViewHeight(ExpandableListView list) {
      ExpandableListAdapter adapter = list.getExpandableListAdapter();
      int totalHeight = 0;
      // Uses the current width, so the first call is posted until the list has been laid out.
      int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);

      for (int i = 0; i < adapter.getGroupCount(); i++) {
          // Rows are built with no recycled view, so each call inflates fresh views that show the
          // current data.
          View groupItem = adapter.getGroupView(i, false, null, list);
          groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
          totalHeight = totalHeight + groupItem.getMeasuredHeight();

          if (list.isGroupExpanded(i)) {
              for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                  View listItem = adapter.getChildView(i, j, false, null, list);
                  listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                  totalHeight += listItem.getMeasuredHeight();
              }
              totalHeight += categoryMarginBottom;
          }
      }

      ViewGroup.LayoutParams params = list.getLayoutParams();
      int height = totalHeight + (list.getDividerHeight() * (adapter.getGroupCount() - 1));
      params.height = height;

      list.setLayoutParams(params);
      list.requestLayout();
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
      // Reads the clicked child's parent category code, its own code and its name from the same
      // adapter entry.
      String ucategoryCd = ((CategoryInformation) expandableListView.getExpandableListAdapter()
              .getChild(groupPosition, childPosition)).getUcategoryCd();
      String categoryCd = ((CategoryInformation) expandableListView.getExpandableListAdapter()
              .getChild(groupPosition, childPosition)).getCategoryCd();
      String categoryNm = ((CategoryInformation) expandableListView.getExpandableListAdapter()
              .getChild(groupPosition, childPosition)).getCategoryNm();

      Logger.LogD("================선택한 카테고리 정보================");
      Logger.LogD("1차 카테고리 코드 : " + ucategoryCd);
      Logger.LogD("2차 카테고리 코드 : " + categoryCd);
      Logger.LogD("카테고리 이름 : " + categoryNm);

      // Opens the product list for the clicked second-level category under its parent, using the
      // activity captured in onCreateView.
      WebNavigator.getInstance().moveProductListActivity(activity2, ucategoryCd, categoryCd);
      return false;
  }

  /**
   * Serves the shared category trees to the list: each tree's first-level entry is a group row,
   * and its second-level entries are that group's child rows.
   */
  public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
      private ArrayList<CategoryTree> categoryGroups;

      private class GroupViewHolder {
          TextView titleView;
          ImageView iconView;
      }

      private class ChildViewHolder {
          TextView titleView;
      }

      CategoryExpandableAdapter(Context context, ArrayList<CategoryTree> categoryTrees) {
          this.categoryGroups = categoryTrees;
          this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }

      private LayoutInflater inflater;

      @Override
      public boolean hasStableIds() {
          return true;
      }

      @Override
      public int getGroupCount() {
          return this.categoryGroups.size();
      }

      @Override
      public int getChildrenCount(int groupPosition) {
          return this.categoryGroups.get(groupPosition).getCategory2DepthDataList().size();
      }

      @Override
      public Object getGroup(int groupPosition) {
          return categoryGroups.get(groupPosition);
      }

      @Override
      public Object getChild(int groupPosition, int childPosition) {
          return categoryGroups.get(groupPosition).getCategory2DepthDataList().get(childPosition);
      }

      @Override
      public long getGroupId(int groupPosition) {
          // Ids are positions, so child ids are unique only within their group.
          return groupPosition;
      }

      @Override
      public long getChildId(int groupPosition, int childPosition) {
          return childPosition;
      }

      @Override
      public boolean isChildSelectable(int groupPosition, int childPosition) {
          return true;
      }

      @Override
      public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
          GroupViewHolder holder;

          // View-holder pattern: a new row is inflated and its views are looked up once, and a
          // reused row gets its holder back from the tag.
          if (groupView == null) {
              groupView = inflater.inflate(R.layout.row_left_menu_catetgory_parent, parent, false);
              holder = new GroupViewHolder();
              holder.titleView = groupView.findViewById(R.id.txt_category_depth_1);
              holder.iconView = groupView.findViewById(R.id.img_category_btn);
              groupView.setTag(holder);
          } else {
              holder = (GroupViewHolder) groupView.getTag();
          }

          // Minus icon for an expanded group and plus for a collapsed one, set on every bind
          // because rows are reused.
          if (isExpanded) {
              holder.iconView.setImageResource(R.drawable.iconcategoryminus);
          } else {
              holder.iconView.setImageResource(R.drawable.iconcategoryplus);
          }

          CategoryInformation category1DepthInfo = this.categoryGroups.get(groupPosition).getCategory1DepthData();
          ((GroupViewHolder) groupView.getTag()).titleView.setText(category1DepthInfo.getCategoryNm());

          return groupView;
      }

      @Override
      public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
          ChildViewHolder holder;

          if (convertView == null) {
              convertView = inflater.inflate(R.layout.row_left_menu_catetgory_child, parent, false);
              holder = new ChildViewHolder();
              holder.titleView = convertView.findViewById(R.id.txt_category_depth_2);
              convertView.setTag(holder);
          } else {
              holder = (ChildViewHolder) convertView.getTag();
          }

          List<CategoryInformation> categories = this.categoryGroups.get(groupPosition).getCategory2DepthDataList();
          holder.titleView.setText(categories.get(childPosition).getCategoryNm());

          ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.titleView.getLayoutParams();

          // Every branch sets both margins, so a recycled row never keeps margins from an earlier
          // position. The first child gets categoryMarginTop and the last gets
          // categoryMarginBottom; a lone child gets both. With three children, child 0 gets the
          // top margin, child 1 none and child 2 the bottom margin.
          if (childPosition == 0 && isLastChild) {
              marginLayoutParams.topMargin = categoryMarginTop;
              marginLayoutParams.bottomMargin = categoryMarginBottom;
          } else if (childPosition == 0) {
              marginLayoutParams.topMargin = categoryMarginTop;
              marginLayoutParams.bottomMargin = 0;
          } else if (isLastChild) {
              marginLayoutParams.topMargin = 0;
              marginLayoutParams.bottomMargin = categoryMarginBottom;
          } else {
              marginLayoutParams.topMargin = 0;
              marginLayoutParams.bottomMargin = 0;
          }

          holder.titleView.setLayoutParams(marginLayoutParams);
          return convertView;
      }
  }
}
