package com.solvevio.data;

import com.solvevio.storage.database.models.RecommendInformation;

import java.util.ArrayList;

/**
 * 추천의 데이터 객체 구조 상의 연결 리스트를 구성하는 객체입니다.<br><br>
 *
 * 1 depth와 2 depth 단위의 카테고리 구성이 존재할 경우
 */
public class RecommendTree {
    /**
     * 1 depth 카테고리 정보.
     */
    private RecommendInformation recommend1DepthData;
    /**
     * 2 depth 카테고리 정보 리스트.
     */
    private ArrayList<RecommendInformation> recommend2DepthDataList = new ArrayList<>();

    /**
     * 전달 받은 데이터 객체로 {@link #recommend1DepthData}, {@link #recommend2DepthDataList} 초기화 합니다.
     * @param recommend1DepthData 1 depth 카테고리 정보.
     * @param recommend2DepthDataList 1 depth에 해당 하는 2 depth 카테고리 정보 리스트.
     */
    public RecommendTree(RecommendInformation recommend1DepthData, ArrayList<RecommendInformation> recommend2DepthDataList) {
        // The list is stored by reference, not copied; passing null replaces the empty default
        // list.
        this.recommend1DepthData = recommend1DepthData;
        this.recommend2DepthDataList = recommend2DepthDataList;
    }

    /**
     * {@link #recommend2DepthDataList} 의 값을 반환합니다.
     * @return {@link #recommend2DepthDataList} 의 값.
     */
    public ArrayList<RecommendInformation> getRcommend2DepthDataList() {
        // The getter name is spelled getRcommend2DepthDataList; callers must use that exact name.
        return  recommend2DepthDataList;
    }

    /**
     * {@link #recommend1DepthData} 의 값을 반환합니다.
     * @return {@link #recommend1DepthData} 의 값.
     */
    public RecommendInformation getRecommend1DepthData () {
        return  recommend1DepthData;
    }

    /**
     * {@link #recommend1DepthData} 의 값을 설정합니다.
     * @param recommend1DepthData 새롭게 설정하려는 객체.
     */
    public void setRecommend1DepthData(RecommendInformation recommend1DepthData) {
        this.recommend1DepthData = recommend1DepthData;
    }

    /**
     * {@link #recommend2DepthDataList} 의 값을 설정합니다.
     * @param recommend2DepthDataList 새롭게 설정하려는 객체.
     */
    public void setRecommend2DepthDataList(ArrayList<RecommendInformation> recommend2DepthDataList) {
        this.recommend2DepthDataList = recommend2DepthDataList;
    }
}
