package io.ralvotro.core.eventpath;

/**
 * One step of the user's path through the app: where a marked call came from and when.
 */
public class EventPathItem {
    /**
     * Epoch milliseconds, taken from System.currentTimeMillis when EventPathManager creates the
     * item.
     */
    private long datetime;
    private String className;
    private String methodName;
    private String eventLabel;
    /**
     * This comes from StackTraceElement.getLineNumber, which is negative when the frame has no
     * line information.
     */
    private int lineNum;

    public EventPathItem(long datetime, String className, String methodName, String eventLabel, int lineNum) {
        this.datetime = datetime;
        this.className = className;
        this.methodName = methodName;
        this.eventLabel = eventLabel;
        this.lineNum = lineNum;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public int getLineNum() {
        return lineNum;
    }
}
