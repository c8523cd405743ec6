/*
 * Holds one review's detail as strings, a nullable Integer rating and three string lists. Every
 * getter returns its field directly except getReview_image. That getter builds a filtered copy, so
 * callers get only entries that pass StringValidator and never a null list.
 */
package com.solvevio.data;

import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SearchReviewDetailData implements Serializable {
    private String age_group,
            brand_name,
            content,
            created,
            nickname,
            option_name,
            product_id,
            product_name,
            profile_image,
            review_id,
            review_type,
            skin_tone,
            skin_type;
    /**
     * Boxed Integer, so an absent rating stays null instead of 0; unboxing it into an int without
     * a null check throws NullPointerException.
     */
    private Integer rating;
    /**
     * board_type and skin_concerns are handed out as the stored list objects, so changes a caller
     * makes to them show up in this instance. review_image is only exposed as a copy.
     */
    private List<String> review_image, board_type, skin_concerns;

    public String getAge_group() {
        return age_group;
    }

    public List<String> getBoard_type() {
        return board_type;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOption_name() {
        return option_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public Integer getRating() {
        return rating;
    }

    public String getReview_id() {
        return review_id;
    }

    public List<String> getReview_image() {
        // A new list is made on every call, so the result is never null and editing it leaves the
        // stored list unchanged.
        List<String> resultList = new ArrayList<>();
        // When CommonUtil reports the stored list empty, the loop is skipped and an empty list is
        // returned.
        if (!CommonUtil.getInstance().isListEmpty(this.review_image)) {
            int size = this.review_image.size();
            for (int i = 0; i < size; i++) {
                // Entries that isValidString rejects are dropped and the rest keep their order.
                // For example, with three stored paths where only the second fails the check, the
                // result holds the first and third.
                if (StringValidator.getInstance().isValidString(this.review_image.get(i)))
                    resultList.add(this.review_image.get(i));
            }
        }
        return resultList;
    }

    public String getReview_type() {
        return review_type;
    }

    public List<String> getSkin_concerns() {
        return skin_concerns;
    }

    public String getSkin_tone() {
        return skin_tone;
    }

    public String getSkin_type() {
        return skin_type;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public void setBoard_type(List<String> board_type) {
        this.board_type = board_type;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    /**
     * The list is stored as given, not copied; filtering happens later, each time getReview_image
     * is called.
     */
    public void setReview_image(List<String> review_image) {
        this.review_image = review_image;
    }

    public void setReview_type(String review_type) {
        this.review_type = review_type;
    }

    public void setSkin_concerns(List<String> skin_concerns) {
        this.skin_concerns = skin_concerns;
    }

    public void setSkin_tone(String skin_tone) {
        this.skin_tone = skin_tone;
    }

    public void setSkin_type(String skin_type) {
        this.skin_type = skin_type;
    }
}
