/*
 * Describes one splash image by its URLs and by start and end stamps given as digit strings.
 * getStartTime and getEndTime turn those stamps into epoch milliseconds. Each returns -1 when its
 * stamp is missing, has an unsupported length or fails to parse.
 */
package com.solvevio.data;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("unused")
public class SplashImageInfo implements Serializable {
    private String v_en_dtm;
    private String v_img_ssl_url;
    private String v_img_url;
    private String v_st_dtm;

    public long getEndTime() {

        if (null == this.v_en_dtm)
            return -1L;

        final int dataLength = this.v_en_dtm.length();
        SimpleDateFormat parser = null;

        // The stamp's length picks the pattern. 8 characters give day precision at midnight, 12
        // add hours and minutes, and 14 add seconds. Any other length, such as 10, returns -1
        // without parsing.
        switch (dataLength) {
            case 8:
                parser = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                break;
            case 12:
                parser = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                break;
            case 14:
                parser = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                break;
            default:
                return -1L;
        }

        // Parsing uses the default time zone, and SimpleDateFormat is lenient by default, so
        // out-of-range months or days roll over instead of failing. Any exception falls back to
        // -1.
        try {
            return parser.parse(this.v_en_dtm).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    public String getImgUrl() {
        return v_img_url;
    }

    /**
     * Follows the same length rules and -1 fallback as getEndTime, applied to the start stamp.
     */
    public long getStartTime() {

        if (null == this.v_st_dtm)
            return -1L;

        final int dataLength = this.v_st_dtm.length();
        SimpleDateFormat parser = null;

        switch (dataLength) {
            case 8:
                parser = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                break;
            case 12:
                parser = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
                break;
            case 14:
                parser = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
                break;
            default:
                return -1L;
        }

        try {
            return parser.parse(this.v_st_dtm).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    @Override
    @NonNull
    public String toString() {
        // The two stamps are printed without quotes, while the two URLs are quoted.
        return "{, " +
                "\"v_img_ssl_url\" : \"" + v_img_ssl_url + '\"' +
                ", \"v_img_url\" : \"" + v_img_url + '\"' +
                ", \"v_st_dtm\" : " + v_st_dtm +
                ", \"v_en_dtm\" : " + v_en_dtm +
                '}';
    }
}
