/*
 * Runs an AsyncCallable's call on a cached thread pool and hands the outcome back through a
 * Handler. executeAsync calls doOnLoading on the caller's thread, then queues a BackgroundTask.
 * That task posts a ResultDelivery that passes the result to doOnComplete or, if call throws,
 * posts doOnError with the exception's message.
 */
package com.solvevio.async;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    /**
     * Bound to the Looper of the thread that creates this executor, which must have one; every
     * doOnComplete and doOnError runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Executor executor = Executors.newCachedThreadPool();

    public <R> void executeAsync(AsyncCallable<R> callback) {
        try {
            callback.doOnLoading();
            executor.execute(new BackgroundTask<>(handler, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ResultDelivery<R> implements Runnable {

        private com.solvevio.async.AsyncCallable<R> callback;
        private R result;

        public ResultDelivery(com.solvevio.async.AsyncCallable<R> callback, R result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            callback.doOnComplete(result);
        }

    }

    public static class BackgroundTask<R> implements Runnable {

        private final Handler handler;

        private final com.solvevio.async.AsyncCallable<R> callback;

        public BackgroundTask(Handler handler,
                              com.solvevio.async.AsyncCallable<R> callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                final R result = callback.call();
                handler.post(new ResultDelivery<>(callback, result));
            } catch (Exception e) {
                e.printStackTrace();
                // Captured on the worker thread before posting; a null message is passed to
                // doOnError as it is.
                final String message = e.getMessage();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doOnError(message);
                    }
                });
            }
        }

    }
}
