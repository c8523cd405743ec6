package io.ralvotro.crash.report;

/**
 * Severity sent as the report's "rank": an unhandled crash or ANR, an exception the app reported
 * itself, or a native crash.
 */
public enum ErrorRank {
    Unhandle(0),
    Critical(1),
    Native(2);

    /**
     * This is the number sent for the rank, independent of declaration order, so reordering the
     * constants keeps the sent values.
     */
    private final int value;

    ErrorRank(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
