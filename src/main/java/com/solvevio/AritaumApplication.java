/*
 * Sets up the app-wide services once, before any screen is created. It initializes the image
 * loader, then the Realm default configuration, then tracking, monitoring and the push channel. It
 * keeps one shared instance that screens reach through getInstance. It also counts started
 * activities with a lifecycle callback, and that count drives isReturnedToForeGround. For example,
 * the home button takes the count to 0 and marks a trip to the background. The next start takes it
 * back to 1 and raises the flag until that screen is paused.
 */
package com.solvevio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvevio.firebase.FirebaseMessagingService;
import com.solvevio.storage.database.RealmDataMigration;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application. It sets up what every screen relies on before the first one starts: the image
 * pipeline, the local database, tracking, monitoring and the push channel. It also follows the
 * started activities, so a screen can tell whether the app has just come back from the background.
 */
public class AritaumApplication extends Application {

    /**
     * Version of the local database schema; RealmDataMigration upgrades older files step by step
     * up to it.
     */
    private static final long REALM_SCHEMA_VERSION = 7;

    /**
     * Assigned in onCreate, which runs before any activity, so it is null only for code that runs
     * before the application is created.
     */
    private static AritaumApplication instance;

    /**
     * Activities between onStart and onStop. 0 means the app is in the background.
     */
    private int startedActivityCount = 0;
    /**
     * True when the last stop left the app in the background rather than recreating a screen, so
     * neither the very first start nor a configuration change counts as a return.
     */
    private boolean wentToBackground = false;
    /**
     * True from the start that brought the app back until the screen that came to the front is
     * paused.
     */
    private boolean returnedToForeGround = false;

    /**
     * Returns the instance saved by onCreate; callers such as MainActivity still check it for
     * null.
     */
    public static AritaumApplication getInstance() {
        return instance;
    }

    /**
     * Whether the screen now in front came up because the app returned from the background.
     */
    public boolean isReturnedToForeGround() {
        // Read by MainActivity.onResume to choose a fuller refresh after a return; the flag is
        // already cleared again once that screen pauses.
        return returnedToForeGround;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved before anything else, so code reached from the initializers below can already use
        // getInstance.
        instance = this;

        // Registered before any activity exists, so the very first start is counted and the count
        // matches the activities that are actually started.
        registerActivityLifecycleCallbacks(foregroundCallbacks);

        // Fresco (FrescoImageView, ImageLoader.with)
        ImageLoader.initialize(this);

        // Realm
        Realm.init(this);
        // Realm.init must come before this builder; the schema version and the migration go
        // together, so raising the version needs a matching migration step.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new RealmDataMigration())
                .build();
        // Later Realm.getDefaultInstance calls open the database with this version and migration.
        Realm.setDefaultConfiguration(realmConfiguration);

        // Tracking: the providers need the Application itself as context.
        try {
            // A tracking failure is only logged, so the monitoring and push setup below still run.
            AmoreTagger.getInstance().init(this);
        } catch (Exception e) {
            // Only the exception message is logged; start-up goes on without tracking.
            Logger.LogE("AmoreTagging init Error\t" + e.getMessage());
        }

        // Monitoring: its lifecycle tracing registers only with an Application context, so it
        // starts here. Project key and the other options come from the imqa_* resources.
        IMQAMpmAgent.getInstance()
                .setOption(new IMQAOption())
                .setContext(this, "normal")
                .setProjectKey(getString(R.string.imqa_project_key))
                .init();

        // The channel has to exist before the first push arrives (Android 8.0+).
        FirebaseMessagingService.createPushChannel(this);
    }

    /**
     * Only onActivityStarted, onActivityPaused and onActivityStopped do any work; the other
     * callbacks are left empty.
     */
    private final ActivityLifecycleCallbacks foregroundCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // Trace: the first screen starts with the count 0 to 1 and wentToBackground false, so
            // it is not a return.
            startedActivityCount++;
            // A second activity starting on top makes the count 2, so only the start that brings
            // the app up from 0 can mark a return.
            if (startedActivityCount == 1 && wentToBackground) {
                returnedToForeGround = true;
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        // Any activity's pause clears the flag, including the one that just came to the front.
        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // The screen that came to the front is leaving it, so the return is over.
            returnedToForeGround = false;
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // Keeps the count from going below zero if a stop arrives without a counted start.
            if (startedActivityCount > 0) {
                startedActivityCount--;
            }
            if (startedActivityCount == 0) {
                // Trace: on rotation the last screen stops while changing configuration, so this
                // stays false and the recreated screen's start (count back to 1) is not a return.
                wentToBackground = !activity.isChangingConfigurations();
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };
}
