/*
 * Records a screen-transition behavior each time an activity resumes whose simple name differs
 * from the current behavior's screen name, tagging it with the depth BehaviorFileManager reports.
 * The created and started callbacks do nothing.
 */
package io.ralvotro.mpm.notifier;

import android.app.Activity;
import android.os.Bundle;

import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.notify.LifecycleNotifier;
import io.ralvotro.mpm.collector.BehaviorFileManager;

public class BehaviorLifecycleNotifier extends LifecycleNotifier {
    public static final String NOTIFIER_KEY = "behavior";

    @Override
    public void created(Activity activity, Bundle state) {

    }

    @Override
    public void resumed(Activity activity) {

        // The null test comes first, so the first resume always records a behavior, while resuming
        // the same screen again records nothing.
        if (BehaviorFileManager.getInstance().getCurrentBehavior() == null || !activity.getClass().getSimpleName().equals
                (BehaviorFileManager.getInstance().getCurrentBehavior().getScreenName())) {
            BehaviorFileManager.getInstance().saveBehaviorData(new BehaviorData(System.currentTimeMillis(),
                    activity.getClass().getSimpleName(), BehaviorFileManager.getInstance().currentDepth()));
        }

    }

    @Override
    public void started(Activity activity) {

    }
}
