/*
 * Starts crash and ANR reporting for an Android app and offers static calls to send exceptions,
 * breadcrumbs and log settings. Initialization stores the context and option in the CoreContext
 * singleton and checks the configured limits: Wi-Fi access points, OS versions, app versions and
 * end date. When every limit passes, the first such call fills the shared StateData fields,
 * registers an exception handler, sends a session and may start an ANR watchdog; every passing
 * call then uploads saved dump files. SendException reads StateData.AppContext and uuid, which
 * this class sets only in that first passing initialization.
 */
package io.ralvotro.crash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.IMQAServiceOption;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.eventpath.EventPathManager;
import io.ralvotro.core.network.AccessPointList;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.clientinterface.UncaughtExceptionHandler;
import io.ralvotro.crash.collector.file.DumpFileManager;
import io.ralvotro.crash.common.Sender;
import io.ralvotro.crash.common.StateData;
import io.ralvotro.crash.report.ErrorRank;
import io.ralvotro.crash.report.ErrorReport;
import io.ralvotro.crash.report.ErrorReportFactory;
import io.ralvotro.crash.session.SessionInfo;
import io.ralvotro.crash.session.SessionInfoFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMQACrashAgent {

    /**
     * Wall-clock milliseconds of the most recent initialization that passed all limits; it stays 0
     * until one does.
     */
    private static long boottime;


    /**
     * Creates an "imqa" folder under the app cache directory on demand and returns its path even
     * if mkdir failed; it needs StateData.AppContext, which this class sets only in the first
     * passing initialization.
     */
    private static String GetCachePath() {
        Logger.d("IMQA Crash Client", "GET Cache Path");

        File dir = StateData.AppContext.getCacheDir();
        File newDir = new File(dir.getAbsolutePath() + "/imqa");

        if (!newDir.exists()) newDir.mkdir();

        return newDir.getAbsolutePath();
    }


    /**
     * Builds a fresh option only when CoreContext holds none; otherwise the empty option is still
     * passed on, but the four-argument overload ignores it and reads CoreContext's option.
     */
    @SuppressLint("NewApi")
    public static void InitializeAndStartSession(Context context, String AppFlavor, String ApiKey) {
        CoreContext.getInstance().setContext(context);
        IMQAOption imqaOptionTemp = new IMQAOption();
        if (CoreContext.getInstance().getOption() == null) {
            imqaOptionTemp.setProjectKey(ApiKey);
            // getContext reads from CoreContext, which was given the context at the start of
            // this method.
            IMQAServiceOption.initOption(IMQACrashAgent.getContext(), IMQACrashAgent.getContext().getPackageName(), imqaOptionTemp);
            CoreContext.getInstance().setImqaOption(imqaOptionTemp);
        }
        InitializeAndStartSession(context, AppFlavor, ApiKey, imqaOptionTemp);
    }


    /**
     * Always posts straight to Sender.EXCEPTION_URL whatever the direct-upload flag says, unlike
     * the ANR path, which may write a dump file instead; a JSONException is printed and the report
     * dropped.
     */
    public static void SendException(Exception e, String exceptionString, ErrorRank errorRank) {

        ErrorReport errorReport = ErrorReportFactory.CreateErrorReport(e, exceptionString, errorRank, StateData.AppContext, StateData.uuid);
        errorReport.setErrorType("crash");

        try {
            Sender.sendException(errorReport, Sender.EXCEPTION_URL);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Sends a session with the given context without running any limit checks or initialization.
     */
    @SuppressLint("NewApi")
    public static void SendSession(Context context, String apiKey) {
        sendSession(context, apiKey);
    }


    public static void SetLogCat(boolean toggleLogCat) {
        StateData.ToggleLogCat = toggleLogCat;
    }


    /**
     * Turns log transfer on and sets both the line count and the filter; the one-argument overload
     * below leaves LogFilter as it was.
     */
    public static void SetLogging(int logLine, String logFilter) {
        StateData.TransferLog = true;
        StateData.LogLine = logLine;
        StateData.LogFilter = logFilter;
    }

    /**
     * Both breadcrumb forms record event path item type 2, this one with an empty label;
     * initialization clears the event path at its end, so breadcrumbs left before that are
     * dropped.
     */
    public static void leaveBreadcrumb() {
        EventPathManager.createEventPathItem(2, "");
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        EventPathManager.createEventPathItem(2, breadcrumb);
    }


    public static void SetLogging(int LogLine) {

        StateData.TransferLog = true;
        StateData.LogLine = LogLine;
    }


    /**
     * Both shorter overloads report with ErrorRank.Critical; this one also uses an empty
     * description.
     */
    public static void SendException(Exception ex) {
        SendException(ex, "", ErrorRank.Critical);
    }


    public static void SendException(Exception ex, String ExceptionString) {
        SendException(ex, ExceptionString, ErrorRank.Critical);
    }


    /**
     * Same as the two-argument form, but sets StateData.isGzip before anything else runs.
     */
    @SuppressLint("NewApi")
    public static void InitializeAndStartSession(Context context, String AppFlavor, String ApiKey, boolean isGzip) {
        StateData.isGzip = isGzip;
        CoreContext.getInstance().setContext(context);
        IMQAOption imqaOptionTemp = new IMQAOption();
        if (CoreContext.getInstance().getOption() == null) {
            imqaOptionTemp.setProjectKey(ApiKey);
            IMQAServiceOption.initOption(IMQACrashAgent.getContext(), IMQACrashAgent.getContext().getPackageName(), imqaOptionTemp);
            CoreContext.getInstance().setImqaOption(imqaOptionTemp);
        }
        InitializeAndStartSession(context, AppFlavor, ApiKey, imqaOptionTemp);
    }

    /**
     * The caller's option is stored only when CoreContext has none; from then on the checks and
     * settings read the option held by CoreContext.
     */
    @SuppressLint("NewApi")
    public static void InitializeAndStartSession(Context context, String AppFlavor, String ApiKey, IMQAOption imqaOption) {
        CoreContext.getInstance().setContext(context);
        if (CoreContext.getInstance().getOption() == null) {
            imqaOption.setProjectKey(ApiKey);
            IMQAServiceOption.initOption(IMQACrashAgent.getContext(), IMQACrashAgent.getContext().getPackageName(), imqaOption);
            CoreContext.getInstance().setImqaOption(imqaOption);
        }

        // A configured crash URL is saved under "server_url" in the private "pref" preferences
        // (apply writes it asynchronously) and becomes ServerAddress; without one, ServerAddress
        // keeps its earlier value.
        if (CoreContext.getInstance().getOption().isSetCrashServerUrl()) {
            SharedPreferences prefs = context.getSharedPreferences("pref", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("server_url", CoreContext.getInstance().getOption().getCrashServerUrl());
            editor.apply();

            StateData.ServerAddress = CoreContext.getInstance().getOption().getCrashServerUrl();
        }

        Logger.setPrintLog(CoreContext.getInstance().getOption().getPrintLog());

        // Collection is disabled (build type true) when any configured limit is not met
        imqaOption = CoreContext.getInstance().getOption();
        // Each limit applies only when its list is non-null and non-empty; a failed check returns
        // at once, so no handler, session, watchdog or dump upload is set up.
        if (imqaOption.getWifiLimitList() != null && imqaOption.getWifiLimitList().size() > 0) {
            AccessPointList.getInstance().setApList(imqaOption.getWifiLimitList());
            if (!AccessPointList.getInstance().check(IMQACrashAgent.getContext())) {
                imqaOption.setBuildType(true);
                CoreContext.getInstance().setImqaOption(imqaOption);
                return;
            }
        }
        // The prohibited-version list decides from the running SDK_INT; if it reports a match,
        // collection stays off.
        if (imqaOption.getOSProhibitVersionLimitList() != null && !imqaOption.getOSProhibitVersionLimitList().isEmpty()) {
            if (imqaOption.getOSProhibitVersionLimitList().checkOSProhibitVersionLimitBelow(Build.VERSION.SDK_INT)) {
                imqaOption.setBuildType(true);
                CoreContext.getInstance().setImqaOption(imqaOption);
                return;
            }
        }
        // Works as an allow-list: with limits [28, 29] on API 30, contains fails and collection is
        // disabled.
        if (imqaOption.getOSVersionLimitList() != null && imqaOption.getOSVersionLimitList().size() > 0) {
            if (!imqaOption.getOSVersionLimitList().contains(Build.VERSION.SDK_INT)) {
                imqaOption.setBuildType(true);
                CoreContext.getInstance().setImqaOption(imqaOption);
                return;
            }
        }
        // Compares versionName, not versionCode; if the package lookup throws, this check is
        // skipped and initialization goes on.
        if (imqaOption.getAppVersionLimitList() != null && imqaOption.getAppVersionLimitList().size() > 0) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (!imqaOption.getAppVersionLimitList().contains(pInfo.versionName)) {
                    imqaOption.setBuildType(true);
                    CoreContext.getInstance().setImqaOption(imqaOption);
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Only an end date strictly before the current time disables collection.
        if (imqaOption.getEndDate() != null) {
            if (imqaOption.getEndDate().before(new Date())) {
                imqaOption.setBuildType(true);
                CoreContext.getInstance().setImqaOption(imqaOption);
                return;
            }
        }
        // Resetting to false means a later call that now passes all limits turns collection back
        // on.
        imqaOption.setBuildType(false);
        CoreContext.getInstance().setImqaOption(imqaOption);

        if (!imqaOption.getBuildType()) {
            // Updated on every passing call, while the first-connect block below runs once.
            boottime = System.currentTimeMillis();

            CoreContext.getInstance().setContext(context);

            // After FirstConnect is cleared, later passing calls only refresh boottime, upload
            // dumps and clear the event path.
            if (StateData.FirstConnect) {

                StateData.AppContext = context;
                StateData.FirstConnect = false;
                StateData.APIKEY = ApiKey;
                StateData.AppFlavor = AppFlavor;
                // The ternary binds looser than ||, so the value is "TRUE" when READ_LOGS is
                // granted or the API level is at least JELLY_BEAN (16); on API 21 without the
                // permission it is still "TRUE".
                StateData.hasReadLogsPermission = (hasPermission(android.Manifest.permission.READ_LOGS, context))
                        || getAPILevel() >= Build.VERSION_CODES.JELLY_BEAN ? "TRUE" : "FALSE";

                DeviceData deviceData = new DeviceData();
                // This device UUID is attached to every report built later from StateData.uuid.
                StateData.uuid = deviceData.getDevicesUUID();
                Logger.d("Crash" , LogOption.Type.ALWAYS , "Crash UUID : " , StateData.uuid);


                // Built only for what its constructor does; no reference is kept.
                new UncaughtExceptionHandler();

                sendSession(context, ApiKey);

                if(CoreContext.getInstance().getOption().getAnrOn()){
                    Logger.d("Crash", LogOption.Type.ALWAYS, "Crash UUID", StateData.uuid);
                    Logger.d("Crash", LogOption.Type.ALWAYS, "Crash UUID", StateData.uuid);
                    // The timeout comes from the option; the watchdog reports only the main
                    // thread's stack and, with setIgnoreDebugger(true), reports ANRs even while a
                    // debugger is attached.
                    ANRWatchDog anrStart = new ANRWatchDog(CoreContext.getInstance().getOption().getAnrTimeoutInterval().intValue())
                            .setReportMainThreadOnly()
                            .setIgnoreDebugger(true)
                            ;

                    anrStart.setANRListener(new ANRWatchDog.ANRListener() {
                        @Override
                        public void onAppNotResponding(ANRError error) {
                            try{
                                error.fillInStackTrace();
                                Logger.d("Crash", LogOption.Type.ALWAYS, "ANR_Crash", error.toString());
                                Logger.d("Crash", LogOption.Type.ALWAYS, "ANR_Crash", error.getMessage());
                                Logger.d("Crash", LogOption.Type.ALWAYS, "ANR_Crash", error.getLocalizedMessage());
                                error.printStackTrace();
                                ErrorReport errorReport
                                        = ErrorReportFactory.CreateErrorReport(error, "", io.ralvotro.crash.report.ErrorRank.Unhandle, StateData.AppContext, StateData.uuid);
                                errorReport.setErrorType("anr");
                                if(CoreContext.getInstance().getOption().getCrashDirectUploadFlag()){
                                    Sender.sendException(errorReport, StateData.ServerAddress + "/client/send/exception");
                                }else{
                                    DumpFileManager dumpFileManager = DumpFileManager.getInstance(IMQACrashAgent.getContext());
                                    dumpFileManager.saveDumpData(errorReport);
                                }
                            }catch (Throwable e){
                            }
                        }
                    }).start();
                }
            }
            String[] dumpFiles;

            Logger.d("Crash", LogOption.Type.ALWAYS, "Crash UUID", StateData.uuid);

            // The returned list is empty when direct upload is on, so no upload runs in that mode.
            dumpFiles = checkDumpFile();
            if (dumpFiles.length > 0) {
                for(String dumpFile : dumpFiles) {
                    dumpFileUpload(dumpFile);
                }
            }

            EventPathManager.clear();
        }


    }

    /**
     * Dump files are listed only when reports are stored rather than sent directly, which matches
     * where the ANR listener writes them.
     */
    private static String[] checkDumpFile(){
        Logger.d("Crash" , LogOption.Type.ALWAYS , "IMQA Crash" , "CheckDump File");

        String[] fileList = new String[0];
        if(!CoreContext.getInstance().getOption().getCrashDirectUploadFlag()){
            DumpFileManager dmp = DumpFileManager.getInstance(CoreContext.getInstance().getAppContext());
            fileList = dmp.getFileList();
            for(String file : fileList){
                Logger.d("Crash" , LogOption.Type.ALWAYS , "IMQA CrashFile" , file);
            }
        }

        return fileList;
    }

    /**
     * Joins the file's lines without separators, then parses them, so a file that is not valid
     * JSON is logged and left in place; the Handler binds to the calling thread's Looper, so this
     * must run on a thread that has one.
     */
    private static void dumpFileUpload(String file){
        try {
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(DumpFileManager.getInstance(CoreContext.getInstance().getAppContext()).readDumpFile(file));
            String tempStr;
            while ((tempStr = reader.readLine()) != null){
                stringBuilder.append(tempStr);
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // The dump file is deleted once the upload reports back
            Handler h = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    DumpFileManager.getInstance(CoreContext.getInstance().getAppContext()).deleteDumpFile(file);
                    return true;
                }
            });
            // The file is removed only when Sender delivers a message to the handler, so a send
            // that never reports back leaves the file for the next initialization.
            Sender.sendException(jsonObject.toString(), StateData.ServerAddress + "/client/send/exception", h);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2){
            e2.printStackTrace();
        }
    }

    /**
     * Reads SDK_INT by reflection and falls back to parsing the string Build.VERSION.SDK when that
     * throws.
     */
    private static int getAPILevel() {
        int APIVersion = 0;
        try {
            APIVersion = Build.VERSION.class.getField("SDK_INT").getInt(null);
        } catch (Exception e) {
            APIVersion = Integer.parseInt(Build.VERSION.SDK);
        }
        return APIVersion;
    }

    /**
     * Returns true only on PERMISSION_GRANTED; a null PackageManager or a RuntimeException from
     * checkPermission gives false.
     */
    private static boolean hasPermission(String permission, Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        try {

            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    public static long getBoottime() {
        return boottime;
    }

    /**
     * Returns CoreContext's app context, which can differ from StateData.AppContext, the context
     * the report factories receive.
     */
    public static Context getContext(){
        return CoreContext.getInstance().getAppContext();
    }

    public static IMQAOption getOption(){
        return CoreContext.getInstance().getOption();
    }


    /**
     * Builds the session from the given context and posts it to Sender.SESSION_URL; a
     * JSONException is printed and the session is not sent.
     */
    private static void sendSession(Context context, String apiKey) {
        SessionInfo sessionInfo
                = SessionInfoFactory.CreateSessionInfo(context);
        try {
            Sender.sendSession(sessionInfo, Sender.SESSION_URL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
