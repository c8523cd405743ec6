/*
 * Search-result payload holding a list of impressions.
 */
package com.elvelia.and.base.tracker.model.ecommerce;

import app.helpers.UiHelper;
import java.util.List;

public class EcommerceSearchResult extends Ecommerce {

    public List<Impression> impressions;

    /**
     * Starts from the currency text and rebuilds the string once per impression with an
     * "impression :" label. A null or empty list leaves only the currency part.
     */
    @Override
    public String toString() {

        String result = super.toString();

        if(impressions!=null){
            for(Impression item : impressions){
                result = UiHelper.newBuilderWithTwo("\n   impression : ", result).append(item.toString()).toString();
            }
        }

        return result;
    }
}
