/*
 * Hands out MPMHttpURLConnection objects for URLs opened through this handler, with or without a
 * proxy, and gives the default port for the protocol passed to its constructor.
 */
package io.ralvotro.mpm.network.url;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class MPMURLStreamHandler extends URLStreamHandler {
    /**
     * Compared exactly in getDefaultPort, so only the lowercase strings http and https map to a
     * port.
     */
    private String protocol = "";

    public MPMURLStreamHandler(String protocol) {
        this.protocol = protocol;
    }


    /**
     * Returns the default port for a URL parsed by this handler.
     */
    @Override
    protected int getDefaultPort() {
        if (protocol.equals("http")) {
            return 80;
        } else if (protocol.equals("https")) {
            return 443;
        } else {
            // Any other protocol throws AssertionError when a default port is requested.
            throw new AssertionError();
        }
    }


    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        // url.openConnection 메소드 호출

        Logger.d("MPM", LogOption.Type.INPUT_STREAM, "URL INFO", url.toString());
        return new MPMHttpURLConnection(url);
    }


    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // url.openConnection 메소드 호출
        if(proxy == null) {
            // A null proxy falls back to the one-argument overload, so both paths log the URL and
            // build the same connection type.
            return openConnection(url);
        }

        Logger.d("MPM", LogOption.Type.INPUT_STREAM, "URL INFO", url.toString());
        return new MPMHttpURLConnection(url, proxy);
    }

}
