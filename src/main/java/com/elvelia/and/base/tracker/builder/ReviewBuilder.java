/*
 * Builds a review event from caller-set action, category and label, plus review details stored as
 * numbered dimensions 41 to 45.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

/**
 * 리뷰 이벤트
 *
 * D41 상품명, D42 상품코드, D43 평점, D44 사진 수, D45 내용
 */

public class ReviewBuilder extends BasicEventBuilder<ReviewBuilder> {

    @Override
    public GADataModel build() {
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = this.action;
        data.category = this.category;
        data.label = this.label;
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        return data;
    }

    /**
     * Goes through the string overload, so a null or empty name adds nothing.
     */
    public ReviewBuilder setReviewPrdName(String name) {
        return addDimension(41, name);
    }

    public ReviewBuilder setReviewPrdCode(long code) {
        // The long widens to double and selects the numeric overload, so a code of 1234 is stored
        // as Double 1234.0; rating and picture count take the same path.
        return addDimension(42, code);
    }

    public ReviewBuilder setReviewRating(long rating) {
        return addDimension(43, rating);
    }

    public ReviewBuilder setReviewPictureCount(long pictureCount) {
        return addDimension(44, pictureCount);
    }

    public ReviewBuilder setReviewContent(String content) {
        return addDimension(45, content);
    }
}
