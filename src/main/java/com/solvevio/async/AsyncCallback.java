/*
 * Gives a do-nothing AsyncCallable: call returns null and the loading, complete and error hooks
 * are empty, for subclasses to override.
 */
package com.solvevio.async;

public class AsyncCallback<R> implements AsyncCallable<R> {

    @Override
    public R call() throws Exception {
        return null;
    }

    @Override
    public void doOnComplete(R result) {

    }

    @Override
    public void doOnError(String errorMsg) {

    }

    @Override
    public void doOnLoading() {

    }
}
