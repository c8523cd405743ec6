/*
 * Search keyword callbacks: a click passes position, keyword and keyword type, and a delete passes
 * position and keyword.
 */
package com.solvevio.listener;

import com.solvevio.activity.SearchPlatformActivity;

public interface SearchKeywordListener {
    void onClick(int clickPosition, String keyword, SearchPlatformActivity.SearchKeywordType searchKeywordType);

    void onDelete(int clickPosition, String keyword);
}
