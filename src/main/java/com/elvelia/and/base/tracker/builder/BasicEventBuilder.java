/*
 * Adds category, action and label to the shared builder fields and marks every event builder with
 * type "E" at construction; a subclass's build may replace that type.
 */
package com.elvelia.and.base.tracker.builder;

public abstract class BasicEventBuilder<T> extends BasicBuilder<T>{

    protected String category;
    protected String action;
    protected String label;

    public BasicEventBuilder() {
        this.setType("E");
    }

    public T setCategory(String category) {
        this.category = category;
        return (T) this;
    }

    public T setAction(String action) {
        this.action = action;
        return (T) this;
    }

    public T setLabel(String label) {
       this.label = label;
        return (T) this;
    }
}
