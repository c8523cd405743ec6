/*
 * Holds one entry of SearchObject's SearchProductMenuData depth lists. It keeps a Name, a
 * DispName, a Count, a type and a selected flag; selected defaults to false.
 */
package com.solvevio.data;

import java.io.Serializable;

public class SearchProductMenuData implements Serializable {
    private String Name;

    private String DispName;
    /**
     * Count is a String, so sorting by it as text puts "10" before "9". Numeric ordering needs
     * parsing first.
     */
    private String Count;

    private String type;

    private boolean selected;

    public String getCount() {
        return Count;
    }

    public String getDispName() {
        return DispName;
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setDispName(String dispName) {
        DispName = dispName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String tp) {
        this.type = tp;
    }

    @Override
    public String toString() {
        // Each String field is printed between single quotes. A null field prints as 'null', which
        // looks the same as the literal text "null".
        return "SearchProductMenuData{" +
                "Name='" + Name + '\'' +
                ", DispName='" + DispName + '\'' +
                ", Count='" + Count + '\'' +
                ", type='" + type + '\'' +
                ", selected=" + selected +
                '}';
    }
}
