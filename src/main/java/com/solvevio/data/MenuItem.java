/*
 * Holds a title, a description and an int icon value; the fields are package-private, so code in
 * com.solvevio.data can also read or write them directly, bypassing the setters.
 */
package com.solvevio.data;

public class MenuItem {
    String title;
    String description;
    int imgIcon;

    public String getDescription() {
        return description;
    }

    public int getImgIcon() {
        return imgIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImgIcon(int imgIcon) {
        this.imgIcon = imgIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
