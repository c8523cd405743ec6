package io.ralvotro.core.http;

import io.ralvotro.core.CoreContext;

/**
 * Picks the addon named by the http_addon type option.
 */
public class AddonFinder {

    public enum Addon {
        IMQA, JENNIFER
    }

    /**
     * A new addon each call, since each response fills its own.
     */
    public static AddonData getAddon() {
        // Any other type, null included, falls back to the IMQA addon.
        if (CoreContext.getInstance().getOption().getHttpAddonType() == Addon.JENNIFER) {
            return new JenniferAddonData();
        }
        return new ImqaAddonData();
    }

    public static String getRequestKey() {
        // Builds a throwaway addon only to read its header name.
        return getAddon().getRequestKey();
    }

    public static String getResponseKey() {
        return getAddon().getResponseKey();
    }
}
