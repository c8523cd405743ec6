package io.ralvotro.core.http;

/**
 * An APM addon exchanged through HTTP headers: the request header name sent with each call, the
 * response header name to read back, and the parsed response value.
 */
public interface AddonData {
    String getRequestKey();

    String getResponseKey();

    /**
     * Fed with the value of the response header named by getResponseKey; getData hands it back.
     */
    void setData(String json);

    String getData();
}
