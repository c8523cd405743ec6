/*
 * Holds user attributes that GoogleAnalyticsUtil.setUserData copies into preferences. Most fields
 * are set directly; gender and year of birth have setters that normalise input, and the year
 * setter also derives age.
 */
package com.elvelia.and.base.tracker.util;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

public class GACommonUserData {

    public String userLoginId;
    public String dayOfBirth;               // day

    @Deprecated
    public String userProfileId;
    public String monthOfBirth;             // month
    public String userBeautyNo;
    public String yearOfBirth;          // eventual - use setter
    @Deprecated
    public String userProfileNumber;
    public String pageType;
    public String userLevel;
    public String loginType;
    public String pageTitle;
    public String gender;
    public String beautyPointUser;
    public String breadCrumbTrail;

    public String isEmployee;
    public String age;    // age. UPDATED WHENEVER YEAR_OF_BTH IS SET.

    public String loginStatus;

    public GACommonUserData() {
        // isEmployee defaults to "N", so setUserData stores "N" unless the caller overrides it.
        isEmployee = "N";
    }

    /**
     * Upper-cases the input: "male" becomes "M", "Female" becomes "F", and "other" is kept as
     * "OTHER"; null or empty input leaves the previous value.
     */
    public void setGender(String gender) {
        if (!TextUtils.isEmpty(gender)) {
            String str = gender.toUpperCase();
            switch (str) {
                case "MALE":
                    this.gender = "M";
                    break;
                case "FEMALE":
                    this.gender = "F";
                    break;
                default:
                    this.gender = str;
                    break;
            }
        }
    }

    /**
     * Age is the current calendar year minus the parsed year, with no birthday adjustment, so
     * "1990" gives the current year minus 1990. Null or non-numeric input throws
     * NumberFormatException and leaves both age and yearOfBirth unchanged.
     */
    public void setYearOfBirth(String yearOfBirth) {
        try {
            int y = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            int x = Integer.parseInt(yearOfBirth);
            this.age = Integer.toString(y - x);
            this.yearOfBirth = yearOfBirth;
        } catch (NumberFormatException ignored) {
        }
    }
}
