package io.ralvotro.core.util;

import java.util.UUID;

/**
 * Small helpers shared by the core modules.
 */
public class Util {

    /**
     * A new random id on every call, used as the transaction id that links records together.
     */
    public static String getUUID() {
        // A random (version 4) UUID, 36 characters including hyphens.
        return UUID.randomUUID().toString();
    }
}
