package com.solvevio.activity;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.solvevio.data.SearchProductMenuData;

/**
 * Header rows (category, brand) of the filter drawer: a tap opens or closes the header and marks
 * it selected or not, so the header shows its minus or plus icon and setSearchFilter expands the
 * same headers again after a new response.
 */
final class SearchResultGroupClickListener implements ExpandableListView.OnGroupClickListener {
    /**
     * The listener keeps no state of its own, so one shared instance serves every filter list.
     */
    static final SearchResultGroupClickListener INSTANCE = new SearchResultGroupClickListener();

    private SearchResultGroupClickListener() {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // The choice comes from the list's current expansion, not the data's flag, so a header
        // that setSearchFilter expanded collapses on its first tap.
        boolean expand = !parent.isGroupExpanded(groupPosition);

        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        // Groups of any other type still open and close but keep no selected flag.
        if (adapter != null && adapter.getGroup(groupPosition) instanceof SearchProductMenuData) {
            ((SearchProductMenuData) adapter.getGroup(groupPosition)).setSelected(expand);
        }

        if (expand) {
            parent.expandGroup(groupPosition);
        } else {
            parent.collapseGroup(groupPosition);
        }
        // The click is consumed: the expand or collapse above replaces the default one.
        return true;
    }
}
