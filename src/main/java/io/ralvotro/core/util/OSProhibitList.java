/*
 * Keeps a list of OS version limits and answers whether a version falls at or below the highest
 * one. Adding a limit also marks the related user setting as set, and an empty list never
 * prohibits.
 */
package io.ralvotro.core.util;

import io.ralvotro.core.CoreContext;

import java.util.ArrayList;
import java.util.Collections;

public class OSProhibitList {
    private ArrayList<Integer> osProhibitVersionLimitList = new ArrayList<>();

    public void addOSProhibitVersionLimitBelow(int limitVersion) {
        CoreContext.getInstance().getOption().setUserSetting(Constants.IMQA_OS_PROHIBIT_VERSION_LIMIT_LIST, true);
        osProhibitVersionLimitList.add(limitVersion);
    }

    public boolean checkOSProhibitVersionLimitBelow(int osVersion) {
        if (osProhibitVersionLimitList.isEmpty()) {
            return false;
        } else {
            // Only the largest limit counts: with limits 21 and 23, version 23 gives true and
            // version 24 gives false.
            return osVersion <= Collections.max(osProhibitVersionLimitList);
        }
    }

    /**
     * Returns the field itself, so changes the caller makes alter later checks.
     */
    public ArrayList<Integer> getOSProhibitVersionLimitList() {
        return osProhibitVersionLimitList;
    }

    public boolean isEmpty() {
        return osProhibitVersionLimitList.isEmpty();
    }
}
