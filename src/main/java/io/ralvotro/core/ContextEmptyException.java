/*
 * Checked exception with the fixed message "Context is Empty" and no other state.
 */
package io.ralvotro.core;

public class ContextEmptyException extends Exception {
    public ContextEmptyException() {
        super("Context is Empty");
    }
}
