/*
 * Singleton agent that connects an Android application to the monitoring core and decides whether
 * this launch collects data. The setContext, setOption and setProjectKey methods store the
 * application, flavor, key and options. init fills in defaults, saves the server URL and checks
 * the Wi-Fi limit, then runs applicationInit either directly or from a remote-config Handler
 * message. applicationInit applies the OS, app-version, end-date and sampling limits, then starts
 * the core, queue, receivers, tracers and crash module. After that, the start and end render,
 * fragment and event methods pair up through shared static timestamps: a start call records a time
 * that the matching end call reads when it builds a record for CollectorManager. A buildType of
 * true acts as the off switch everywhere.
 */
package io.ralvotro.mpm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.IMQAServiceOption;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.config.ConfigObject;
import io.ralvotro.core.config.IMQARemoteOption;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.core.dump.ApplicationLifeCycleData;
import io.ralvotro.core.dump.EventRunTimeData;
import io.ralvotro.core.dump.FragmentRenderData;
import io.ralvotro.core.dump.HttpResponseData;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.http.HttpCollectCallback;
import io.ralvotro.core.http.HttpCollector;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.NetworkOption;
import io.ralvotro.core.network.AccessPointList;
import io.ralvotro.core.notify.LifecycleReceiver;
import io.ralvotro.core.notify.ScreenReceiver;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.store.RenderSummary;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.collector.CollectorManager;
import io.ralvotro.mpm.collector.DumpFileManager;
import io.ralvotro.mpm.collector.DumpMassageQueue;
import io.ralvotro.mpm.network.MPMSocketFactory;
import io.ralvotro.mpm.notifier.ActivityLifecycleNotifier;
import io.ralvotro.mpm.notifier.BehaviorLifecycleNotifier;
import io.ralvotro.mpm.notifier.DumpScreenNotifier;
import io.ralvotro.mpm.notifier.FlowLifecycleNotifier;
import io.ralvotro.mpm.notifier.StartScreenNotifier;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Date;
import java.util.Random;

import javax.net.ssl.SSLSocket;

public class IMQAMpmAgent {

    /**
     * Set by setContext and returned by getContext, so any method that reads preferences or
     * package info needs setContext to have run first.
     */
    private static Application mApplication;

    private static String flavor;

    private static String projectKey;

    /**
     * Options in use; init creates a default when none was set, and a failed limit check flips
     * buildType to true to switch collection off.
     */
    private IMQAOption imqaOption = null;

    /**
     * Per-activity lifecycle start times: startRender writes them and endRender reads them on
     * onResume to compute a screen's render speed.
     */
    private LifecycleTimeTable activityTimeTable = new LifecycleTimeTable();

    /**
     * Every start and end method is a no-op while this is false; init and startResDump return
     * early once it is true.
     */
    private static boolean isRunning = false;

    /**
     * Shared by all activities: an endRender pairs with whichever startRender ran last, not with a
     * start for the same activity.
     */
    private static long startActivityTime;
    private static long endActivityTime;

    /**
     * Same pairing for fragments: startFragmentRender writes the start and endFragmentRender reads
     * it.
     */
    private static long startFragmentTime;
    private static long endFragmentTime;

    /**
     * startEvent sets the start and endEvent sets the end; endEvent puts both into its record.
     */
    private static long eventStartTime;
    private static long eventEndTime;

    /**
     * Private so that mIMQAMpmAgent is the only instance; the ActivityStack is cleared when that
     * instance is created at class load.
     */
    private IMQAMpmAgent() {
        ActivityStack.getInstance().clear();
    }

