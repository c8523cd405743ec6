/*
 * Weather card response holding the temperature, weather kind and sky state as strings. It also
 * carries fine-dust and UV data as objects, the member's two region name parts and an
 * administrative zone code. Every accessor only stores or returns the value as given, with no
 * parsing or conversion, so interpreting codes is left to callers.
 */
package com.solvevio.network.response;

import com.solvevio.data.Pm10Data;
import com.solvevio.data.UltrvLifeData;

/**
 * 날씨 카드 정보
 */
public class ResponseCardWeatherData extends BaseResponse {

	/** 온도 */
	private String v_t3h;
	/** 날씨 종류 */
	private String v_pty;
	/** 하늘 상태 */
	private String v_sky;
	/** 미세먼지 상태 */
	private Pm10Data pm10;
	/** 자외선 정보 */
	private UltrvLifeData ultrvLife;
	/** 회원 지역명 */
	private String v_addr_step1;
	/** 회원 지역명 */
	private String v_addr_step2;
	/** 행정구역코드 */
	private String v_administzone_code;

	/**
	 * The fine-dust and UV values are the only structured members; each getter returns the stored
	 * object and is null until it is set.
	 */
	public Pm10Data getPm10() {
		return pm10;
	}
	public UltrvLifeData getUltrvLife() {
		return ultrvLife;
	}
	public String getV_addr_step1() {
		return v_addr_step1;
	}
	public String getV_addr_step2() {
		return v_addr_step2;
	}
	public String getV_administzone_code() {
		return v_administzone_code;
	}
	public String getV_pty() {
		return v_pty;
	}
	public String getV_sky() {
		return v_sky;
	}
	public String getV_t3h() {
		return v_t3h;
	}
	public void setPm10(Pm10Data pm10) {
		this.pm10 = pm10;
	}
	public void setUltrvLife(UltrvLifeData ultrvLife) {
		this.ultrvLife = ultrvLife;
	}
	public void setV_addr_step1(String v_addr_step1) {
		this.v_addr_step1 = v_addr_step1;
	}
	public void setV_addr_step2(String v_addr_step2) {
		this.v_addr_step2 = v_addr_step2;
	}
	public void setV_administzone_code(String v_administzone_code) {
		this.v_administzone_code = v_administzone_code;
	}
	public void setV_pty(String v_pty) {
		this.v_pty = v_pty;
	}
	public void setV_sky(String v_sky) {
		this.v_sky = v_sky;
	}
	public void setV_t3h(String v_t3h) {
		this.v_t3h = v_t3h;
	}
}
