/*
 * Describes one search filter with a type number, name, code, count and category flag, and can
 * hold child filters in invisibleChildren, forming a tree. The only constructor requires all five
 * scalar values, while the child list stays null until it is set.
 */
package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Search filter 정보를 담기 위한 클래스
 */
public class SearchFilter implements Serializable
{
    public int type;
    private String name;
    private String code;
    private int count;

    public boolean isCategory() {
        return isCategory;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    /**
     * This field is public and is also reached through isCategory and setCategory. The false
     * initializer is always overwritten by the constructor.
     */
    public boolean isCategory = false;

    public ArrayList<SearchFilter> getInvisibleChildren() {
        return invisibleChildren;
    }

    public void setInvisibleChildren(ArrayList<SearchFilter> invisibleChildren) {
        this.invisibleChildren = invisibleChildren;
    }

    /**
     * Null until setInvisibleChildren is called; while null, toString prints "null" for it.
     */
    public ArrayList<SearchFilter> invisibleChildren;

    public SearchFilter(int type, String name, String code, int count, boolean isCategory) {
        this.type = type;
        this.name = name;
        this.code = code;
        this.count = count;
        this.isCategory = isCategory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Prints children recursively through ArrayList.toString, so a filter that can reach itself
     * through its own children would recurse until StackOverflowError.
     */
    @Override
    public String toString() {
        return "SearchFilter{" +
                "type=" + type +
                ", isCategory=" + isCategory +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", count=" + count +
                ", invisibleChildren=" + invisibleChildren +
                '}';
    }
}
