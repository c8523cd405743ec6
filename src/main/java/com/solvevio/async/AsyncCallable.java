/*
 * A Callable whose result and failure are also reported through hooks for loading, completion and
 * an error message.
 */
package com.solvevio.async;

import java.util.concurrent.Callable;

/**
 * call() produces the result; the three hooks report loading, success and failure around it.
 */
public interface AsyncCallable<R> extends Callable<R> {
    void doOnComplete(R result);
    void doOnError(String errorMsg);
    void doOnLoading();
}
