/*
 * Holds what is captured about one HTTP call: start and end times, host, path, method, status,
 * protocol, port, query params and attached AddonData, filled through setters or one of several
 * constructors. isComplete decides whether the timing and request fields are all present, and the
 * int and String constructors each derive protocol or port from the other.
 */
package io.ralvotro.core.http;

import app.helpers.UiHelper;

/**
 * 
 * http call back data
 */

public class HttpData {

	long startTime;
	long endTime;
	String hostName;
	String pathName;
	String method;
	String status;
	String protocol;
	/**
	 * -1 until a port is supplied through setPort or the int or String constructors.
	 */
	int port = -1;
	String params;
	AddonData addonData;

	public HttpData() {
	}

	public AddonData getAddonData() {
		return addonData;
	}

	/**
	 * 0 until setEndTime is called. Check isComplete first.
	 */
	public long getEndTime() {
		return endTime;
	}

	public String getHostName() {
		return hostName;
	}

	public String getMethod() {
		return method;
	}

	public String getParams() {
		return params;
	}

	public String getPathName() {
		return pathName;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Integer getPort() {
		return port;
	}

	public String getProtocol() {
		return protocol;
	}

	/**
	 * Same rule as getEndTime: 0 until startTime is set.
	 */
	public long getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Protocol, port, params and addonData are not checked; a call built with the three-argument
	 * constructor stays incomplete until path, status and method are set.
	 */
	public boolean isComplete() {
		return startTime != 0 
		&& endTime != 0 
		&& hostName != null
				&& pathName != null
				&& status != null
				&& method != null;
	}

	public void setAddonData(AddonData addonData) {
		this.addonData = addonData;
	}

	public void setEndTime(long currentTimeMillis) {
		this.endTime = currentTimeMillis;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setStartTime(long currentTimeMillis) {
		this.startTime = currentTimeMillis;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints only times, host, path, method and status, with the times as raw long values.
		return UiHelper.newBuilderWith("Start Time : ").append(startTime)
				.append("\nEnd Time : ").append(endTime)
				.append("\nHostName : ").append(hostName)
				.append("\nPathName : ").append(pathName)
				.append("\nMethod : ").append(method)
				.append("\nstatus : ").append(status).toString();
	}

	public HttpData(int port){
		this.port = port;
		// Only exactly 443 maps to https; 8443 or 80 both give http.
		if(port==443)
			this.protocol ="https";
		else this.protocol = "http";
	}

	public HttpData(String protocol) {
		this.protocol = protocol;
		// The comparison is case-sensitive, so HTTPS yields port 80, and a null protocol throws
		// NullPointerException.
		if (protocol.equals("https"))
			this.port = 443;
		else
			this.port = 80;
	}

	public HttpData(long startTime, long endTime, String hostName) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.hostName = hostName;
	}

	public HttpData(String status, long startTime, long endTime,
			String hostName) {
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.hostName = hostName;
	}

	public HttpData(String status, long startTime, long endTime,
			String hostName, String method, String pathName) {
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.hostName = hostName;
		this.pathName = pathName;
		this.method = method;
	}
}
