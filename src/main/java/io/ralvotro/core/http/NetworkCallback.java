/*
 * Receives a Message whose what code selects the step to handle.
 */
package io.ralvotro.core.http;

import android.os.Message;

public interface NetworkCallback {
	void complete(Message msg);
}
