/*
 * Reads a JSON text once when built and copies any recognised keys onto an IMQAOption, leaving
 * settings whose keys are absent at whatever the option already held. If the text fails to parse,
 * the object keeps an empty JSONObject, so setConfig then changes nothing. setConfig checks keys
 * in a fixed order and returns the same option it received. A value of the wrong type stops the
 * walk at that key: settings applied before it stay, and every later key is skipped.
 */
package io.ralvotro.core.config;

import io.ralvotro.core.IMQAOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigObject{
    /**
     * Starts as an empty object so that a failed parse leaves setConfig reading no keys instead of
     * dereferencing null.
     */
    JSONObject configJson = new JSONObject();

    /**
     * A parse error is printed and swallowed, so the caller cannot tell an invalid string from a
     * config with no keys.
     */
    public ConfigObject(String config_json){
        try {
            configJson = new JSONObject(config_json);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Mutates the passed option in place and returns it. Each key is tested with has() before it
     * is read, so a missing key never throws; a present key whose value cannot be converted throws
     * JSONException, which jumps to the single catch at the end.
     */
    public IMQAOption setConfig(IMQAOption imqaOption){
        try {
            if(configJson.has("anr_on")){
                imqaOption.setAnrOn(configJson.getBoolean("anr_on"));
            }
            if(configJson.has("app_memory_collect")){
                imqaOption.setAppMemoryCollect(configJson.getBoolean("app_memory_collect"));
            }
            if(configJson.has("app_cpu_collect")){
                imqaOption.setAppCpuCollect(configJson.getBoolean("app_cpu_collect"));
            }
            if(configJson.has("behavior_max")){
                imqaOption.setBehaviorLengthMax(configJson.getInt("behavior_max"));
            }
            if(configJson.has("behavior_tracing")){
                imqaOption.setBehaviorTracing(configJson.getBoolean("behavior_tracing"));
            }
            if(configJson.has("data_collection")){
                imqaOption.setDataCollection(configJson.getBoolean("data_collection"));
            }
            if(configJson.has("battery_collect")){
                imqaOption.setBatteryCollect(configJson.getBoolean("battery_collect"));
            }
            if(configJson.has("crash_collect")){
                imqaOption.setCrashCollect(configJson.getBoolean("crash_collect"));
            }
            if(configJson.has("cpu_collect_level")){
                imqaOption.setCpuCollectLevel(configJson.getInt("cpu_collect_level"));
            }
            if(configJson.has("crash_direct_upload")){
                imqaOption.setCrashDirectUploadFlag(configJson.getBoolean("crash_direct_upload"));
            }
            if(configJson.has("crash_server_url")){
                imqaOption.setCrashServerUrl(configJson.getString("crash_server_url"));
            }
            if(configJson.has("dump_interval")){
                imqaOption.setDumpInterval(configJson.getInt("dump_interval"));
            }
            if(configJson.has("dump_size_max")){
                imqaOption.setDumpSizeMax(configJson.getInt("dump_size_max"));
            }
            if(configJson.has("end_date")){
                try { 
                // The text must match year-month-day then 24-hour hours:minutes:seconds; a
                // ParseException is ignored, so a malformed date leaves the end date unchanged
                // without aborting the remaining keys.
                imqaOption.setEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(configJson.getString("end_date")));
                }catch(ParseException e){}
            }
            if(configJson.has("event_tracing")){
                imqaOption.setEventTracing(configJson.getBoolean("event_tracing"));
            }
            if(configJson.has("fps_collect")){
                imqaOption.setFpsCollect(configJson.getBoolean("fps_collect"));
            }
            if(configJson.has("file_interval")){
                imqaOption.setFileInterval(configJson.getInt("file_interval"));
            }
            if(configJson.has("file_save")){
                imqaOption.setFileSave(configJson.getBoolean("file_save"));
            }
            if(configJson.has("force_https")){
                imqaOption.setForceHttps(configJson.getBoolean("force_https"));
            }
            if(configJson.has("fps_collect_level")){
                imqaOption.setFpsCollectLevel(configJson.getInt("fps_collect_level"));
            }
            if(configJson.has("fragment_lifecycle_tracing")){
                imqaOption.setFragmentLifecycleTracing(configJson.getBoolean("fragment_lifecycle_tracing"));
            }
            if(configJson.has("http_tracing")){
                imqaOption.setHttpTracing(configJson.getBoolean("http_tracing"));
            }
            if(configJson.has("http_addon")){
                imqaOption.setHttpAddon(configJson.getBoolean("http_addon"));
            }
            if(configJson.has("keep_file_on_fail")){
                imqaOption.setKeepFileAtUploadFail(configJson.getBoolean("keep_file_on_fail"));
            }
            if(configJson.has("lifecycle_tracing")){
                imqaOption.setLifecycleTracing(configJson.getBoolean("lifecycle_tracing"));
            }
            if(configJson.has("maximum_event_count")){
                imqaOption.setMaximumEventCount(configJson.getInt("maximum_event_count"));
            }
            if(configJson.has("memory_collect_level")){
                imqaOption.setMemoryCollectLevel(configJson.getInt("memory_collect_level"));
            }
            if(configJson.has("monitor_interval")){
                imqaOption.setMonitorInterval(configJson.getInt("monitor_interval"));
            }
            if(configJson.has("monitor_thread")){
                imqaOption.setMonitorThread(configJson.getBoolean("monitor_thread"));
            }
            if(configJson.has("network_collect")){
                imqaOption.setNetworkCollect(configJson.getBoolean("network_collect"));
            }
            if(configJson.has("network_params")){
                imqaOption.setNetworkParams(configJson.getBoolean("network_params"));
            }
            if(configJson.has("os_memory_collect")){
                imqaOption.setOsMemoryCollect(configJson.getBoolean("os_memory_collect"));
            }
            if(configJson.has("os_cpu_collect")){
                imqaOption.setOsCpuCollect(configJson.getBoolean("os_cpu_collect"));
            }
            if(configJson.has("print_crash_log")){
                imqaOption.setPrintCrashLog(configJson.getBoolean("print_crash_log"));
            }
            // This key and imqaKey below are camelCase while the others are snake_case; the JSON
            // must use these exact spellings or the settings are silently left unset.
            if(configJson.has("printLog")){
                imqaOption.setPrintLog(configJson.getBoolean("printLog"));
            }
            if(configJson.has("imqaKey")){
                imqaOption.setProjectKey(configJson.getString("imqaKey"));
            }
            if(configJson.has("resource_tracing")){
                imqaOption.setResourceTracing(configJson.getBoolean("resource_tracing"));
            }
            if(configJson.has("data_collection_rate")){
                // The rate is read as an int and handed to setRandomCollect; a fractional or
                // non-numeric value throws and ends the walk here.
                imqaOption.setRandomCollect(configJson.getInt("data_collection_rate"));
            }
            if(configJson.has("stack_collect")){
                imqaOption.setStackCollect(configJson.getBoolean("stack_collect"));
            }
            if(configJson.has("save_internal")){
                imqaOption.setSaveInternal(configJson.getBoolean("save_internal"));
            }
            if(configJson.has("mpm_server_url")){
                imqaOption.setServerUrl(configJson.getString("mpm_server_url"));
            }
            if(configJson.has("socket_tracing")){
                imqaOption.setSocketTracing(configJson.getBoolean("socket_tracing"));
            }
            if(configJson.has("upload_by_cellular")){
                imqaOption.setUploadByCellular(configJson.getBoolean("upload_by_cellular"));
            }
            if(configJson.has("upload_period")){
                // Read as a boolean, so a numeric value here throws and skips all keys after it.
                imqaOption.setUploadPeriod(configJson.getBoolean("upload_period"));
            }
            if(configJson.has("upload_type")){
                imqaOption.setUploadType(configJson.getString("upload_type"));
            }
            if(configJson.has("webview_http")){
                imqaOption.setWebViewHttp(configJson.getBoolean("webview_http"));
            }
            if(configJson.has("app_version_limit_list")){
                // Elements are copied one by one into a String array; an empty JSON array still
                // results in a call with a zero-length array.
                JSONArray array = configJson.getJSONArray("app_version_limit_list");
                String[] appVersionLimitList = new String[array.length()];
                for(int i=0; i<array.length(); i++){
                    appVersionLimitList[i] = array.getString(i);
                }
                // Reached only after every element converted; a failing element throws before this
                // call, so nothing from this list is added and the OS list below is skipped too.
                imqaOption.addAppVersionLimitList(appVersionLimitList);
            }
            if(configJson.has("os_version_limit_list")){
                JSONArray array = configJson.getJSONArray("os_version_limit_list");
                // Boxed Integer array; getInt converting any element fails with JSONException, so
                // the list is passed only when all elements convert.
                Integer[] OSVersionLimitList = new Integer[array.length()];
                for(int i=0; i<array.length(); i++){
                    OSVersionLimitList[i] = array.getInt(i);
                }
                imqaOption.addOSVersionLimitList(OSVersionLimitList);
            }

            

        }catch (JSONException e){ }
        // Returned in every case, including after a partial failure, so callers cannot detect that
        // some keys were skipped.
        return imqaOption;
    }
 
}
