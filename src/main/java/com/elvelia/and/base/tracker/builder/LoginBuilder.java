/*
 * Builds a login-click event whose action and category are fixed in build; only the label and the
 * shared fields come from setters, so setAction and setCategory have no effect.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

public class LoginBuilder extends BasicEventBuilder<LoginBuilder> {


    @Override
    public GADataModel build() {
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.action = "로그인 클릭"; //A = 로그인 클릭
        data.category = "login"; //C = login
        data.label = this.label;
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        return data;
    }
}
