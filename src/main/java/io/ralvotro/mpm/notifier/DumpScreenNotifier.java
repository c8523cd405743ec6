/*
 * Links screen power events to the collection flag and the agent lifecycle events. screenOff
 * always lowers the flag and records BACKGROUND, even when collection was already off. screenOn
 * raises the flag and records FOREGROUND only when the flag was down, so repeated screen-on events
 * add nothing. Unlike ActivityLifecycleNotifier.resumed, screenOn checks neither foreground state
 * nor tracing and prepares no dump files.
 */
package io.ralvotro.mpm.notifier;

import android.content.Context;
import android.content.Intent;

import io.ralvotro.core.dump.AgentLifeCycleData;
import io.ralvotro.core.notify.ScreenNotifier;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.collector.CollectorManager;

public class DumpScreenNotifier extends ScreenNotifier{
    public static final String NOTIFY_KEY = "dump";

    @Override
    public void screenOff(Context context, Intent intent) {
        CollectingThread.getInstance().setResThreadAlive(false);
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Screen", "SCREEN OFF STOP");
        AgentLifeCycleData agentLifeCycleData = new AgentLifeCycleData(io.ralvotro.core.dump.AgentLifeCycleData.AgentCycle.BACKGROUND, System.currentTimeMillis());
        // A null current behavior would throw a NullPointerException here.
        agentLifeCycleData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
        CollectorManager.getInstance().collect(agentLifeCycleData);
    }

    @Override
    public void screenOn(Context context, Intent intent) {
        Logger.d("MPM", LogOption.Type.LIFE_CYCLE, "Screen", "SCREEN ON START");
        if (!CollectingThread.getInstance().isResThreadAlive()) {
            CollectingThread.getInstance().setResThreadAlive(true);
            io.ralvotro.core.dump.AgentLifeCycleData agentLifeCycleData = new io.ralvotro.core.dump.AgentLifeCycleData(io.ralvotro.core.dump.AgentLifeCycleData.AgentCycle.FOREGROUND, System.currentTimeMillis());
            agentLifeCycleData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
            CollectorManager.getInstance().collect(agentLifeCycleData);
        }
    }
}
