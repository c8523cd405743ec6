/*
 * Wraps a single NewBrandData, null until setNewBrand is called, behind a getter and setter.
 */
package com.solvevio.network.response;

import com.solvevio.data.NewBrandData;

public class ResponseNewBrand extends BaseResponse {
    private NewBrandData newBrand;

    public NewBrandData getNewBrand() {
        return newBrand;
    }

    public void setNewBrand(NewBrandData newBrand) {
        this.newBrand = newBrand;
    }
}
