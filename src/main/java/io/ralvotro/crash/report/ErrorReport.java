/*
 * Holds the pieces of one error report and merges them into a single JSON object. The session's
 * fields form the top level, and the log text, exception data and type are added under their own
 * keys. sessionInfo and ErrorData must be set before either make method runs, since both are
 * dereferenced without a check. The native variant also adds the raw dump text under dump_data,
 * and the String variants just serialize the result of the matching object method.
 */
package io.ralvotro.crash.report;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.session.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReport {

	/**
	 * These are the values errorType normally holds; CRASH is the default, but setErrorType stores
	 * any string it is given.
	 */
	public interface ErrorType{
		String CRASH="crash";
		String ANR="anr";
	}

	public SessionInfo sessionInfo;
	public String LogData;
	public ErrorSendData ErrorData;
	public String errorType=ErrorType.CRASH;
	public String NativeData;

	public ErrorReport(){

	}

	private JSONObject getId(long id) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("id",id);
		return obj;
	}

	/**
	 * Wraps the log text as {"data": text}; with org.json, putting a null value removes the key,
	 * so a null log gives an empty object.
	 */
	private JSONObject getLog(String Data) throws JSONException {
		JSONObject obj=new JSONObject();
		obj.put("data",Data);

		return obj;
	}

	public String getErrorType(){
		return errorType;
	}

	public JSONObject makeJson() throws JSONException {
		// Report keys are added onto the session's own object, so they sit at the same level; none
		// of them collide with a session key.
		JSONObject obj= sessionInfo.toJSONObject();
		obj.put("console_log",getLog(LogData));
		obj.put("exception",ErrorData.toJSONObject());
		obj.put("type", errorType);
		Logger.d("Crash", LogOption.Type.ALWAYS,"console_log DATA"
				,LogData);
		Logger.d("Crash", LogOption.Type.ALWAYS,"exception DATA"
				,ErrorData.toJSONObject().toString());
		return obj;
	}

	public JSONObject makeJsonForNative() throws JSONException {
		JSONObject obj= sessionInfo.toJSONObject();
		obj.put("console_log",getLog(LogData));
		obj.put("exception",ErrorData.toJSONObject());
		obj.put("dump_data",NativeData);
		obj.put("type", errorType);
		Logger.d("Crash", LogOption.Type.ALWAYS,"console_log DATA"
				,LogData);
		Logger.d("Crash", LogOption.Type.ALWAYS,"exception DATA"
				,ErrorData.toJSONObject().toString());
		Logger.d("Crash", LogOption.Type.ALWAYS,"dump_data DATA"
				, NativeData);
		return obj;
	}

	public String makeJsonStr() throws JSONException {
		JSONObject obj=makeJson();
		return obj.toString();
	}

	public String makeJsonStrForNative() throws JSONException {
		JSONObject obj=makeJsonForNative();
		return obj.toString();
	}

	public  void setErrorType(String type){
		this.errorType=type;
	}

}
