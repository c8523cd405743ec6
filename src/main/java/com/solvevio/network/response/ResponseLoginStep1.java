/*
 * Adds no members, so it carries only what it inherits from BaseResponse.
 */
package com.solvevio.network.response;

public class ResponseLoginStep1 extends BaseResponse {
}
