/*
 * Carries per-session device, app and user identity values and serializes them into a mostly flat
 * JSON object; only the instance id and the custom user fields are nested. Most string fields
 * default to "unknown", so their keys appear even when never assigned. Fields without a default
 * stay null, and org.json's put omits a key whose value is null. boottime is not stored on this
 * object; it is read from the agent each time the session is serialized.
 */
package io.ralvotro.crash.session;

import io.ralvotro.crash.IMQACrashAgent;
import io.ralvotro.crash.common.JsonObj.JsonInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo implements JsonInterface{
	public long mId;
	public String mIMQAVersion;
	public String mIMQAName;
	public String coreVersion;
	public String uuid;

	public String custom_user_id;
	public String custom_user_name;
	public String custom_user_email;
	public String project_key = "unknown";
	public String appversion = "unknown";
	public String deviceId = "unknown";
	public String device = "unknown";
	public String manufacturer = "unknown";
	public String locale = "unknown";
	public String carrier = "unknown";
	public String country = "unknown";
	public String osversion = "unknown";
	public String kernelversion = "unknown";
	public String datetime = "unknown";
	public String stage;
	public String build_id;
	public String version_code;
	public String version_name;
	public String architecture;
	public int rooted;
	public float xdpi,ydpi;
	public int sysmemlow;

	public SessionInfo(){

	}

	/**
	 * Wraps the id as {"id": id}, which is the shape used for the instance key.
	 */
	private JSONObject getId(long id) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("id",id);
		return obj;
	}


	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject obj=new JSONObject();

		obj.put("boottime", IMQACrashAgent.getBoottime());
		obj.put("instance", getId(mId));

		// The three user values are grouped under custom_user_id. Any of them that is null drops
		// its key, so all three null yields an empty object.
		JSONObject custom_user_idObj=new JSONObject();
		custom_user_idObj.put("id",custom_user_id);
		custom_user_idObj.put("name",custom_user_name);
		custom_user_idObj.put("email",custom_user_email);
		obj.put("custom_user_id",custom_user_idObj);

		obj.put("version",mIMQAVersion);
		obj.put("sdk_name",mIMQAName);
		obj.put("core_version",coreVersion);
		obj.put("uuid",uuid);
		obj.put("osversion",osversion);
		obj.put("appversion",appversion);
		obj.put("kernelversion",kernelversion);
		obj.put("device",device);
		obj.put("manufacturer",manufacturer);
		obj.put("datetime",datetime);
		// The project key is sent under apikey, not under project_key.
		obj.put("apikey",project_key);
		obj.put("device_id",deviceId);
		obj.put("locale",locale);
		obj.put("country",country);
		obj.put("carrier_name",carrier);

		obj.put("stage",stage);
		obj.put("build_id",build_id);
		obj.put("version_code",version_code);
		obj.put("version_name",version_name);
		obj.put("architecture", architecture);
		obj.put("rooted",rooted);
		obj.put("sysmemlow",sysmemlow);
		// The floats widen to double, and org.json's put throws JSONException for NaN or infinite
		// values.
		obj.put("xdpi",xdpi);
		obj.put("ydpi",ydpi);

		return obj;
	}

}
