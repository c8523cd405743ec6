/*
 * Single-method callback that reports a success flag with a ConfigObject.
 */
package io.ralvotro.core.config;

public interface RemoteConfigCallback {

    public void setConfigObject(boolean isSuccess, ConfigObject configObject);

}
