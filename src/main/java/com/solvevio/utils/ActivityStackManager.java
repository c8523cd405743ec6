package com.solvevio.utils;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * None of these methods are synchronized, so every call is expected on a single thread.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance = new ActivityStackManager();

    private int dialogIdCounter = 0;
    /**
     * Maps activity key to dialog id to a weak dialog reference, so a registered dialog can still
     * be garbage collected.
     */
    private HashMap<String, HashMap<String, WeakReference<Dialog>>> dialogsByKey = new HashMap<>();

    public static synchronized ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * <p>Add dialog instance.
     *
     * @param key String activity scope
     * @param dialogId String dialog identifier
     * @param dialog Dialog dialog instance
     */
    public void addShowDialog(String key, String dialogId, Dialog dialog) {
        if (!dialogsByKey.containsKey(key)) {
            HashMap<String, WeakReference<Dialog>> dialogsById = new HashMap<>();
            dialogsById.put(dialogId, new WeakReference<Dialog>(dialog));
            dialogsByKey.put(key, dialogsById);
        } else {
            HashMap<String, WeakReference<Dialog>> refDialogHashMap = dialogsByKey.get(key);
            refDialogHashMap.put(dialogId, new WeakReference<Dialog>(dialog));
        }
    }

    /**
     * <p>Delete dialog instance.
     *
     * @param key String activity scope
     * @param dialogId String dialog identifier
     */
    public void deleteShowDialog(String key, String dialogId) {
        if (dialogsByKey.containsKey(key)) {
            HashMap<String, WeakReference<Dialog>> refDialogHashMap = dialogsByKey.get(key);
            if (refDialogHashMap.containsKey(dialogId)) {
                refDialogHashMap.remove(dialogId);
                // The key is dropped when its last dialog is removed, which allows the counter
                // reset in finishParentActivity.
                if (refDialogHashMap.size() <= 0) {
                    dialogsByKey.remove(key);
                }
            }
        }
    }

    /**
     * <p>Dismiss all showing dialogs registered for the activity and forget them.
     *
     * @param key String activity identifier
     */
    public void finishParentActivity(String key) {
        if (dialogsByKey.containsKey(key)) {
            HashMap<String, WeakReference<Dialog>> refDialogHashMap = dialogsByKey.get(key);
            ArrayList<String> refDialogKeyList = new ArrayList<>(refDialogHashMap.keySet());
            int size = refDialogKeyList.size();

            for (int i = 0; i < size; i++) {
                // A reference may already have been cleared, so it is null-checked before
                // isShowing.
                if (refDialogHashMap.get(refDialogKeyList.get(i)).get() != null &&
                    refDialogHashMap.get(refDialogKeyList.get(i)).get().isShowing()) {
                    try {
                        refDialogHashMap.get(refDialogKeyList.get(i)).get().dismiss();
                    } catch (IllegalArgumentException | IllegalStateException ignored) {

                    }
                }
            }

            dialogsByKey.remove(key);
        }

        // The counter resets only once no activity has dialogs left, so ids are never reused while
        // old ones are live.
        if (dialogsByKey.size() <= 0) {
            dialogIdCounter = 0;
        }
    }

    /**
     * <p>Get dialog id
     *
     * @param key String key
     * @param dialogIdentifier String dialog key
     */
    public String getDialogId(String key, String dialogIdentifier) {
        // Example: key "Main", identifier "alert", counter 3 gives "Main_alert_3", and the counter
        // becomes 4.
        String uuid = String.format(Locale.ENGLISH, "%s_%s_%d", key, dialogIdentifier, dialogIdCounter);
        dialogIdCounter++;
        return uuid;
    }

    /**
     * <p>Check whether a dialog is registered under the key and id.
     *
     * @param key String scope key
     * @param dialogId String scope id
     * @return true if dialog exists
     */
    public boolean isDismissAble(String key, String dialogId) {
        // This checks registration only, not whether the referenced dialog still exists or is
        // showing.
        return dialogsByKey.containsKey(key) && dialogsByKey.get(key).containsKey(dialogId);
    }
}
