/*
 * Holds one process-wide, bounded list of event path items. createEventPathItem finds a caller
 * frame on the current stack and builds an item from its class, method and line, plus the label
 * and the current time. It appends the item under the list's lock and trims from the front down to
 * the behavior-length limit. clear and getEventPathList lock the same list, so readers see whole
 * updates.
 */
package io.ralvotro.core.eventpath;

import io.ralvotro.core.CoreContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent event path items of the process, oldest first, so a crash report can show
 * what the user did just before it.
 */
public class EventPathManager {
    private static EventPathManager eventPathManager = new EventPathManager();

    private final List<EventPathItem> eventPathList = new ArrayList<>();

    private EventPathManager() {
    }

    public static EventPathManager getInstance() {
        return eventPathManager;
    }

    /**
     * Records the frame depth calls above the caller of this method, e.g. depth 2 from
     * leaveBreadcrumb records the app code that called leaveBreadcrumb. The list keeps at most the
     * option's behavior length; the oldest items are dropped first.
     */
    public static void createEventPathItem(int depth, String label) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Counted from this method's own frame: the runtime's frames above it differ (an Android
        // runtime has more than the JVM), so its caller sits at self + 1.
        int self = 0;
        // Stops at the last frame if this method's frame is not found in the trace.
        while (self < stack.length - 1 && !(stack[self].getClassName().equals(EventPathManager.class.getName())
                && stack[self].getMethodName().equals("createEventPathItem"))) {
            self++;
        }
        // Clamped, so a depth that is too large gives the outermost frame instead of an index
        // error; e.g. self 3 and depth 2 give index 5.
        int index = Math.min(self + depth, stack.length - 1);
        StackTraceElement frame = stack[index];

        EventPathItem item = new EventPathItem(System.currentTimeMillis(), frame.getClassName(),
                frame.getMethodName(), label, frame.getLineNumber());

        List<EventPathItem> list = getInstance().eventPathList;
        // Read on every call, so a changed option applies from the next item on.
        int max = CoreContext.getInstance().getOption().getBehaviorLengthMax();
        synchronized (list) {
            list.add(item);
            // With a limit of 0 or less, each new item is removed at once and the list stays
            // empty.
            while (list.size() > max && !list.isEmpty()) {
                list.remove(0);
            }
        }
    }

    public static void clear() {
        List<EventPathItem> list = getInstance().eventPathList;
        synchronized (list) {
            list.clear();
        }
    }

    /**
     * A copy, so a report built from it is not changed by later events.
     */
    public List<EventPathItem> getEventPathList() {
        synchronized (eventPathList) {
            return new ArrayList<>(eventPathList);
        }
    }
}
