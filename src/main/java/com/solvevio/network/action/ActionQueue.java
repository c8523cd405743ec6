package com.solvevio.network.action;

import java.util.LinkedList;

/**
 * The queue every network Action goes through. Callers add an action and then call runNext;
 * each action calls runNext again when its reply arrives, so queued actions start one at a time in
 * the order they were added. finish drops every action still waiting.
 */
public class ActionQueue {
    private static final ActionQueue instance = new ActionQueue();

    private final LinkedList<Action> mActions = new LinkedList<>();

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
     * Takes the oldest waiting action off the queue and runs it; does nothing when none waits.
     */
    public void runNext() {
        Action next;
        synchronized (this) {
            next = mActions.poll();
        }
        if (next != null) {
            next.run();
        }
    }

    /**
     * Ends the queue: every action that has not started yet is dropped.
     */
    public synchronized void finish() {
        mActions.clear();
    }
}
