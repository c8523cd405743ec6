/*
 * An empty class with no fields or methods; it does not implement Monitor.
 */
package io.ralvotro.core.monitor;

public class DiskMonitor {
}
