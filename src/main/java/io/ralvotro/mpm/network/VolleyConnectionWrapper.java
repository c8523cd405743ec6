/*
 * Builds a new Volley request queue on the application context from CoreContext, with
 * IMQAHurlStack as its HTTP stack.
 */
package io.ralvotro.mpm.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.http.IMQAHurlStack;

public class VolleyConnectionWrapper {

    public static RequestQueue wrap(){
        RequestQueue requestQueue =
                Volley.newRequestQueue(CoreContext.getInstance().getAppContext(), new IMQAHurlStack());
        return requestQueue;
    }
}
