/*
 * Checkout step number and option printed as one debug line, with no separator between "step" and
 * the number.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
public class ActionFieldCheckout {

    public int step;
    public String option;

    @Override
    public String toString() {
        return UiHelper.newBuilderWith("\n").append("  actionfield : step").append(step)
                .append(", ").append("option = ").append(option)
                .toString();
    }
}
