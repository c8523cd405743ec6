/*
 * One screen_table row: a screen name, which is the table's primary key, and how many times that
 * screen was counted.
 */
package io.ralvotro.core.store;

public class ScreenSummary {
    private int screenCount;
    private String screenName;

    public int getScreenCount() {
        return this.screenCount;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
