/*
 * One render_table row: its id, screen name, render speed and render time.
 */
package io.ralvotro.core.store;

import java.util.Date;

public class RenderSummary {
    private long renderSpeed;
    private Date renderTime;
    private int render_id;
    private String screenName;

    public long getRenderSpeed() {
        return this.renderSpeed;
    }

    public Date getRenderTime() {
        return this.renderTime;
    }

    public int getRender_id() {
        return this.render_id;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public void setRenderSpeed(long renderSpeed) {
        this.renderSpeed = renderSpeed;
    }

    public void setRenderTime(Date renderTime) {
        this.renderTime = renderTime;
    }

    /**
     * Filled from render_id when read back; insertAll does not write it, since the column
     * auto-increments.
     */
    public void setRender_id(int render_id) {
        this.render_id = render_id;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Takes epoch milliseconds as read from the render_time column and stores them as a Date.
     */
    public void setRenderTime(long renderTime) {
        this.renderTime = DateConverter.toDate(Long.valueOf(renderTime));
    }
}
