/*
 * Converts byte counts by dividing by 1024 and truncating: 1572864 bytes gives 1536 KB and 1 MB.
 */
package io.ralvotro.core.util;

public class UnitCalculator {
    public static int byteToKiloByte(long byteSize) {
        return (int) (byteSize / 1024);
    }

    public static int byteToMegaByte(long byteSize) {
        return (int) (byteSize / 1024 / 1024);
    }
}
