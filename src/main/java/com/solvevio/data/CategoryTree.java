package com.solvevio.data;

import com.solvevio.storage.database.models.CategoryInformation;

import java.util.ArrayList;

/**
 * 카테고리의 데이터 객체 구조 상의 연결 리스트를 구성하는 객체입니다.<br><br>
 *
 * 1 depth와 2 depth 단위의 카테고리 구성이 존재할 경우
 */
public class CategoryTree {
    /**
     * 1 depth 카테고리 정보.
     */
    private CategoryInformation category1DepthData;
    /**
     * 2 depth 카테고리 정보 리스트.
     */
    private ArrayList<CategoryInformation> category2DepthDataList = new ArrayList<>();

    /**
     * 전달 받은 데이터 객체로 {@link #category1DepthData}, {@link #category2DepthDataList} 초기화 합니다.
     * @param category1DepthData 1 depth 카테고리 정보.
     * @param category2DepthDataList 1 depth에 해당 하는 2 depth 카테고리 정보 리스트.
     */
    public CategoryTree(CategoryInformation category1DepthData, ArrayList<CategoryInformation> category2DepthDataList){
        // The given list is stored as is, not copied, so later changes to it by the caller show up
        // here. A null argument replaces the empty default list.
        this.category1DepthData = category1DepthData;
        this.category2DepthDataList = category2DepthDataList;
    }

    /**
     * {@link #category1DepthData} 의 값을 반환합니다.
     * @return {@link #category1DepthData} 의 값.
     */
    public CategoryInformation getCategory1DepthData(){
        return category1DepthData;
    }

    /**
     * {@link #category2DepthDataList} 의 값을 반환합니다.
     * @return {@link #category2DepthDataList} 의 값.
     */
    public ArrayList<CategoryInformation> getCategory2DepthDataList(){
        // Returns the stored list itself, so callers who edit it change this tree as well.
        return category2DepthDataList;
    }

    /**
     * {@link #category1DepthData} 의 값을 설정합니다.
     * @param category1DepthData 새롭게 설정하려는 객체.
     */
    public void setCategory1DepthData(CategoryInformation category1DepthData) {
        this.category1DepthData = category1DepthData;
    }

    /**
     * {@link #category2DepthDataList} 의 값을 설정합니다.
     * @param category2DepthDataList 새롭게 설정하려는 객체.
     */
    public void setCategory2DepthDataList(ArrayList<CategoryInformation> category2DepthDataList) {
        // As with the constructor, a null here leaves the tree with no list at all.
        this.category2DepthDataList = category2DepthDataList;
    }
}
