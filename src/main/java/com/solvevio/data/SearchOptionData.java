/*
 * Groups one main option string with two string lists; main starts as an empty string rather than
 * null, while sub and info1 stay null until their setters run.
 */
package com.solvevio.data;

import java.util.List;

public class SearchOptionData {
    private String main = "";
    private List<String> sub;
    private List<String> info1;

    public List<String> getInfo1() {
        return info1;
    }

    public String getMain() {
        return main;
    }

    public List<String> getSub() {
        return sub;
    }

    public void setInfo1(List<String> info1) {
        this.info1 = info1;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public void setSub(List<String> sub) {
        this.sub = sub;
    }
}
