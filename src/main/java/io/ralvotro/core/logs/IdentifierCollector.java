/*
 * Holds a user id, mail and name in static fields and also stores each one under its own key in
 * the private "pref" SharedPreferences file. Each getter returns the cached field. The exception
 * is when CoreContext is initialised and the field is still null: then the getter reads the stored
 * value, or an empty string if none is stored, without caching it. Setters act only after
 * CoreContext is initialised. They write the value when it differs from the stored one and then
 * cache it, so before initialisation every field stays null.
 */
package io.ralvotro.core.logs;

import android.content.Context;
import android.content.SharedPreferences;

import io.ralvotro.core.CoreContext;

public class IdentifierCollector {

    private static String userId;
    private static String userMail;
    private static String userName;

    public static String getCustomUserId() {
        if (CoreContext.getInstance().isInit() && IdentifierCollector.userId == null) {
            SharedPreferences sp = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            return sp.getString("imqa_user_id", "");
        }
        return userId;
    }

    public static String getCustomUserMail() {
        if (CoreContext.getInstance().isInit() && IdentifierCollector.userMail == null) {
            SharedPreferences sp = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            return sp.getString("imqa_user_email", "");
        }
        return userMail;
    }

    public static String getCustomUserName() {
        if (CoreContext.getInstance().isInit() && IdentifierCollector.userName == null) {
            SharedPreferences sp = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE);
            return sp.getString("imqa_user_name", "");
        }
        return userName;
    }

    /**
     * userId must not be null, because equals is called on it. Comparing with the stored value
     * first skips the write when, say, the same id is set twice.
     */
    public static void setCustomUserId(String userId) {
        if (CoreContext.getInstance().isInit()) {
            if (!userId.equals(CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("imqa_user_id", ""))) {

                SharedPreferences.Editor editor =
                        CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putString("imqa_user_id", userId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The field below is cached whether or not a write was needed.
                editor.apply();
            }
            IdentifierCollector.userId = userId;
        }
    }

    public static void setCustomUserMail(String userMail) {
        if (CoreContext.getInstance().isInit()) {
            if (!userMail.equals(CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("imqa_user_email", ""))) {

                SharedPreferences.Editor editor =
                        CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putString("imqa_user_email", userMail);
                editor.apply();
            }
            IdentifierCollector.userMail = userMail;
        }
    }
    public static void setCustomUserName(String userName) {
        if (CoreContext.getInstance().isInit()) {
            if (!userName.equals(CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).getString("imqa_user_name", ""))) {
                SharedPreferences.Editor editor =
                        CoreContext.getInstance().getAppContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
                editor.putString("imqa_user_name", userName);
                editor.apply();
            }
            IdentifierCollector.userName = userName;
        }
    }

}
