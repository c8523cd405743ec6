/*
 * Forwards tracking events and user profile data to the QG SDK. init starts the SDK and stores its
 * instance as the tracker, and every other method reads that instance through getTracker(), so
 * init must run first. AiquaInterpreter turns each event into a name and a JSON payload that is
 * logged as one event, while user fields go to the SDK's setters and custom parameters.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.AiquaInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.quantumgraph.sdk.QG;

import org.json.JSONObject;

/**
 * AIQUA TRACKER PROVEIDER
 */
public class AiquaTrackerProvider extends TrackerProvider<QG, Pair<String, JSONObject>> {

	private String appId;
	private String senderId;

	/**
	 * Passes null and false to the superclass, and the tracker itself is set later by init.
	 */
	public AiquaTrackerProvider(String appId, String senderId) {
		super(null, false);
		this.trackingType = AmoreTracker.TrackingType.AIQUA;
		this.appId = appId;
		this.senderId = senderId;
	}

	@Override
	protected TrackerInterpreter<Pair<String, JSONObject>> createInterpreter() {
		return new AiquaInterpreter();
	}

	@Override
	public void init() {

		// The SDK is initialised only when the shared context is an Application, but getInstance
		// is called either way.
		if(AmoreTracker.getContext() instanceof Application) {
			QG.initializeSdk((Application) AmoreTracker.getContext(), appId, senderId);
		}

		setTracker(QG.getInstance(AmoreTracker.getContext()));
	}

	@Override
	public void resetUserData() {
		try{
			// Resets to an anonymous state: the device id replaces the user id, the birth fields
			// become 0, and login_status becomes "false".
			getTracker().setUserId(APTrackerUtils.getDeviceId(AmoreTracker.getContext()));
			getTracker().setDayOfBirth(0);
			getTracker().setMonthOfBirth(0);
			getTracker().setYearOfBirth(0);
			getTracker().setCustomUserParameter("login_status", "false");
		}
		catch (Exception ignored){}
	}

	@Override
	public void send(GADataModel entity) {

		// Nothing is sent when the interpreter returns null.
		Pair<String, JSONObject> data = mTrackerInterpreter.doAction(entity);

		if(data != null) {

			// SDK exceptions are swallowed so a failure inside the SDK does not reach the caller.
			try{

				getTracker().logEvent(data.first, data.second);

				if(AmoreTracker.getInstance().isDebugEnable()){
					Log.d(AmoreTracker.TAG, "    AIQUA tracker send key = " + data.first + ", value : " + data.second);
				}
			}
			catch (Exception ignored){}
		}
	}

	@Override
	public void setPushSubscription(boolean isSubscribed) {
		// Unlike the other setters, this call has no try, so an exception from the SDK reaches the
		// caller.
		getTracker().setCustomUserParameter("qg_filter_subscription_push", isSubscribed ? "true" : "false");
	}

	@Override
	public void setUserData(GACommonUserData userData) {

		// One try covers every setter. If dayOfBirth is "3a", parseInt throws after setUserId, and
		// the month, year and custom parameters are all skipped.
		try{
			getTracker().setUserId(userData.userProfileId);

			// Empty or null birth fields leave the stored value unchanged.
			if(!TextUtils.isEmpty(userData.dayOfBirth)){
				getTracker().setDayOfBirth(Integer.parseInt(userData.dayOfBirth));
			}

			if(!TextUtils.isEmpty(userData.monthOfBirth)){
				getTracker().setMonthOfBirth(Integer.parseInt(userData.monthOfBirth));
			}

			if(!TextUtils.isEmpty(userData.yearOfBirth)){
				getTracker().setYearOfBirth(Integer.parseInt(userData.yearOfBirth));
			}

			getTracker().setCustomUserParameter("user_age", userData.age);
			getTracker().setCustomUserParameter("user_gender", userData.gender);
			getTracker().setCustomUserParameter("user_membership", userData.userLevel);
			getTracker().setCustomUserParameter("is_employee", userData.isEmployee);

			// Only a "Y" status with the "AUTO" login type sets login_status to "true". Any other
			// case keeps the earlier value, such as "false" from resetUserData.
			if("Y".equals(userData.loginStatus) && "AUTO".equals(userData.loginType)) {
				getTracker().setCustomUserParameter("login_status", "true");
			}
		}
		catch (Exception ignored){}
	}

	@Override
	public void setupWebView(WebView webView) {
		getTracker().addJavaScriptInterface(webView);
	}
}
