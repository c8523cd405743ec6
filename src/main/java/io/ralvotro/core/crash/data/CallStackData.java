/*
 * Plain holder for the four values ParseStackTrace extracts from a throwable.
 */
package io.ralvotro.core.crash.data;

public class CallStackData {
    public String errorName;
    public String className;
    public int lineNum;
    public String activityName;
}
