/*
 * Holds the configuration for data collection, tracing and upload as fields with defaults, and
 * exposes them through getters and setters. Most setters first put their option key into userSet
 * with true, then store the value. Some setters clamp the value to a range, and the two URL
 * setters rebuild the address in a normalized form. Getters hand back the stored fields directly,
 * including the live lists and map. The only order that matters is that later setter calls
 * overwrite earlier ones, and that the list adders accumulate entries.
 */
package io.ralvotro.core;

import app.helpers.UiHelper;
import io.ralvotro.core.http.AddonFinder;
import io.ralvotro.core.http.URLBlacklist;
import io.ralvotro.core.network.AccessPoint;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.OSProhibitList;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IMQAOption {
    /**
     * Records which options were set explicitly, so a key being present separates a chosen value
     * from a field default. Three pairs of setters share one key: imqa_http_addon,
     * imqa_crash_server_url and imqa_socket_tracing. For those pairs the map cannot tell which
     * setter of the pair ran. setUserSetting is the only path that can store false or an arbitrary
     * key.
     */
    private Map<String, Boolean> userSet = new HashMap<>();
    /**
     * One flag shared by getBuildType, getRunMode, getDataCollection and by every build-type,
     * run-mode and data-collection setter. Any of those setters overwrites what the others stored.
     */
    private Boolean buildType = false;
    private Boolean dataCollection = false;
    private Boolean printLog = false;
    private LogOption logOption = new LogOption();
    private String serverUrl = "http://collector.example";
    private String imqaCrashServer = "http://collector.example";
    private String projectKey = "NO_KEY";
    private String imqaKey = "IMQA_KEY_PLACEHOLDER";
    private String uploadType = "http";
    private boolean remoteConfig = false;
    private int timeout = 3000;
    private Boolean uploadByCellular = true;
    private Boolean uploadPeriod = false;
    private Boolean keepFileUploadFail = true;
    private Boolean crashCollect = true;
    private Boolean monitorThread = true;
    private Boolean webViewHttp = false;
    private Boolean socketTracing = false;
    private Boolean httpTracing = true;
    private Boolean networkParams = false;
    private Boolean resourceTracing = true;
    private Boolean stackCollect = true;
    private Boolean appMemoryCollect = true;
    private Boolean osMemoryCollect = true;
    private Boolean appCpuCollect = true;
    private Boolean osCpuCollect = true;
    private Boolean batteryCollect = true;
    private Boolean networkCollect = true;
    private Boolean fpsCollect = true;
    private Boolean fileSave = true;
    /**
     * Left null until setRandomCollect runs, so getRandomCollect returns null by default and a
     * caller that unboxes it must check for null first.
     */
    private Integer randomCollect;
    private Boolean lifecycleTracing = true;
    private Boolean eventTracing = true;
    private Boolean behaviorTracing = true;
    private Boolean fragmentLifecycleTracing = true;

    private Boolean saveInternal = true;
    private Boolean forceHttps = false;
    /**
     * The default of 5000 already lies inside the 1000 to 60000 range that setDumpInterval
     * enforces.
     */
    private Integer dumpInterval = 5000;
    private Integer fileInterval = 5;
    private Integer maximumEventCount = 1000;
    private Integer monitorInterval = 1000;
    private Integer dumpSizeMax = 10;
    private Integer behaviorLengthMax = 15;
    private Integer anrTimeoutInterval = 5000;
    /**
     * These level defaults of 0 sit below the minimums the level setters apply (10, 15 and 50). A
     * stored 0 therefore means the matching setter was never called.
     */
    private Integer cpuCollectLevel = 0;
    private Integer memoryCollectLevel = 0;
    private Integer fpsCollectLevel = 0;
    /**
     * These lists only grow: the add methods append, duplicates included, and no method here
     * removes entries.
     */
    private ArrayList<Integer> osVersionLimitList = new ArrayList<>();
    private OSProhibitList osProhibitVersionLimitList = new OSProhibitList();
    private ArrayList<String> AppVersionLimitList = new ArrayList<>();
    private ArrayList<AccessPoint> WifiLimitList = new ArrayList<>();

    private URLBlacklist urlBlackLists = new URLBlacklist();

    private Date endDate = null;

    private Boolean printCrashLog = false;

    /**
     * Holds the normalized address built by setCrashServerUrl. imqaCrashServer is a separate field
     * that setImqaCrashServer stores exactly as given.
     */
    private String crashServerUrl = "http://collector.example";
    private boolean crashDirectUpload = true;
    private boolean anrOn = true;

    private boolean httpAddon = false;
    private AddonFinder.Addon httpAddonType = AddonFinder.Addon.IMQA;

    /**
     * Appends one version and marks the list as user-set. Calling it twice with the same value
     * stores that value twice.
     */
    public void addAppVersionLimitList(String value) {
        userSet.put("imqa_app_version_limit_list", true);
        AppVersionLimitList.add(value);
    }

    public void addOSVersionLimitList(int value) {
        userSet.put("imqa_os_version_limit_list", true);
        osVersionLimitList.add(value);
    }

    public void addWifiLimitList(AccessPoint value) {
        userSet.put("imqa_wifi_limit_list", true);
        WifiLimitList.add(value);
    }

    public boolean getAnrOn() {
        return anrOn;
    }

    public Integer getAnrTimeoutInterval() {
        return anrTimeoutInterval;
    }

    /**
     * Returns the list field itself, so changes a caller makes go straight into this option's
     * state without marking userSet.
     */
    public ArrayList<String> getAppVersionLimitList() {
        return AppVersionLimitList;
    }

    public int getBehaviorLengthMax() {
        return behaviorLengthMax;
    }

    public Boolean getBehaviorTracing() {
        return behaviorTracing;
    }

    public boolean getBuildType() {
        return buildType;
    }

    public Integer getCpuCollectLevel() {
        return cpuCollectLevel;
    }

    public boolean getCrashCollect() {
        return crashCollect;
    }

    public boolean getCrashDirectUploadFlag() {
        return crashDirectUpload;
    }

    public String getCrashServerUrl() {
        return crashServerUrl;
    }

    /**
     * Returns buildType, the same flag that setBuildType, setRunMode and setDataCollection write.
     */
    public Boolean getDataCollection() {
        return buildType;
    }

    public Integer getDumpInterval() {
        return dumpInterval;
    }

    public int getDumpSizeMax() {
        return dumpSizeMax;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Boolean getEventTracing() {
        return eventTracing;
    }

    public Integer getFileInterval() {
        return fileInterval;
    }

    public Integer getFpsCollectLevel() {
        return fpsCollectLevel;
    }

    public Boolean getFragmentLifecycleTracing() {
        return fragmentLifecycleTracing;
    }

    public AddonFinder.Addon getHttpAddonType() {
        return httpAddonType;
    }

    public boolean getHttpTracing() {
        return httpTracing;
    }

    public String getIMQAKey() {
        return imqaKey;
    }

    public String getImqaCrashServer() {
        return imqaCrashServer;
    }

    public Boolean getKeepFileAtUploadFail() {
        return keepFileUploadFail;
    }

    public Boolean getLifecycleTracing() {
        return lifecycleTracing;
    }

    public LogOption getLogOption() {
        return logOption;
    }

    public Integer getMaximumEventCount() {
        return maximumEventCount;
    }

    public Integer getMemoryCollectLevel() {
        return memoryCollectLevel;
    }

    public int getMonitorInterval() {
        return monitorInterval;
    }

    public Boolean getMonitorThread() {
        return monitorThread;
    }

    public boolean getNetworkParams() {
        return networkParams;
    }

    @Deprecated
    public boolean getNetworkTracing() {
        return socketTracing;
    }

    public OSProhibitList getOSProhibitVersionLimitList() {
        return osProhibitVersionLimitList;
    }

    public ArrayList<Integer> getOSVersionLimitList() {
        return osVersionLimitList;
    }

    public boolean getPrintCrashLog() {
        return printCrashLog;
    }

    public boolean getPrintLog() {
        return printLog;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public Integer getRandomCollect() {
        return randomCollect;
    }

    public boolean getRemoteConfig() {
        return remoteConfig;
    }

    public int getRemoteTimeout() {
        return timeout;
    }

    public Boolean getResourceTracing() {
        return resourceTracing;
    }

    @Deprecated
    public boolean getRunMode() {
        return buildType;
    }

    public Boolean getSaveInternal() {
        return saveInternal;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean getSocketTracing() {
        return socketTracing;
    }

    public URLBlacklist getURLBlacklist() {
        return urlBlackLists;
    }

    public Boolean getUploadByCellular() {
        return uploadByCellular;
    }

    public Boolean getUploadPeriod() {
        return uploadPeriod;
    }

    public String getUploadType() {
        return uploadType;
    }

    /**
     * Returns the live map rather than a snapshot, so entries a caller adds are seen as user
     * settings.
     */
    public Map<String, Boolean> getUserSetting() {
        return userSet;
    }

    public Boolean getWebViewHttp() {
        return webViewHttp;
    }

    public ArrayList<AccessPoint> getWifiLimitList() {
        return WifiLimitList;
    }

    public Boolean isAppCpuCollect() {
        return appCpuCollect;
    }

    public Boolean isAppMemoryCollect() {
        return appMemoryCollect;
    }

    public Boolean isBatteryCollect() {
        return batteryCollect;
    }

    public Boolean isFileSave() {
        return fileSave;
    }

    public boolean isForceHttps() {
        return forceHttps;
    }

    public Boolean isFpsCollect() {
        return fpsCollect;
    }

    public boolean isHttpAddon() {
        return httpAddon;
    }

    public Boolean isNetworkCollect() {
        return networkCollect;
    }

    public Boolean isOsCpuCollect() {
        return osCpuCollect;
    }

    public Boolean isOsMemoryCollect() {
        return osMemoryCollect;
    }

    /**
     * True whenever crashServerUrl is non-null, which includes the default, since the field starts
     * non-null.
     */
    public boolean isSetCrashServerUrl() {
        if (crashServerUrl == null)
            return false;
        return true;
    }

    /**
     * A null-safe read of printCrashLog: null yields false, otherwise the stored value is
     * returned. getPrintCrashLog unboxes the field without this check.
     */
    public boolean isSetPrintCrashLog() {
        if (printCrashLog == null)
            return false;
        return printCrashLog;
    }

    @Deprecated
    public boolean isSetRunMode() {
        // Is false only when buildType is null. The field starts as false and the boolean and
        // String setters store non-null values, while setDataCollection takes a Boolean that could
        // be null.
        return buildType != null;
    }

    public Boolean isStackCollect() {
        return stackCollect;
    }

    public void setAnrOn(boolean anrOn) {
        userSet.put("imqa_anr_on", true);
        this.anrOn = anrOn;
    }

    /**
     * Stores the value with no range check and does not mark userSet.
     */
    public void setAnrTimeoutInterval(Integer anrTimeoutInterval) {
        this.anrTimeoutInterval = anrTimeoutInterval;
    }

    public void setAppCpuCollect(Boolean appCpuCollect) {
        userSet.put("imqa_app_cpu_collect", true);

        this.appCpuCollect = appCpuCollect;
    }

    public void setAppMemoryCollect(Boolean appMemoryCollect) {
        userSet.put("imqa_app_memory_collect", true);
        this.appMemoryCollect = appMemoryCollect;
    }

    public void setBatteryCollect(Boolean batteryCollect) {
        userSet.put("imqa_battery_collect", true);
        this.batteryCollect = batteryCollect;
    }

    public void setBehaviorLengthMax(int behaviorLengthMax) {
        userSet.put("imqa_behavior_max", true);
        this.behaviorLengthMax = behaviorLengthMax;
    }

    public void setBehaviorTracing(boolean behaviorTracing) {
        userSet.put("imqa_behavior_tracing", true);
        this.behaviorTracing = behaviorTracing;
    }

    public void setBuildType(boolean isBuild) {
        userSet.put("imqa_buildType", true);
        this.buildType = isBuild;
    }

    /**
     * Raises any value below 10 to 10 and has no upper bound: 3 becomes 10 and 40 stays 40. The
     * key is recorded before the comparison, so a null argument throws NullPointerException on
     * unboxing after userSet already holds the key.
     */
    public void setCpuCollectLevel(Integer cpuCollectLevel) {
        userSet.put("imqa_cpu_collect_level", true);
        if (cpuCollectLevel < 10) {
            cpuCollectLevel = 10;
        }
        this.cpuCollectLevel = cpuCollectLevel;
    }

    public void setCrashCollect(boolean crashCollect) {
        userSet.put("imqa_crash_collect", true);
        this.crashCollect = crashCollect;
    }

    public void setCrashDirectUploadFlag(boolean crashDirectUploadFlag) {
        userSet.put("imqa_crash_direct_upload", true);
        this.crashDirectUpload = crashDirectUploadFlag;
    }

    public void setCrashServerUrl(String crashServerUrl) {
        userSet.put("imqa_crash_server_url", true);

        String scheme = "http";
        String host = "collector.example";
        String patharr = "";
        String port = "-1";

        try {
            URL url = new URL(crashServerUrl);

            host = url.toURI().getHost();
            // getPort gives -1 when the URL names no port, and it is turned into a string so that
            // the "-1" check further down can skip the port part.
            port = url.toURI().getPort() + "";
            scheme = url.toURI().getScheme();
            patharr = url.toURI().getPath();
            // collapse repeated slashes and drop the leading one
            patharr = patharr.replaceAll("/+", "/");
            if (patharr.length() > 0)
                patharr = patharr.substring(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        this.crashServerUrl = UiHelper.concat(scheme, "://", host);

        if (!port.equals("-1"))
            this.crashServerUrl = UiHelper.concat(this.crashServerUrl, ":", port);

        // Requires a path longer than one character. A path of "/" becomes "" and is dropped, and
        // "/a" becomes "a" and is dropped too, while "/ab" is kept as "ab".
        if (patharr.length() > 1)
            this.crashServerUrl = UiHelper.concat(this.crashServerUrl, "/", patharr);
    }

    /**
     * Writes buildType and records no userSet key.
     */
    public void setDataCollection(Boolean dataCollection) {
        this.buildType = dataCollection;
    }

    /**
     * Clamps the value to the range 1000 to 60000: 500 becomes 1000, 90000 becomes 60000 and 5000
     * stays as it is. The key is recorded before clamping.
     */
    public void setDumpInterval(Integer dumpInterval) {
        userSet.put("imqa_dump_interval", true);
        if (dumpInterval > 60000) {
            dumpInterval = 60000;
        }
        if (dumpInterval < 1000) {
            dumpInterval = 1000;
        }

        this.dumpInterval = dumpInterval;
    }

    public void setDumpSizeMax(int dumpSizeMax) {
        userSet.put("imqa_dump_size_max", true);
        this.dumpSizeMax = dumpSizeMax;
    }

    public void setEndDate(Date date) {
        userSet.put("imqa_end_date", true);
        this.endDate = date;
    }

    public void setEventTracing(Boolean eventTracing) {
        userSet.put("imqa_event_tracing", true);
        this.eventTracing = eventTracing;
    }

    /**
     * Clamps the value to the range 1 to 5: 0 becomes 1, 9 becomes 5 and 3 is kept.
     */
    public void setFileInterval(Integer fileInterval) {

        userSet.put("imqa_file_interval", true);

        if (fileInterval > 5) {
            fileInterval = 5;
        }
        if (fileInterval < 1) {
            fileInterval = 1;
        }
        this.fileInterval = fileInterval;
    }

    public void setFileSave(Boolean fileSave) {
        userSet.put("imqa_file_save", true);
        this.fileSave = fileSave;
    }

    public void setForceHttps(boolean forceHttps) {
        userSet.put("imqa_force_https", true);
        this.forceHttps = forceHttps;
    }

    public void setFpsCollect(Boolean fpsCollect) {
        userSet.put("imqa_fps_collect", true);
        this.fpsCollect = fpsCollect;
    }

    /**
     * Raises any value below 50 to 50 and has no upper bound, so 30 is stored as 50 and 60 stays
     * 60.
     */
    public void setFpsCollectLevel(Integer fpsCollectLevel) {
        userSet.put("imqa_fps_collect_level", true);

        if (fpsCollectLevel < 50) {
            fpsCollectLevel = 50;
        }
        this.fpsCollectLevel = fpsCollectLevel;
    }

    public void setFragmentLifecycleTracing(boolean fragmentLifecycleTracing) {
        userSet.put("imqa_fragment_lifecycle_tracing", true);
        this.fragmentLifecycleTracing = fragmentLifecycleTracing;
    }

    public void setHttpAddon(boolean httpAddon) {
        userSet.put("imqa_http_addon", true);
        this.httpAddon = httpAddon;
    }

    /**
     * Records the same key as setHttpAddon, so userSet does not show which of the two was called.
     */
    public void setHttpAddonType(AddonFinder.Addon httpAddonType) {
        userSet.put("imqa_http_addon", true);
        this.httpAddonType = httpAddonType;
    }

    public void setHttpTracing(boolean httpTracing) {
        userSet.put("imqa_http_tracing", true);
        this.httpTracing = httpTracing;
    }

    /**
     * Stores the string unchanged, with none of the normalization in setCrashServerUrl, yet it
     * marks the same imqa_crash_server_url key.
     */
    public void setImqaCrashServer(String imqaCrashServer) {
        userSet.put("imqa_crash_server_url", true);
        this.imqaCrashServer = imqaCrashServer;
    }

    public void setKeepFileAtUploadFail(Boolean keepFileOnFail) {
        userSet.put("imqa_keep_file_on_fail", true);
        this.keepFileUploadFail = keepFileOnFail;
    }

    public void setLifecycleTracing(Boolean lifecycleTracing) {
        userSet.put("imqa_lifecycle_tracing", true);
        this.lifecycleTracing = lifecycleTracing;
    }

    /**
     * Replaces the whole LogOption object and records no userSet key.
     */
    public void setLogOption(LogOption logOption) {
        this.logOption = logOption;
    }

    public void setMaximumEventCount(Integer maximumEventCount) {
        userSet.put("imqa_maximum_event_count", true);
        this.maximumEventCount = maximumEventCount;
    }

    public void setMemoryCollectLevel(Integer memoryCollectLevel) {
        userSet.put("imqa_memory_collect_level", true);

        // Raises any value below 15 to 15 and has no upper bound, so 10 becomes 15.
        if (memoryCollectLevel < 15) {
            memoryCollectLevel = 15;
        }

        this.memoryCollectLevel = memoryCollectLevel;
    }

    public void setMonitorInterval(int monitorInterval) {
        userSet.put("imqa_monitor_interval", true);
        this.monitorInterval = monitorInterval;
    }

    public void setMonitorThread(Boolean monitorThread) {
        userSet.put("imqa_monitor_thread", true);
        this.monitorThread = monitorThread;
    }

    public void setNetworkCollect(Boolean networkCollect) {
        userSet.put("imqa_network_collect", true);
        this.networkCollect = networkCollect;
    }

    public void setNetworkParams(boolean netParam) {
        userSet.put("imqa_network_params", true);
        this.networkParams = netParam;
    }

    @Deprecated
    public void setNetworkTracing(boolean networkTracing) {
        userSet.put("imqa_socket_tracing", true);
        this.socketTracing = networkTracing;
    }

    public void setOsCpuCollect(Boolean osCpuCollect) {
        userSet.put("imqa_os_cpu_collect", true);
        this.osCpuCollect = osCpuCollect;
    }

    public void setOsMemoryCollect(Boolean osMemoryCollect) {
        userSet.put("imqa_os_memory_collect", true);
        this.osMemoryCollect = osMemoryCollect;
    }

    public void setPrintCrashLog(boolean print) {
        userSet.put("imqa_print_crash_log", true);
        this.printCrashLog = print;
    }

    public void setPrintLog(boolean is_print) {
        userSet.put("imqa_printLog", true);
        this.printLog = is_print;
    }

    /**
     * Stores the key unchanged and returns the same string it received.
     */
    public String setProjectKey(String projectKey) {
        userSet.put("imqa_project_key", true);
        this.projectKey = projectKey;

        String decodeProjectKey = projectKey;

        return decodeProjectKey;
    }

    /**
     * set random rate to collect data
     *
     * @param randomCollect 1 ~ 100 (%)
     */
    public void setRandomCollect(int randomCollect) {
        // Clamps the value to the range 1 to 100: 0 and negative values become 1, 150 becomes 100
        // and 25 stays 25. Once called, getRandomCollect is no longer null.
        userSet.put("imqa_random_collect", true);

        if (randomCollect > 100) {
            randomCollect = 100;
        }

        if (randomCollect < 1) {
            randomCollect = 1;
        }

        this.randomCollect = randomCollect;
    }

    public void setRemoteConfig(boolean remoteConfig) {
        userSet.put("imqa_remote_config", true);
        this.remoteConfig = remoteConfig;
    }

    public void setRemoteTimeout(int timeout) {
        userSet.put("imqa_remote_timeout", true);
        this.timeout = timeout;
    }

    public void setResourceTracing(Boolean resourceTracing) {
        userSet.put("imqa_resource_tracing", true);
        this.resourceTracing = resourceTracing;
    }

    @Deprecated
    public void setRunMode(boolean isBuild) {
        buildType = isBuild;
    }

    public void setSaveInternal(boolean _saveInternal) {
        userSet.put("imqa_save_internal", true);
        this.saveInternal = _saveInternal;
    }

    public void setServerUrl(String serverUrl) {
        userSet.put("imqa_mpm_server_url", true);

        String scheme = "http";
        String host = "collector.example";
        String patharr = "";
        String port = "-1";

        try {
            URL url = new URL(serverUrl);

            host = url.toURI().getHost();
            port = url.toURI().getPort() + "";
            scheme = url.toURI().getScheme();
            patharr = url.toURI().getPath();
            // collapse repeated slashes and drop the leading one
            patharr = patharr.replaceAll("/+", "/");
            if (patharr.length() > 0)
                patharr = patharr.substring(1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        this.serverUrl = UiHelper.concat(scheme, "://", host);

        if (!port.equals("-1"))
            this.serverUrl = UiHelper.concat(this.serverUrl, ":", port);

        if (patharr.length() > 1)
            this.serverUrl = UiHelper.concat(this.serverUrl, "/", patharr);
    }

    public void setSocketTracing(boolean socketTracing) {
        userSet.put("imqa_socket_tracing", true);
        this.socketTracing = socketTracing;
    }

    public void setStackCollect(Boolean stackCollect) {
        userSet.put("imqa_stack_collect", true);
        this.stackCollect = stackCollect;
    }

    public void setUploadByCellular(Boolean uploadByCellular) {
        userSet.put("imqa_upload_by_cellular", true);
        this.uploadByCellular = uploadByCellular;
    }

    public void setUploadPeriod(Boolean uploadPeriod) {
        userSet.put("imqa_upload_period", true);
        this.uploadPeriod = uploadPeriod;
    }

    public void setUploadType(String uploadType) {
        userSet.put("imqa_upload_type", true);
        this.uploadType = uploadType;
    }

    /**
     * Can store false, or any key at all, including keys the setters use, and so can overwrite a
     * true that a setter recorded.
     */
    public void setUserSetting(String key, boolean oper) {
        userSet.put(key, oper);
    }

    public void setWebViewHttp(boolean webViewHttp) {
        userSet.put("imqa_webview_http", true);
        this.webViewHttp = webViewHttp;
    }

    /**
     * Appends every array element in array order. An empty array adds nothing but still marks the
     * key.
     */
    public void addAppVersionLimitList(String[] value) {
        userSet.put("imqa_app_version_limit_list", true);

        AppVersionLimitList.addAll(Arrays.asList(value));
    }

    public void addOSVersionLimitList(Integer[] value) {
        userSet.put("imqa_os_version_limit_list", true);
        osVersionLimitList.addAll(Arrays.asList(value));
    }

    public void addWifiLimitList(AccessPoint[] value) {
        userSet.put("imqa_wifi_limit_list", true);

        WifiLimitList.addAll(Arrays.asList(value));
    }

    /**
     * Maps the exact string "debug" to false and any other string to true. The comparison is
     * case-sensitive, and a null mode throws on the equals call. No userSet key is recorded.
     */
    @Deprecated
    public void setRunMode(String mode) {
        if (mode.equals("debug")) {
            buildType = false;
        } else {
            buildType = true;
        }
    }

    /**
     * Maps the exact string "debug" to true and any other string, including "Debug", to false. The
     * key is recorded before equals runs, so a null mode throws after the key is set.
     */
    public void setBuildType(String mode) {
        userSet.put("imqa_buildType", true);

        if (mode.equals("debug")) {
            buildType = true;
        } else {
            buildType = false;
        }
    }
}
