/*
 * Adds nothing to ResponseLoginMember, so it exposes the same login fields and user-map accessors.
 */
package com.solvevio.network.response;

public class ResponseLoginStep2 extends ResponseLoginMember {
}
