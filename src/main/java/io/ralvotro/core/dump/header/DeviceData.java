/*
 * Reads device, app, network, battery, storage and display facts from Android system services,
 * using the application context held by the CoreContext singleton. Each getter is independent and
 * queries the platform on every call; the class keeps no state of its own. Most getters catch
 * failures and return ERROR, "unknown", null or false instead of throwing. Network, GPS and
 * external-storage queries check the needed permission first. getDumpData builds a header JSON
 * object from the "pref" shared preferences, package and version data, SDK versions, user info and
 * device info.
 */
package io.ralvotro.core.dump.header;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceData implements DumpData {

	/**
	 * Sentinel that the int, long and float getters return when a lookup throws or its
	 * precondition fails.
	 */
	static final int ERROR = -1;
	private static final String TAG = "DeviceInfo";

	/**
	 * Reports whether a network of the given ConnectivityManager type is connected. It returns
	 * false when ACCESS_NETWORK_STATE is not granted or when any step throws, including a null
	 * NetworkInfo.
	 */
	private boolean getNetwork(int type) {
		try {
			PackageManager pm = CoreContext.getInstance().getAppContext().getPackageManager();
			String permission = "android.permission.ACCESS_NETWORK_STATE";
			String packageName = CoreContext.getInstance().getAppContext().getPackageName();
			int res = pm.checkPermission(permission, packageName);
			if(res == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager connMgr = (ConnectivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// Before API 23 the per-type lookup is used. From API 23 every network is
				// inspected and the results OR-ed, so one connected network of that type is
				// enough.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					return connMgr.getNetworkInfo(type).isConnected();
				} else {
					Network[] networks = connMgr.getAllNetworks();
					boolean isConnected = false;
					for (int i = 0; i < networks.length; i++){
						NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
						if (networkInfo.getType() == type) {
							isConnected |= connMgr.getNetworkInfo(networks[i]).isConnected();
						}
					}
					return isConnected;
				}
			} else {
				return false;
			}
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Keeps the text before the first match of "." plus the flavor, which split treats as a regex.
	 * For example, "com.app.dev" with flavor "dev" yields "com.app". When nothing matches, the
	 * whole id comes back.
	 */
	private String getPackageNameWithoutFlavor() {
		String appId = CoreContext.getInstance().getAppContext().getPackageName();
		String[] parsedAppId = appId.split("." + CoreContext.getInstance().getFlavor());

		// split returns an empty array when the id consists only of matches, hence the fallback to
		// the full package name.
		if (parsedAppId.length > 0)
			return parsedAppId[0];
		else
			return CoreContext.getInstance().getAppContext().getPackageName();
	}

	/**
	 * Logs Build fields one per line at info level under the SYSTEM_SERVICE type. It is static
	 * because it reads only Build constants.
	 */
	public static void printDeviceInfo() {
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "BOARD = " + Build.BOARD);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "BRAND = " + Build.BRAND);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "CPU_ABI = " + Build.CPU_ABI);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "DEVICE = " + Build.DEVICE);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "DISPLAY = " + Build.DISPLAY);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "FINGERPRINT = " + Build.FINGERPRINT);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "HOST = " + Build.HOST);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "ID = " + Build.ID);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "MANUFACTURER = " + Build.MANUFACTURER);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "MODEL = " + Build.MODEL);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "PRODUCT = " + Build.PRODUCT);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "TAGS = " + Build.TAGS);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "TYPE = " + Build.TYPE);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "USER = " + Build.USER);
		Logger.i(LogOption.Type.SYSTEM_SERVICE, TAG, "VERSION.RELEASE = " + Build.VERSION.RELEASE);
	}

	/**
	 * Returns the versionName of the running package. If the lookup fails it logs the stack trace
	 * and returns an empty string, whereas getVersionName returns null in that case.
	 */
	public String getAppVersion() {
		String version = "";
		try {
			version = CoreContext.getInstance().getAppContext().getPackageManager().getPackageInfo(CoreContext.getInstance().getAppContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Logger.e(TAG, sw.toString());
		}

		return version;
	}

	/**
	 * Fully qualified name of the Application subclass declared for the app. getBuildType and
	 * getPackageName derive the BuildConfig class name from it.
	 */
	public String getApplicationClassName() {
		return CoreContext.getInstance().getAppContext().getApplicationInfo().className;
	}

	/**
	 * Returns null only if reaching the context throws.
	 */
	public String getApplicationId() {
		try {
			return CoreContext.getInstance().getAppContext().getPackageName();
		} catch (Exception e) {
			return null;
		}
	}

	public String getArchitecture() {
		return Build.CPU_ABI;
	}

	public String getArchitecture2() {
		return Build.CPU_ABI2;
	}

	/**
	 * Free bytes on primary external storage, computed as available blocks times block size; for
	 * example, 1000 blocks of 4096 bytes give 4096000. It returns ERROR when storage is not
	 * readable or mounted, or when StatFs throws.
	 */
	public long getAvailableExternalMemorySize() {
		if (isExternalMemoryAvailable()) {
			long size;
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize;
				long availableBlocks;
				blockSize = stat.getBlockSizeLong();
				availableBlocks = stat.getAvailableBlocksLong();
				size = availableBlocks * blockSize;
			} catch (Exception e) {
				return ERROR;
			}

			return size;
		} else {
			return ERROR;
		}
	}

	/**
	 * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, which
	 * returns the last broadcast without subscribing. The raw level is returned unscaled, and
	 * ERROR stays in place on any failure.
	 */
	public int getBatteryLevel() {
		int level = ERROR;
		try {
			Intent intent = new Intent();
			intent = CoreContext.getInstance().getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, ERROR);
		} catch (Exception e) {
		}

		return level;
	}

	/**
	 * Returns level divided by scale times 100; for example, level 45 with scale 50 gives 90.0.
	 * Unlike getBatteryLevel, this method catches no exceptions.
	 */
	public float getBatteryPercent() {
		Intent batteryStatus = CoreContext.getInstance().getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		return level / (float) scale * 100;
	}

	/**
	 * Replaces the last segment of the Application class name with BuildConfig, so com.app.MyApp
	 * gives com.app.BuildConfig, then reads its static BUILD_TYPE by reflection. It returns null
	 * if the name has no dot, the class or field is missing, or any step throws.
	 */
	public String getBuildType() {
		try {
			String clzName = getApplicationClassName();
			String clsName = clzName.substring(0, clzName.lastIndexOf(".")) + ".BuildConfig";

			Class<?> clsClazz = Class.forName(clsName);
			Field field = clsClazz.getField("BUILD_TYPE");

			String BUILD_TYPE = (String)(field.get(null));
			return BUILD_TYPE;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gets carrier name.
	 * @return The carrier name
	 */
	public String getCarrierName() {
		// Prefers the SIM operator name and falls back to the network operator name. A null or
		// empty result at both steps, or any exception, yields "unknown".
		try {
			TelephonyManager tManager = (TelephonyManager)CoreContext.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			String name = tManager.getSimOperatorName();
			if((name == null)||("".equals(name))) {
				name = tManager.getNetworkOperatorName();
				if (name == null)
					return "unknown";
				else if ("".equals(name))
					return "unknown";
			}
			return name;
		} catch(Exception e) {
			return "unknown";
		}
	}

	/**
	 * Gets the SIM country alpha-2 iso.
	 *
	 * @return The SIM country alpha-2 iso
	 */
	public String getCountryIso() {
		// Uses the same SIM-then-network fallback as getCarrierName, applied to country ISO codes.
		try {
			TelephonyManager tManager = (TelephonyManager) CoreContext.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			String iso = tManager.getSimCountryIso();
			if((iso == null) || ("".equals(iso))) {
				iso = tManager.getNetworkCountryIso();
				if (iso == null)
					return "unknown";
				else if ("".equals(iso))
					return "unknown";
			}
			return iso;
		} catch (Exception e) {
			return "unknown";
		}
	}
	
	public String getDeviceBrand() {
		return Build.BRAND;
	}
	
	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceOs() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns an empty string until a value is stored under imqa_uuid in the "pref" preferences
	 * file.
	 */
	public String getDevicesUUID() {
		SharedPreferences preferences = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", 0);
		return preferences.getString("imqa_uuid", "");
	}
	
	@Override
	@Deprecated
	public JSONObject getDumpData() {
		// launch_time is the clock at call time, not the real launch. dump_interval defaults to
		// 1000 when dump_term is unset, and the data array is always written empty.
		JSONObject headerData = new JSONObject();
		JSONObject device_info = new JSONObject();
		
		JSONArray jsonArray = new JSONArray();

		// Stays empty if the package lookup fails, so device_info.app becomes an empty string.
		String version = "";
		try {
			version = CoreContext.getInstance().getAppContext().getPackageManager().getPackageInfo(CoreContext.getInstance().getAppContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Logger.e(TAG, sw.toString());
		}
			
		try {
			SharedPreferences preferences = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", 0);
			headerData.put("launch_time", System.currentTimeMillis());
			headerData.put("dump_interval", preferences.getInt("dump_term", 1000));
			headerData.put("package_name" , CoreContext.getInstance().getAppContext().getPackageName());
			headerData.put("process_name" , ProcessManager.getInstance().getProcessName());
			headerData.put("project_key" , preferences.getString("imqa_projectKey", ""));
			headerData.put("mpm_version", CoreContext.getInstance().getMpmVersion());
			headerData.put("crash_version", CoreContext.getInstance().getCrashVersion());
			headerData.put("core_version", CoreContext.getInstance().getCoreVersion());
			
			JSONObject custom_user_info = new JSONObject();
			custom_user_info.put("id", preferences.getString("imqa_user_id", ""));
			custom_user_info.put("name", preferences.getString("imqa_user_name", ""));
			custom_user_info.put("email", preferences.getString("imqa_user_email", ""));
			headerData.put("custom_user_id", custom_user_info);
			
			device_info.put("os", Build.VERSION.RELEASE);
			device_info.put("app", version);
			device_info.put("device", Build.MODEL);
			device_info.put("brand", Build.BRAND);
			device_info.put("uuid", preferences.getString("imqa_uuid", ""));
			// Each call generates a new random sessionId, so repeated calls produce different
			// headers.
			headerData.put("sessionId", java.util.UUID.randomUUID().toString());
			headerData.put("device_info", device_info);

			// A JSONException stops the filling early; keys put before it remain in the returned
			// object.
			headerData.put("data", jsonArray);	
		} catch (JSONException e) {
		}
		
		return headerData;
	}
	
	/**
	 * Returns true only when ACCESS_FINE_LOCATION is granted and the GPS provider is enabled; any
	 * exception gives false.
	 */
	public boolean getGps() {
		try {
			PackageManager pm = CoreContext.getInstance().getAppContext().getPackageManager();
			String permission = "android.permission.ACCESS_FINE_LOCATION";
			String packageName = CoreContext.getInstance().getAppContext().getPackageName();
			int res = pm.checkPermission(permission, packageName);
			if(res == PackageManager.PERMISSION_GRANTED) {
				LocationManager locationManager = (LocationManager)CoreContext.getInstance().getAppContext().getSystemService(Context.LOCATION_SERVICE);
				return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? false : true;
			}
		} catch(Exception e) {
		}
		
		return false;
	}

	/**
	 * Returns the default display height in pixels via Display.getSize, or ERROR if any step
	 * throws.
	 */
	public int getHeightScreenSize() {
		try {
			android.view.WindowManager wm = (android.view.WindowManager)CoreContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			return size.y;
		} catch (Exception e) {
			return ERROR;
		}
	}

	/**
	 * Reads the JVM os.version property, which on Android holds the Linux kernel release.
	 */
	public String getKernelVersion() {
		return System.getProperty("os.version");
	}

	/**
	 * Returns the language name of the configuration locale rendered in the default locale, such
	 * as English rather than a code.
	 */
	public String getLocale() {
		Locale current = CoreContext.getInstance().getAppContext().getResources().getConfiguration().locale;
		return current.getDisplayLanguage();
	}
	
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}
	
	public boolean getMobileNetwork() {
		return getNetwork(ConnectivityManager.TYPE_MOBILE);
	}
	
	/**
	 * Returns Display.getRotation, one of the Surface.ROTATION_* values 0 to 3, or ERROR.
	 */
	public int getOrientation() {
		try {
			WindowManager wm = (WindowManager)CoreContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			return display.getRotation();
		} catch (Exception e) {
			return ERROR;
		}
	}

	/**
	 * Loads the BuildConfig class the same way as getBuildType and returns the Java package it
	 * belongs to. It returns null when the class cannot be loaded.
	 */
	public String getPackageName() {
		String rCls = "BuildConfig";
		String clzName;
		String clsName;
		String packageName = null;
		try{
			clzName = getApplicationClassName();
			clsName = clzName.substring(0, clzName.lastIndexOf(".")) + "." + rCls;

			Class<?> clsClazz = Class.forName(clsName);
			packageName = clsClazz.getPackage().getName();
		} catch (Exception e) {
		}
		
		return packageName;
	}

	public String getProcessName() {
		return ProcessManager.getInstance().getProcessName();
	}

	public String getProjectKey() {
		SharedPreferences preferences = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", 0);
		return preferences.getString("imqa_projectKey", "");
	}

	/**
	 * Returns versionCode as a string, or null after logging the stack trace if the package lookup
	 * fails.
	 */
	public String getVersionCode() {
		try {
			return CoreContext.getInstance().getAppContext().getPackageManager().getPackageInfo(CoreContext.getInstance().getAppContext().getPackageName(), 0).versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Logger.e(TAG, sw.toString());
			return null;
		}
	}

	public String getVersionName() {
		try {
			return CoreContext.getInstance().getAppContext().getPackageManager().getPackageInfo(CoreContext.getInstance().getAppContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			Logger.e(TAG, sw.toString());
			return null;
		}
	}
	
	public boolean getWiFiNetwork() {
		return getNetwork(ConnectivityManager.TYPE_WIFI);
	}
	
	/**
	 * Width counterpart of getHeightScreenSize, taken from the same Display.getSize result.
	 */
	public int getWidthScreenSize() {
		try {
			android.view.WindowManager wm = (android.view.WindowManager)CoreContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			return size.x;
		} catch (Exception e) {
			return ERROR;
		}
	}
	
	/**
	 * Returns physical pixels per inch along X from DisplayMetrics, or -1.0 if the metrics cannot
	 * be read.
	 */
	public float getXDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm;
		try {
			wm = (WindowManager)CoreContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
		} catch (Exception e) {
			return (float)ERROR;
		}
		
		return metrics.xdpi;
	}

	/**
	 * Y-axis counterpart of getXDPI.
	 */
	public float getYDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm;
		try {
			wm = (WindowManager)CoreContext.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
		} catch (Exception e) {
			return (float)ERROR;
		}
		
		return metrics.ydpi;
	}

	/**
	 * Compares the checkPermission result with 0, the value of PERMISSION_GRANTED. It returns true
	 * only when READ_EXTERNAL_STORAGE is granted and the storage state is MEDIA_MOUNTED.
	 */
	public boolean isExternalMemoryAvailable() {
		final int result = CoreContext.getInstance().getAppContext().getPackageManager().checkPermission(
				"android.permission.READ_EXTERNAL_STORAGE", CoreContext.getInstance().getAppContext().getPackageName());
		if (result == 0) {
			try {
				return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns true as soon as a file named su exists in any listed directory. It checks only that
	 * the file exists, not whether it can run.
	 */
	public boolean isRooted() {
		final String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
		for (String path : paths) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}

		return false;
	}
}
