/*
 * When run, resets the data of the listener's outer adapter, except its header, and then redraws
 * the item at position 1.
 */
package com.solvevio.fragment;

final public class RefreshTask implements Runnable {

    public RefreshTask(MainBestFragment2.IndexSelectListener callback)
    {
        this.callback = callback;
    }

    public final MainBestFragment2.IndexSelectListener callback;

    @Override
    public final void run() {
        callback.outer.bestAdapter.resetDataWithoutHeader();
        callback.outer.bestAdapter.notifyItemChanged(1);
    }
}
