/*
 * Serializable holder for one user's profile, kept entirely as String fields, each with its own
 * getter and setter. Four skin getters turn null into an empty string, while every other getter
 * passes null through, so callers can call equals on the skin values directly but must null-check
 * the rest. toString reads the fields directly and so shows the raw nulls the skin getters hide.
 */
package com.solvevio.data;

import java.io.Serializable;

public class UserData implements Serializable {
	/**
	 * Fields carry a v_ prefix, and pairs such as v_skin_typecd and v_skin_typenm sit side by
	 * side; all start null, since none has an initializer.
	 */
	private String v_birth_Year;
	private String v_grade_en_dt;
	private String v_grade_st_dt;
	private String v_hair_color;
	private String v_hair_colornm;
	private String v_image_typecd;
	private String v_image_typenm;
	private String v_levelcd;
	private String v_levelnm;
	private String v_lipstick_color;
	private String v_lipstick_colornm;
	private String v_nickname;
	private String v_photo_ssl_url;
	private String v_photo_url;
	private String v_reti_en_dt;
	private String v_reti_st_dt;
	private String v_retinol_yn;
	private String v_skin_color;
	private String v_skin_colornm;
	private String v_skin_tone;
	private String v_skin_tonenm;
	private String v_skin_typecd;
	private String v_skin_typenm;
	private String v_userid;
	private String v_usernm;

	/**
	 * Returns the raw value, possibly null; the year is kept as a String and never parsed in this
	 * class.
	 */
	public String getV_birth_Year() {
		return v_birth_Year;
	}

	public String getV_grade_en_dt() {
		return v_grade_en_dt;
	}

	public String getV_grade_st_dt() {
		return v_grade_st_dt;
	}

	public String getV_hair_color() {
		return v_hair_color;
	}

	public String getV_hair_colornm() {
		return v_hair_colornm;
	}

	public String getV_image_typecd() {
		return v_image_typecd;
	}

	public String getV_image_typenm() {
		return v_image_typenm;
	}

	public String getV_levelcd() {
		return v_levelcd;
	}

	public String getV_levelnm() {
		return v_levelnm;
	}

	public String getV_lipstick_color() {
		return v_lipstick_color;
	}

	public String getV_lipstick_colornm() {
		return v_lipstick_colornm;
	}

	public String getV_nickname() {
		return v_nickname;
	}

	/**
	 * The two photo fields are kept separately, each returned as stored, with no fallback from one
	 * to the other.
	 */
	public String getV_photo_ssl_url() {
		return v_photo_ssl_url;
	}

	public String getV_photo_url() {
		return v_photo_url;
	}

	public String getV_reti_en_dt() {
		return v_reti_en_dt;
	}

	public String getV_reti_st_dt() {
		return v_reti_st_dt;
	}

	public String getV_retinol_yn() {
		return v_retinol_yn;
	}

	public String getV_skin_color() {
		return v_skin_color;
	}

	public String getV_skin_colornm() {
		return v_skin_colornm;
	}

	public String getV_skin_tone() {
		// An unset tone returns an empty string, so getV_skin_tone().isEmpty() is a valid test for
		// missing data, unlike getV_skin_color, which can return null.
		if( v_skin_tone == null ) {
			return "";
		}
		return v_skin_tone;
	}

	public String getV_skin_tonenm() {
		// Same null-to-empty rule as getV_skin_tone; the field itself still holds null, so
		// toString prints null for it.
		if( v_skin_tonenm == null ) {
			return "";
		}
		return v_skin_tonenm;
	}

	public String getV_skin_typecd() {
		// An empty string stands for an unset code; through this getter a caller cannot tell a
		// stored empty string from a stored null.
		if( v_skin_typecd == null ) {
			return "";
		}
		return v_skin_typecd;
	}

	public String getV_skin_typenm() {
		// Fourth and last getter with the null-to-empty rule; getV_skin_colornm, getV_hair_colornm
		// and the other getters do not apply it.
		if( v_skin_typenm == null ) {
			return "";
		}
		return v_skin_typenm;
	}

	public String getV_userid() {
		// May return null; unlike the skin getters, no default is applied.
		return v_userid;
	}

	public String getV_usernm() {
		return v_usernm;
	}

	public void setV_birth_Year(String v_birth_Year) {
		this.v_birth_Year = v_birth_Year;
	}

	public void setV_grade_en_dt(String v_grade_en_dt) {
		this.v_grade_en_dt = v_grade_en_dt;
	}

	public void setV_grade_st_dt(String v_grade_st_dt) {
		this.v_grade_st_dt = v_grade_st_dt;
	}

