/*
 * Builds an event model straight from the caller's title, action, category, label, dimensions and
 * metrics; fields never set stay null, except type, which defaults to "E".
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

public class GeneralEventBuilder extends BasicEventBuilder<GeneralEventBuilder> {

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
}
