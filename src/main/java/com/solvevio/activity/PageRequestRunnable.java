/*
 * Moves the scroll listener's activity on to the next page, then requests data for that page,
 * passing false.
 */
package com.solvevio.activity;

public final class PageRequestRunnable implements Runnable {
    public final AlrimScrollListener owner;

    @Override
    public final void run() {
        owner.alrimActivity.page++;

        owner.alrimActivity.requestData(false);
    }

    public PageRequestRunnable(AlrimScrollListener owner) {
        this.owner = owner;
    }
}
