/*
 * Response carrying one ingredient-table text string for a BasePicker screen on top of the base
 * fields.
 */
package com.solvevio.network.response;

import java.io.Serializable;

/**
 * BasePicker 성분표 정보 응답
 */
public class ResponseBasePickerIngredientInfoData extends BaseResponse implements Serializable {

    private String ingredientInfo;

    public String getIngredientInfo() {
        return ingredientInfo;
    }

    public void setIngredientInfo(String ingredientInfo) {
        this.ingredientInfo = ingredientInfo;
    }
}
