/*
 * Wraps a result object holding a total, kept as a string, and a list of v_productcd and
 * v_optioncd pairs. Its toString output nests the inner result.
 */
package com.solvevio.network.response;

import java.util.ArrayList;

public class ResponseRecobellExprd extends BaseResponse {

    private RecobellExprdResult recobellExPrd;

    public RecobellExprdResult getRecobellExPrd() {
        return recobellExPrd;
    }

    public void setRecobellExPrd(RecobellExprdResult recobellExPrd) {
        this.recobellExPrd = recobellExPrd;
    }

    @Override
    public String toString() {
        return new StringBuilder("ResponseRecobellExprd{")
                .append("recobellExPrd=").append(recobellExPrd)
                .append('}')
                .toString();
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * ResponseRecobellExprd.
     */
    public class RecobellExprdResult {
        /**
         * Kept as text and not parsed into a number.
         */
        private String total;

        public ArrayList<ResponseRecobellExprdData> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public void setList(ArrayList<ResponseRecobellExprdData> list) {
            this.list = list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Prints total and list, whose elements format themselves through
            // ResponseRecobellExprdData.toString.
            return new StringBuilder("ResponseRecobellExprd{")
                    .append("total='").append(total).append('\'')
                    .append(", list=").append(list)
                    .append('}')
                    .toString();
        }

        private ArrayList<ResponseRecobellExprdData> list;
    }
}
