/*
 * Holds a list of NewBrandDataV2 in a package-private field that stays null until setList runs.
 */
package com.solvevio.network.response;

import com.solvevio.data.NewBrandDataV2;

import java.util.List;

public class ResponseNewBrandV2 extends BaseResponse {
    List<NewBrandDataV2> list;

    public List<NewBrandDataV2> getList() {
        return list;
    }

    public void setList(List<NewBrandDataV2> list) {
        this.list = list;
    }
}
