/*
 * Holds one tagging banner: a code, a classification name, a mobile image path, a mobile link URL
 * and an integer count of changeable images. The strings stay null and the count stays 0 until
 * their setters run. Nothing here links the count to the single image path this object stores.
 */
package com.solvevio.data;

public class TaggingBannerInfo {
    private String v_taggingcd;     // 코드 번호
    private String v_taggingnm;     // 태깅 분류명
    private String v_mobile_img_path;   // 태깅 이미지 경로
    private String v_mobile_url;    // 태깅 링크 URL
    private int num_image_for_change;   // 변화 가능한 이미지 수

    public int getNum_image_for_change() {
        return num_image_for_change;
    }

    public String getV_mobile_img_path() {
        return v_mobile_img_path;
    }

    public String getV_mobile_url() {
        return v_mobile_url;
    }

    public String getV_taggingcd() {
        return v_taggingcd;
    }

    public String getV_taggingnm() {
        return v_taggingnm;
    }

    /**
     * The count is not checked, so zero or a negative value is stored as given.
     */
    public void setNum_image_for_change(int num_image_for_change) {
        this.num_image_for_change = num_image_for_change;
    }

    public void setV_mobile_img_path(String v_mobile_img_path) {
        this.v_mobile_img_path = v_mobile_img_path;
    }

    public void setV_mobile_url(String v_mobile_url) {
        this.v_mobile_url = v_mobile_url;
    }

    public void setV_taggingcd(String v_taggingcd) {
        this.v_taggingcd = v_taggingcd;
    }

    public void setV_taggingnm(String v_taggingnm) {
        this.v_taggingnm = v_taggingnm;
    }
}
