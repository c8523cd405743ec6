/*
 * Provides tracker helpers: a SHA-512 hex digest, a device id that is read from the system once
 * and then served from PrefsUtil, and extraction of a "targetUrl" query parameter from a Uri or
 * Intent. Any target link found is also handed to GoogleAnalyticsUtil.checkCampaignUrl, which may
 * record it as the campaign URL.
 */
package com.elvelia.and.base.tracker.util;

import app.helpers.UiHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvelia.and.base.tracker.AmoreTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class APTrackerUtils {

    /**
     * Hashes the bytes of str in the platform default charset and returns the 64-byte digest as
     * 128 lowercase hex characters.
     */
    public static String encrypt(String str) throws NoSuchAlgorithmException {
        StringBuffer sb = new StringBuffer();
        MessageDigest md = MessageDigest.getInstance("SHA-512");
        md.update(str.getBytes());

        byte byteData[] = md.digest();
        for (int i = 0; i < byteData.length; i++) {
            // Masking with 0xFF turns a negative byte into its unsigned value, so -1 gives "ff"
            // rather than "ffffffff".
            String toHexStr = Integer.toHexString(byteData[i] & 0xFF);
            // Pads single-digit values, so 0x0a becomes "a" and then "0a".
            while (toHexStr.length() < 2)
                toHexStr = UiHelper.concat("0", toHexStr) ;
            sb.append(toHexStr.substring(toHexStr.length() - 2));
        }
        return sb.toString();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The first call with nothing stored reads ANDROID_ID and persists it, and later calls
        // return the stored value. The preferences are read through AmoreTracker's context, while
        // the Settings query uses the context passed in.
        if(TextUtils.isEmpty(PrefsUtil.getTaggingDeviceId(AmoreTracker.getContext()))) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefsUtil.setTaggingDeviceId(AmoreTracker.getContext(),id);
            return id;
        }else{
            return PrefsUtil.getTaggingDeviceId(AmoreTracker.getContext());
        }
    }

    public static String getTargetLink(Uri data){
        String targetUrl = null;
        try{
            // getQuery() is null for a Uri with no query, which throws here and ends in the catch
            // below returning null; the contains check is on the raw query text, so the parameter
            // can still be absent, which the emptiness check below covers.
            if(data != null && data.getQuery().contains("targetUrl")) {
                targetUrl = data.getQueryParameter("targetUrl");
            }
            if(!TextUtils.isEmpty(targetUrl)){
                // Side effect: a link carrying utm parameters becomes the campaign URL.
                GoogleAnalyticsUtil.checkCampaignUrl(targetUrl);
                return targetUrl;
            }
        }catch (Exception e){
        }
        return null;
    }

    public static String getTargetLink(Intent intent) {
        if (intent == null) {
            return null;
        }
        String targetLink = null;
        targetLink = getTargetLink(intent.getData());
        // Falls back to the "uri" string extra; a null extra makes Uri.parse throw, and the catch
        // leaves targetLink as it was.
        if (TextUtils.isEmpty(targetLink) && intent.hasExtra("uri")) {
            try {
                targetLink = getTargetLink(Uri.parse(intent.getStringExtra("uri")));
            }catch (Exception e){
            }
        }
        return targetLink;
    }
}
