/*
 * Forwards each child-row click of an expandable list, with all of its arguments unchanged, to the
 * owning SearchFilterAdapter's handleChildClick.
 */
package com.solvevio.adapter;

import android.view.View;
import android.widget.ExpandableListView;

/* Forwards child clicks to the owning adapter */
public final class ChildClickListener implements ExpandableListView.OnChildClickListener {

    public final SearchFilterAdapter owner;

    public ChildClickListener(SearchFilterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onChildClick(final ExpandableListView parent, final View convertView, final int groupPosition, final int childPosition, final long id) {
        owner.handleChildClick(parent, convertView, groupPosition, childPosition, id);

        // Returning false tells ExpandableListView the click was not consumed by this listener.
        return false;
    }

};
