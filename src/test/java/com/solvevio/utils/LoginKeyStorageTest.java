/*
 * Checks how AppManager's setEncodeData and getDecodeData store and read values in
 * PreferenceStore. Each call names the preference key and a second name that selects the secret;
 * the stored text must differ from the plain value, decoding with the same name gives it back, and
 * decoding with another name does not. AppGlobals' login key getter is read to check what start-up
 * code sees.
 */
package com.solvevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login key and device number are kept AES-encrypted in the preferences (AppManager's
 * setEncodeData/getDecodeData over AesCipher) and decoded at start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginKeyStorageTest {
    /**
     * The same settings file AppManager writes, so the tests can inspect the raw stored text.
     */
    private final PreferenceStore preferences = new PreferenceStore();

    @Test
    public void storedLoginKeyIsEncryptedAndDecodedAtStartUp() {
        AppManager.getInstance().setEncodeData("preference_login_key", "AES256_LOGIN_KEY", "LK-7f3a9c");

        // The raw value must neither equal nor contain the plain key.
        String stored = preferences.getString("preference_login_key", "");
        assertNotEquals("LK-7f3a9c", stored);
        assertFalse(stored.contains("LK-7f3a9c"));
        // The getter returns the decoded key right after it is stored.
        assertEquals("LK-7f3a9c", AppGlobals.getgLoginKey());
    }

    @Test
    public void keyStoredAsPlainTextIsReadAndEncryptedInPlace() {
        // A plain value written directly, as if stored before encoding.
        preferences.setString("preference_login_key", "LK-plain-1");

        assertEquals("LK-plain-1", AppManager.getInstance().getDecodeData("preference_login_key", "AES256_LOGIN_KEY"));
        // After the first decode the stored text no longer equals the plain value, yet a second
        // decode still gives it back.
        assertNotEquals("LK-plain-1", preferences.getString("preference_login_key", ""));
        assertEquals("LK-plain-1", AppManager.getInstance().getDecodeData("preference_login_key", "AES256_LOGIN_KEY"));
    }

    @Test
    public void uncheckedAutoLoginLeavesNoKey() {
        AppManager.getInstance().setEncodeData("preference_login_key", "AES256_LOGIN_KEY", "LK-1");
        // With the auto-login checkbox preference false, the getter gives an empty string even
        // though a key is stored.
        preferences.setBoolean("preference_login_checkbox", false);

        assertEquals("", AppGlobals.getgLoginKey());
    }

    @Test
    public void aValueEncodedWithAnotherSecretIsNotDecodedAsIt() {
        AppManager.getInstance().setEncodeData("preference_device_number", "AES256_DEVICE_NUMBER", "DEV-0001");
        assertEquals("DEV-0001", AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER"));
        // Decoding the device number with the login key's secret name does not yield it.
        assertNotEquals("DEV-0001", AppManager.getInstance().getDecodeData("preference_device_number", "AES256_LOGIN_KEY"));
    }
}
