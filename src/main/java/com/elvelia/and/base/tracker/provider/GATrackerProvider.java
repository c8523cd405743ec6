/*
 * Adapts the shared tracker provider to Google Analytics. init sets up the analytics helper with
 * an XML config id and stores its Tracker. send(GADataModel) runs the model through GAInterpreter,
 * which yields a screen name and a hit map, and passes the hit to that Tracker. After each hit,
 * when backlogging is on and a listener is set, a background thread flattens the hit map and the
 * tracker-wide fields into a JSON array string for the listener's onPostSending. init must run
 * before any send, because every send path uses getTracker().
 */
package com.elvelia.and.base.tracker.provider;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.GAInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.elvelia.and.base.tracker.util.GoogleAnalyticsUtil;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GATrackerProvider extends TrackerProvider<Tracker, Pair<String, Map<String, String>>> {

    private int globalTrackerXmlId;
    /**
     * Hit parameter keys that are read from the Tracker again for every backlog record, unlike the
     * cached constant keys below, and written to the JSON without the leading ampersand.
     */
    private String[] commontTrackInfoKeys = {"&a",
                "&de", "&l", "&dt", "&fl", "&je", "&ni", "&_s", "&sd",
                "&t","&_u","&_v","&v","&vp","&z","&aiid","&ht","&ea","&ec",
                "&el","&ev","&cu","&in","&ic","&ip","&iq","&iv", "&ta","&ti",
                "&tr","&ts","&tt","&cn","&cs","&cm","&ck","&cc","&ci", 
                "&glcid","&dclid","&sn","&sa","&st","&dh","&dp", "&ua","&uip",
                "&cd", "&linkid", "&utc","&utv","&utt", "&utl", "&plt", "&dns", "&pdt",
                "&rrt", "&tcp", "&xid", "&xvar", "&aip", "&jid","&qt", "&sc", "&uid", "&ds"};
    
    /**
     * Keys copied from the Tracker into commonConstantTrackMap once and reused after that; a key
     * whose Tracker value is empty at that moment is left out of the cache.
     */
    private String[] commonConstantTrackKeys = {"&cid", "&sr", "&tid", "&ul", "&aid", "&an", "&av"};
    private Map<String, String> commonConstantTrackMap = new HashMap<String, String>(10);

    public GATrackerProvider(int globalTrackerXmlId, boolean enableBacklogging) {
        super(enableBacklogging);
        this.globalTrackerXmlId = globalTrackerXmlId;
        trackingType = AmoreTracker.TrackingType.GA;
    }

    @Override
    protected TrackerInterpreter<Pair<String, Map<String, String>>> createInterpreter() {
        return new GAInterpreter();
    }

    @Override
    public void init() {
        GoogleAnalyticsUtil.init(AmoreTracker.getContext(), globalTrackerXmlId);
        setTracker(GoogleAnalyticsUtil.getTracker());
    }

    @Override
    public void resetUserData() {
        GoogleAnalyticsUtil.resetUserData();
    }

    @Override
    public void send(GADataModel dataModel) {
        try{
            Pair<String, Map<String, String>> pair = mTrackerInterpreter.doAction(dataModel);

            if(pair != null) {
                // A non-empty first element marks a screen view, and setting the screen name
                // before send makes this hit carry it; an empty or null name leaves the previously
                // set screen name in place.
                boolean isPageHit = !TextUtils.isEmpty(pair.first);
                if (isPageHit) {
                    getTracker().setScreenName(pair.first);
                }

                getTracker().send(pair.second);
                if (AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    GA tracker send : " + pair.second);
                }
                executeCollectingLog(pair.second);
            }

        } catch (Exception e) {
            // Any exception from interpreting or sending is swallowed here, so it does not reach
            // the caller, and it is logged only in debug mode.
            if (AmoreTracker.getInstance().isDebugEnable()) {
                Log.e(AmoreTracker.TAG, "sending error : ", e);
            }
        }
    }

    @Override
    public void setUserData(GACommonUserData userData) {
        GoogleAnalyticsUtil.setUserData(userData);
    }

    @Override
    public void send(Map<String, String> data) {
        // Unlike the model-based send, this map goes straight to the Tracker with no interpreter
        // and no try block, so a null Tracker or a send failure propagates to the caller.
        getTracker().send(data);
        executeCollectingLog(data);
    }

    private void executeCollectingLog(final Map<String, String> params) {
        if (enableBacklogging && mOnTrackerProviderListener != null) {
            // Each logged hit starts its own thread, so building the JSON and the listener
            // callback run off the caller's thread; onPostSending is therefore called from a
            // background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOnTrackerProviderListener.onPostSending(buildSendingData(GATrackerProvider.this, params));
                }
            }).start();
        }
    }

   private static String buildSendingData(GATrackerProvider tracker, Map map) {
        return tracker.makeSendingData(map);
    }

    /**
     * Example: {&t=event, &ec=shop, &el=""} becomes [{"t":"event","ec":"shop",...}] with the empty
     * &el dropped. putCommonTrackInfo then adds tracker fields, and a tracker field with a
     * non-empty value replaces a same-named entry from the hit map.
     */
    private String makeSendingData(@NonNull Map<String, String> dataMap) {
        Object[] keys = dataMap.keySet().toArray();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        for(int i=0; i< keys.length; i++){
            try {
                if (!TextUtils.isEmpty(dataMap.get(keys[i]))) {
                    jsonObject.put(((String) keys[i]).replace("&", ""), dataMap.get(keys[i]));
                }
            } catch (NullPointerException | JSONException e) {
                Log.e(AmoreTracker.TAG, "makeSendingData exception : ", e);
            }
        }

        putCommonTrackInfo(dataMap, jsonObject);

        jsonArray.put(jsonObject);
        if (AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "make sending data : " + jsonArray.toString());
        }

        return jsonArray.toString();
    }

    private void putCommonTrackInfo(@NonNull Map<String, String> dataMap, JSONObject jsonObject) {
        try {
            // The constant fields are cached on the first call; if none had values at that time,
            // the map stays empty and the lookup is repeated on the next call.
            if(commonConstantTrackMap.isEmpty()) {
                for (int i = 0; i < commonConstantTrackKeys.length; i++) {
                    if (!TextUtils.isEmpty(getTracker().get(commonConstantTrackKeys[i]))) {
                        commonConstantTrackMap.put(commonConstantTrackKeys[i], getTracker().get(commonConstantTrackKeys[i]));
                    }
                }
            }

            for (int i = 0; i < commonConstantTrackKeys.length; i++) {
                String info = commonConstantTrackMap.get(commonConstantTrackKeys[i]);
                if (!TextUtils.isEmpty(info)) {
                    jsonObject.put(commonConstantTrackKeys[i].replace("&", ""), info);
                }
            }

            for (int i = 0; i < commontTrackInfoKeys.length; i++) {
                if (!TextUtils.isEmpty(getTracker().get(commontTrackInfoKeys[i]))) {
                    jsonObject.put(commontTrackInfoKeys[i].replace("&", ""), getTracker().get(commontTrackInfoKeys[i]));
                }
            }

        } catch (NullPointerException | JSONException e) {
            // A failure here, for example from a null Tracker, only cuts the common fields short;
            // the JSON built so far is still returned.
            Log.e(AmoreTracker.TAG, "putCommontTrackInfo exception : ", e);
        }
    }
}
