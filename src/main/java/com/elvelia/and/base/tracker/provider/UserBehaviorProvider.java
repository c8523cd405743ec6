/*
 * Provider base with no tracker and backlogging off; subclasses implement send(Bundle) and
 * createInterpreter.
 */
package com.elvelia.and.base.tracker.provider;

import android.os.Bundle;

public abstract class UserBehaviorProvider extends TrackerProvider {
    public UserBehaviorProvider() {
        super(null, false);
    }

    public abstract void send(Bundle params);
}
