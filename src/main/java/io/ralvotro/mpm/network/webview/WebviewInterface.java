/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface. Page scripts
 * can read device metadata from the latest shallow dump in CollectingThread, render timing for a
 * page from IMQADatabaseManager, the URL blacklist decision and the current transaction id. send
 * ties these together: while the agent runs, it wraps the posted data with the current activity,
 * transaction id and metadata in a WebviewLoadData, tags it with the current behavior's
 * transaction id and passes it to CollectorManager.
 */
package io.ralvotro.mpm.network.webview;

import android.webkit.JavascriptInterface;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.SystemServiceResource;
import io.ralvotro.core.dump.Resource.activity.ActivityStack;
import io.ralvotro.core.store.IMQADatabaseManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectingThread;
import io.ralvotro.mpm.collector.CollectorManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewInterface {

    @JavascriptInterface
    public String getAppMetaData() throws JSONException {
        // cpu and memory hold JSON from the dump, while wifi, mobile_network and gps hold whatever
        // the system service list maps to those keys; a missing key gives null, and put with null
        // leaves that key out.
        JSONObject deviceInfoJson = new JSONObject();
        deviceInfoJson.put("cpu", CollectingThread.activeShallowDumpData.getCpuAppInfo().toJson());
        deviceInfoJson.put("memory", CollectingThread.activeShallowDumpData.getMemoryInfo().toJson());
        deviceInfoJson.put("wifi",
                ((SystemServiceResource)
                        CollectingThread.activeShallowDumpData.getSystemServiceResource()).getSystemServiceList().get("wifi"));
        deviceInfoJson.put("mobile_network",
                ((SystemServiceResource)
                        CollectingThread.activeShallowDumpData.getSystemServiceResource()).getSystemServiceList().get("mobile_network"));
        deviceInfoJson.put("gps",
                ((SystemServiceResource)
                        CollectingThread.activeShallowDumpData.getSystemServiceResource()).getSystemServiceList().get("gps"));
        return deviceInfoJson.toString();
    }

    @JavascriptInterface
    public int getRenderAvg(String pageName) {
        // The average and the 95th-percentile value below are computed by the database manager;
        // this class only passes pageName through.
        return IMQADatabaseManager.getInstance().getRenderAvg(pageName);
    }

    @JavascriptInterface
    public int getRenderP95(String pageName) {
        return IMQADatabaseManager.getInstance().getRenderP95(pageName);
    }

    @JavascriptInterface
    public boolean isFilteredURL(String url) {
        return CoreContext.getInstance().getOption().getURLBlacklist().isFilteredURL(url);
    }

    @JavascriptInterface
    public String getTxId() {
        return CoreContext.getInstance().getTxId();
    }

    @JavascriptInterface
    public void send(String data) throws JSONException {
        Logger.d("MPM", LogOption.Type.NETWORK, "Webview", data);
        // While the agent is not running, the data is only logged and then dropped.
        if (IMQAMpmAgent.isRunning()) {
            // getAppMetaData runs here, so a JSONException from it leaves send before anything is
            // collected.
            WebviewLoadData wvData = new WebviewLoadData(ActivityStack.getInstance().getCurrentActivity(), data, getTxId(), getAppMetaData());
            wvData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
            CollectorManager.getInstance().collect(wvData);
        }
    }
}
