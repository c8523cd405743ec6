/*
 * Hides the soft keyboard and drops focus from the holder's search field whenever the watched view
 * loses focus; gaining focus changes nothing. The handler body is bracketed by start and end
 * events on the monitoring agent using the same name pair, so both calls run on every focus
 * change.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.ralvotro.mpm.IMQAMpmAgent;

class BeautyHeaderFocusListener implements View.OnFocusChangeListener {

    final SearchHeaderViewHolder holder;

    BeautyHeaderFocusListener(SearchHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/BeautyHeaderViewHolder$1", "onFocusChange");
        if (!isFocus) {
            // 포커스를 잃으면 키보드를 숨긴다
            Context context = holder.context;
            View inputView = holder.searchEdit;
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            inputView.clearFocus();
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/BeautyHeaderViewHolder$1", "onFocusChange");
    }
}
