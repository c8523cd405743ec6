/*
 * Stands between a socket and the real socket implementation, and records timing data about HTTP
 * traffic. Almost every SocketImpl operation is passed through a Delegator, which is set up in the
 * constructor according to the Android API level. Each connect overload records the host name and
 * a start time, guesses the protocol from the port, and starts a fresh HttpData. The input and
 * output streams are wrapped in monitoring streams that share networkCallback. Their STATUS_MSG
 * and PATH_MSG messages fill that HttpData until it is complete, and it is then handed to
 * CollectorManager, so connect must come before any stream traffic.
 */
package io.ralvotro.mpm.network;

import static io.ralvotro.core.util.LogOption.Type.SOCKET;

import android.os.Build;
import android.os.Message;

import io.ralvotro.core.dump.HttpResponseData;
import io.ralvotro.core.http.HttpData;
import io.ralvotro.core.http.NetworkCallback;
import io.ralvotro.core.http.NetworkOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.collector.BehaviorFileManager;
import io.ralvotro.mpm.collector.CollectorManager;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public class MPMSocketImpl extends SocketImpl {
    /**
     * Host label attached to collected records; stays "NA" until bind or a connect sets it.
     */
    private String name = "NA";
    /**
     * Stays "NA" unless a connect sees port 80 or 443, and keeps its last value otherwise.
     */
    private String protocol = "NA";
    /**
     * Record of the request and response in progress; replaced on each connect and after each
     * completed record.
     */
    private HttpData httpData;
    private boolean http;
    private Delegator delegator;
    private String method;
    /**
     * Wall-clock millis taken after a successful bind or connect, used later as the record's start
     * time.
     */
    private long startTime;
    private boolean readingDone = false;
    public static final int STATUS_MSG = 101;
    public static final int PATH_MSG = 102;
    /**
     * One instance per socket, shared by both monitoring streams, so their messages all land in
     * this socket's httpData.
     */
    public NetworkCallback networkCallback;
    private Delegator Ndelegator;


    /**
     * On API 24 and above, Class.forName can throw ClassNotFoundException out of the constructor
     * if the named classes are absent.
     */
    public MPMSocketImpl() throws ClassNotFoundException, NullPointerException {
        Logger.d("MPM", SOCKET, "SOCKET", "Socket impl Create");

        // Below API 24 the Delegator gets only SocketImpl as its class; from 24 on it also gets
        // AbstractPlainSocketImpl. Both get the PlainSocketImpl name.
        if (Build.VERSION.SDK_INT < 24) {
            delegator = new Delegator(this, SocketImpl.class, "java.net.PlainSocketImpl");
        } else {
            delegator = new Delegator(this, Class.forName("java.net.AbstractPlainSocketImpl"), Class.forName("java.net.SocketImpl"), "java.net.PlainSocketImpl");

        }


        // Runs on whatever thread the monitoring streams deliver messages from; it reads and
        // replaces httpData without locking.
        networkCallback = new NetworkCallback() {
            @Override
            public void complete(Message message) {
                switch (message.what) {
                    case STATUS_MSG:
                        HttpData statusData = (HttpData) message.obj;

                        // httpData is first created by the connect overloads. A status message on a
                        // socket that never connected would hit a null httpData here.
                        httpData.setStatus("" + statusData.getStatus());

                        // The span runs from the last connect or bind to the arrival of the
                        // status. For example, startTime 1000 and a status at 1250 give a 250 ms
                        // record.
                        httpData.setStartTime(startTime);
                        httpData.setEndTime(System.currentTimeMillis());
                        httpData.setHostName(name);


                        break;

                    case PATH_MSG:
                        HttpData pathData = (HttpData) message.obj;

                        // Method and path are always copied, but query parameters are copied only
                        // while NetworkOption.getParam() is true.
                        httpData.setPathName(pathData.getPathName());
                        httpData.setMethod(pathData.getMethod());
                        if (NetworkOption.getParam()) {
                            httpData.setParams(pathData.getParams());
                        }

                        break;
                }

                // Checked after either message type, so the two can arrive in either order. Until
                // isComplete holds, fields build up in the same object.
                if (httpData.isComplete()) {
                    Logger.d("MPM", SOCKET, "SOCKET", "Network callback");


                    HttpResponseData httpResponseData = new HttpResponseData(httpData);
                    // Tags the record with the transaction id of the behavior that is current at
                    // the moment of completion, not at connect time.
                    httpResponseData.setBehaviorTxId(BehaviorFileManager.getInstance().getCurrentBehavior().getBehaviorTxId());
                    CollectorManager.getInstance().collect(httpResponseData);
                    // A new object with the same protocol lets a later request on this socket
                    // start with empty fields.
                    httpData = new HttpData(protocol);
                }


            }
        };


    }

    /**
     * Only exact matches change protocol. For example, 443 sets "HTTPS", while 8080 leaves the
     * previous value, or "NA" on a fresh socket.
     */
    private void setProtocolFromPort(int port) {
        Logger.d("MPM", SOCKET, "SOCKET", "Port : " + port);
        if (port == 80) {
            protocol = "HTTP";
        } else if (port == 443) {
            protocol = "HTTPS";
        }
    }

    /**
     * Uses the error pattern most forwarding methods share: log the full stack trace, rethrow the
     * cause if it is an IOException, and otherwise print the trace and return normally.
     */
    @Override
    protected void accept(SocketImpl s) throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "accept");
        try {
            delegator.invoke(s);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            // Any failure whose cause is not an IOException is swallowed, so the caller sees a
            // successful accept.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
    }

    /**
     * Only an IOException thrown directly by invoke propagates here, not one that is the cause of
     * another exception. Any other failure yields 0 bytes available.
     */
    @Override
    protected int available() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "available");
        int returnValue = 0;
        try {
            returnValue = (int) delegator.invoke();

        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
        }
        return returnValue;
    }

    @Override
    protected void bind(InetAddress host, int port) throws IOException {
        // InetAddress.getHostName may do a reverse name lookup before anything is delegated.
        this.name = host.getHostName();
        Logger.d("MPM", SOCKET, "SOCKET", "Bind with : " + this.name);
        try {
            delegator.invoke(host, port);

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
        // Set even when a non-IO failure was swallowed above, so startTime may mark a bind that
        // did not happen.
        this.startTime = System.currentTimeMillis();

    }

    @Override
    protected void close() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "close");
        try {
            delegator.invoke();

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }

    }

    /**
     * Unlike bind, any failure becomes an IOException, so this method returns only after a real
     * connection. httpData and startTime are therefore set only on success.
     */
    @Override
    protected void connect(InetAddress address, int port) throws IOException {
        this.name = address.getHostName();
        Logger.d("MPM", SOCKET, "SOCKET", "Inetconnect with : " + this.name);
        Logger.d("MPM", SOCKET, "SOCKET", "HOST INFO : " + address.toString());
        Logger.d("MPM", SOCKET, "SOCKET", "HostAddress : " + address.getHostAddress());
        Logger.d("MPM", SOCKET, "SOCKET", "CanonicalHostName : " + address.getCanonicalHostName());
        Logger.d("MPM", SOCKET, "SOCKET", "HostName : " + address.getHostName());

        try {
            // Names the method and its parameter types explicitly, instead of the plain invoke
            // used by the other overrides.
            delegator.delegateTo("connect", InetAddress.class, int.class).invoke(address, port);

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else throw new IOException(e);
        }
        // Taken after the delegate returns, so the recorded span does not include connection setup
        // time.
        this.startTime = System.currentTimeMillis();


        setProtocolFromPort(port);
        // Each successful connect throws away any unfinished record from an earlier connection on
        // this impl.
        httpData = new HttpData(protocol);


    }

    @Override
    protected void create(boolean stream) throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "create(" + stream + ")");
        try {
            delegator.invoke(stream);

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }

    }

    /**
     * This getter, getInetAddress, getLocalPort, getPort and supportsUrgentData swallow every
     * failure and return a fallback: null, -1 or false.
     */
    @Override
    protected FileDescriptor getFileDescriptor() {
        Logger.d("MPM", SOCKET, "SOCKET", "getFileDescriptor");
        try {
            return (FileDescriptor) delegator.invoke();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected InetAddress getInetAddress() {
        Logger.d("MPM", SOCKET, "SOCKET", "getInetAddress");
        try {
            return (InetAddress) delegator.invoke();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each call returns a new wrapper around the delegate's stream, and all wrappers report to the
     * same networkCallback.
     */
    @Override
    protected InputStream getInputStream() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "get input stream");
        InputStream returnValue = null;
        try {
            returnValue = (InputStream) delegator.invoke();
            // Response-side data such as the status reaches the collector only through this
            // wrapper.
            return new SocketMonitoringInputStream(returnValue, networkCallback);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
        // Reached only when a non-IO failure was swallowed.
        return returnValue;


    }

    @Override
    protected int getLocalPort() {
        Logger.d("MPM", SOCKET, "SOCKET", "getLocalPort");
        try {
            return (int) delegator.invoke();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Only a SocketException cause is rethrown; any other failure gives null, which callers see as
     * an unset option.
     */
    @Override
    public Object getOption(int optID) throws SocketException {
        Logger.d("MPM", SOCKET, "SOCKET", "getOption(" + optID + ")");

        try {
            return delegator.invoke(optID);

        } catch (Exception e) {
            if (e.getCause() instanceof SocketException) {
                throw (SocketException) e.getCause();
            } else e.printStackTrace();
        }
        return null;
    }

    @Override
    protected OutputStream getOutputStream() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "get output stream");
        try {
            OutputStream outputStream = (OutputStream) delegator.invoke();
            // Request-side data such as the method and path reaches the collector through this
            // wrapper's PATH_MSG messages.
            return new SocketMonitoringOutputStream(outputStream, networkCallback);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
        // Reached only when a non-IO failure was swallowed.
        return null;
    }

    @Override
    protected int getPort() {
        Logger.d("MPM", SOCKET, "SOCKET", "getPort");
        try {
            return (int) delegator.invoke();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean isHttp() {
        return http;
    }

    /**
     * listen, sendUrgentData, shutdownInput and shutdownOutput rethrow IOException causes without
     * logging the stack trace through Logger.
     */
    @Override
    protected void listen(int backlog) throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "listen");
        try {
            delegator.invoke(backlog);

        } catch (Exception e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
    }

    @Override
    protected void sendUrgentData(int data) throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "sendUrgentData");
        try {
            delegator.invoke(data);

        } catch (Exception e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
    }

    /**
     * value must not be null, because its toString is logged before delegating. The optID is split
     * across two log lines.
     */
    @Override
    public void setOption(int optID, Object value) throws SocketException {
        Logger.d("MPM", SOCKET, "SOCKET", "setOption(" + optID + ", ");
        Logger.d("MPM", SOCKET, "SOCKET", value.toString());
        try {
            delegator.invoke(optID, value);

        } catch (Exception e) {
            if (e.getCause() instanceof SocketException) {
                throw (SocketException) e.getCause();
            } else e.printStackTrace();
        }

    }

    /**
     * This method cannot throw checked exceptions, so every failure is only printed.
     */
    @Override
    protected void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        Logger.d("MPM", SOCKET, "SOCKET", "setPerformancePreferences");
        try {
            delegator.invoke(connectionTime, latency, bandwidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shutdownInput() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "shutdownInput");
        try {
            delegator.invoke();

        } catch (Exception e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
    }

    @Override
    protected void shutdownOutput() throws IOException {
        Logger.d("MPM", SOCKET, "SOCKET", "shutdownOutput");
        try {
            delegator.invoke();

        } catch (Exception e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else e.printStackTrace();
        }
    }

    @Override
    protected boolean supportsUrgentData() {
        Logger.d("MPM", SOCKET, "SOCKET", "supportsUrgentData");
        try {
            return (boolean) delegator.invoke();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The existing overload used by Socket.connect(SocketAddress, int). It sets the host name and
     * protocol first, so they are in place even if the delegate then fails.
     */
    @Override
    protected void connect(SocketAddress remoteAddr, int timeout) throws IOException {

        if (remoteAddr instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress)remoteAddr;
            // InetSocketAddress.getHostName may resolve the name when the address was created from
            // a raw IP.
            this.name = inetSocketAddress.getHostName();
            Logger.d("MPM", SOCKET, "SOCKET", "HOST INFO : " + inetSocketAddress.toString());
            // For example, an address with port 443 gives protocol "HTTPS" and a fresh
            // HttpData("HTTPS").
            setProtocolFromPort(inetSocketAddress.getPort());
            httpData = new HttpData(protocol);
        }else{
            // Unknown address type: assume plain HTTP
            Logger.d("MPM", SOCKET, "SOCKET", "HOST INFO : " + remoteAddr.toString());
            this.name = remoteAddr.toString();
            setProtocolFromPort(80);
            httpData = new HttpData(protocol);
        }

        Logger.d("MPM", SOCKET, "SOCKET", "Socket connect with : " + this.name);

        try {

            // Unlike the other connect overloads, httpData is created before the delegate runs.
            delegator.invoke(remoteAddr, timeout);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());

            // As in the InetAddress overload, every failure is turned into an IOException, so a
            // failed connect is never silently ignored.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else throw new IOException(e);
        }
        // Set only after a successful delegate call; on failure the new httpData remains but
        // startTime keeps its earlier value.
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void connect(String host, int port) throws IOException {
        // Stores the host string exactly as given, with no lookup, unlike the InetAddress
        // overloads.
        this.name = host;
        Logger.d("MPM", SOCKET, "SOCKET", "Host connect with : " + this.name);


        try {
            delegator.invoke(host, port);

        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.e("MPM", SOCKET, "MPMSocketImpl", sw.toString());
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            } else throw new IOException(e);
        }

        // As in the other overloads, the timestamp comes after the connection is set up, and
        // protocol and httpData are updated only on success.
        this.startTime = System.currentTimeMillis();


        setProtocolFromPort(port);
        httpData = new HttpData(protocol);


    }
}
