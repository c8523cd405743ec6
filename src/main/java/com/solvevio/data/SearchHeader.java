/*
 * Builds a header title from a stored label and count, formatted through a string resource of the
 * current activity.
 */
package com.solvevio.data;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.utils.AppManager;

public class SearchHeader {
    public String title;
    public String tag;
    public int cnt;

    public SearchHeader(CharSequence title) {
        this.title = title.toString();
        this.cnt = 0;
    }

    public CharSequence getTitle() {
        Context activity = AppManager.getInstance().getCurrentActivity();
        // A negative cnt is written back as 0, so -2 prints as 0 and stays 0 afterward.
        if(cnt < 0) cnt = 0;
        return String.format(activity.getString(R.string.str_search_title_and_count), title, cnt);
    }
}
