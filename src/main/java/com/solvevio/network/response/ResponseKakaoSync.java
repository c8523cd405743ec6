/*
 * Holds the parameters returned for Kakao sync. getKakaoSyncUri builds a query URI from them when
 * the redirect URI is valid and the SNS type is KA. In every other case, including an exception,
 * it returns null. The banner flag and banner URI are kept separately and only read or written
 * through their accessors.
 */
package com.solvevio.network.response;

import com.solvevio.utils.StringValidator;

/**
 * 카카오 sync 결과 값
 */
public class ResponseKakaoSync extends BaseResponse {
	/** 파라메타 client_id */
	private String client_id;
	/** 파라메타 redirect_uri */
	private String redirect_uri;
	/** 파라메타 site_cd */
	private String site_cd;
	/** 파라메타 channel */
	private String channel;
	/** 파라메타 service_terms */
	private String service_terms;
	/** 파라메타 channel_public_id */
	private String channel_public_id;

	/** 파라메타 플래그 베너 */
	private String flag_banner;
	/** 파라메타 베너 url */
	private String banner_uri;

	/** 파라메타 oauth url */
	private String joinon_uri;
	/**
	 * Must equal KA in any case for getKakaoSyncUri to return a URI.
	 */
	private String sns_type;

	public String getBanner_uri() {
		return banner_uri;
	}

	public String getFlag_banner() {
		return flag_banner;
	}
	/**
	 * With joinon_uri base, client_id c, redirect_uri r, site_cd s, channel ch, service_terms t,
	 * channel_public_id p and sns_type KA, the result is
	 * base?client_id=c&redirect_uri=r&site_cd=s&channel=ch&service_terms=t&channel_public_id=p&sns_type=KA.
	 */
	public String getKakaoSyncUri(){


		try {
			// Checked first, so a redirect URI the validator rejects yields null before the SNS
			// type is looked at.
			if (!StringValidator.getInstance().isValidString(redirect_uri)){
				return null;
			}

			// 카카오 로그인 response 에서 넘어 오는 값입니다.
			if (sns_type != null && sns_type.equalsIgnoreCase("KA")){

				// Values are appended in a fixed order, each joined by an ampersand after the
				// question mark.
				StringBuffer uri = new StringBuffer();
				uri.append(joinon_uri);
				uri.append("?");
				uri.append("client_id=");
				uri.append(client_id);
				uri.append("&");
				uri.append("redirect_uri=");
				uri.append(redirect_uri);
				uri.append("&");
				uri.append("site_cd=");
				uri.append(site_cd);
				uri.append("&");
				uri.append("channel=");
				uri.append(channel);
				uri.append("&");
				uri.append("service_terms=");
				uri.append(service_terms);
				uri.append("&");
				uri.append("channel_public_id=");
				uri.append(channel_public_id);
				uri.append("&");
				uri.append("sns_type=");
				uri.append(sns_type);

				return uri.toString();
			}else{
				return null;
			}

		} catch (Exception e) {
			// Any exception during building is swallowed, and callers see the same null as the
			// non-matching cases.
			return null;
		}
	}
	public void setBanner_uri(String banner_uri) {
		this.banner_uri = banner_uri;
	}
	public void setFlag_banner(String flag_banner) {
		this.flag_banner = flag_banner;
	}
}