    /**
     * Returns true without doing anything when buildType is already true or no Application is set.
     * It returns false only after a limit check turns collection off. Otherwise it starts every
     * collector and sets isRunning.
     */
    private boolean applicationInit() {
        if (!imqaOption.getBuildType() && mApplication != null) {
            boolean isRun = true;
            String currentVersion;

            int OSVersionAPILevel = Build.VERSION.SDK_INT;
            // Each condition holds only when a check fails. When a list passes or is empty, the
            // chain moves on to the next else-if, so at most one of the three list checks clears
            // isRun.
            if ((imqaOption.getOSProhibitVersionLimitList() != null && !imqaOption.getOSProhibitVersionLimitList().isEmpty() &&
                    imqaOption.getOSProhibitVersionLimitList().checkOSProhibitVersionLimitBelow(OSVersionAPILevel))) {
                isRun = false;
            } else if (imqaOption.getOSVersionLimitList() != null && imqaOption.getOSVersionLimitList().size() > 0
                    && !imqaOption.getOSVersionLimitList().contains(Build.VERSION.SDK_INT)) {
                isRun = false;
            } else if (imqaOption.getAppVersionLimitList() != null && imqaOption.getAppVersionLimitList().size() > 0) {
                try {
                    PackageManager packageManager = getContext().getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
                    currentVersion = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A package that cannot be found leaves the version empty for the list check
                    // below.
                    currentVersion = "";
                }

                if (!imqaOption.getAppVersionLimitList().contains(currentVersion)) {
                    isRun = false;
                }
            }
            // Collection stops once the configured end date is earlier than the current time.
            if (isRun && imqaOption.getEndDate() != null) {
                Date today = new Date();
                if (imqaOption.getEndDate().before(today)) {
                    isRun = false;
                }
            }

            // Sampling: nextInt(100) yields 0..99, and collection continues only when the value is
            // below randomCollect. With randomCollect 30, values 0..29 keep it running, about 30
            // launches in 100; 100 or more keeps every launch, and null or 0 skips sampling.
            if (isRun && imqaOption.getRandomCollect() != null && imqaOption.getRandomCollect() > 0) {
                Random random = new Random();
                random.setSeed(System.currentTimeMillis());
                int randomValue = random.nextInt(100);
                if (randomValue > imqaOption.getRandomCollect() - 1) {
                    isRun = false;
                }
            }

            // buildType is set to true and passed through setOption, which also refreshes the log
            // setting, so later tracing calls return early.
            if (!isRun) {
                imqaOption.setBuildType(true);
                setOption(imqaOption);
                return false;
            }

            // The core must be initialized before the receivers, queue and collectors below use
            // it.
            CoreContext.getInstance().init(getContext(), getFlavor(), getOption(), imqaOption.getProjectKey());
            imqaOption.setBuildType(false);
            setOption(imqaOption);

            installScreenListener();

            // The dump queue is started before the first record is collected.
            DumpMassageQueue.getInstance().start();

            // Running from here on: the collector drops what comes while the agent is not running.
            isRunning = true;
            ApplicationLifeCycleData applicationLifeCycleData = new ApplicationLifeCycleData(ProcessManager.getInstance().getProcessName(), System.currentTimeMillis());
            CollectorManager.getInstance().collect(applicationLifeCycleData);

            DumpFileManager.sendFile();

            // Lifecycle tracing registers three notifiers under the keys activity, flow and
            // behavior.
            if (imqaOption.getLifecycleTracing()) {
                LifecycleReceiver.getInstance().init();
                LifecycleReceiver.getInstance().addNotifier("activity", new ActivityLifecycleNotifier());
                LifecycleReceiver.getInstance().addNotifier("flow", new FlowLifecycleNotifier());
                LifecycleReceiver.getInstance().addNotifier("behavior", new BehaviorLifecycleNotifier());
            }

            // Socket tracing replaces the process-wide socket factories; see startNetworkTracing.
            if (imqaOption.getSocketTracing()) {
                startNetworkTracing();
            }

            if (imqaOption.getHttpTracing()) {
                startHttpTracing();
            }

            // The crash module is started last, after MPM collection is already running.
            crashInit();
        }

        return true;
    }

