/*
 * Forwards each expandable-list group click to the category menu fragment.
 */
package com.solvevio.fragment;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickHandler implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        fragment.onGroupClicked(parent, v, groupPosition, id);
        // Returning true marks the click as handled, so the list skips its own expand or collapse.
        return true;
    }

    public final CategoryMenuFragment fragment;

    public GroupClickHandler(CategoryMenuFragment fragment) {
        this.fragment = fragment;
    }
}
