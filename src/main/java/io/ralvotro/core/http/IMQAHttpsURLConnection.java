/*
 * Wraps an existing HttpsURLConnection in the same way as the plain HTTP wrapper. Each overridden
 * call, including the TLS getters and setters, goes to the wrapped connection while one HttpData
 * record per request is built. Here connect creates the record and fills its URL details when none
 * exists, then stamps the start time. getResponseCode and getInputStream mark the response as
 * read. After that, disconnect posts message 101 to networkCallback to fill in status, end time
 * and addon data and to hand a complete record to HttpCollector. Message 102 also creates a
 * missing record and stores the request properties.
 */
package io.ralvotro.core.http;

import android.annotation.SuppressLint;
import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class IMQAHttpsURLConnection extends HttpsURLConnection {

	/**
	 * This starts as null, unlike the HTTP wrapper; connect or a 102 message creates it when it is
	 * missing.
	 */
	HttpData httpData=null;

	private boolean isDump=false;
	/**
	 * All overridden methods, TLS ones included, use this connection instead of inherited state.
	 */
	private HttpsURLConnection conn;
	/**
	 * Set once getResponseCode or getInputStream has returned or thrown. Until then disconnect
	 * cancels a request that is unsent or in flight, and reading its status would send it or wait
	 * for it.
	 */
	private volatile boolean responseRead=false;
	
	public IMQAHttpsURLConnection(HttpsURLConnection conn) {
		// The superclass needs a URL; the wrapped connection carries the request.
		super (conn.getURL());
		this.conn=conn;
	}

 	@Override
	public void addRequestProperty(String field, String newValue)
	{
			conn.addRequestProperty(field, newValue);

	}
 	
	@Override
    public void connect() throws IOException
    { 
		Logger.d("Common", LogOption.Type.NETWORK,"HttpsConnection", "connect");
    
		conn.connect();        
		// Created only after the wrapped connect returns, so a connect that throws leaves no
		// record; a record already made by a 102 message is reused.
		if(httpData==null) {
			httpData = new HttpData();
			initHttpData();
		}
		// This overwrites any start time set by a 102 message, so the time counts from after
		// connection setup.
		httpData.startTime=System.currentTimeMillis();
        }	    
   
	@Override
	public void disconnect()
	{
		Logger.d("Common", LogOption.Type.NETWORK,"HttpsConnection", "disconnect");
		Message msg = new Message();
		msg.what=101;
		// Only a read response is reported, so the callback's status read neither sends nor waits
		// for the request.
		if(responseRead)
			networkCallback.complete(msg);
		// Closed last because the callback still reads the wrapped connection's code and headers.
		conn.disconnect();
	}
	@Override
	public boolean getAllowUserInteraction() {
		return conn.getAllowUserInteraction();
	}


	@Override
	public String getCipherSuite() {
		return conn.getCipherSuite();
	}

	@Override
	public int getConnectTimeout() {
		return conn.getConnectTimeout();
	}

	@Override
	public Object getContent() throws IOException {

		return conn.getContent();
	}

	@Override
	public String getContentEncoding() {

		return conn.getContentEncoding();
	}

	@Override
	public int getContentLength() {
		return conn.getContentLength();
	}
	@SuppressLint("NewApi")
	@Override
	public long getContentLengthLong() {
		return conn.getContentLengthLong();
	}

	@Override
	public String getContentType() {

		return conn.getContentType();
	}

	@Override
	public long getDate() {
		return conn.getDate();
	}

	@Override
	public boolean getDefaultUseCaches() {

		return conn.getDefaultUseCaches();
	}

	@Override
	public boolean getDoInput() {

		return conn.getDoInput();
	}

	@Override
	public boolean getDoOutput() {

		return conn.getDoOutput();
	}

	@Override
	public InputStream getErrorStream() {

		return conn.getErrorStream();
	}

	@Override
	public long getExpiration() {

		return conn.getExpiration();
	}

	@Override
	public String getHeaderField(int pos) {

		return conn.getHeaderField(pos);
	}

	@Override
	public long getHeaderFieldDate(String field, long defaultValue) {

		return conn.getHeaderFieldDate(field, defaultValue);
	}

	@Override
	public int getHeaderFieldInt(String field, int defaultValue) {

		return conn.getHeaderFieldInt(field, defaultValue);
	}

	@Override
	public String getHeaderFieldKey(int posn) {

		return conn.getHeaderFieldKey(posn);
	}
	@SuppressLint("NewApi")
	@Override
	public long getHeaderFieldLong(String name, long Default) {
		return conn.getHeaderFieldLong(name, Default);
	}

	@Override
	public Map<String, List<String>> getHeaderFields() {

		return conn.getHeaderFields();
	}

	@Override
	public HostnameVerifier getHostnameVerifier() {

		return conn.getHostnameVerifier();
	}

	@Override
	public long getIfModifiedSince() {

		return conn.getIfModifiedSince();
	}

	@Override
	public InputStream getInputStream() throws IOException {

		try {
			return conn.getInputStream();
		} finally {
			// Set in finally, so a failed read also lets disconnect report, and the callback then
			// records -1 if reading the status throws again.
			responseRead=true;
		}
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		return conn.getInstanceFollowRedirects();
	}

	@Override
	public long getLastModified() {

		return conn.getLastModified();
	}

	@Override
	public Certificate[] getLocalCertificates() {
		return conn.getLocalCertificates();
	}

	@Override
	public Principal getLocalPrincipal() {
		return conn.getLocalPrincipal();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {

		return conn.getOutputStream();
	}

	@Override
	public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		return conn.getPeerPrincipal();
	}

	@Override
	public Permission getPermission() throws IOException {

		return conn.getPermission();
	}

	@Override
	public int getReadTimeout() {
		return conn.getReadTimeout();
	}

	@Override
	public String getRequestMethod() {

		return conn.getRequestMethod();
	}

	@Override
	public Map<String, List<String>> getRequestProperties() {

		return conn.getRequestProperties();
	}

	@Override
	public String getRequestProperty(String field) {

		return conn.getRequestProperty(field);
	}

	@Override
	public int getResponseCode() throws IOException {

		try {
			return conn.getResponseCode();
		} finally {
			// Marks the response as read whether the status read succeeds or throws.
			responseRead=true;
		}
	}

	@Override
	public String getResponseMessage() throws IOException {

		return conn.getResponseMessage();
	}

	@Override
	public SSLSocketFactory getSSLSocketFactory() {

		return conn.getSSLSocketFactory();
	}

	@Override
	public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
		return conn.getServerCertificates();
	}

	@Override
	public URL getURL() {

		return conn.getURL();
	}

	@Override
	public boolean getUseCaches() {

		return conn.getUseCaches();
	}

	/**
	 * Copies host, path, protocol and port from the wrapped URL into httpData, which must already
	 * exist.
	 */
	public void initHttpData() {

		URL url = conn.getURL();

		httpData.hostName = url.getHost();
		httpData.pathName = url.getPath();
		httpData.protocol = url.getProtocol();
		httpData.port = url.getPort();

		// -1 means the URL named no port: http maps to 80 and any other protocol to 443, so an
		// https URL without a port records 443.
		if (httpData.port == -1) {
			if (httpData.protocol.equals("http")) {
				httpData.port = 80;
			} else {
				httpData.port = 443;
			}
		}

		Logger.d("Common", LogOption.Type.NETWORK,"HTTPDATA INIT", httpData.toString());
	}

	/**
	 * Public so holders of the wrapper can post steps; only what codes 101 and 102 do any work,
	 * and others just log.
	 */
	public NetworkCallback networkCallback = new NetworkCallback(){
		@Override
		public void complete(Message msg)
		{
			Logger.d("Common", LogOption.Type.NETWORK,"CALLBACK","101");
			switch(msg.what)
			{
				// response finished: collect status, timing and addon header
				case 101:
					try{
						// Already collected and cleared, so a second 101 changes nothing.
						if(httpData==null)
							return;
						httpData.method=   conn.getRequestMethod();
						// Stored as text, for example 404 becomes "404".
						httpData.status=   conn.getResponseCode()+"";


				    }catch(IOException e)
					{
						// Status falls back to -1, but the end time and addon scan still run.
						httpData.status="-1";
					}

					httpData.endTime=System.currentTimeMillis();
					Map<String, List<String>> header=conn.getHeaderFields();
					// Exceptions in the addon scan are ignored, so the record is still logged and
					// may be collected.
					try{
						String responseKey = AddonFinder.getResponseKey();
						for(String name: header.keySet())
						{
							if(name==null)
								continue;
							// The header name is upper-cased, so only a response key with no
							// lower-case letters can match; each match overwrites the previous
							// addon data.
							if(name.toUpperCase().equals(responseKey))
							{
								String tmp = conn.getHeaderField(name);
								if(tmp == null) continue;
								AddonData addonData = AddonFinder.getAddon();
								addonData.setData(tmp);
								httpData.setAddonData(addonData);
							}
						}
					}catch(Exception e){

					}


					Logger.d("Common", LogOption.Type.NETWORK,"HTTPDATA", httpData.toString());

					// Incomplete records stay for a later 101; complete ones are collected once
					// and cleared.
					if(httpData.isComplete()) {

						HttpCollector.collect(httpData);
						httpData = null;
					}
					break;
				// request headers set: make sure data exists and record start
				case 102:

					if(httpData==null) {
						httpData = new HttpData();
						// Fills in URL details; the start time stays zero until it is set below or
						// by connect.
						initHttpData();

					}
					// Saved as the map's text form; getRequestProperties throws
					// IllegalStateException once connected, so 102 must come before connect.
					httpData.params = conn.getRequestProperties().toString();
					// Keeps a start time that connect already set.
					if(httpData.startTime==0)
						httpData.startTime=System.currentTimeMillis();
					break;
			}
		}
	};




	@Override
	public void setAllowUserInteraction(boolean newValue) {

		conn.setAllowUserInteraction(newValue);
	}

	@Override
	public void setChunkedStreamingMode(int chunkLength) {

		conn.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public void setConnectTimeout(int timeoutMillis) {

		conn.setConnectTimeout(timeoutMillis);
	}

	@Override
	public void setDefaultUseCaches(boolean newValue) {

		conn.setDefaultUseCaches(newValue);
	}

	@Override
	public void setDoInput(boolean newValue) {

		conn.setDoInput(newValue);
	}

	@Override
	public void setDoOutput(boolean newValue) {

		conn.setDoOutput(newValue);
	}

	@Override
	public void setFixedLengthStreamingMode(int contentLength) {

		conn.setFixedLengthStreamingMode(contentLength);
	}

	@SuppressLint("NewApi")
	@Override
	public void setFixedLengthStreamingMode(long contentLength) {

		conn.setFixedLengthStreamingMode(contentLength);

	}

	@Override
	public void setHostnameVerifier(HostnameVerifier newValue) {

		conn.setHostnameVerifier(newValue);
	}

	@Override
	public void setIfModifiedSince(long newValue) {

		conn.setIfModifiedSince(newValue);
	}

	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {

		conn.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public void setReadTimeout(int timeoutMillis) {

		conn.setReadTimeout(timeoutMillis);
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException {

		conn.setRequestMethod(method);
	}


	@Override
	public void setRequestProperty(String field, String newValue) {

		conn.setRequestProperty(field, newValue);

	}

	@Override
	public void setSSLSocketFactory(SSLSocketFactory sf) {

		conn.setSSLSocketFactory(sf);
	}

	@Override
	public void setUseCaches(boolean newValue) {

		conn.setUseCaches(newValue);
	}

	@Override
	public String toString() {
		// Shows the wrapped connection's text rather than this wrapper's.
		return conn.toString();
	}

	@Override
	public boolean usingProxy() {
		return conn.usingProxy();
	}


	@Override
	public Object getContent(Class[] classes) throws IOException {
		return conn.getContent(classes);
	}


	@Override
	public String getHeaderField(String key) {

		return conn.getHeaderField(key);
	}


}
