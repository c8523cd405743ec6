package io.ralvotro.core.http;

import java.util.HashMap;

/**
*<p>
*
 * 블랙리스트 URL을 가지고 있고, 현재 URL이 블랙리스트 URL과 동일한지를 판단하는 class
 * </p>
 */

public class URLBlacklist {
	/**
	 * The key is the URL without scheme and query. A null value blocks every query on that path.
	 */
	private HashMap<String, QueryFilterItem> urlBlackList = new HashMap<String, QueryFilterItem>();

	/** 쿼리를 제외한 순수한 URL값을 추가 할 수 있는 함수
	*/
	public void addBlacklistURL(String urlBlackList) {
		addBlacklistURL(urlBlackList, false);
	}

	/** URL이 블랙리스트에 포함이 되어 있는지 확인 할 함수
	 * @param url 현재 URL
	 * @return boolean
	*/
	public boolean isFilteredURL(String url) {

		if (this.urlBlackList.size() == 0)
			return false;

		// Only lowercase scheme prefixes at the very start are removed.
		if (url.indexOf("http://") == 0) {
			url = url.substring(7);
		} else if (url.indexOf("https://") == 0) {
			url = url.substring(8);
		}

		int index = url.indexOf("?");

		String getData = "";
		if (index != -1) {
			getData = url.substring(index + 1);
			url = url.substring(0, index);
		}

		if (this.urlBlackList.containsKey(url)) {
			QueryFilterItem item = this.urlBlackList.get(url);

			if (item == null) {
				return true;
			} else {

				return item.getQueryList().contains(getData);
			}
		} else {
			return false;
		}

	}

	public void addBlacklistURL(String url, boolean isIncludeQueryString) {
		String getData = "";
		
		QueryFilterItem item = new QueryFilterItem();
		if (url.indexOf("http://") == 0) {
			url = url.substring(7);
		} else if (url.indexOf("https://") == 0) {
			url = url.substring(8);
		}

		int index = url.indexOf("?");
		if (index != -1) {
			getData = url.substring(index + 1);
			url = url.substring(0, index);
		}

		// An existing query item for this path is reused, so every query added for it remains.
		if (isIncludeQueryString) {
			if (this.urlBlackList.get(url) != null) {
				item = this.urlBlackList.get(url);
			}
			this.urlBlackList.put(url, item);
			item.addQuery(getData);
		} else {
			this.urlBlackList.put(url, null);
		}
	}

	public void addBlacklistURL(String[] urls) {
		for (String url : urls) {
			addBlacklistURL(url);
		}
	}
}
