/*
 * Holds one tracking event parsed from JSON. It carries plain text fields, free-form maps for
 * dimensions, metrics, product, properties and attributes, and an optional Ecommerce object whose
 * subclass depends on the event's action. Dimensions are looked up by a numeric index that becomes
 * a "dimension" + index key.
 */
package com.elvelia.and.base.tracker.model;

import app.helpers.UiHelper;
import com.elvelia.and.base.tracker.model.ecommerce.Ecommerce;

import java.util.Map;

public class GADataModel {

    public String type;
    public String title;
    public String action;
    public String category;
    public String label;
    public Map<String, Object> dimensions;
    public Map<String, Double> metrics;
    public Ecommerce ecommerce;
    public Map<String, Object> product;
    public Map<String, Object> properties;
    public Map<String, Object> attributes;

    /**
     * Index 5 checks the key "dimension5", and a null map gives false.
     */
    public boolean containsDimension(int index) {

        if(dimensions == null) {
            return false;
        }

        return dimensions.containsKey("dimension" + index);
    }

    /**
     * Returns null both when the key is absent and when it maps to null, so use containsDimension
     * to tell the two apart.
     */
    public Object getDimension(int index) {

        if(dimensions == null || !dimensions.containsKey("dimension" + index)) {
            return null;
        }

        return dimensions.get("dimension" + index);
    }

    /**
     * Debug text only. Product and attributes are left out, a null ecommerce or properties prints
     * as "empty", and a set ecommerce needs its subclass fields filled for its own toString.
     */
    @Override
    public String toString() {
        return "type = " + type
                + ", title = " + title
                + ", category = " + category
                + UiHelper.newBuilderWith("\n").append(", action = ").append(action)
                .append(", ").append(" label = ").append(label)
                .append(", dimensions : ").append(dimensions).toString()
                + UiHelper.newBuilderWith("\n").append(", metrics = ").append(metrics).toString()
                + UiHelper.newBuilderWith("\n").append(", ecommerce : ").append(null==ecommerce? "empty":ecommerce.toString()).toString()
                + UiHelper.newBuilderWith("\n").append(", properties : ").append(null==properties? "empty" :properties.toString()).toString();
    }
}
