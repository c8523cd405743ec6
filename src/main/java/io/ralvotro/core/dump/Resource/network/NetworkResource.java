/*
 * Reports a fixed set of network traffic counters as JSON. parseResource builds the JSON text by
 * string concatenation; toJsonString returns that text as is, and toJson parses it into a
 * JSONObject. The counters are static, so every instance reports the same values, while the
 * support flag is per instance.
 */
package io.ralvotro.core.dump.Resource.network;

import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResource implements Resource {
  private static long totalRxBytes;
  private static long totalTxBytes;
  private static long totalRxPackets;
  private static long totalTxPackets;
  private static long mobileRxBytes;
  private static long mobileTxBytes;
  private static long mobileRxPackets;
  private static long mobileTxPackets;
  private static long uidRxBytes;
  private static long uidTxBytes;
  private static long uidRxPackets;
  private static long uidTxPackets;
  /**
   * Written unquoted as the boolean is_android_support; the constructor sets it to false.
   */
  private boolean isSupportByAndroid = false;

  public NetworkResource() {
    this.isSupportByAndroid = false;
  }

  /**
   * Numbers and the boolean go in unquoted, e.g.
   * {"type":"network","is_android_support":false,"total_rx_bytes":0,...}.
   */
  private String parseResource() {
    String json = "{";
    json += "\"type\":" + "\"" + "network" + "\",";
    json += "\"is_android_support\":" + isSupportByAndroid + ",";
    json += "\"total_rx_bytes\":" + totalRxBytes + ",";
    json += "\"total_tx_bytes\":" + totalTxBytes + ",";
    json += "\"total_rx_packets\":" + totalRxPackets + ",";
    json += "\"total_tx_packets\":" + totalTxPackets + ",";
    json += "\"mobile_rx_bytes\":" + mobileRxBytes + ",";
    json += "\"mobile_tx_bytes\":" + mobileTxBytes + ",";
    json += "\"mobile_rx_packets\":" + mobileRxPackets + ",";
    json += "\"mobile_tx_packets\":" + mobileTxPackets + ",";
    json += "\"uid_rx_bytes\":" + uidRxBytes + ",";
    json += "\"uid_tx_bytes\":" + uidTxBytes + ",";
    json += "\"uid_rx_packets\":" + uidRxPackets + ",";
    // Last entry, so no trailing comma, which would make the parse in toJson fail.
    json += "\"uid_tx_packets\":" + uidTxPackets;
    json += "}";
    return json;
  }

  @Override
  public JSONObject toJson() {
    // Stays empty and is returned if parsing throws.
    JSONObject jsonObject = new JSONObject();
    String json = parseResource();
    try {
      jsonObject = new JSONObject(json);
    } catch (JSONException e) {
      // Captures the full stack trace as text so Logger.e can log it.
      StringWriter errors = new StringWriter();
      e.printStackTrace(new PrintWriter(errors));
      Logger.e("NetworkResource", errors.toString());
    }
    return jsonObject;
  }

  @Override
  public String toJsonString() {
    return parseResource();
  }

  @Override
  public JSONArray toJsonArray() {
    // No array form exists, so callers get null and must check for it.
    return null;
  }
}
