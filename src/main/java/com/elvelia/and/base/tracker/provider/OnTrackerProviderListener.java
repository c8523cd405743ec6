/*
 * Receives serialized tracking data; the GA provider passes a JSON array string to onPostSending.
 */
package com.elvelia.and.base.tracker.provider;

public interface OnTrackerProviderListener {
    void onPreSending(String sendData);
    void onPostSending(String sendData);
}
