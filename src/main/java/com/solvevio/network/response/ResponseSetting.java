/*
 * Holds user settings as Y/N string flags plus i_sDeviceOsVer. Each flag can be set from a String,
 * stored as given, or from a boolean, stored as "Y" or "N". The is methods turn a flag back into a
 * boolean. The location flag can only be set from a boolean.
 */
package com.solvevio.network.response;

public class ResponseSetting extends BaseResponse{
    /**
     * Every field starts as an empty string, so the getters do not return null until a setter
     * stores null. The is methods read an unset flag as false.
     */
    private String i_sDeviceOsVer = "";
    private String i_sFlagAutologin = "";
    private String i_sFlagGcm = "";
    private String i_sFlagAdPush = "";
    private String i_sFlagMdm = "";
    private String i_sFlagEmail = "";
    private String i_sFlagSms = "";
    private String i_sFlagLoc = "";

    public String getI_sDeviceOsVer() {
        return i_sDeviceOsVer;
    }

    public String getI_sFlagAdPush() {
        return i_sFlagAdPush;
    }

    public String getI_sFlagAutologin() {
        return i_sFlagAutologin;
    }

    public String getI_sFlagEmail() {
        return i_sFlagEmail;
    }

    public String getI_sFlagGcm() {
        return i_sFlagGcm;
    }

    /**
     * Named Location although the field is i_sFlagLoc.
     */
    public String getI_sFlagLocation() {
        return i_sFlagLoc;
    }

    public String getI_sFlagMdm() {
        return i_sFlagMdm;
    }

    public String getI_sFlagSms() {
        return i_sFlagSms;
    }

    public boolean isFlagAdPush() {
        // Uses an exact, case-sensitive match: "Y" gives true, while "y" or "N" give false.
        return i_sFlagAdPush != null && "Y".equals(i_sFlagAdPush);
    }

    public boolean isFlagAutologin() {
        return i_sFlagAutologin != null && "Y".equals(i_sFlagAutologin);
    }

    public boolean isFlagEmail() {
        return i_sFlagEmail != null && "Y".equals(i_sFlagEmail);
    }

    public boolean isFlagGcm() {
        return i_sFlagGcm != null && "Y".equals(i_sFlagGcm);
    }

    public boolean isFlagLocation() {
        return i_sFlagLoc != null && "Y".equals(i_sFlagLoc);
    }

    public boolean isFlagMdm() {
        return i_sFlagMdm != null && "Y".equals(i_sFlagMdm);
    }

    public boolean isFlagSms() {
        return i_sFlagSms != null && "Y".equals(i_sFlagSms);
    }

    /**
     * i_sDeviceOsVer has only a String setter and no boolean reading.
     */
    public void setI_sDeviceOsVer(String i_sDeviceOsVer) {
        this.i_sDeviceOsVer = i_sDeviceOsVer;
    }

    /**
     * Stores the text unchanged, so a value such as "yes" is kept but makes isFlagAdPush return
     * false.
     */
    public void setI_sFlagAdPush(String i_sFlagAdPush) {
        this.i_sFlagAdPush = i_sFlagAdPush;
    }

    public void setI_sFlagAutologin(String i_sFlagAutologin) {
        this.i_sFlagAutologin = i_sFlagAutologin;
    }

    public void setI_sFlagEmail(String i_sFlagEmail) {
        this.i_sFlagEmail = i_sFlagEmail;
    }

    public void setI_sFlagGcm(String i_sFlagGcm) {
        this.i_sFlagGcm = i_sFlagGcm;
    }

    /**
     * This is the only setter for the location flag; unlike the other flags, it has no String
     * overload.
     */
    public void setI_sFlagLocation(boolean i_sFlagLoc) {
        if(i_sFlagLoc) {
            this.i_sFlagLoc = "Y";
        }
        else
        {
            this.i_sFlagLoc = "N";
        }
    }

    public void setI_sFlagMdm(String i_sFlagMdm) {
        this.i_sFlagMdm = i_sFlagMdm;
    }

    public void setI_sFlagSms(String i_sFlagSms) {
        this.i_sFlagSms = i_sFlagSms;
    }

    @Override
    public String toString() {
        // Prints each field's raw stored string, not the boolean the is methods derive.
        return new StringBuilder("ResponseSetting{")
                .append("i_sDeviceOsVer='").append(i_sDeviceOsVer).append('\'')
                .append(", i_sFlagAutologin='").append(i_sFlagAutologin).append('\'')
                .append(", i_sFlagGcm='").append(i_sFlagGcm).append('\'')
                .append(", i_sFlagAdPush='").append(i_sFlagAdPush).append('\'')
                .append(", i_sFlagMdm='").append(i_sFlagMdm).append('\'')
                .append(", i_sFlagEmail='").append(i_sFlagEmail).append('\'')
                .append(", i_sFlagSms='").append(i_sFlagSms).append('\'')
                .append(", i_sFlagLoc='").append(i_sFlagLoc).append('\'')
                .append('}')
                .toString();
    }

    /**
     * In this boolean overload, true stores "Y" and false stores "N", so isFlagAdPush then returns
     * exactly the value passed in. A later String call replaces it.
     */
    public void setI_sFlagAdPush(boolean i_sFlagAdPush) {
        if(i_sFlagAdPush) {
            this.i_sFlagAdPush = "Y";
        }
        else
        {
            this.i_sFlagAdPush = "N";
        }
    }

    public void setI_sFlagAutologin(boolean i_sFlagAutologin) {
        if(i_sFlagAutologin) {
            this.i_sFlagAutologin = "Y";
        }
        else
        {
            this.i_sFlagAutologin = "N";
        }
    }

    public void setI_sFlagEmail(boolean i_sFlagEmail) {
        if(i_sFlagEmail) {
            this.i_sFlagEmail = "Y";
        }
        else
        {
            this.i_sFlagEmail = "N";
        }
    }

    public void setI_sFlagGcm(boolean i_sFlagGcm) {
        if(i_sFlagGcm) {
            this.i_sFlagGcm = "Y";
        }
        else
        {
            this.i_sFlagGcm = "N";
        }
    }

    public void setI_sFlagMdm(boolean i_sFlagMdm) {
        if(i_sFlagMdm) {
            this.i_sFlagMdm = "Y";
        }
        else
        {
            this.i_sFlagMdm = "N";
        }
    }

    /**
     * Uses the same Y/N mapping as the other boolean setters; setI_sFlagSms(false) followed by
     * isFlagSms() gives false.
     */
    public void setI_sFlagSms(boolean i_sFlagSms) {
        if(i_sFlagSms) {
            this.i_sFlagSms = "Y";
        }
        else
        {
            this.i_sFlagSms = "N";
        }
    }
}
