package com.solvevio.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Caches useful-review pages by page number, with loading capped at MAX_PAGE_CNT pages of
 * PAGE_SIZE items.
 */
public class ReviewUsefulData implements Serializable {
	private final int PAGE_SIZE = 20;
	private final int MAX_PAGE_CNT = 5;
	
	private HashMap<Integer, ArrayList<UserFulReviewData>> mDataMap;
	private int mTotalPage;
	private int mCurrentPage;
	
	public ReviewUsefulData(int totalCount, ArrayList<UserFulReviewData> data) {
		this.mDataMap = new LinkedHashMap<>();
		// Page 1 is stored below, so the next page to load is 2.
		this.mCurrentPage = 2;
		// Rounds up: with 45 items, 45/20 = 2 and the remainder 5 adds one page, giving 3; with 0
		// items it gives 0.
		this.mTotalPage = totalCount / PAGE_SIZE;
		if (totalCount % PAGE_SIZE > 0) {
			mTotalPage++;
		}
		mDataMap.put(1, data);
	}
	
	/**
	 * 페이지 추가
	 */
	public void addDataPage(int currentPage, ArrayList<UserFulReviewData> data) {
		// Adding an existing page number replaces that page's data.
		mDataMap.put(currentPage, data);
	}
	
	/**
	 * 데이터 초기화
	 */
	public void clear() {
		mDataMap.clear();
	}
	
	/**
	 * 마지막 페이지 설정
	 */
	public void endPage() {
		mCurrentPage = mTotalPage;
	}
	
	/**
	 * 현재 페이지 반환
	 */
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	/**
	 * 해당 페이지 데이터
	 */
	public ArrayList<UserFulReviewData> getDataPage(int currentPage) {
		if (mDataMap.containsKey(currentPage)) {
			return mDataMap.get(currentPage);
		} else {
			return null;
		}
	}
	
	/**
	 * 페이지 사이즈 반환
	 */
	public int getPageSize() {
		return PAGE_SIZE;
	}
	
	/**
	 * 최대 페이지 수 반환
	 */
	public int getTotalPage() {
		return mTotalPage;
	}
	
	/**
	 * 현재 페이지가 최대 로딩 페이지 수와 전체 페이지 수를 넘지 않으면 더 불러올 수 있음
	 */
	public boolean isHasMore() {
		// Stops once the current page goes past 5, even when more pages exist.
		if (MAX_PAGE_CNT < mCurrentPage) {
			return false;
		}
		return mTotalPage >= mCurrentPage;
	}
	
	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
	}
}
