/*
 * Fetches the agent's remote settings over HTTP(S) on a background thread and hands the result to
 * an Android Handler. run() starts a companion Timer thread, then calls request(), which builds
 * "<serverUrl>/api/agent_setting", sends a GET with the project key header, and wraps a 200 body
 * in a ConfigObject. The outcome goes to the handler as a Message: what=1 with the ConfigObject
 * (null on a non-200 reply), or what=0 with null obj when an exception is thrown. The Timer only
 * sleeps for the same timeout and posts a wake-up that is logged; it does not stop the request.
 */
package io.ralvotro.core.config;

import app.helpers.UiHelper;
import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.IMQAOption;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class IMQARemoteOption extends Thread{

    IMQAOption imqaOption;
    /**
     * Set once a result message has been sent; on the exception path run() checks it so that path
     * sends nothing if a result already went out.
     */
    boolean isResponse = false;
    Timer timer;
    Handler handler;
    int timeout = 3000;
    public IMQARemoteOption(IMQAOption option, Handler handler, int timeout){
        this.imqaOption = option;
        this.handler = handler;
        // timerHandler is a field initializer, so it already exists when the constructor body runs
        // and can be given to the Timer here.
        timer = new Timer(timerHandler, timeout);
        this.timeout = timeout;
    }

    public ConfigObject request(String url_in, int timeOut) throws GeneralSecurityException, IOException{
        ConfigObject configObject = null;
        URL url = new URL(UiHelper.concat(url_in, "/api/agent_setting"));
        // The TLS setup runs only when HTTPS is forced and the URL scheme is https; plain http
        // URLs skip straight to opening the connection.
        if(this.imqaOption.isForceHttps() && (url.getProtocol().toLowerCase().equals("https"))) {
            // Set up an SSL context with the platform's default trust managers
            final SSLContext sslContext;
            try {
                sslContext = SSLContext.getInstance("SSL");
                // Null key and trust manager arrays make the context use the platform's default
                // managers.
                sslContext.init(null, null, new java.security.SecureRandom());
            } catch(NoSuchAlgorithmException e) {
                throw e;
            } catch(KeyManagementException e) {
                throw e;
            }

            // Create an ssl socket factory backed by the default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // This replaces the process-wide default socket factory, so every later
            // HttpsURLConnection in the app uses it, not just this request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);

            // The captured default may be a verifier installed by an earlier call, so repeated
            // requests chain verifiers.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            // Accept the configured server host, otherwise defer to the default verifier
            HostnameVerifier allHostsValid = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    String serverHost = IMQARemoteOption.this.imqaOption.getServerUrl();
                    try {
                        // If the configured URL is malformed, the whole string is compared to the
                        // hostname and the check falls through to the default verifier.
                        serverHost = new URL(serverHost).getHost();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    if(hostname.equals(serverHost)) {
                        return true;
                    } else {
                        return defaultVerifier.verify(hostname, session);
                    }
                }
            };
            // Also process-wide, like the socket factory above.
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);


        }

        HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setConnectTimeout(timeOut);
        // The same value bounds the connect and the read separately, so a slow server can take up
        // to twice the timeout.
        httpURLConnection.setReadTimeout(timeOut);
        httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
        httpURLConnection.setRequestProperty("Content-Type","application/json");
        httpURLConnection.setRequestProperty("Accept","application/json");
        // header
        httpURLConnection.setRequestProperty("projectkey",imqaOption.getProjectKey());
        httpURLConnection.setDoOutput(false);

        BufferedReader in;
        String readLine;
        StringBuilder builder=new StringBuilder();
        // Only status 200 is parsed; any other status logs the reason phrase and the method
        // returns null.
        if (httpURLConnection.getResponseCode() == 200) {
            in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
            while ((readLine = in.readLine()) != null) {
                // Each line gets a trailing newline, so a body of "a" then "b" becomes "a\nb\n".
                builder.append(readLine).append("\n");
            }
            in.close();
            configObject = new ConfigObject(builder.toString());
        }else{
            Logger.i("Common", LogOption.Type.ALWAYS, "Remote config", httpURLConnection.getResponseMessage());
        }
        httpURLConnection.disconnect();

        return configObject;
    }
    @Override
    public void run(){
        // The timer is started before the request but shares no state with it; it only logs when
        // the timeout has elapsed.
        timer.start();
        try {
            ConfigObject configObject = request(this.imqaOption.getServerUrl(), timeout);
            Logger.d("Common", LogOption.Type.ALWAYS, "Remote config", "Success");
            Message message = new Message();
            message.what = 1;
            message.obj = configObject;
            this.handler.sendMessage(message);
            isResponse = true;
        }catch (Exception e){
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Logger.e("Common", LogOption.Type.ALWAYS, "Remote config", errors.toString());
            if(isResponse)
                return;
            Message message = new Message();
            message.what = 0;
            message.obj = null;
            this.handler.sendMessage(message);
            isResponse = true;
        }
    }
    /**
     * Sleeps for ms, then sends an empty Message (what 0) to wakeupHandler, even if the sleep is
     * interrupted.
     */
    class Timer extends Thread{
        Handler wakeupHandler;
        int ms = 3000;
        public Timer(Handler wakeupHandler, int timerMS){
            this.wakeupHandler = wakeupHandler;
            this.ms = timerMS;
        }

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            wakeupHandler.sendMessage(new Message());
        }
    }
    // Receives the timer's wake-up message once the timeout has passed
    Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Logger.d("Common", LogOption.Type.ALWAYS, "Remote config", "Wake up");
        }
    };

    /**
     * run() reads this.handler only when sending, so a handler set here before the result is sent
     * receives it.
     */
    public void setRemoteOptionCallback(Handler handle){
        this.handler = handle;
    }
}
