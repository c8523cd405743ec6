/*
 * Handles a spinner pick for its owning SortSpinnerViewHolder. It maps the position to a code in
 * owner.sortCodes. It calls owner.sortListener, passing owner.initReceived, only when the code is
 * valid and differs from owner.selectedSort, so picking the current sort again triggers nothing.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.widget.AdapterView;

import com.solvevio.utils.StringValidator;

/**
 * 정렬 스피너 선택 리스너
 */
class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SortSpinnerViewHolder owner;
    SpinnerItemSelectedListener(SortSpinnerViewHolder sortSpinnerViewHolder) {
        owner = sortSpinnerViewHolder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into sortCodes, so it must be within that
        // array.
        String sortCode = owner.sortCodes[position];

        if(StringValidator.getInstance().isValidString(sortCode)) {
            if(owner.selectedSort.equals(sortCode) == false) {
                owner.sortListener.onSelectSpinnerType(sortCode, owner.initReceived);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
