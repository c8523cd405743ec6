/*
 * Determines the name of the process this code runs in and answers whether the app, or that one
 * process, is in the foreground, using ActivityManager's running-process list. getInstance creates
 * the single instance lazily. Its constructor resolves the process name once into a static field,
 * which isPackageProcess and isProcessForeground read later. CoreContext must already hold an app
 * context before the first getInstance call.
 */
package io.ralvotro.core;

import android.app.ActivityManager;
import android.content.Context;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.util.List;

public class ProcessManager {
    private static ProcessManager processManager;

    private static List<ActivityManager.RunningAppProcessInfo> allAppProcessName;
    private static String processName = "";

    private ProcessManager() {
        initProcess();
    }

    /**
     * Later calls return the same instance, so the process name is computed only on the first
     * call.
     */
    public static ProcessManager getInstance() {
        if (processManager == null) {
            processManager = new ProcessManager();
        }

        return processManager;
    }
    
    private void initProcess(){
        // Starts from the package name, so if the system list is null or has no entry with this
        // pid, the process name falls back to it.
        String packageName = CoreContext.getInstance().getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcess = ((ActivityManager)
                CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        if (runningAppProcess != null) {
            for (ActivityManager.RunningAppProcessInfo p : runningAppProcess) {
                // A secondary process declared as ":remote" reports a name like
                // "<package>:remote", which differs from the package name.
                if (pid == p.pid) {
                    packageName = p.processName;
                }
            }
        }
        processName = packageName;
    }

    private void setAllProcessName(){
        ActivityManager am = (ActivityManager) 
                CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null){
            allAppProcessName = am.getRunningAppProcesses();
        }
    }
    public String getProcessName() {
        return processName;
    }



    /**
     * isAppForeground - If the service should collect data by process, use "isProcessForeground"
     */
    public boolean isAppForeground(){
        // Becomes true as soon as any returned process has IMPORTANCE_FOREGROUND; the loop keeps
        // scanning, but the result cannot change back to false.
        boolean isFore = false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null){
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                isFore = true;
            }
        }

        return isFore;
    }

    public boolean isPackageProcess(){
        Logger.d("Common", LogOption.Type.PROCESS, "IS PACKAGE PROC", processName + " " + CoreContext.getInstance().getAppContext().getPackageName());
        // True only in the process whose name equals the package name, that is, the app's default
        // process.
        return processName.equals(CoreContext.getInstance().getAppContext().getPackageName());
    }
    /**
     * Check current process foreground or not : It support childprocess's
     */
    public boolean isProcessForeground(){
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                ((ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // Unlike isAppForeground, this matches by the cached process name, so a different
            // foreground process of the same app does not count.
            if (runningAppProcessInfo.processName.equals(processName)
                    && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
