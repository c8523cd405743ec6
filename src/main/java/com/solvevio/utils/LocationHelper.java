package com.solvevio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solvevio.listener.ResultMapListener;

import java.util.HashMap;

/**
 * Reads the device position through the platform location service and hands it on as a map with
 * the keys "LATITUDE" and "LONGITUDE" plus the accuracy in metres. Without permission, with
 * location switched off or with no fix in time, the listener gets null and accuracy 0.
 */
public class LocationHelper {

    static final String LATITUDE = "LATITUDE";
    static final String LONGITUDE = "LONGITUDE";

    /** A last known fix younger than this is used at once for a single request. */
    private static final long LAST_KNOWN_MAX_AGE_MS = 2 * 60 * 1000;
    /** How long a request waits for a first fix before it reports null. */
    private static final long FIRST_FIX_TIMEOUT_MS = 10 * 1000;

    private static final LocationHelper instance = new LocationHelper();

    /**
     * A main-looper handler, so the timeout runs on the same thread as the location callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private UpdateListener updateListener;

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * With singleUpdate the listener is called once (a recent last known fix is used at once);
     * without it the listener gets every new fix until releaseUpdateLocationManager. A new request
     * replaces the running one.
     */
    @SuppressLint("MissingPermission")
    public synchronized void getLocation(Context context, boolean singleUpdate, ResultMapListener listener) {
        // The replaced request's listener is never called, not even with null. Its updates and
        // timeout are both removed here.
        releaseUpdateLocationManager();

        // Using the application context keeps the LocationManager stored in this singleton tied to
        // the application, not to a screen.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // On these early exits the listener is called at once, on the caller's thread, while the
        // lock is held.
        if (!CommonUtil.getInstance().isActiveLocationPermission(appContext) || !CommonUtil.getInstance().isEnableGPS(appContext)) {
            listener.onResult(null, 0f);
            return;
        }

        LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            listener.onResult(null, 0f);
            return;
        }

        if (singleUpdate) {
            Location lastKnown = getLastKnownLocation(manager);
            // Location.getTime is wall-clock time, so it is compared with currentTimeMillis. A fix
            // up to 120000 ms old is accepted.
            if (lastKnown != null && System.currentTimeMillis() - lastKnown.getTime() <= LAST_KNOWN_MAX_AGE_MS) {
                listener.onResult(toMap(lastKnown), lastKnown.getAccuracy());
                return;
            }
        }

        // The fields are set before updates are requested, so onLocationChanged and the timeout
        // can recognise this request by identity.
        locationManager = manager;
        updateListener = new UpdateListener(listener, singleUpdate);
        // Both providers may deliver, and the first fix from either one counts. With neither
        // enabled no update arrives, and the timeout reports null after 10 s.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                // At most about one update per second per provider, with no minimum movement,
                // delivered on the main looper.
                manager.requestLocationUpdates(provider, 1000L, 0f, updateListener, Looper.getMainLooper());
            }
        }
        // Continuous requests get the timeout too. After the first fix it is cancelled, and
        // updates then run without a time limit.
        handler.postDelayed(updateListener.timeout, FIRST_FIX_TIMEOUT_MS);
    }

    /**
     * Stops the running request, if any.
     */
    public synchronized void releaseUpdateLocationManager() {
        if (locationManager != null && updateListener != null) {
            locationManager.removeUpdates(updateListener);
            handler.removeCallbacks(updateListener.timeout);
        }
        locationManager = null;
        updateListener = null;
    }

    /**
     * The distance in metres between two points, along the earth's surface.
     */
    public float distanceInfo(Double latitude1, Double longitude1, Double latitude2, Double longitude2) {
        float[] results = new float[1];
        // The arguments are unboxed, so a null Double throws NullPointerException.
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation(LocationManager manager) {
        Location best = null;
        // Only enabled providers are read. The newest fix wins, whatever its accuracy.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private static HashMap<String, Double> toMap(Location location) {
        HashMap<String, Double> map = new HashMap<>();
        map.put(LATITUDE, location.getLatitude());
        map.put(LONGITUDE, location.getLongitude());
        return map;
    }

    private final class UpdateListener implements LocationListener {
        final ResultMapListener listener;
        final boolean singleUpdate;
        boolean hasFix = false;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (LocationHelper.this) {
                    // A timeout left from a replaced request, or one that arrives after a fix,
                    // does nothing.
                    if (!hasFix && updateListener == UpdateListener.this) {
                        releaseUpdateLocationManager();
                        listener.onResult(null, 0f);
                    }
                }
            }
        };

        UpdateListener(ResultMapListener listener, boolean singleUpdate) {
            this.listener = listener;
            this.singleUpdate = singleUpdate;
        }

        @Override
        public void onLocationChanged(Location location) {
            synchronized (LocationHelper.this) {
                // Updates already in flight after removeUpdates can still arrive; they are dropped
                // here.
                if (updateListener != this) {
                    return;
                }
                hasFix = true;
                handler.removeCallbacks(timeout);
                if (singleUpdate) {
                    // The request is released before the listener runs, so onResult may start a
                    // new request.
                    releaseUpdateLocationManager();
                }
            }
            // The listener is called outside the lock, so its code does not run while the helper
            // is locked.
            listener.onResult(toMap(location), location.getAccuracy());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
