/*
 * Drives an ExpandableListView of search filter menus. Groups come from one list, and a group's
 * children are the entries of a flat second list whose name contains that group's name. Group rows
 * show a name, a count and an arrow. Tapping the arrow toggles an expanded flag stored per display
 * name and reports it to a ThreeDepthClickListener. Each bind also records the name's TextView in
 * a map, so callers can later find the view last bound to a given name.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.data.SearchProductMenuData;
import com.solvevio.listener.ThreeDepthClickListener;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helpers.UiHelper;
public class SearchDetailAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private TwoDepthHolder groupHolder;
	private ThreeDepthHolder childHolder;
	private String headerType;
	private List<SearchProductMenuData> groups;
	private List<SearchProductMenuData> children;
	/**
	 * Child name to the TextView last bound for it; groups use the map below.
	 */
	private Map<String, TextView> threeDepthTextViews;
	private Map<String, TextView> twoDepthTextViews;
	/**
	 * While false, group arrows are derived from selection on every bind; once true, they follow
	 * expandedStates.
	 */
	boolean imageViewFlag;
	private ThreeDepthClickListener threeDepthClickListener;
	/**
	 * Expanded flag per group display name; entries are written by getGroupView and arrow clicks.
	 */
	private HashMap<String, Boolean> expandedStates;
	/**
	 * Stays -1 until setParentGroupPosition is called; it is passed unchanged to the click
	 * listener.
	 */
	private int parentGroupPosition;
	/**
	 * Format string from resources, applied to one integer count.
	 */
	private String countFormat;

	public SearchDetailAdapter(Context context, List<SearchProductMenuData> groups, List<SearchProductMenuData> children, String headerType) {
		this.inflater = null;
		this.groupHolder = null;
		this.childHolder = null;
		this.headerType = null;
		this.twoDepthTextViews = null;
		this.threeDepthTextViews = null;
		this.imageViewFlag = false;
		this.threeDepthClickListener = null;
		this.expandedStates = null;
		this.parentGroupPosition = -1;
		this.countFormat = null;
		inflater = LayoutInflater.from(context);
		// Both lists are kept by reference; groups must not be null, since getGroupCount calls
		// size on it.
		this.groups = (groups);
		this.children = (children);
		this.headerType = (headerType);
		this.twoDepthTextViews = (new HashMap());
		this.threeDepthTextViews = (new HashMap());
		this.expandedStates = (new HashMap());
		this.countFormat = context.getResources().getString(R.string.fmt_parenthesis_nummber);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String SELECTED_MENU_NAME;

		List<SearchProductMenuData> children = null;

		SearchProductMenuData temp;
		if (this.children != null) {
			children = new ArrayList();
			SearchProductMenuData data = (SearchProductMenuData) getGroup(groupPosition);
			SELECTED_MENU_NAME = data.getName().toString();

			for (int i = 0; this.children.size() > i; ++i) {
				temp = this.children.get(i);
				if (temp.getName().contains(SELECTED_MENU_NAME)) {
					children.add(temp);
				}
			}
		}

		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return (long) childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// childHolder is a scratch field that is overwritten on every bind.
		SearchProductMenuData child = (SearchProductMenuData) getChild(groupPosition, childPosition);
		// A new row caches its views in the tag; a recycled row reuses them.
		if(convertView == null) {
			this.childHolder = new ThreeDepthHolder();
			convertView = this.inflater.inflate(R.layout.item_search_filter_depth_3, parent, false);
			this.childHolder.searchDetailDepth_3_LinearLayout = (LinearLayout)convertView.findViewById(R.id.search_detail_depth_3_linear_layout);
			this.childHolder.depth_3_NameTextView = (TextView)convertView.findViewById(R.id.depth_3_name_text_view);
			this.childHolder.depth_3_CountTextView = (TextView)convertView.findViewById(R.id.depth_3_count_text_view);
			convertView.setTag(this.childHolder);
		} else {
			this.childHolder = (ThreeDepthHolder)convertView.getTag();
		}

		if(child != null) {
			// The tag holds the internal name, while the text shows the display name.
			this.childHolder.depth_3_NameTextView.setTag(child.getName());
			if(!TextUtils.isEmpty(child.getDispName())) {
				this.childHolder.depth_3_NameTextView.setText(child.getDispName());
			} else {
				this.childHolder.depth_3_NameTextView.setText("");
			}

			if(!TextUtils.isEmpty(child.getCount())) {
				// A count that is not numeric throws NumberFormatException.
				int childCount = Integer.parseInt(child.getCount());
				this.childHolder.depth_3_CountTextView.setText(String.format(this.countFormat, new Object[]{Integer.valueOf(childCount)}));
			} else {
				this.childHolder.depth_3_CountTextView.setText("");
			}

			if(child.isSelected()) {
				this.childHolder.depth_3_NameTextView.setSelected(true);
				child.getName();
			} else {
				this.childHolder.depth_3_NameTextView.setSelected(false);
			}

			// Only the TextView from the most recent bind of this name is kept.
			if(!this.threeDepthTextViews.containsKey(child.getName())) {
				this.threeDepthTextViews.put(child.getName(), this.childHolder.depth_3_NameTextView);
			} else {
				this.threeDepthTextViews.remove(child.getName());
				this.threeDepthTextViews.put(child.getName(), this.childHolder.depth_3_NameTextView);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int childrenSize = 0;
		SearchProductMenuData temp;
		if(this.children != null) {
			SearchProductMenuData group = (SearchProductMenuData)this.getGroup(groupPosition);
			if(group != null) {
				String SELECTED_MENU_NAME = group.getName().toString();

				for(int i = 0; this.children.size() > i; ++i) {
					temp = this.children.get(i);
					if(temp.getName().contains(SELECTED_MENU_NAME)) {
						++childrenSize;
					}
				}
			}
		}

		return childrenSize;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A position at or past the end gives null; a negative one throws.
		return this.getGroupCount() > groupPosition?this.groups.get(groupPosition):null;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (long)groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final SearchProductMenuData groupData = (SearchProductMenuData)this.getGroup(groupPosition);
		if(convertView == null) {
			this.groupHolder = new TwoDepthHolder();
			convertView = this.inflater.inflate(R.layout.item_search_filter_depth_2, parent, false);
			this.groupHolder.searchDetailDepth_2_LinearLayout = (LinearLayout)convertView.findViewById(R.id.search_detail_depth_2_linear_layout);
			this.groupHolder.depth_2_NameTextView = (TextView)convertView.findViewById(R.id.depth_2_name_text_view);
			this.groupHolder.depth_2_CountTextView = (TextView)convertView.findViewById(R.id.depth_2_count_text_view);
			this.groupHolder.depth_2_ImageView = (ImageView)convertView.findViewById(R.id.depth_2_image_view);
			convertView.setTag(this.groupHolder);
		} else {
			this.groupHolder = (TwoDepthHolder)convertView.getTag();
		}

		if(groupData != null) {
			String groupKey;
			// The name text and tag are set only when the display name is non-empty. The tag is
			// the name alone, or, when there is a type, UiHelper's builder from the name and "*"
			// with the type appended.
			if(!TextUtils.isEmpty(groupData.getDispName())) {
				this.groupHolder.depth_2_NameTextView.setText(groupData.getDispName());
				groupKey = groupData.getName();
				if(!TextUtils.isEmpty(groupData.getType())) {
					StringBuilder builder = UiHelper.newBuilderWithTwo(groupKey, "*");
					builder.append(groupData.getType());
					groupKey = builder.toString();
				}

				this.groupHolder.depth_2_NameTextView.setTag(groupKey);
			}

			if(!TextUtils.isEmpty(groupData.getCount())) {
				int groupCount = Integer.parseInt(groupData.getCount());
				this.groupHolder.depth_2_CountTextView.setText(String.format(this.countFormat, new Object[]{Integer.valueOf(groupCount)}));
			}
		}

		int childCount = this.getChildrenCount(groupPosition);
		// The arrow is shown only when the group has children.
		if(childCount > 0) {
			this.groupHolder.depth_2_ImageView.setVisibility(View.VISIBLE);
			if(!this.imageViewFlag) {
				// The group counts as expanded if it or any of its children is selected. This
				// result is stored so the next arrow tap toggles from it.
				boolean isChildSelected = false;
				if(childCount > 0) {
					for(int i = 0; childCount > i; ++i) {
						SearchProductMenuData child = (SearchProductMenuData)this.getChild(groupPosition, i);
						if(child.isSelected()) {
							isChildSelected = true;
						}
					}
				}

				if(groupData.isSelected() || isChildSelected) {
					this.expandedStates.put(groupData.getDispName(), Boolean.valueOf(true));
					this.groupHolder.depth_2_ImageView.setImageResource(R.drawable.iconselectup);
				} else {
					this.expandedStates.put(groupData.getDispName(), Boolean.valueOf(false));
					this.groupHolder.depth_2_ImageView.setImageResource(R.drawable.iconselectdrop);
				}
			} else {
				// A display name with no stored entry shows the collapsed icon.
				Boolean expanded = this.expandedStates.get(groupData.getDispName());
				this.groupHolder.depth_2_ImageView.setImageResource(expanded != null && expanded.booleanValue() ? R.drawable.iconselectup : R.drawable.iconselectdrop);
			}

			// The position is kept in the tag because the click handler reads it from the tapped
			// view.
			this.groupHolder.depth_2_ImageView.setTag(Integer.valueOf(groupPosition));
			this.groupHolder.depth_2_ImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/SearchDetailSecondAdapter$1", "onClick");
					int groupPos = ((Integer)view.getTag()).intValue();
					// After the first arrow tap, later binds stop recomputing arrows from
					// selection and keep the user's toggles.
					SearchDetailAdapter.this.imageViewFlag = true;
					ImageView imageView = (ImageView)view;
					boolean flag = false;
					// With no stored state for this name, the icon stays as it is and the listener
					// still gets false.
					if(SearchDetailAdapter.this.expandedStates.get(groupData.getDispName()) != null) {
						if(!SearchDetailAdapter.this.expandedStates.get(groupData.getDispName()).booleanValue()) {
							SearchDetailAdapter.this.expandedStates.put(groupData.getDispName(), Boolean.valueOf(true));
							imageView.setImageResource(R.drawable.iconselectup);
							flag = true;
						} else {
							SearchDetailAdapter.this.expandedStates.put(groupData.getDispName(), Boolean.valueOf(false));
							imageView.setImageResource(R.drawable.iconselectdrop);
							flag = false;
						}
					}

					if(SearchDetailAdapter.this.threeDepthClickListener != null) {
						// The listener gets the new expanded state, the parent position and this
						// group's position.
						SearchDetailAdapter.this.threeDepthClickListener.threeDepthClick(flag, SearchDetailAdapter.this.parentGroupPosition, groupPos);
					}
					IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/SearchDetailSecondAdapter$1", "onClick");
				}
			});
		} else {
			this.groupHolder.depth_2_ImageView.setVisibility(View.GONE);
		}

		// A selected group name is drawn bold and marked selected; others revert to the default
		// typeface.
		if(groupData != null && groupData.isSelected()) {
			this.groupHolder.depth_2_NameTextView.setSelected(true);
			this.groupHolder.depth_2_NameTextView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			this.groupHolder.depth_2_NameTextView.setSelected(false);
			this.groupHolder.depth_2_NameTextView.setTypeface(Typeface.DEFAULT);
		}

		if(groupData != null) {
			if(!this.twoDepthTextViews.containsKey(groupData.getName())) {
				this.twoDepthTextViews.put(groupData.getName(), this.groupHolder.depth_2_NameTextView);
			} else {
				this.twoDepthTextViews.remove(groupData.getName());
				this.twoDepthTextViews.put(groupData.getName(), this.groupHolder.depth_2_NameTextView);
			}
		}

		return convertView;
	}

	public String getSecondHeaderType() {
		// Returns an empty string in place of a null header type.
		return this.headerType == null?"":this.headerType;
	}

	public List<SearchProductMenuData> getThreeDepthList() {
		// Returns the live list passed to the constructor.
		return this.children;
	}

	public TextView getThreeDepthTextView(String key) {
		// Returns null for a name that has not been bound yet.
		return this.threeDepthTextViews != null && this.threeDepthTextViews.containsKey(key)?this.threeDepthTextViews.get(key):null;
	}

	public List<SearchProductMenuData> getTwoDepthList() {
		return this.groups;
	}

	public TextView getTwoDepthTextView(String key) {
		return this.twoDepthTextViews != null && this.twoDepthTextViews.containsKey(key)?this.twoDepthTextViews.get(key):null;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setImageViewFlag(boolean flag) {
		// Setting false makes the next bind derive arrows from selection again.
		this.imageViewFlag = flag;
	}

	public void setParentGroupPosition(int groupPosition) {
		this.parentGroupPosition = groupPosition;
	}

	public void setThreeDepthClickListener(ThreeDepthClickListener listener) {
		this.threeDepthClickListener = listener;
	}

	/**
	 * Child-row views found once at inflation and reused when the row is recycled.
	 */
	class ThreeDepthHolder {
		public View bottomLineView;
		public LinearLayout searchDetailDepth_3_LinearLayout;
		public TextView depth_3_NameTextView;
		public TextView depth_3_CountTextView;
		public View topLineView;
	}

	class TwoDepthHolder {
		public LinearLayout searchDetailDepth_2_LinearLayout;
		public TextView depth_2_NameTextView;
		public TextView depth_2_CountTextView;
		public ImageView depth_2_ImageView;
		public View topLineView;
	}
}
