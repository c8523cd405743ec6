package com.solvevio.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field of SearchActivity. While text is present the suggestion layer replaces the recent and
 * popular keywords; the brand banner follows the current text at once, and the suggestion request
 * is debounced: every edit cancels the pending request and queues a new one 150 ms later, so only
 * the last edit of a burst reaches the server.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    /**
     * This handler is tied to the main looper, so runSearch runs on the UI thread, where the
     * activity's views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            SearchActivity.runSearch(activity);
        }
    };

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // For one edit, onTextChanged runs before afterTextChanged, so cancelling here and posting
        // there leaves at most one request pending.
        handler.removeCallbacks(searchRunnable);

        boolean hasText = !TextUtils.isEmpty(sequence);
        activity.scrollView.setVisibility(hasText ? View.GONE : View.VISIBLE);
        activity.autoKeywordLayout.setVisibility(hasText ? View.VISIBLE : View.GONE);
        activity.autoKeywordRecyclerView.setVisibility(hasText ? View.VISIBLE : View.GONE);
        // The header's remove-word icon clears the field, so it is shown only while there is text.
        if (activity.searchImageView != null) {
            activity.searchImageView.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The banner is not debounced. It follows every edit, including an empty field.
        SearchActivity.updateBrandInfo(activity, editable.toString());
        // Typing "abc" with gaps under 150 ms sends one request, for "abc". A cleared field still
        // queues one.
        handler.postDelayed(searchRunnable, 150);
    }
}
