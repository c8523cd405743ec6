/*
 * Holds process-wide SDK state in one eagerly created singleton: the app Context, options, flavor,
 * project key, launch time, a per-process transaction id and the version strings of the core, mpm
 * and crash modules. init runs only once; it stores its arguments, reads each module's
 * PUBLISH_VERSION by reflection, saves the project key and a device UUID to the "pref"
 * SharedPreferences and clears ActivityStack. It then starts the monitoring thread, the database
 * manager and the screen receiver as the options allow. Getters read this state, and getProjectKey
 * falls back to the saved key when none is held in memory.
 */
package io.ralvotro.core;

import android.content.Context;
import android.content.SharedPreferences;

import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.monitor.MonitoringThread;
import io.ralvotro.core.notify.ScreenReceiver;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.UUID;

public class CoreContext {
    /**
     * Created at class load, so getInstance never returns null and every caller shares this one
     * object.
     */
    private static CoreContext coreContext = new CoreContext();

    public static CoreContext getInstance() {
        return coreContext;
    }
    private Context appContext = null;
    private IMQAOption imqaOption = new IMQAOption();
    private String flavor = "";
    private boolean isInit = false;
    private String projectKey = "";
    private String mpmVersion = "";
    private String crashVersion = "";
    private String coreVersion = "";
    private long launchTime = 0;
    /**
     * Random for each class load, so it changes with each process start, unlike the imqa_uuid kept
     * in preferences.
     */
    private String txId = UUID.randomUUID().toString();

    private static String TAG = "CoreContext";

    private CoreContext() {

    }

    /**
     * Writes a fresh random UUID under imqa_uuid only when none is stored, so the first launch
     * creates it and later launches keep it; the value read is logged but not kept in a field.
     */
    private void generateUUID() {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("imqa_uuid", null);
        Logger.d("Common", LogOption.Type.INIT, "MPM Origin UUID", uuid);

        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            editor.putString("imqa_uuid", uuid);
            editor.apply();
        }
    }

    /**
     * Writes only when the key differs from the cached one, e.g. init with "abc" after a cached
     * "abc" skips the write; projectKey must be non-null since equals is called on it.
     */
    private void saveProjectKey(String projectKey) {
        SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
        String projectKeyInCache = sharedPreferences.getString("imqa_projectKey", "");

        if (! projectKey.equals(projectKeyInCache)) {
            SharedPreferences.Editor editor = getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
            editor.putString("imqa_projectKey", projectKey);
            editor.apply();
        }

    }

    /**
     * Returns whatever init or setContext stored, which is null before either runs; the preference
     * reads in this class need it set.
     */
    public Context getAppContext() {
        if (this.appContext == null) {
            new ContextEmptyException();
        }

        return this.appContext;
    }

    public String getCoreVersion() {
        return coreVersion;
    }

    public String getCrashVersion() {
        return crashVersion;
    }

    public String getFlavor() {
        return flavor;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public String getMpmVersion() {
        return mpmVersion;
    }

    public IMQAOption getOption() {
        return this.imqaOption;
    }

    public String getProjectKey() {
        // An empty in-memory key, as before init, falls back to the key saved by an earlier init,
        // or "" if none was saved; this path needs the app context set.
        if (projectKey.length() > 0) {
            return projectKey;
        } else {
            SharedPreferences sharedPreferences = getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            return sharedPreferences.getString("imqa_projectKey", "");
        }
    }

    public String getTxId() {
        return txId;
    }

    public void init(Context context, String flavor, IMQAOption _imqaOption, String projectKey) {
        // The flag is set first and guards the whole body, so a second call is ignored even with
        // different arguments.
        if (! this.isInit) {
            this.isInit = true;
            // The context must be stored before saveProjectKey and generateUUID below, which read
            // preferences through it.
            this.appContext = context;
            this.flavor = flavor;
            this.imqaOption = _imqaOption;
            this.projectKey = projectKey;
            this.launchTime = System.currentTimeMillis();
            // Each module's version comes from the static PUBLISH_VERSION field of its
            // BuildConfig; if that class or field is absent the error is logged and the version
            // stays "", so init goes on without that module.
            try {
                Class<?> clazz = Class.forName("io.ralvotro.core.BuildConfig");
                Field publishField = clazz.getField("PUBLISH_VERSION");
                this.coreVersion = (String) publishField.get(null);
            } catch (ClassNotFoundException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (NoSuchFieldException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (IllegalAccessException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            }

            try {
                Class<?> clazz = Class.forName("io.ralvotro.mpm.BuildConfig");
                Field publishField = clazz.getField("PUBLISH_VERSION");
                this.mpmVersion = (String) publishField.get(null);
            } catch (ClassNotFoundException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (NoSuchFieldException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (IllegalAccessException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            }

            try {
                Class<?> clazz = Class.forName("io.ralvotro.crash.BuildConfig");
                Field publishField = clazz.getField("PUBLISH_VERSION");
                this.crashVersion = (String) publishField.get(null);
            } catch (ClassNotFoundException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (NoSuchFieldException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            } catch (IllegalAccessException e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                Logger.e(TAG, errors.toString());
            }

            saveProjectKey(projectKey);
            generateUUID();

            ActivityStack.getInstance().clear();

            // The monitoring thread and the database manager start only when their options enable
            // them, while the screen receiver is initialised on every first init.
            if (this.imqaOption.getMonitorThread()) {
                MonitoringThread.getInstance().start();
            }

            if (this.imqaOption.getSaveInternal()) {
                IMQADatabaseManager.getInstance().init();
            }

            ScreenReceiver.getInstance().init();
        }
    }

    public boolean isInit() {
        return this.isInit;
    }

    /**
     * The setters replace fields without touching isInit or re-running init's steps, so an option
     * set here does not start the monitoring thread or the database.
     */
    public void setContext(Context context) {
        this.appContext = context;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public void setImqaOption(IMQAOption imqaOption) {
        this.imqaOption = imqaOption;
    }
}
