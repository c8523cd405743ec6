/*
 * Uploads the device's advertising ID to the tracker server at most once per 24 hours. send
 * compares the current time with the last successful upload time. A background task then reads the
 * ID, builds a one-element JSON array holding the ID and the app label, and posts it through the
 * shared OkHttp client. The time kept in PrefsUtil is the only state shared between send and the
 * upload callback.
 */
package com.elvelia.and.base.tracker.provider;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvelia.and.base.R;
import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.util.PrefsUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * COLLECT USER ADID INFORMATION PROVIDER
 */
public class CollectUserAdidProvider extends UserBehaviorProvider {

	private void executeCollectingADID(){
		// The advertising ID lookup blocks, so it runs off the calling thread on AsyncTask's
		// executor.
		AsyncTask.execute(new Runnable(){
			@Override
			public void run() {
				try{
					AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AmoreTracker.getContext());

					// Nothing is sent when the user limits ad tracking. Because no time is stored
					// in that case, the lookup repeats on every later send.
					if(!advertisingIdInfo.isLimitAdTrackingEnabled()) {

						if(AmoreTracker.getInstance().isDebugEnable()) {
							Log.d(AmoreTracker.TAG, "advertisingIdInfo.getId() = " + advertisingIdInfo.getId());
						}

						sendADID(advertisingIdInfo.getId());
					}
				}
				catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e){
					if(AmoreTracker.getInstance().isDebugEnable()) {
						Log.e(AmoreTracker.TAG, "failed to query advertisingId", e);
					}
				}
			}
		});

	}

	/**
	 * Produces text such as [{"adid":"<id>","source":"<app label>"}], or null on any failure, in
	 * which case sendADID posts nothing.
	 */
	private String makeAppAdidData(String adid){

		try{
			PackageManager pm = AmoreTracker.getContext().getPackageManager();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("adid", adid);
			jsonObject.put("source", pm.getApplicationLabel(AmoreTracker.getContext().getApplicationInfo()));

			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jsonObject);

			return jsonArray.toString();
		}
		catch (Exception ignored){
			return null;
		}
	}

	private void sendADID(String advertisingId){

		if(AmoreTracker.getInstance().isDebugEnable()) {
			Log.d(AmoreTracker.TAG, "advertisingId = " + advertisingId);
		}

		// The endpoint is the base URL resource and the path resource joined with a single slash.
		String pathUrl = AmoreTracker.getContext().getString(R.string.tracker_base_url) +"/"+ AmoreTracker.getContext().getString(R.string.tracker_applist_url);
		final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

		String adidInfoString = makeAppAdidData(advertisingId);

		if(AmoreTracker.getInstance().isDebugEnable()) {
			Log.d(AmoreTracker.TAG, "finalADIDInfo : " + adidInfoString);
		}

		// A null or empty payload skips the request and leaves the stored time untouched.
		if(!TextUtils.isEmpty(adidInfoString)){
			final RequestBody body = RequestBody.create(JSON, adidInfoString);

			Request request = new Request.Builder()
					.addHeader("content-type", "application/json")
					.url(pathUrl)
					.post(body)
					.build();

			AmoreTracker.getHttpClientInstance().newCall(request).enqueue(new Callback(){

				@Override
				public void onFailure(Call call, IOException e) {
					// A network failure stores no time, so the next send tries the upload again.
					e.printStackTrace();
 					if(AmoreTracker.getInstance().isDebugEnable()) {
						Log.e(AmoreTracker.TAG, "ADID sending Exception code onFailure : ", e);
					}

				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {

					// The last-sent time is stored only on HTTP 200, so a failed upload is tried
					// again on the next start.
					if (response.code() == 200) {
						PrefsUtil.setCollectAppInfosLastTime(AmoreTracker.getContext(), System.currentTimeMillis());
					}

				}
			});
		}
	}

	@Override
	public void send(Bundle bundle) {
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, well inside int range, and the subtraction is done
		// in long. The bundle is not used.
		if(System.currentTimeMillis() - PrefsUtil.getCollectAppInfosLastTime(AmoreTracker.getContext()) >= 24 * 60 * 60 * 1000){
			executeCollectingADID();
		}
	}

	/**
	 * This provider builds no interpreter and sends its own payload instead.
	 */
	@Override
	protected TrackerInterpreter createInterpreter() {
		return null;
	}
}
