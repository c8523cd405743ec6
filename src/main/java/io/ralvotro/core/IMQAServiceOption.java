/*
 * Fills an IMQAOption from the app's string resources, looking each option up by a fixed resource
 * name in the given package. initOption is the single entry point. For each name it first checks
 * the option's user-setting map, then resolves the name to a resource id with getResId. Only when
 * that id is non-zero does it read the string through one of the typed helpers and pass the parsed
 * value to the matching setter or add method. The helpers all read the raw string and differ only
 * in how they parse it: as text, comma list, integer, integer list, boolean, or a JSON array of
 * access points. Integer and date parse failures are not caught, so they propagate out of
 * initOption and leave the options set before that point in place.
 */
package io.ralvotro.core;

import android.content.Context;

import io.ralvotro.core.network.AccessPoint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so each call to initOption works purely on its
 * arguments.
 */
public class IMQAServiceOption {

    /**
     * Returns the resource string unchanged; initOption uses it for the project key, both server
     * URLs, the upload type and the raw end-date text.
     */
    private static String getResString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Splits on every comma without trimming, so "1.0, 1.1" yields "1.0" and " 1.1" with a leading
     * space; String.split drops trailing empty pieces, so "1.0,1.1," gives two entries.
     */
    private static String[] getResStrList(Context context, int resId) {
        return context.getResources().getString(resId).split(",");
    }

    /**
     * Integer.parseInt accepts only an optional sign and digits, so a value such as "10 " throws
     * NumberFormatException, which neither this helper nor initOption catches.
     */
    private static int getResInt(Context context, int resId) {
        return Integer.parseInt(context.getResources().getString(resId));
    }

