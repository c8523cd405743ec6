/*
 * Exposes an event list and a total count through getters only; the class declares no setters and
 * no constructor.
 */
package com.solvevio.network.response;

import com.solvevio.data.EventMngData;

import java.util.List;

public class ResponseMainEventV2 extends BaseResponse {

    private List<EventMngData> list;
    private int total;

    public List<EventMngData> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

}
