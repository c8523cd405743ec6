/*
 * Pairs a total count, 0 by default, with a list of EventMngData that stays null until it is set.
 */
package com.solvevio.network.response;

import com.solvevio.data.EventMngData;

import java.util.List;

public class ResponseMainRecruitInEventTab extends BaseResponse{
    /**
     * Not derived from list, so the count and the list size can disagree.
     */
    private int total = 0;
    private List<EventMngData> list = null;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<EventMngData> getList() {
        return list;
    }

    public void setList(List<EventMngData> list) {
        this.list = list;
    }
}