	public void setV_hair_color(String v_hair_color) {
		this.v_hair_color = v_hair_color;
	}

	public void setV_hair_colornm(String v_hair_colornm) {
		this.v_hair_colornm = v_hair_colornm;
	}

	public void setV_image_typecd(String v_image_typecd) {
		this.v_image_typecd = v_image_typecd;
	}

	public void setV_image_typenm(String v_image_typenm) {
		this.v_image_typenm = v_image_typenm;
	}

	public void setV_levelcd(String v_levelcd) {
		this.v_levelcd = v_levelcd;
	}

	public void setV_levelnm(String v_levelnm) {
		this.v_levelnm = v_levelnm;
	}

	public void setV_lipstick_color(String v_lipstick_color) {
		this.v_lipstick_color = v_lipstick_color;
	}

	public void setV_lipstick_colornm(String v_lipstick_colornm) {
		this.v_lipstick_colornm = v_lipstick_colornm;
	}

	public void setV_nickname(String v_nickname) {
		this.v_nickname = v_nickname;
	}

	public void setV_photo_ssl_url(String v_photo_ssl_url) {
		this.v_photo_ssl_url = v_photo_ssl_url;
	}

	public void setV_photo_url(String v_photo_url) {
		this.v_photo_url = v_photo_url;
	}

	public void setV_reti_en_dt(String v_reti_en_dt) {
		this.v_reti_en_dt = v_reti_en_dt;
	}

	public void setV_reti_st_dt(String v_reti_st_dt) {
		this.v_reti_st_dt = v_reti_st_dt;
	}

	public void setV_retinol_yn(String v_retinol_yn) {
		this.v_retinol_yn = v_retinol_yn;
	}

	public void setV_skin_color(String v_skin_color) {
		this.v_skin_color = v_skin_color;
	}

	public void setV_skin_colornm(String v_skin_colornm) {
		this.v_skin_colornm = v_skin_colornm;
	}

	public void setV_skin_tone(String v_skin_tone) {
		// Stores null as given; the substitution happens only on read, in getV_skin_tone.
		this.v_skin_tone = v_skin_tone;
	}

	public void setV_skin_tonenm(String v_skin_tonenm) {
		this.v_skin_tonenm = v_skin_tonenm;
	}

	public void setV_skin_typecd(String v_skin_typecd) {
		this.v_skin_typecd = v_skin_typecd;
	}

	public void setV_skin_typenm(String v_skin_typenm) {
		this.v_skin_typenm = v_skin_typenm;
	}

	public void setV_userid(String v_userid) {
		this.v_userid = v_userid;
	}

	public void setV_usernm(String v_usernm) {
		this.v_usernm = v_usernm;
	}

	/**
	 * Prints the fields in a grouped order that differs from the declaration order, reading them
	 * directly, so null skin fields appear as null here even though their getters return an empty
	 * string.
	 */
	@Override
	public String toString() {
		return "UserData{" +
				"v_userid='" + v_userid + '\'' +
				", v_usernm='" + v_usernm + '\'' +
				", v_nickname='" + v_nickname + '\'' +
				", v_levelcd='" + v_levelcd + '\'' +
				", v_levelnm='" + v_levelnm + '\'' +
				", v_birth_Year='" + v_birth_Year + '\'' +
				", v_skin_typecd='" + v_skin_typecd + '\'' +
				", v_skin_typenm='" + v_skin_typenm + '\'' +
				", v_skin_tone='" + v_skin_tone + '\'' +
				", v_skin_tonenm='" + v_skin_tonenm + '\'' +
				", v_skin_color='" + v_skin_color + '\'' +
				", v_skin_colornm='" + v_skin_colornm + '\'' +
				", v_hair_color='" + v_hair_color + '\'' +
				", v_hair_colornm='" + v_hair_colornm + '\'' +
				", v_lipstick_color='" + v_lipstick_color + '\'' +
				", v_lipstick_colornm='" + v_lipstick_colornm + '\'' +
				", v_image_typecd='" + v_image_typecd + '\'' +
				", v_image_typenm='" + v_image_typenm + '\'' +
				", v_photo_url='" + v_photo_url + '\'' +
				", v_photo_ssl_url='" + v_photo_ssl_url + '\'' +
				", v_grade_st_dt='" + v_grade_st_dt + '\'' +
				", v_grade_en_dt='" + v_grade_en_dt + '\'' +
				", v_retinol_yn='" + v_retinol_yn + '\'' +
				", v_reti_st_dt='" + v_reti_st_dt + '\'' +
				", v_reti_en_dt='" + v_reti_en_dt + '\'' +
				'}';
	}
}
