/*
 * Builds a page-view model: build forces type "P" over any setType call, then copies title,
 * dimensions and metrics without any event fields.
 */
package com.elvelia.and.base.tracker.builder;

import com.elvelia.and.base.tracker.model.GADataModel;

public class PageViewBuilder extends BasicBuilder<PageViewBuilder> {

    public PageViewBuilder() {
    }

    @Override
    public GADataModel build() {
        setType("P");
        GADataModel data = generateGADataModel();
        data.type = this.type;
        data.title = this.title;
        data.dimensions = this.dimensions;
        data.metrics = this.metrics;
        return data;
    }
}
