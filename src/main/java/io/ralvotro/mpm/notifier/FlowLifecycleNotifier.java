package io.ralvotro.mpm.notifier;

import android.app.Activity;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.ActivityFlowData;
import io.ralvotro.core.notify.LifecycleNotifier;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectorManager;

/**
 * Records the user's flow through the screens: each time an activity comes to the front, a "flow"
 * record with its name and the time it was reached.
 */
public class FlowLifecycleNotifier extends LifecycleNotifier {
    public static final String NOTIFIER_KEY = "flow";

    @Override
    public void resumed(Activity activity) {
        // Nothing is recorded when the build-type flag is true or lifecycle tracing is off.
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getLifecycleTracing()) {
            return;
        }
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Flow", activity.getClass().getSimpleName());
        // Only the simple name is kept, so activities with the same simple name in different
        // packages give the same record name.
        ActivityFlowData flowData = new ActivityFlowData(activity.getClass().getSimpleName(), System.currentTimeMillis());
        // The record joins whatever behavior is current at resume time.
        flowData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
        CollectorManager.getInstance().collect(flowData);
    }
}
