/*
 * Category response wrapping a single CategoryData object on top of the base fields.
 */
package com.solvevio.network.response;

import com.solvevio.data.CategoryData;

/**
 * 카테고리
 */
public class ResponseCategory extends BaseResponse {

	private CategoryData category;

	public CategoryData getCategory() {
		return category;
	}

	public void setCategory(CategoryData category) {
		this.category = category;
	}
}
