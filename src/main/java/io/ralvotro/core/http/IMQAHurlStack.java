/*
 * A Volley HurlStack subclass that passes each connection Volley opens through
 * ConnectionWrapper.wrap before returning it.
 */
package io.ralvotro.core.http;

import com.android.volley.toolbox.HurlStack;

import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/*
    HurlStack connection hooker
 */
public class IMQAHurlStack extends HurlStack {

    public IMQAHurlStack(){

    }


    @Override
    protected HttpURLConnection createConnection(final URL url) throws IOException {
        HttpURLConnection target;

        HttpURLConnection conn= (HttpURLConnection)url.openConnection();
        // Only protocol http takes the plain branch; any other protocol is cast to
        // HttpsURLConnection, so a connection of another type would throw ClassCastException
        // there.
        if("http".equals(url.getProtocol().toLowerCase())) {
            target =(HttpURLConnection) ConnectionWrapper.wrap(conn);
        }else {
            target = (HttpsURLConnection)ConnectionWrapper.wrap((HttpsURLConnection)conn);
        }
        // The global follow-redirects default is copied onto the returned connection.
        target.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

        Logger.d("VOLLEY", "HURL STACK INJECTED");
        return target;
    }

}
