/*
 * Sends tracking events to AppsFlyer. AppsFlyerInterpreter turns each GADataModel into an event
 * name and value map, which is logged through the AppsFlyerLib singleton. init hands the
 * Application and an optional conversion listener to AppsFlyerUtil.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.AppsFlyerInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.AppsFlyerUtil;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

/**
 * AppsFlyer TRACKER PROVEIDER
 */
public class AppsFlyerTrackerProvider extends TrackerProvider<AppsFlyerLib, Pair<String, Map<String, Object>>> {

	private AppsFlyerConversionListener conversionDataListener;

	/**
	 * Without a listener, conversionDataListener stays null when init passes it on.
	 */
	public AppsFlyerTrackerProvider(boolean isOptedOut) {
		super(null, isOptedOut);
		this.trackingType = AmoreTracker.TrackingType.APPSFLYER;
	}

	public AppsFlyerTrackerProvider(boolean isOptedOut, AppsFlyerConversionListener conversionDataListener) {
		super(null, isOptedOut);
		this.conversionDataListener = conversionDataListener;
		this.trackingType = AmoreTracker.TrackingType.APPSFLYER;
	}

	@Override
	protected TrackerInterpreter<Pair<String, Map<String, Object>>> createInterpreter() {
		return new AppsFlyerInterpreter();
	}

	@Override
	public void init() {
		// The context is cast to Application without a check, so a ClassCastException escapes if
		// it is not one.
		AppsFlyerUtil.init((Application)AmoreTracker.getContext(), conversionDataListener);
	}

	@Override
	public void send(GADataModel entity) {

		Pair<String, Map<String, Object>> data = mTrackerInterpreter.doAction(entity);

		if(data != null) {

			try{
				// Uses AppsFlyerLib.getInstance() directly rather than getTracker(). Errors are
				// ignored, and a null interpreter result sends nothing.
				AppsFlyerLib.getInstance().logEvent(AmoreTracker.getContext(), data.first, data.second);

				if(AmoreTracker.getInstance().isDebugEnable()){
					Log.d(AmoreTracker.TAG, "    AppsFlyer tracker send key = " + data.first + ", value : " + data.second);
				}
			}
			catch (Exception ignored){}
		}
	}
}
