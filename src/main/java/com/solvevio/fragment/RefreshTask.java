package com.solvevio.fragment;

final public class RefreshTask implements Runnable {

    public RefreshTask(MainBestFragment2.IndexSelectListener callback)
    {
        this.callback = callback;
    }

    public final MainBestFragment2.IndexSelectListener callback;

    @Override
    public final void run() {
        // Rebuilds adapter2's data while keeping the header, then redraws only position 1 instead
        // of the whole list.
        MainBestFragment2.IndexSelectListener listener = this.callback;
        listener.outer.adapter2.resetDataWithoutHeader();
        listener.outer.adapter2.notifyItemChanged(1);
    }
}
