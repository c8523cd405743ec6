/*
 * Keeps a shared ActivityStack of activity simple names and switches resource collection on and
 * off in response to activity lifecycle callbacks. On resume, it starts collection only if
 * lifecycle tracing is enabled, the screen is on, the app is in the foreground and the
 * CollectingThread flag is down. Starting collection prepares and sends dump files, raises the
 * flag and records a FOREGROUND event. A pause into the background while the flag is up lowers it
 * and records BACKGROUND, and destroying the last tracked activity lowers it and records STOP.
 * Every recorded event carries the transaction id of the current behavior from
 * BehaviorFileManager.
 */
package io.ralvotro.mpm.notifier;

import android.app.Activity;
import android.os.Bundle;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.dump.AgentLifeCycleData;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.notify.LifecycleNotifier;
import io.ralvotro.core.notify.ScreenReceiver;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.collector.CollectorManager;
import io.ralvotro.mpm.collector.DumpFileManager;

public class ActivityLifecycleNotifier extends LifecycleNotifier {
    public static final String NOTIFIER_KEY = "activity";
    @Override
    public void created(Activity activity, Bundle state) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "CREATED : " + activity.getClass().getSimpleName());
        // Names, not instances, are tracked; destroyed removes an entry by the same simple name.
        ActivityStack.getInstance().getActivityList().add(activity.getClass().getSimpleName());
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "ACTIVITIES","Add : " + ActivityStack.getInstance().getActivityList());
    }

    @Override
    public void resumed(Activity activity) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "Resumed : " + activity.getClass().getSimpleName());
        // Set before any checks, so the current activity is updated even when collection stays
        // untouched.
        ActivityStack.getInstance().setCurrentActivity(activity.getClass().getSimpleName());
        // Everything below runs only when the option's build type flag is false.
        if(!CoreContext.getInstance().getOption().getBuildType()) {
            // The isResThreadAlive test stops the start sequence from repeating while collection
            // is already on, for example when switching between activities.
            if (CoreContext.getInstance().getOption().getLifecycleTracing()
                    && ScreenReceiver.getInstance().isScreenOn()
                    && ProcessManager.getInstance().isAppForeground() && !CollectingThread.getInstance().isResThreadAlive()) {
                //App이 foreground에 올라온 경우(보여지기 시작 할 때)
                //1. 만들어진 덤프파일이 있는지 확인 후 전송
                //2. 현재 로깅중인 덤프파일에 기록 시작
                //3. AgentLifeCycleData 생성 및 전송(FOREGROUND)

                DumpFileManager.getInstance().initDumpFile();
                CollectorManager.getInstance().resetCount();
                DumpFileManager.sendFile();
                // The flag is raised before the FOREGROUND event is collected, and paused and
                // destroyed look for it to decide when to stop.
                CollectingThread.getInstance().setResThreadAlive(true);

                AgentLifeCycleData agentLifeCycleData = new AgentLifeCycleData(io.ralvotro.core.dump.AgentLifeCycleData.AgentCycle.FOREGROUND, System.currentTimeMillis());
                // The current behavior must be non-null here, otherwise getBehaviorTxId throws a
                // NullPointerException.
                agentLifeCycleData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
                CollectorManager.getInstance().collect(agentLifeCycleData);
            }
        }
    }
    @Override
    public void started(Activity activity) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "Started : " + activity.getClass().getSimpleName());

    }

    @Override
    public void stopped(Activity activity) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "Stopped : " + activity.getClass().getSimpleName());

    }

    @Override
    public void paused(Activity activity) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "Paused : " + activity.getClass().getSimpleName());

        // A BACKGROUND event is recorded once per transition: only when the agent is initialized
        // and running, the screen is on, the app has left the foreground and the flag is still up.
        // With the screen off, nothing changes here.
        if (CoreContext.getInstance().isInit() && IMQAMpmAgent.isRunning()) {
            if (ScreenReceiver.getInstance().isScreenOn()) {
                if (!ProcessManager.getInstance().isAppForeground()) {
                    if (CollectingThread.getInstance().isResThreadAlive()) {
                        CollectingThread.getInstance().setResThreadAlive(false);
                        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "AGENT", "PAUSE STOP");

                        AgentLifeCycleData agentLifeCycleData = new AgentLifeCycleData(io.ralvotro.core.dump.AgentLifeCycleData.AgentCycle.BACKGROUND, System.currentTimeMillis());
                        agentLifeCycleData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
                        CollectorManager.getInstance().collect(agentLifeCycleData);
                    }
                }
            }
        }
        // Runs regardless of the conditions above, so the current activity reads "No Activity"
        // between a pause and the next resume.
        ActivityStack.getInstance().setCurrentActivity("No Activity");
    }

    @Override
    public void destroyed(Activity activity) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Lifecycle", "Destroyed : " + activity.getClass().getSimpleName());
        ActivityStack.getInstance().getActivityList().remove(activity.getClass().getSimpleName());

        // Unlike paused, STOP is recorded without checking the flag, so it also fires when
        // collection was already off.
        if (ActivityStack.getInstance().getActivityList().size() == 0) {
            if (CoreContext.getInstance().isInit() && IMQAMpmAgent.isRunning()) {
                Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "AGENT", "DESTROY STOP");

                CollectingThread.getInstance().setResThreadAlive(false);
                AgentLifeCycleData agentLifeCycleData = new AgentLifeCycleData(io.ralvotro.core.dump.AgentLifeCycleData.AgentCycle.STOP, System.currentTimeMillis());
                agentLifeCycleData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
                CollectorManager.getInstance().collect(agentLifeCycleData);
            }
        }
    }
}
