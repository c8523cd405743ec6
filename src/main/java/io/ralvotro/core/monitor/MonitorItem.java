/*
 * A monitor sample that is also a Resource and a LogString; it can be reset with init and reports
 * isNew.
 */
package io.ralvotro.core.monitor;

import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.LogString;

public interface MonitorItem extends Resource, LogString {
    void init();
    boolean isNew();
}