    /*
     * imqa crash 초기화
     * crash 모듈 존재하지 않는 경우 FALSE
     * */
    private void crashInit() {
        // Loads the crash agent class by name and scans its public methods for one whose full
        // generic signature equals the string below, then invokes it. If the module is absent, or
        // the signature text differs, or the call throws, isCrashInit stays false and only the
        // failure line is logged; nothing is rethrown.
        if (imqaOption.getCrashCollect()) {
            boolean isCrashInit = false;
            try {
                Class<?> c = Class.forName("io.ralvotro.crash.IMQACrashAgent");
                Method[] methods = c.getMethods();
                for (Method m : methods) {
                    if (m.toGenericString().equals("public static void io.ralvotro.crash.IMQACrashAgent.InitializeAndStartSession(android.content.Context,java.lang.String,java.lang.String,io.ralvotro.core.IMQAOption)")) {
                        // For a static method, Method.invoke ignores the receiver, so passing the
                        // Class object works.
                        m.invoke(c, getContext(), flavor, imqaOption.getProjectKey(), imqaOption);
                        isCrashInit = true;
                    }
                }
            } catch (ClassNotFoundException e) {
                isCrashInit = false;
            } catch (IllegalAccessException e) {
                isCrashInit = false;
            } catch (InvocationTargetException e) {
                isCrashInit = false;
            }

            if (isCrashInit) {
                Logger.d("MPM", LogOption.Type.ALWAYS, "CRASH", "IMQA CRASH INITIALIZED");
            } else {
                Logger.d("MPM", LogOption.Type.ALWAYS, "CRASH", "IMQA CRASH INITIALIZING FAIL..");
            }
        }
    }

    /**
     * Eager singleton created at class load; every setter returns it so calls can be chained.
     */
    private static IMQAMpmAgent mIMQAMpmAgent = new IMQAMpmAgent();

    public static IMQAMpmAgent getInstance() {
        return mIMQAMpmAgent;
    }

    private void installScreenListener() {
        ScreenReceiver.getInstance().addNotifier("dump", new DumpScreenNotifier());
        ScreenReceiver.getInstance().addNotifier("start", new StartScreenNotifier());
    }

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Each HTTP response reported by HttpCollector becomes an HttpResponseData record. The
     * callback is added each time this runs.
     */
    private void startHttpTracing() {
        HttpCollector.addCallback(new HttpCollectCallback() {
            @Override
            public void call(HttpData data) {
                HttpResponseData httpResponseData = new HttpResponseData(data);
                // The record is tagged with the behavior transaction id that is current when the
                // response arrives, not when the request started.
                httpResponseData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
                CollectorManager.getInstance().collect(httpResponseData);
            }
        });
    }

