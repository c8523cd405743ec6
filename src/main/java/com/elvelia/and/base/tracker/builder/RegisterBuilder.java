/*
 * Builds a sign-up completion event whose category and action are fixed in build, so setCategory
 * and setAction are ignored; label, title, dimensions and metrics come from the builder.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

/**
 * 회원가입(Register) 완료 이벤트
 * C = REGISTER, A = complete register
 */
public class RegisterBuilder extends BasicEventBuilder<RegisterBuilder> {


    @Override
    public GADataModel build() {
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "complete register";
        data.category = "REGISTER";
        data.label = this.label;
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        return data;
    }
}
