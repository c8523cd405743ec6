package io.ralvotro.crash.report;

import io.ralvotro.core.dump.Resource.memory.MemoryResource;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.crash.collector.CrashInfoResource;
import io.ralvotro.crash.collector.resource.AllStackResource;
import io.ralvotro.crash.collector.resource.CPUResource;
import io.ralvotro.crash.collector.resource.CustomKeyResource;
import io.ralvotro.crash.collector.resource.CustomLogResource;
import io.ralvotro.crash.collector.resource.EventPathResource;
import io.ralvotro.crash.common.JsonObj.JsonInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat exception payload sent under "exception". Key names are the wire format, so renaming one
 * changes what the receiver sees.
 */
public class ErrorSendData implements JsonInterface {
	public String tag = "";
	public CrashInfoResource crashInfo;
	/**
	 * -1 marks a rank that was never assigned. The factories always overwrite it.
	 */
	public int rank = -1;
	public AllStackResource allCallstack;


	public DeviceData deviceData;
	public CPUResource cpuResource;
	public MemoryResource memoryResource;
	public EventPathResource eventpaths;
	public CustomKeyResource customKey;
	public CustomLogResource customLog;






	/**
	 * Every object field except crashInfo must be non-null before this runs, because each one is
	 * dereferenced without a check.
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject manifesto=new JSONObject();

		// tag
		manifesto.put("tag",tag);
		//rank
		manifesto.put("rank",rank);

		// A native report has no crashInfo, so these keys are left out of it.
		if (crashInfo != null) {
			//crashCallStack
			manifesto.put("crash_callstack", crashInfo.getErrorCallstack());
				//crashName
			manifesto.put("errorname", crashInfo.getErrorName());
				//crashClassName
			manifesto.put("errorclassname",crashInfo.getErrorClass());
				//crashLineNumber
			manifesto.put("linenum",crashInfo.getErrorLine());
				//crashLastActivity
			manifesto.put("lastactivity",crashInfo.getErrorActivity());
		}
		//allCallstack
		manifesto.put("all_callstack",allCallstack.toJsonArray());

		//디바이스 정보 추가
		//GPSOnF
		manifesto.put("gpson",deviceData.getGps());
		//WIFIOnF
		manifesto.put("wifion",deviceData.getWiFiNetwork());
		//MOBILEOnF
		manifesto.put("mobileon",deviceData.getMobileNetwork());
		//ScreenWidth
		manifesto.put("scrwidth",deviceData.getWidthScreenSize());
		//ScreenHeight
		manifesto.put("scrheight",deviceData.getHeightScreenSize());
		//batterylevel
		manifesto.put("batterylevel",deviceData.getBatteryLevel());
		//external storage available
		manifesto.put("availsdcard",deviceData.isExternalMemoryAvailable());
		//rooted
		manifesto.put("rooted",((deviceData.isRooted())?1:0));
		//xdpi
		manifesto.put("xdpi",deviceData.getXDPI());
		//ydpi
		manifesto.put("ydpi",deviceData.getYDPI());
		//orientation
		manifesto.put("scrorientation",deviceData.getOrientation());
		//cpu
		manifesto.put("cpuusage",cpuResource.getUsage());
		//Memory
		manifesto.put("appmemtotal", memoryResource.getTotalMemory());
		// Memory figures come from the MemoryResource snapshot taken when the payload was built.
		manifesto.put("appmemfree", memoryResource.getFreeMemory());
		manifesto.put("appmemmax", memoryResource.getMaxMemory());
		manifesto.put("appmemalloc",memoryResource.getAllocMemory());
		// Booleans are sent as 1 or 0 here, the same as rooted above.
		manifesto.put("sysmemlow",(memoryResource.isLowMemory()?1:0));
		//Path
		manifesto.put("eventpaths",eventpaths.toJsonArray());
		//customKey
		manifesto.put("custom_key",customKey.toJsonArray());

		//customLog
		manifesto.put("custom_log",customLog.toJsonArray());

		return manifesto;
	}

}
