/*
 * Defines a one-method contract, toLogString, through which an object returns its own text form.
 */
package io.ralvotro.core.util;

public interface LogString {
    String toLogString();
}
