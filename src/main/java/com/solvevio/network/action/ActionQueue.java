package com.solvevio.network.action;

import java.io.IOException;
import java.util.LinkedList;

/**
 * The queue every network Action goes through. Callers add an action and then call runNext;
 * each action calls runNext again when its reply arrives, so queued actions run one at a time in
 * the order they were added: while one action waits for its reply, runNext leaves the next one
 * waiting. finish drops every action still waiting.
 */
public class ActionQueue {
    /**
     * The one queue shared by every action. Because all actions go through getInstance, at most
     * one request is out at a time across the app.
     */
    private static final ActionQueue instance = new ActionQueue();

    private final LinkedList<Action> mActions = new LinkedList<>();
    // The action whose request is out, until its reply (or failure) comes back, and a count that
    // tells its reply from that of an action forgotten by finish.
    private Action mRunning;
    private int mRun;

    private ActionQueue() {
    }

    public static ActionQueue getInstance() {
        return instance;
    }

    public synchronized void addAction(Action action) {
        if (action != null) {
            mActions.add(action);
        }
    }

    /**
     * Takes the oldest waiting action off the queue and runs it; does nothing when none waits or
     * when the action run before it still waits for its reply (that reply's runNext starts it).
     */
    public void runNext() {
        Action next;
        synchronized (this) {
            // While a request is out, its reply's callback calls runNext. Starting another action
            // here would put two requests out at once.
            if (mRunning != null) {
                return;
            }
            next = mActions.poll();
            if (next != null) {
                mRunning = next;
                // Each start bumps the count so ReplyInterceptor can tie a reply to the run that
                // sent it.
                mRun++;
            }
        }
        if (next != null) {
            try {
                next.run();
            } catch (RuntimeException | Error e) {
                // An action that throws from run would otherwise leave mRunning set and stall
                // every later runNext. The exception is then rethrown as it was.
                replied();
                throw e;
            }
        }
    }

    /**
     * Ends the queue: every action that has not started yet is dropped, and the next runNext does
     * not wait for the reply of one still out.
     */
    public synchronized void finish() {
        mActions.clear();
        mRunning = null;
        // Bumping the count makes a late reply from an action forgotten here fail the run == mRun
        // test in replied(int), so it cannot release a newer action.
        mRun++;
    }

    /**
     * The running action is over: it sent nothing (no network), or it failed before sending.
     */
    synchronized void replied() {
        mRunning = null;
    }

    /**
     * The reply of the request sent during run number run came back: that action is over, unless
     * finish has forgotten it since.
     */
    synchronized void replied(int run) {
        if (run == mRun) {
            mRunning = null;
        }
    }

    synchronized int run() {
        return mRun;
    }

    /**
     * First interceptor of the actions' HTTP clients: tells the queue when a request has come back,
     * before the action's callback (which calls runNext) is handed the result.
     */
    static final class ReplyInterceptor implements okhttp3.Interceptor {
        @Override
        public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
            // Read before the request goes out, so the count names the run that sent it even if
            // finish changes mRun while the request waits.
            int run = getInstance().run();
            try {
                return chain.proceed(chain.request());
            } finally {
                // In finally, so a request that fails with an IOException also releases the queue
                // before Retrofit hands the failure to the callback.
                getInstance().replied(run);
            }
        }
    }
}
