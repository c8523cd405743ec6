/*
 * Keeps the full content list and a filtered view of it, and turns the current list into typed
 * rows for BaseRowAdapter. setItems copies the input and builds rows. The filter takes a beauty
 * type, updates the chip selection flags on header items in place and picks the matching rows;
 * publishResults then rebuilds the rows and refreshes. onCreateViewHolder maps row types to
 * holders, and callSearchReset reaches the last header holder created. setItems must run before
 * filtering, since the filter reads allItems.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import com.solvevio.listener.OnStringSelectedListener;
import com.solvevio.data.BeautyContentsTypesData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.CurationViewHolder;
import com.solvevio.viewholder.BrandGroupViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.SearchHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Filterable content list. The first item, when it has beauty type data, is the header chip row,
 * and a footer row always ends the list.
 */
public class BeautyContentsAdapter extends BaseRowAdapter implements Filterable {
    /**
     * Copy of the last list given to setItems, null until then. The filter changes the header
     * items in it in place.
     */
    private List<DynamicContentsData> allItems;
    /**
     * Result of the last filter; after "ALL" it is the same object as allItems.
     */
    private List<DynamicContentsData> filteredItems;
    private SearchHeaderViewHolder searchHeaderHolder;
    /**
     * Created once per adapter with a reference to it and given to every header holder made in
     * onCreateViewHolder.
     */
    private OnStringSelectedListener contentsListener = new SearchKeywordListener(this);

    public BeautyContentsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Android's Filter runs performFiltering on a worker
        // thread and publishResults on the main thread, and both write filteredItems.
        return  new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charsequence) {
                // "ALL" restores the full list and marks only the "ALL" chip as selected in the
                // first item.
                String charString = charsequence.toString();
                if (charString.equals("ALL")) {

                    // allItems.get(0) throws on an empty list, because only null is checked.
                    if(allItems != null &&
                        allItems.get(0) != null &&
                        allItems.get(0).getBeautyContentsTypesData() != null)
                    {
                        List<BeautyContentsTypesData> beauty = allItems.get(0).getBeautyContentsTypesData();
                        // With chips ALL, SKIN and MAKEUP, only ALL ends up selected.
                        for (int i=0; i<beauty.size(); i++) {
                            if("ALL".equals(beauty.get(i).getV_beauty_contents_type())) {
                                beauty.get(i).setSelceted(true);
                            }
                            else {
                                beauty.get(i).setSelceted(false);
                            }
                        }
                    }

                    // In the ALL case the filtered list is the same object as allItems.
                    filteredItems = allItems;

                } else {

                    // A new list each time, built from allItems, so a second filter never narrows
                    // an earlier result.
                    List<DynamicContentsData> filteringList = new ArrayList<>();
                    // Header rows always stay in the results with their chip selection updated;
                    // other rows stay only if their type matches exactly.
                    for (DynamicContentsData row : allItems) {
                        //row안에 beauty 데이터가 있다면
                        if (row.getBeautyContentsTypesData() != null) {
                            List<BeautyContentsTypesData> beauty = row.getBeautyContentsTypesData();
                            for (int i=0; i<beauty.size(); i++) {
                                // Exactly one chip is selected when its type equals the key; with
                                // an unknown key no chip is selected.
                                if(charString.equals(beauty.get(i).getV_beauty_contents_type())) {
                                    beauty.get(i).setSelceted(true);
                                }
                                else {
                                    beauty.get(i).setSelceted(false);
                                }
                            }
                            // This is the same list object that was just changed, so the row keeps
                            // pointing at it with the new flags.
                            row.setBeautyContentsTypesData(beauty);
                            filteringList.add(row);
                        } else {

                            // With key "SKIN", rows typed "SKIN" stay, while "skin" or a null type
                            // is dropped; equals on the key handles a null type.
                            if (charString.equals(row.getV_beauty_contents_type())) {
                                filteringList.add(row);
                            }
                        }
                    }
                    filteredItems = filteringList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast needs an ArrayList; setItems and the filter both make one.
                filteredItems = (ArrayList<DynamicContentsData>) filterResults.values;
                // Rebuilding adds the header and footer again, and the header carries its updated
                // chip flags.
                rebuildRows(filteredItems);
                notifyDataSetChanged();
            }
        };
    }

    public void setItems(List<DynamicContentsData> items) {
        // A null list leaves the previous items and rows untouched.
        if (items == null) {
            return;
        }
        // A copy is kept so later filtering does not change the caller's list.
        allItems = new ArrayList<>();
        allItems.addAll(items);
        // Rows are built from the caller's list, which holds the same elements as the copy at this
        // point; unlike publishResults, no notifyDataSetChanged follows.
        rebuildRows(items);
    }

    @NonNull
    @Override
    public BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The numbers match the types given to Row.create in rebuildRows; any other type gets an
        // empty holder.
        switch (viewType) {
            case 1:
                return CurationViewHolder.newInstance(parent, false, false, viewType);
            case 0:
                // The header holder is kept so callSearchReset can reach it; only the most
                // recently created one is held.
                searchHeaderHolder = SearchHeaderViewHolder.newInstance(parent, contentsListener);
                return searchHeaderHolder;
            case 82:
                return BrandGroupViewHolder.newInstance(parent, viewType);
            case 100:
                return FooterViewHolder.newInstance(parent);
            default:
                return EmptyViewHolder.newInstance(parent);
        }
    }

    public void callSearchReset() {
        // Null before any header holder has been created; the call then does nothing.
        if(searchHeaderHolder != null) {
           searchHeaderHolder.searchReset();
        }
    }

    private void rebuildRows(List<DynamicContentsData> listItems) {
        // A null list leaves the current rows as they are.
        if (listItems == null) {
            return;
        }
        List<Row> rows = new ArrayList<>();
        for (DynamicContentsData items : listItems) {
            // A row with beauty type data becomes the header (type 0), card type "CO0006" becomes
            // a brand group (82), and anything else becomes a curation card (1).
            if(items.getBeautyContentsTypesData() != null){
                rows.add(Row.create(items, 0));
            }
            else {
                if (items.getV_card_typecd() != null && "CO0006".equals(items.getV_card_typecd())) {
                    rows.add(Row.create(items, 82));
                }
                else {
                    rows.add(Row.create(items, 1));
                }
            }
        }
        // The footer has no data and is added even when the list is empty.
        rows.add(Row.create(null, 100));
        setRows(rows);
    }
}
