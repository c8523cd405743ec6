/*
 * A BehaviorData subclass that keeps the same fields and constructors but produces no dump JSON:
 * getDumpData returns null, and toString prints the text "null".
 */
package io.ralvotro.core.behavior;

import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.Util;

import org.json.JSONObject;

public class ProxyBehaviorData extends BehaviorData implements DumpData {
    public ProxyBehaviorData(long datetime, String screenName, int depth) {
        super(datetime, screenName, depth);
    }

    public ProxyBehaviorData(long datetime, String screenName, int depth, String behaviorTxId) {
        super(datetime, screenName, depth, behaviorTxId);
    }

    public ProxyBehaviorData() {
        // The no-argument form uses zero time, an empty screen name, zero depth and a fresh UUID;
        // the transaction id still comes from the core context.
        this(0, "", 0, Util.getUUID());
    }

    @Override
    public JSONObject getDumpData() {
        // toString is overridden below so that this null result is not dereferenced.
        return null;
    }

    @Override
    public String toString() {
        // String.valueOf turns the null result into the text "null" instead of throwing a
        // NullPointerException.
        return String.valueOf(getDumpData());
    }

}
