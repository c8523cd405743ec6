/*
 * Pairs an AddrCommonData header with the list of AddrDetailData results in juso. The header holds
 * an error code and message plus the total, current page and per-page counts. AddressData itself
 * does not implement Serializable, although both the nested header and the detail entries do.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.List;

public class AddressData {
    private AddrCommonData common;
    private List<AddrDetailData> juso;

    public AddrCommonData getCommon() {
        return common;
    }

    public List<AddrDetailData> getJuso() {
        return juso;
    }

    public void setCommon(AddrCommonData common) {
        this.common = common;
    }

    public void setJuso(List<AddrDetailData> juso) {
        this.juso = juso;
    }

    /**
     * A non-static inner class. Java code outside AddressData must create it through an instance,
     * as outer.new AddrCommonData(), and each instance keeps a reference to its enclosing
     * AddressData.
     */
    public class AddrCommonData implements Serializable {
        private String errorCode;
        private String errorMessage;
        private int totalCount;
        private int currentPage;
        private int countPerPage;

        public int getCountPerPage() {
            return countPerPage;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setCountPerPage(int countPerPage) {
            this.countPerPage = countPerPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
