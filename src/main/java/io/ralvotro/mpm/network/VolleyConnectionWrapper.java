package io.ralvotro.mpm.network;

import com.android.volley.j;
import com.android.volley.p.m;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.http.IMQAHurlStack;

public class VolleyConnectionWrapper {

    /**
     * Builds a Volley request queue on the application context whose HTTP stack is IMQAHurlStack.
     */
    public static j wrap(){
        j requestQueue =
                m.newRequestQueue(CoreContext.getInstance().getAppContext(), new IMQAHurlStack());
        return requestQueue;
    }
}
