/*
 * Pairs one event management record with its list of event groups, each stored and returned by
 * reference.
 */
package com.solvevio.network.response;

import com.solvevio.data.EventGroupData;
import com.solvevio.data.EventMngData;

import java.util.List;

public class ResponseMainBestList extends BaseResponse {
    private EventMngData eventMng;
    private List<EventGroupData> eventGroup;

    public void setEventMng(EventMngData eventMng) {
        this.eventMng = eventMng;
    }

    public void setEventGroup(List<EventGroupData> eventGroup) {
        this.eventGroup = eventGroup;
    }

    public EventMngData getEventMng() {
        return eventMng;
    }

    public List<EventGroupData> getEventGroup() {
        return eventGroup;
    }

    /**
     * Prints both fields, each through its own toString, so null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "ResponseMainBestList{" +
                "eventMng=" + eventMng +
                ", eventGroup=" + eventGroup +
                '}';
    }
}
