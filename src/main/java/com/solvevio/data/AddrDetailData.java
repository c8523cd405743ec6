/*
 * Serializable holder of three address strings, roadAddrPart1, zipNo and jibunAddr, each null
 * until set. AddressData carries a list of these in its juso field, next to a paging and error
 * header.
 */
package com.solvevio.data;

import java.io.Serializable;

public class AddrDetailData implements Serializable {
    private String roadAddrPart1;
    private String zipNo;
    private String jibunAddr;

    public String getJibunAddr() {
        return jibunAddr;
    }

    public String getRoadAddrPart1() {
        return roadAddrPart1;
    }

    public String getZipNo() {
        return zipNo;
    }

    public void setJibunAddr(String jibunAddr) {
        this.jibunAddr = jibunAddr;
    }

    public void setRoadAddrPart1(String roadAddrPart1) {
        this.roadAddrPart1 = roadAddrPart1;
    }

    public void setZipNo(String zipNo) {
        this.zipNo = zipNo;
    }
}
