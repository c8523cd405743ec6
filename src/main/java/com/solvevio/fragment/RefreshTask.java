package com.solvevio.fragment;

final public class RefreshTask implements Runnable {

    public RefreshTask(HeaderListFragment.IndexSelectListener callback)
    {
        this.callback = callback;
    }

    public final HeaderListFragment.IndexSelectListener callback;

    @Override
    public final void run() {
        HeaderListFragment.IndexSelectListener listener = this.callback;
        listener.outer.adapter.resetDataWithoutHeader();
        listener.outer.adapter.notifyItemChanged(1);
    }
}
