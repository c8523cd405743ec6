/*
 * Runnable that EmptyScrollListener posts with a 500 ms delay; running it calls requestEmptyData
 * on the enclosing fragment.
 */
package com.solvevio.fragment;

public final class EmptyRequestRunnable implements Runnable {
    public final BaseSearchFragment.EmptyScrollListener owner;

    public EmptyRequestRunnable(BaseSearchFragment.EmptyScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.requestEmptyData();
    }
}
