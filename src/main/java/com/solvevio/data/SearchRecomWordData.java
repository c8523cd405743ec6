/*
 * Holds a single Name string for one entry of SearchObject's RecomWords list. toString prints it
 * quoted, so a null Name shows as Name='null'.
 */
package com.solvevio.data;

import java.io.Serializable;

public class SearchRecomWordData implements Serializable {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    @Override
    public String toString() {
        return "SearchRecomWordData{" +
                "Name='" + Name + '\'' +
                '}';
    }
}