    /**
     * Parses each comma-separated piece as an int, so "21,23,28" becomes {21, 23, 28}; a space
     * after a comma makes parseInt throw, which aborts the remaining steps of initOption.
     */
    private static Integer[] getResIntList(Context context, int resId) {
        ArrayList<Integer> intList = new ArrayList<>();
        for(String s : context.getResources().getString(resId).split(",")){
            intList.add(Integer.parseInt(s));
        }

        return intList.toArray(new Integer[intList.size()]);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; every other text, such
     * as "1" or "yes", becomes false rather than failing.
     */
    private static boolean getResBoolean(Context context, int resId) {
        return Boolean.parseBoolean(context.getResources().getString(resId));
    }

    /**
     * Expects a JSON array of objects that each carry "ssid" and "bssid" keys, for example
     * [{"ssid":"lab","bssid":"x"}], which gives one AccessPoint with both fields set.
     */
    private static AccessPoint[] getResApList(Context context, int resId) {
        try {            
            // Any JSONException, from malformed text here or from a missing key below, jumps to
            // the catch and discards every entry parsed so far, so the result holds all entries or
            // none.
            JSONArray resObject = new JSONArray(context.getResources().getString(resId));
            List<AccessPoint> data = new ArrayList<>();
            if (resObject.length() > 0) {
                for (int i = 0; i < resObject.length(); i++) {
                    JSONObject json_obj = resObject.getJSONObject(i);
                    AccessPoint ap = new AccessPoint();
                    
                    // JSONObject.getString throws for an absent key instead of returning null, so
                    // an object lacking "ssid" or "bssid" ends the whole parse through the catch
                    // block.
                    if (json_obj.getString("ssid") != null) {
                        ap.setSsid(json_obj.getString("ssid"));
                    }
                    
                    if (json_obj.getString("bssid") != null) {
                        ap.setBssid(json_obj.getString("bssid"));
                    }

                    data.add(ap);
                }
            }
            
            // An empty JSON array skips the loop and returns a zero-length array.
            return data.toArray(new AccessPoint[data.size()]);
        } catch (JSONException e) {
            // Returns an empty array rather than null, so addWifiLimitList is never handed null
            // from this helper.
            return new AccessPoint[0];
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no string resource of that name exists in
     * packageName; initOption treats 0 as not configured and leaves that option at its current
     * value.
     */
    private static int getResId(Context context, String packageName, String resName) {
        return context.getResources().getIdentifier(resName, "string", packageName);
    }

    /**
     * initialize option using string resource
     * 
     * @param context
     *            context used to read the string resources
     * @param packageName
     *            package name of application
     * @param option
     *            option to fill; keys already set by the user are skipped
     */
    public static void initOption(Context context, String packageName, IMQAOption option) {
        // The keys of this map are the same resource names looked up below; only whether a key is
        // present matters, and its Boolean value is never read here.
        Map<String, Boolean> userSetting = option.getUserSetting();
        int resId = 0;
        // The && short-circuits, so the resource lookup and the assignment to resId happen only
        // when the user has not set the key; resId is shared by every block and read only inside
        // the block that just assigned it.
        if (userSetting.containsKey("imqa_project_key") == false && (resId = getResId(context, packageName, "imqa_project_key")) != 0) {
            String value = getResString(context, resId);
            option.setProjectKey(value);
        }

        if (userSetting.containsKey("imqa_crash_server_url") == false &&
                (resId = getResId(context, packageName, "imqa_crash_server_url")) != 0) {
            String value = getResString(context, resId);
            option.setCrashServerUrl(value);
        }

        if (userSetting.containsKey("imqa_mpm_server_url") == false &&
                (resId = getResId(context, packageName, "imqa_mpm_server_url")) != 0) {
            String value = getResString(context, resId);
            option.setServerUrl(value);
        }

        // build type
        if (userSetting.containsKey("imqa_buildType") == false &&
                (resId = getResId(context, packageName, "imqa_buildType")) != 0) {
            // Boolean options go through getResBoolean, so a misspelled value such as "ture"
            // silently turns the option off instead of keeping its earlier value.
            boolean value = getResBoolean(context, resId);
            option.setBuildType(value);
        }

        // ANR
        if (userSetting.containsKey("imqa_anr_on") == false &&
                (resId = getResId(context, packageName, "imqa_anr_on")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setAnrOn(value);
        }

        // app cpu collect
        if (userSetting.containsKey("imqa_app_cpu_collect") == false &&
                (resId = getResId(context, packageName, "imqa_app_cpu_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setAppCpuCollect(value);
        }

        // os cpu collect
        if (userSetting.containsKey("imqa_os_cpu_collect") == false &&
                (resId = getResId(context, packageName, "imqa_os_cpu_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setOsCpuCollect(value);
        }

        // app memory collect
        if (userSetting.containsKey("imqa_app_memory_collect") == false &&
                (resId = getResId(context, packageName, "imqa_app_memory_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setAppMemoryCollect(value);
        }

        // os memory collect
        if (userSetting.containsKey("imqa_os_memory_collect") == false &&
                (resId = getResId(context, packageName, "imqa_os_memory_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setOsMemoryCollect(value);
        }
        
        // behavior tracing
        if (userSetting.containsKey("imqa_behavior_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_behavior_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setBehaviorTracing(value);
        }
                
        // event tracing
        if (userSetting.containsKey("imqa_event_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_event_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setEventTracing(value);
        }
        
        // file save
        if (userSetting.containsKey("imqa_file_save") == false &&
                (resId = getResId(context, packageName, "imqa_file_save")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setFileSave(value);
        }
        
        // force https
        if (userSetting.containsKey("imqa_force_https") == false &&
                (resId = getResId(context, packageName, "imqa_force_https")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setForceHttps(value);
        }

        // fps collect
        if (userSetting.containsKey("imqa_fps_collect") == false &&
                (resId = getResId(context, packageName, "imqa_fps_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setFpsCollect(value);
        }
        
        // fragment lifecycle tracing
        if (userSetting.containsKey("imqa_fragment_lifecycle_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_fragment_lifecycle_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setFragmentLifecycleTracing(value);
        }
                
        // http add on
        if (userSetting.containsKey("imqa_http_addon") == false &&
                (resId = getResId(context, packageName, "imqa_http_addon")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setHttpAddon(value);
        }

        // http tracing
        if (userSetting.containsKey("imqa_http_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_http_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setHttpTracing(value);
        }

        // socket tracing
        if (userSetting.containsKey("imqa_socket_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_socket_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setSocketTracing(value);
        }
                 
        // keep file at upload fail
        if (userSetting.containsKey("imqa_keep_file_on_fail") == false &&
                (resId = getResId(context, packageName, "imqa_keep_file_on_fail")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setKeepFileAtUploadFail(value);
        }
        
        // lifecycle tracing
        if (userSetting.containsKey("imqa_lifecycle_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_lifecycle_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setLifecycleTracing(value);
        }

        // monitor thread
        if (userSetting.containsKey("imqa_monitor_thread") == false &&
                (resId = getResId(context, packageName, "imqa_monitor_thread")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setMonitorThread(value);
        }
        
        // network state collect
        if (userSetting.containsKey("imqa_network_collect") == false &&
                (resId = getResId(context, packageName, "imqa_network_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setNetworkCollect(value);
        }
 
        // network state parameters
        if (userSetting.containsKey("imqa_network_params") == false &&
                (resId = getResId(context, packageName, "imqa_network_params")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setNetworkParams(value);
        }
        
        // battery collect
        if (userSetting.containsKey("imqa_battery_collect") == false &&
                (resId = getResId(context, packageName, "imqa_battery_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setBatteryCollect(value);
        }
        
        // save internal
        if (userSetting.containsKey("imqa_save_internal") == false &&
                (resId = getResId(context, packageName, "imqa_save_internal")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setSaveInternal(value);
        }
        
        // upload period
        if (userSetting.containsKey("imqa_upload_period") == false &&
                (resId = getResId(context, packageName, "imqa_upload_period")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setUploadPeriod(value);
        }
        
        // print log
        if (userSetting.containsKey("imqa_printLog") == false &&
                (resId = getResId(context, packageName, "imqa_printLog")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setPrintLog(value);
        }

        // resource tracing
        if (userSetting.containsKey("imqa_resource_tracing") == false &&
                (resId = getResId(context, packageName, "imqa_resource_tracing")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setResourceTracing(value);
        }

        // stack  collect
        if (userSetting.containsKey("imqa_stack_collect") == false &&
                (resId = getResId(context, packageName, "imqa_stack_collect")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setStackCollect(value);
        }
        
        // upload cellular
        if (userSetting.containsKey("imqa_upload_by_cellular") == false &&
                (resId = getResId(context, packageName, "imqa_upload_by_cellular")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setUploadByCellular(value);
        }

        // web view
        if (userSetting.containsKey("imqa_webview_http") == false &&
                (resId = getResId(context, packageName, "imqa_webview_http")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setWebViewHttp(value);
        }
        
        // behavior length
        if (userSetting.containsKey("imqa_behavior_max") == false &&
                (resId = getResId(context, packageName, "imqa_behavior_max")) != 0) {
            // Numeric options go through getResInt, whose NumberFormatException stops initOption
            // here, so every later option, including the lists, end date and crash flags, keeps
            // its prior value.
            int value = getResInt(context, resId);
            option.setBehaviorLengthMax(value);
        }

        // cpu collect level
        if (userSetting.containsKey("imqa_cpu_collect_level") == false &&
                (resId = getResId(context, packageName, "imqa_cpu_collect_level")) != 0) {
            // Level and count values are passed on exactly as parsed; no range check happens in
            // this method.
            int value = getResInt(context, resId);
            option.setCpuCollectLevel(value);
        }
        
        // dump interval
        if (userSetting.containsKey("imqa_dump_interval") == false &&
                (resId = getResId(context, packageName, "imqa_dump_interval")) != 0) {
            int value = getResInt(context, resId);
            option.setDumpInterval(value);
        }

        // dump size max
        if (userSetting.containsKey("imqa_dump_size_max") == false &&
                (resId = getResId(context, packageName, "imqa_dump_size_max")) != 0) {
            int value = getResInt(context, resId);
            option.setDumpSizeMax(value);
        }

        // file interval
        if (userSetting.containsKey("imqa_file_interval") == false &&
                (resId = getResId(context, packageName, "imqa_file_interval")) != 0) {
            int value = getResInt(context, resId);
            option.setFileInterval(value);
        }

        // monitor interval
        if (userSetting.containsKey("imqa_monitor_interval") == false &&
                (resId = getResId(context, packageName, "imqa_monitor_interval")) != 0) {
            int value = getResInt(context, resId);
            option.setMonitorInterval(value);
        }
        
        // fps collect level
        if (userSetting.containsKey("imqa_fps_collect_level") == false &&
                (resId = getResId(context, packageName, "imqa_fps_collect_level")) != 0) {
            int value = getResInt(context, resId);
            option.setFpsCollectLevel(value);
        }
        
        // memory collect level
        if (userSetting.containsKey("imqa_memory_collect_level") == false &&
                (resId = getResId(context, packageName, "imqa_memory_collect_level")) != 0) {
            int value = getResInt(context, resId);
            option.setMemoryCollectLevel(value);
        }
        
        // maximum event count
        if (userSetting.containsKey("imqa_maximum_event_count") == false &&
                (resId = getResId(context, packageName, "imqa_maximum_event_count")) != 0) {
            int value = getResInt(context, resId);
            option.setMaximumEventCount(value);
        }
        
        // random collect
        if (userSetting.containsKey("imqa_random_collect") == false &&
                (resId = getResId(context, packageName, "imqa_random_collect")) != 0) {
            int value = getResInt(context, resId);
            option.setRandomCollect(value);
        }
        
        // app version limit list
        if (userSetting.containsKey("imqa_app_version_limit_list") == false &&
                (resId = getResId(context, packageName, "imqa_app_version_limit_list")) != 0) {
            // The parsed pieces are passed to an add method rather than a setter, as split, with
            // no trimming or duplicate removal done here.
            String[] arr = getResStrList(context, resId);
            option.addAppVersionLimitList(arr);
        }

        // os version limit list
        if (userSetting.containsKey("imqa_os_version_limit_list") == false &&
                (resId = getResId(context, packageName, "imqa_os_version_limit_list")) != 0) {
            // OS version entries must be plain integers, so "21,28" adds 21 and 28, while "21, 28"
            // throws before anything is added.
            Integer[] arr = getResIntList(context, resId);
            option.addOSVersionLimitList(arr);
        }

        // wifi limit list
        if (userSetting.containsKey("imqa_wifi_limit_list") == false &&
                (resId = getResId(context, packageName, "imqa_wifi_limit_list")) != 0) {
            // Malformed or incomplete wifi JSON still reaches addWifiLimitList, which then
            // receives an empty array.
            AccessPoint[] arr = getResApList(context, resId);
            option.addWifiLimitList(arr);
        }
        
        // upload type
        if (userSetting.containsKey("imqa_upload_type") == false &&
                (resId = getResId(context, packageName, "imqa_upload_type")) != 0) {
            String value = getResString(context, resId);
            option.setUploadType(value);
        }
        
        // end date
        if (userSetting.containsKey("imqa_end_date") == false &&
                (resId = getResId(context, packageName, "imqa_end_date")) != 0) {
            String value = getResString(context, resId);
            // new Date(String) parses with the legacy Date.parse rules; a value it cannot parse
            // throws IllegalArgumentException, which propagates out of initOption.
            option.setEndDate(new Date(value));
        }

        // crash collect flag
        if (userSetting.containsKey("imqa_crash_collect") == false &&
                (resId = getResId(context, packageName, "imqa_crash_collect")) != 0) {
            // The crash-related flags are read last, so a parse failure in any earlier numeric,
            // list or date option leaves them at their previous values.
            boolean value = getResBoolean(context, resId);
            option.setCrashCollect(value);
        }

        // crash direct upload flag
        if (userSetting.containsKey("imqa_crash_direct_upload") == false &&
                (resId = getResId(context, packageName, "imqa_crash_direct_upload")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setCrashDirectUploadFlag(value);
        }

        // print crash log
        if (userSetting.containsKey("imqa_print_crash_log") == false &&
                (resId = getResId(context, packageName, "imqa_print_crash_log")) != 0) {
            boolean value = getResBoolean(context, resId);
            option.setPrintCrashLog(value);
        }

    }
}