    /**
     * A stored imqa_net_params preference overrides the option; the option value is only used as
     * the default.
     */
    private void startNetworkTracing() {
        SharedPreferences pref = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        NetworkOption.setParam(pref.getBoolean("imqa_net_params", imqaOption.getNetworkParams()));
        try {
            final MPMSocketFactory socketFactory = new MPMSocketFactory();
            // Both setters are static and process-wide. Once a factory is set, a further call
            // throws IOException, and the two known "already set" messages are logged instead of
            // printed.
            Socket.setSocketImplFactory(socketFactory);
            SSLSocket.setSocketImplFactory(socketFactory);
        } catch (IOException e) {
            if (e.getMessage().equals("factory already defined") || e.getMessage().equals("Factory already set")) {
                Logger.e("IMQAMpmAgent", "IMQAMpmAgent Socket factory already set");
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early when not running, when there is no context, in build mode or when event
     * tracing is off. It builds an EventRunTimeData for the current activity from the start time
     * left by the last startEvent (0 if none ran) and the current time.
     */
    public void endEvent(String eventLabel, String eventName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (imqaOption.getBuildType() || !imqaOption.getEventTracing()) {
                return;
            }

            Logger.d("MPM", LogOption.Type.EVENT, "Event End",
                    eventLabel + " : " + eventName);

            eventEndTime = System.currentTimeMillis();
            Logger.d("MPM", LogOption.Type.EVENT, "END Activity Time",
                    new StringBuilder()
                            .append("Activity Name: ").append(ActivityStack.getInstance().getCurrentActivity())
                            .append(", LFC Name: ").append(eventName)
                            .append(", Time: ").append(eventStartTime - eventEndTime)
                            .toString());
            EventRunTimeData eventRunTimeData = new EventRunTimeData(ActivityStack.getInstance().getCurrentActivity(), eventName, eventStartTime, eventEndTime);
            eventRunTimeData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
            CollectorManager.getInstance().collect(eventRunTimeData);
        }

    }

    /**
     * Same gates as endEvent, but checking fragment tracing. The record uses the start time from
     * the last startFragmentRender, and the current activity name comes from ActivityStack.
     */
    public void endFragmentRender(String fragmentName, String lifeCycleName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (imqaOption.getBuildType() || !imqaOption.getFragmentLifecycleTracing()) {
                return;
            }

            endFragmentTime = System.currentTimeMillis();

            Logger.d("MPM", LogOption.Type.FRAGMENT, "END Fragment Time",
                    new StringBuilder()
                            .append("Activity Name: ").append(ActivityStack.getInstance().getCurrentActivity())
                            .append(", Fragment Name: ").append(fragmentName)
                            .append(", LFC Name: ").append(lifeCycleName)
                            .append(", Time: ").append(endFragmentTime)
                            .toString());

            FragmentRenderData fragmentData = new FragmentRenderData(ActivityStack.getInstance().getCurrentActivity(), fragmentName, lifeCycleName, startFragmentTime, endFragmentTime);
            fragmentData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
            CollectorManager.getInstance().collect(fragmentData);
        }
    }

    /**
     * Records an ActivityRenderData for this lifecycle step from the last startRender time to now.
     * On onResume it also stores a RenderSummary in the database.
     */
    public void endRender(Activity activity, String lifeCycleName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (imqaOption.getBuildType() || !imqaOption.getLifecycleTracing()) {
                return;
            }

            endActivityTime = System.currentTimeMillis();

            Logger.d("MPM", LogOption.Type.RENDER, "END Activity Time",
                    new StringBuilder()
                            .append("Activity Name: ").append(activity.getClass().getSimpleName())
                            .append(", LFC Name: ").append(lifeCycleName)
                            .append(", Time: ").append(endActivityTime)
                            .toString());

            ActivityRenderData activityData = new ActivityRenderData(activity.getClass().getSimpleName(), lifeCycleName, startActivityTime, endActivityTime);
            activityData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());

            CollectorManager.getInstance().collect(activityData);

            // Example: an onCreate start stored at 1000 and an onResume end at 1450 give a render
            // speed of 450 ms. If neither onCreate nor onStart was stored, getScreenTime returns
            // -1 and no summary is saved.
            if (lifeCycleName.equals("onResume")) {
                long time = activityTimeTable.getScreenTime(activity.getClass().getSimpleName(), "onCreate");

                if (time == -1) {
                    time = activityTimeTable.getScreenTime(activity.getClass().getSimpleName(), "onStart");
                }
                if (time == -1) {
                    return;
                }
                long speed = endActivityTime - time;

                RenderSummary renderSummary = new RenderSummary();
                renderSummary.setScreenName(activity.getClass().getSimpleName());
                renderSummary.setRenderSpeed(speed);
                renderSummary.setRenderTime(new Date());
                IMQADatabaseManager.getInstance().addRender(renderSummary);

                // Clears this activity's stored times so the next visit measures from its own
                // onCreate or onStart.
                activityTimeTable.deleteScreenTime(activity.getClass().getSimpleName());
            }
        }
    }

    /**
     * Null until a setContext overload has stored an Application.
     */
    public Context getContext() {
        return mApplication;
    }

    public String getFlavor() {
        return flavor;
    }

    public IMQAOption getOption() {
        return imqaOption;
    }

    /**
     * Returns at once when already running, so repeated calls do not restart collectors.
     * getContext() is dereferenced below, so setContext must have stored an Application before
     * init runs.
     */
    public IMQAMpmAgent init() {
        if (isRunning) {
            return mIMQAMpmAgent;
        }

        if (imqaOption == null) {
            imqaOption = new IMQAOption();
        }

        // When the server URL contains this host fragment, remote config is switched on whatever
        // the option said.
        if (imqaOption.getServerUrl().indexOf("collector.agent-service.example") > -1) {
            Log.d("MPM", "Agent Auto RemoteConfig run");
            imqaOption.setRemoteConfig(true);
        }
        // The key stored by setContext or setProjectKey overwrites any key already in the option.
        imqaOption.setProjectKey(projectKey);

        // Option 을 초기화합니다.
        IMQAServiceOption.initOption(getContext(), getContext().getPackageName(), imqaOption);

        checkIMQAVersion();

        // The URL is saved to the "pref" preferences only when it is non-empty and an Application
        // is set.
        if (!imqaOption.getServerUrl().equals("") && mApplication != null) {
            SharedPreferences spf = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("imqa_server_url", imqaOption.getServerUrl());
            editor.apply();
        }

        // When a Wi-Fi list is given and the check fails, buildType becomes true and init returns
        // without starting anything, leaving isRunning false.
        if (imqaOption.getWifiLimitList() != null && imqaOption.getWifiLimitList().size() > 0) {
            AccessPointList.getInstance().setApList(imqaOption.getWifiLimitList());

            if (!AccessPointList.getInstance().check(getContext())) {
                imqaOption.setBuildType(true);
                setOption(imqaOption);

                return mIMQAMpmAgent;
            }
        }

        // With remote config, start-up waits for the Handler message. A what of 1 with a
        // ConfigObject applies the remote settings first; any other what starts with the local
        // options.
        if (imqaOption.getRemoteConfig()) {
            // Handler() with no Looper binds to the calling thread's looper, so handleMessage runs
            // on the thread that called init.
            IMQARemoteOption remote = new IMQARemoteOption(imqaOption, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        if (msg.obj != null) {
                            ((ConfigObject) msg.obj).setConfig(imqaOption);
                        }
                        Log.d("THREAD", Thread.currentThread().getName());
                        if (applicationInit()) {
                            startDump();
                            // isRunning is also set here because applicationInit returns true
                            // without setting it when buildType is already true; the tracing
                            // methods then pass the isRunning check and stop at their buildType
                            // checks.
                            isRunning = true;
                        }
                    } else {
                        if (applicationInit()) {
                            startDump();
                            isRunning = true;
                        }
                    }
                }
            }, imqaOption.getRemoteTimeout());
            remote.start();
        } else {
            // Without remote config, start-up runs synchronously inside init.
            if (applicationInit()) {
                startDump();
                isRunning = true;
            }
        }

        // This is logged even on the remote path, where collection may not have started yet.
        Logger.d("MPM", LogOption.Type.ALWAYS, "MPM", "IMQA MPM INITIALIZED");
        return mIMQAMpmAgent;
    }

    /**
     * @deprecated 더 이상 사용하지 않습니다.
     */
    @Deprecated
    public IMQAMpmAgent setActivityContext(Context activityContext) {
        return mIMQAMpmAgent;
    }

    /**
     * application context 와 flavor name 을 연결해 줍니다.
     *
     * @param application Application Context
     * @param flavor      application flavor name ( eg. normal, google ... )
     */
    public IMQAMpmAgent setContext(Application application, String flavor) {
        // Only stores the values; unlike the five-argument overload, it does not call init.
        IMQAMpmAgent.mApplication = application;
        IMQAMpmAgent.flavor = flavor;
        return mIMQAMpmAgent;
    }

    /**
     * IMQAOption 을 지정합니다.
     *
     * @param option IMQA Option 입니다.
     */
    public IMQAMpmAgent setOption(IMQAOption option) {
        // The option must not be null; its printLog setting is applied to Logger immediately.
        this.imqaOption = option;
        Logger.setPrintLog(option.getPrintLog());
        return mIMQAMpmAgent;
    }

    public IMQAMpmAgent setProjectKey(String projectKey) {
        // Stored statically; init copies it into the option.
        IMQAMpmAgent.projectKey = projectKey;
        return mIMQAMpmAgent;
    }

    public void startDump() {

        // Runs only outside build mode with resource tracing on. CollectingThread is started
        // first, then pending behavior files are sent before a new behavior file is initialized.
        if (!imqaOption.getBuildType() && imqaOption.getResourceTracing()) {
            Logger.d("MPM", LogOption.Type.INIT, "IMQAMpmAgent", "startResDump()");
            CollectingThread.getInstance().execute();
            BehaviorFileManager.getInstance().sendFile();
            BehaviorFileManager.getInstance().initBehaviorFile();
        }
    }

    /**
     * Stores the event start time and adds an event path item, behind the same gates as endEvent.
     */
    public void startEvent(String eventLabel, String eventName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (imqaOption.getBuildType() || !imqaOption.getEventTracing()) {
                return;
            }

            Logger.d("MPM", LogOption.Type.EVENT, "Event Start",
                    eventLabel + " : " + eventName);

            eventStartTime = System.currentTimeMillis();
            EventPathManager.createEventPathItem(2, "LabelAppend");
        }
    }

    public void startFragmentRender(String fragmentName, String lifeCycleName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The start time is stored only when fragment tracing is on, but the log line below is
            // written either way and shows the last stored start.
            if (!imqaOption.getBuildType() && imqaOption.getFragmentLifecycleTracing()) {
                startFragmentTime = System.currentTimeMillis();
            }
            Logger.d("MPM", LogOption.Type.FRAGMENT, "START Fragment Time",
                    new StringBuilder()
                            .append("Activity Name: ").append(ActivityStack.getInstance().getCurrentActivity())
                            .append(", Fragment Name: ").append(fragmentName)
                            .append(", LFC Name: ").append(lifeCycleName)
                            .append(", Time: ").append(startFragmentTime)
                            .toString());
        }
    }

    /**
     * This method gates on CoreContext's option rather than imqaOption. When tracing is off, the
     * previous start time is still added to the table below.
     */
    public void startRender(Activity activity, String lifeCycleName) {
        if (isRunning) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getLifecycleTracing()) {
                // is not initialized or build mode.
            } else {
                startActivityTime = System.currentTimeMillis();
            }
            // Times are stored per activity and lifecycle name so that endRender can find the
            // onCreate or onStart time on onResume.
            activityTimeTable.addScreenTime(activity.getClass().getSimpleName(), lifeCycleName, startActivityTime);
            Logger.d("MPM", LogOption.Type.RENDER, "START Activity Time",
                    new StringBuilder()
                            .append("Activity Name: ").append(activity.getClass().getSimpleName())
                            .append(", LFC Name: ").append(lifeCycleName)
                            .append(", Time: ").append(startActivityTime)
                            .toString());

        }
    }

    /**
     * @deprecated startDump() 를 사용해주세요.
     */
    @Deprecated
    public void startResDump() {
        // Acts only when no option is set: it builds a default option with the stored key,
        // initializes it, and runs init. When an option already exists, it does nothing.
        if (isRunning) {
            return;
        }

        if (imqaOption == null) {
            imqaOption = new IMQAOption();
            imqaOption.setProjectKey(projectKey);
            IMQAServiceOption.initOption(getContext(), getContext().getPackageName(), imqaOption);
            init();
        }
    }

    /**
     * @param projectKey  "projectkey ..."
     * @param application Application Context
     * @deprecated 더 이상 사용하지 않습니다.
     */
    @Deprecated
    public IMQAMpmAgent setContext(String projectKey, Application application) {
        // Forwards in release mode with logging off and an empty flavor.
        return setContext(projectKey, application, false, false, "");
    }

    /**
     * @param projectKey  "projectkey ..."
     * @param application Application Context
     * @param flavor      application flavor name ( eg. normal, google ... )
     *                    debug 모드 여부 및 projectKey 를 직접 입력 합니다.
     */
    public IMQAMpmAgent setContext(String projectKey, Application application, String buildType, String flavor) {
        // buildType must not be null. Any value other than "release", for example "debug", turns
        // on debug mode, which disables collection.
        if (buildType.equals("release")) {
            return setContext(projectKey, application, false, false, flavor);
        } else {
            return setContext(projectKey, application, true, false, flavor);
        }
    }

    /**
     * @param projectKey  "projectkey ..."
     * @param application Application Context
     * @param isDebug     debug mode
     */
    public IMQAMpmAgent setContext(String projectKey, Application application, boolean isDebug, String flavor) {
        // Forwards with logging off.
        return setContext(projectKey, application, isDebug, false, flavor);
    }

    /**
     * @param projectKey  "projectkey ..."
     * @param application Application Context
     * @param isDebug     debug mode
     */
    public IMQAMpmAgent setContext(String projectKey, Application application, boolean isDebug, boolean printLog, String flavor) {

        // The static fields are always overwritten.
        IMQAMpmAgent.mApplication = application;
        IMQAMpmAgent.flavor = flavor;
        IMQAMpmAgent.projectKey = projectKey;

        // The arguments only shape a new default option; an option already set through setOption
        // keeps its own buildType and printLog.
        if (imqaOption == null) {
            imqaOption = new IMQAOption();
            imqaOption.setBuildType(isDebug);
            imqaOption.setPrintLog(printLog);
        }
        // The Logger print setting follows the argument even when an existing option says
        // otherwise.
        Logger.setPrintLog(printLog);

        // init runs immediately, so setOption only takes effect if it is called before this
        // overload.
        init();

        return mIMQAMpmAgent;
    }

    /**
     * Logs PUBLISH_VERSION from the core, mpm and crash BuildConfig classes. Each lookup is
     * independent, so a missing module only skips its own line.
     */
    private void checkIMQAVersion() {
        try {
            Class<?> version = Class.forName("io.ralvotro.core.BuildConfig");
            Field field = version.getField("PUBLISH_VERSION");
            String versionName = (String) field.get(null);
            Logger.d("MPM", LogOption.Type.ALWAYS, "IMQA CORE VERSION", versionName);
        } catch (ClassNotFoundException e) {
            //no-op
        } catch (NoSuchFieldException e) {
            //no-op
        } catch (IllegalAccessException e) {
            //no-op
        }

        try {
            Class<?> version = Class.forName("io.ralvotro.mpm.BuildConfig");
            Field field = version.getField("PUBLISH_VERSION");
            String versionName = (String) field.get(null);
            Logger.d("MPM", LogOption.Type.ALWAYS, "IMQA MPM VERSION", versionName);
        } catch (ClassNotFoundException e) {
            //no-op
        } catch (NoSuchFieldException e) {
            //no-op
        } catch (IllegalAccessException e) {
            //no-op
        }

        try {
            Class<?> version = Class.forName("io.ralvotro.crash.BuildConfig");
            Field field = version.getField("PUBLISH_VERSION");
            String versionName = (String) field.get(null);
            Logger.d("MPM", LogOption.Type.ALWAYS, "IMQA CRASH VERSION", versionName);
        } catch (ClassNotFoundException e) {
            //no-op
        } catch (NoSuchFieldException e) {
            //no-op
        } catch (IllegalAccessException e) {
            //no-op
        }
    }
}
