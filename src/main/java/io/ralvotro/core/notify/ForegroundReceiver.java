/*
 * An empty class that holds no state and defines no behaviour.
 */
package io.ralvotro.core.notify;

public class ForegroundReceiver {
}
