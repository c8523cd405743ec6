/*
 * Base class for ecommerce actions, holding the product list that subclasses print after their own
 * action field.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
import java.util.List;

public class Action {

    public List<Product> products;

    @Override
    public String toString() {

        // Null or empty products give an empty string.
        String result = "";

        if(products!=null){
            for(Product item : products){
                result = UiHelper.newBuilderWithTwo(result, "\n   product : ").append(item.toString()).toString();
            }
        }

        return result;
    }
}
