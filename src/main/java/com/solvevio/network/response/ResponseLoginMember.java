/*
 * Holds a member login result: two flag strings, a login key and a map of user attributes from
 * string keys to string values. Each string accessor reads one fixed key from that map and falls
 * back to an empty string when the map is null or lacks the key, so callers need no null check on
 * the map. Each boolean accessor compares one entry with a fixed literal and gives false when the
 * map or the entry is missing.
 */
package com.solvevio.network.response;

import java.util.Map;

public class ResponseLoginMember extends BaseResponseLogin {
    /**
     * Starts as an empty string, so the getter returns "" rather than null until the setter runs.
     */
    private String auto_login_expire_yn = "";
    /**
     * May be null; the keyed accessors below check for that, but getUserInfo does not.
     */
    private Map<String, String> user;
    private String login_key;
    private String bprofileCheckYN;

    public String getAuto_login_expire_yn() {
        return auto_login_expire_yn;
    }

    public String getBprofileCheckYN() {
        return bprofileCheckYN;
    }

    public void setBprofileCheckYN(String bprofileCheckYN) {
        this.bprofileCheckYN = bprofileCheckYN;
    }

    public void setAuto_login_expire_yn(String b_auto_login_expire_yn) {
        this.auto_login_expire_yn = b_auto_login_expire_yn;
    }

    public String getSnsType() {
        // containsKey is true for a key mapped to null, so in that case this getter and the ones
        // like it return null, not "".
        if (user != null && user.containsKey("v_snsgb")) {
            return user.get("v_snsgb");
        }
        return "";
    }

    public String getCustomUserId() {
        if (user != null && user.containsKey("v_ucstmid")) {
            return user.get("v_ucstmid");
        }
        return "";
    }

    public String getCustomUserYn() {
        if (user != null && user.containsKey("v_ucstmYn")) {
            return user.get("v_ucstmYn");
        }
        return "";
    }

    public boolean isMarketingAgree() {
        if (user != null && user.containsKey("v_flag_ad_push")) {
            // Case-insensitive: "Y" or "y" gives true; any other value, including null, gives
            // false.
            if ("Y".equalsIgnoreCase(user.get("v_flag_ad_push"))) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    public boolean isNewSmartClubPlus() {
        if (user != null && user.containsKey("v_level_type")) {
            // Exact string match only, so "030" or " 30" does not count.
            if ("30".equals(user.get("v_level_type"))) {
                // 스마트클럽 플러스 회원
                return true;
            }
        }

        return false;
    }

    public boolean isShowBenefit() {
        String firstAppLoginYn;
        // Tests the value rather than containsKey, so a key present with a null value falls
        // through to false.
        if (user != null && user.get("v_first_app_login_yn") != null) {
            firstAppLoginYn = user.get("v_first_app_login_yn");
            if (firstAppLoginYn != null) {
                return firstAppLoginYn.equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    public String getLevelCd() {
        if (user != null && user.containsKey("v_levelcd")) {
            return user.get("v_levelcd");
        }
        return "";
    }

    public String getLevelNm() {
        if (user != null && user.containsKey("v_levelnm")) {
            return user.get("v_levelnm");
        }
        return "";
    }

    /**
     * 고객정보 가져오기
     *
     * @return userNm
     */
    public String getUserNm() {
        if (user != null && user.containsKey("v_usernm")) {
            return user.get("v_usernm");
        }
        return "";
    }

    public String getUserId() {
        if (user != null && user.containsKey("v_userid")) {
            return user.get("v_userid");
        }
        return "";
    }

    public String getUserSex() {
        if (user != null && user.containsKey("v_sex")) {
            return user.get("v_sex");
        }
        return "";
    }

    public String getUserBirthDate() {
        if (user != null && user.containsKey("v_brthdate")) {
            return user.get("v_brthdate");
        }
        return "";
    }

    public String getUserAge() {
        if (user != null && user.containsKey("v_age")) {
            return user.get("v_age");
        }
        return "";
    }

    /**
     * Returns the held map reference, possibly null; changes made through it are seen by every
     * keyed accessor of this object.
     */
    public Map<String, String> getUserInfo() {
        return user;
    }

    /**
     * 멤버 로그인에 대한 response에서 멤버의 키값을 가져온다.
     *
     * @return loginKey
     */
    public String getLoginKey() {
        return login_key;
    }
}
