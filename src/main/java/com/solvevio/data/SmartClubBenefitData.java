package com.solvevio.data;

/**
 * One benefit card of the smart club screen: a title and its text.
 */
public class SmartClubBenefitData {
    /**
     * Both fields stay null until set; no default text is supplied here.
     */
    private String title;
    private String contents;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
