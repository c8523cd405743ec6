/*
 * Holds one product's detail data as a mutable bean, so that the values can be filled in and read
 * back by other code. Every field has a public getter that returns it unchanged and a public
 * setter that stores its argument unchanged. No setter validates, converts or derives anything,
 * and no field is computed from another. Fields that never have their setter called keep Java
 * defaults: null for String and 0 for int. Callers must therefore treat 0 as possibly meaning
 * "never set". Because the fields are protected, subclasses and classes in the same package can
 * also read and write them directly, without going through the accessors.
 */
package com.solvevio.network.response;

/**
 * 상품 상세 페이지의 데이터
 */

public class ProductDetail
{
	/**
	 * String fields such as this one stay null until their setter runs, because the class declares
	 * no constructor and no initial values.
	 */
	protected String v_sitecd;                      // 사이트코드
	protected String v_langcd;                      // 언어구분
	/**
	 * Product, brand and name values are stored exactly as passed, so an empty string, surrounding
	 * spaces or a null all survive unchanged into the getter's result.
	 */
	protected String v_productcd;
	protected String v_brandcd;                     // 브랜드 코드
	protected String v_brandnm;
	protected String v_brandnm_en;
	protected String v_productnm;                   // 상품명
	protected String v_productnm_en;
	protected String v_typecd;                      // 판매타입
	protected String v_eventcd;                     // 이벤트 코드
	protected String v_statuscd;                    // 상태값
	/**
	 * Kept as a String even though it holds a quantity, so any code that adds these up for the
	 * cart must parse it and handle null or non-numeric text itself.
	 */
	protected String n_prd_cnt;                     // 카트 합산용 구매 수량

	/**
	 * As an int this field reads as 0 when the response never set it, so a real package number of
	 * 0 cannot be told apart from a missing one.
	 */
	protected int n_grp_seqno;                      // 기획세트 순번(패키지번호)

	/**
	 * The option code, option name and option division are three independent values, and changing
	 * one does not update the other two.
	 */
	protected String v_optioncd;
	protected String v_optionnm;
	protected String v_oponm;                       // 옵션구분

	/**
	 * The three category codes and the last category code are stored separately, and the class
	 * enforces no link between them, such as the last code matching one of the others.
	 */
	protected String v_categorycd;
	protected String v_categorynm;
	protected String v_categorycd2;
	protected String v_categorycd3;
	protected String v_last_ctg_cd;                 // 마지막 카테고리 코드

	/**
	 * This int and the String n_single_point2 below are set independently, so setting one leaves
	 * the other at its previous value or default.
	 */
	protected int n_single_point;
	protected String n_single_point2;               // 적립포인트
	protected String v_flag_stock_noti;             // 입고 알림 여부

	/**
	 * A single String that holds all per-option details; any structure inside it is left to the
	 * code that reads it.
	 */
	protected String v_opt_stock_info;              // 옵션별 정보

	protected String v_link_title;                  // 관련피부고민
	protected String v_link_url;                    // 관련피부고민 연결 페이지
	protected String v_rv_link_title;               // 추천피부고민 타이틀
	protected String v_rv_link_url;                 // 추천피부고민 연결 페이지

	protected String v_comment;                     // 제조사 자율코멘트

	/**
	 * Held as text, not as a number, so any arithmetic with this rate needs parsing by the caller.
	 */
	protected String v_bmile_per_fn;                // 비마일 적립률

	/**
	 * The event group here and the default group below each hold an expiry, a rate and a type as
	 * Strings; the class only stores these values and calculates no accrual from them.
	 */
	protected String v_event_exdate;                // 이벤트 비마일 유효기간
	protected String v_event_rate;                  // 이벤트 비마일 적립률
	protected String v_event_pttp;                  // 이벤트 비마일 적립금 타입(원/%)

	protected String v_default_exdate;              // 일반 비마일 유효기간
	protected String v_default_rate;                // 일반 비마일 적립률
	protected String v_default_pttp;                // 일반 비마일 적립금 타입(원/%)

	protected String v_share_url;                   // 공유 url
	protected String v_share_text;                  // 공유 텍스트
	protected String v_share_app_url;               // 공유 앱 url

	/**
	 * Flags are Strings, not booleans, and the class never interprets them; a flag read before it
	 * is set is null, so calling equals on the returned value throws NullPointerException.
	 */
	protected String v_flag_wish;                   // 찜하기 여부
	protected String v_flag_cart;                   // 장바구니 담기 여부
	protected String v_flag_bmile;                  // 비마일 사용여부
	protected String v_flag_event;                  // 이벤트여부
	protected String v_flag_bmile_sale;             // 비마일 적용여부
	protected String v_flag_beauty;                 // 뷰티쿠폰사용여부
	protected String v_flag_billing;                // 해외배송 빌링 상품 여부
	protected String v_flag_use_bmile;              // 비마일 사용여부
	protected String v_flag_solopack;               // 미등록 분할선착순 상품 여부
	protected String v_flag_solopack_one;           // 1인 구매 제한 분할선착순 상품 여부
	protected String v_flag_day_delivery;           // 당일배송 여부

	/**
	 * These three amounts default to 0 when unset and are not checked against n_price or against
	 * each other.
	 */
	protected int n_bmile_price;                    // 비마일 가격
	protected int n_default_bmile;                  // 일반 비마일 사용금액
	protected int n_event_bmile;                    // 이벤트 비마일 사용금액

	protected String v_color_opt_yn;                // 컬러 상품 여부

	/**
	 * The counters are plain ints with no range check, so negative values are stored as given;
	 * n_review_cnt is not computed from the photo and text counts.
	 */
	protected int n_photo_cnt;                      // 포토리뷰 카운트
	protected int n_review_cnt;                     // 사용후기 카운트
	protected int n_text_cnt;                       // 텍스트후기 카운트
	protected int n_recom_point;                    // 추천 카운트
	protected int n_sale_cnt;                       // 판매수량 카운트

	/**
	 * The stock quantity is independent of v_flag_stock_noti and v_opt_stock_info, and updating it
	 * changes neither of them.
	 */
	protected int n_stockqty;

	/**
	 * Not derived from the option fields; it holds whatever count was set, or 0 if none was set.
	 */
	protected int n_option_cnt;                     // 옵션 개수

	/**
	 * Each numeric price and its display text are separate fields: setN_price(28200) does not
	 * touch n_price_txt, so a caller that changes one must also set the other to keep the pair
	 * consistent, for example 28200 with "28,200".
	 */
	protected int n_price;                          // 가격
	protected String n_price_txt;                   // 가격 노출 텍스트 : ex) 28,200
	protected int n_list_price;                     // 엔터기준정가
	protected String n_list_price_txt;              // 엔터기준정가 노출 텍스트 : ex) 29,800
	/**
	 * The campaign code, campaign name, key and list-price campaign are stored side by side with
	 * no relation enforced between them.
	 */
	protected String prc_campaign_cd;               // 가격 캠페인 코드
	protected String v_price_campaign;              // 가격 캠페인명
	protected String v_key;                         // 가격 캠패인 값 KEY
	protected String v_list_price_campaign;         // 가격 캠페인코드
	protected String v_img_web_path;                // 웹별 이미지 경로

	/**
	 * Stored as given and never recomputed from n_price and n_list_price, so with the example
	 * prices 28,200 and 29,800 it keeps whatever text was set rather than the roughly 5.4 those
	 * prices imply.
	 */
	protected String n_dis_per;                     // 할인율

	/**
	 * The option-level prices are separate ints; nothing here adds them to n_price or compares
	 * them with it.
	 */
	protected int n_opt_lv11_price;                // 소재_가격
	protected int n_opt_lv12_price;                // 색상_가격
	protected int n_opt_lv17_price;                // 용량_가격
	protected int n_opt_lv18_price;                // 세트_가격

	/**
	 * From here on the fields mostly come in pairs, a value for the sale price followed by its
	 * twin for the list price; each member of a pair has its own setter, so the two can differ.
	 */
	protected String v_price_typecd;                  // 새값 구조 가격 타입 [PRICE]
	protected String v_list_price_typecd;             // 새값 구조 가격 타입 [정가]
	protected String v_flag_price_gift;               // 새값 구조 가격 [선물]
	protected String v_flag_list_price_gift;          // 새값 구조 가격 [선물]정가
	protected String v_flag_price_bmile;              // 새값 구조 가격 [비마일]
	protected String v_flag_list_price_bmile;         // 새값 구조 가격 [비마일]정가
	protected String v_flag_price_beauty;             // 새값 구조 가격 [뷰티]

	/**
	 * Like the other pairs, the beauty list-price flag is kept apart from v_flag_price_beauty
	 * above and is not updated when that one changes.
	 */
	protected String v_flag_list_price_beauty;        // 새값 구조 가격 [뷰티]정가
	protected String v_flag_price_member;             // 새값 구조 가격 [엔터멤버십]
	protected String v_flag_list_price_member;        // 새값 구조 가격 [엔터멤버십] 정가
	protected String v_flag_price_prime_member;       // 새값 구조 가격 [프라임멤버십]
	protected String v_flag_list_price_prime_member;  // 새값 구조 가격 [프라임멤버십] 정가
	protected String v_flag_price_prm;                // 새값 구조 가격 [프리미엄]
	protected String v_flag_list_price_prm;           // 새값 구조 가격 [프리미엄]정가

	/**
	 * Both of these codes are opaque Strings to this class; nothing here reads them beyond their
	 * getters.
	 */
	protected String func_;			// 새장바구니용 코드

	protected String list_func_;	// 새장바구니용 코드

	/**
	 * This price, together with the prc_ type and flag fields below, is stored separately from
	 * n_bmile_price and the v_flag_price_ group, and no setter copies values between the two
	 * groups.
	 */
	protected int prc_price;	// 비마일 가격

	protected String prc_typecd;	// 비마일 가격 타입

	protected String prc_flag_beauty;	// 뷰티쿠폰 가격 타입

	protected String prc_flag_gift;	// 선물 가격 타입

	protected String prc_flag_member;	// 엔터멤버십 가격 타입

	protected String prc_flag_prime_member;	// 프라임멤버십 가격 타입

	protected String prc_flag_prm;	// 프리미엄 가격 타입

	/**
	 * The point price type has no counterpart in the v_flag_price_ group and, like the rest, is
	 * only stored and returned.
	 */
	protected String prc_flag_point;	// 포인트 가격 타입

	/**
	 * Getters return the field itself, so a value that was never set comes back as null for
	 * Strings or 0 for ints.
	 */
	public String getFunc_()
	{
		return func_;
	}

	public String getList_func_()
	{
		return list_func_;
	}

	public int getN_bmile_price()
	{
		return n_bmile_price;
	}

	public int getN_default_bmile()
	{
		return n_default_bmile;
	}

	public String getN_dis_per()
	{
		return n_dis_per;
	}

	public int getN_event_bmile()
	{
		return n_event_bmile;
	}

	public int getN_grp_seqno()
	{
		return n_grp_seqno;
	}

	public int getN_list_price()
	{
		return n_list_price;
	}

	public String getN_list_price_txt()
	{
		return n_list_price_txt;
	}

	public int getN_opt_lv11_price()
	{
		return n_opt_lv11_price;
	}

	public int getN_opt_lv12_price()
	{
		return n_opt_lv12_price;
	}

	public int getN_opt_lv17_price()
	{
		return n_opt_lv17_price;
	}

	public int getN_opt_lv18_price()
	{
		return n_opt_lv18_price;
	}

	public int getN_option_cnt()
	{
		return n_option_cnt;
	}

	public int getN_photo_cnt()
	{
		return n_photo_cnt;
	}

	public String getN_prd_cnt()
	{
		return n_prd_cnt;
	}

	/**
	 * Returns the numeric price alone, which may not match the text from getN_price_txt if only
	 * one of the two was set.
	 */
	public int getN_price()
	{
		return n_price;
	}

	/**
	 * Returns the display text exactly as stored; no formatting is applied here, so the grouping
	 * commas come only from whatever value was set.
	 */
	public String getN_price_txt()
	{
		return n_price_txt;
	}

	public int getN_recom_point()
	{
		return n_recom_point;
	}

	public int getN_review_cnt()
	{
		return n_review_cnt;
	}

	public int getN_sale_cnt()
	{
		return n_sale_cnt;
	}

	public int getN_single_point()
	{
		return n_single_point;
	}

	public String getN_single_point2()
	{
		return n_single_point2;
	}

	/**
	 * A value of 0 here means either out of stock or never set, because the int field has no null
	 * state.
	 */
	public int getN_stockqty()
	{
		return n_stockqty;
	}

	public int getN_text_cnt()
	{
		return n_text_cnt;
	}

	public String getPrc_campaign_cd()
	{
		return prc_campaign_cd;
	}

	public String getPrc_flag_beauty()
	{
		return prc_flag_beauty;
	}

	public String getPrc_flag_gift()
	{
		return prc_flag_gift;
	}

	public String getPrc_flag_member()
	{
		return prc_flag_member;
	}

	public String getPrc_flag_point()
	{
		return prc_flag_point;
	}

	public String getPrc_flag_prime_member()
	{
		return prc_flag_prime_member;
	}

	public String getPrc_flag_prm()
	{
		return prc_flag_prm;
	}

	/**
	 * Returns the prc_ group's price, which is independent of getN_bmile_price.
	 */
	public int getPrc_price()
	{
		return prc_price;
	}

	public String getPrc_typecd()
	{
		return prc_typecd;
	}

	public String getV_bmile_per_fn()
	{
		return v_bmile_per_fn;
	}

	public String getV_brandcd()
	{
		return v_brandcd;
	}

	public String getV_brandnm()
	{
		return v_brandnm;
	}

	public String getV_brandnm_en()
	{
		return v_brandnm_en;
	}

	public String getV_categorycd()
	{
		return v_categorycd;
	}

	public String getV_categorycd2()
	{
		return v_categorycd2;
	}

	public String getV_categorycd3()
	{
		return v_categorycd3;
	}

	public String getV_categorynm()
	{
		return v_categorynm;
	}

	public String getV_color_opt_yn()
	{
		return v_color_opt_yn;
	}

	public String getV_comment()
	{
		return v_comment;
	}

	public String getV_default_exdate()
	{
		return v_default_exdate;
	}

	public String getV_default_pttp()
	{
		return v_default_pttp;
	}

	public String getV_default_rate()
	{
		return v_default_rate;
	}

	public String getV_event_exdate()
	{
		return v_event_exdate;
	}

	public String getV_event_pttp()
	{
		return v_event_pttp;
	}

	public String getV_event_rate()
	{
		return v_event_rate;
	}

	public String getV_eventcd()
	{
		return v_eventcd;
	}

	public String getV_flag_beauty()
	{
		return v_flag_beauty;
	}

	public String getV_flag_billing()
	{
		return v_flag_billing;
	}

	public String getV_flag_bmile()
	{
		return v_flag_bmile;
	}

	public String getV_flag_bmile_sale()
	{
		return v_flag_bmile_sale;
	}

	public String getV_flag_cart()
	{
		return v_flag_cart;
	}

	public String getV_flag_day_delivery()
	{
		return v_flag_day_delivery;
	}

	public String getV_flag_event()
	{
		return v_flag_event;
	}

	public String getV_flag_list_price_beauty()
	{
		return v_flag_list_price_beauty;
	}

	public String getV_flag_list_price_bmile()
	{
		return v_flag_list_price_bmile;
	}

	public String getV_flag_list_price_gift()
	{
		return v_flag_list_price_gift;
	}

	public String getV_flag_list_price_member()
	{
		return v_flag_list_price_member;
	}

	public String getV_flag_list_price_prime_member()
	{
		return v_flag_list_price_prime_member;
	}

	public String getV_flag_list_price_prm()
	{
		return v_flag_list_price_prm;
	}

	public String getV_flag_price_beauty()
	{
		return v_flag_price_beauty;
	}

	public String getV_flag_price_bmile()
	{
		return v_flag_price_bmile;
	}

	public String getV_flag_price_gift()
	{
		return v_flag_price_gift;
	}

	public String getV_flag_price_member()
	{
		return v_flag_price_member;
	}

	public String getV_flag_price_prime_member()
	{
		return v_flag_price_prime_member;
	}

	public String getV_flag_price_prm()
	{
		return v_flag_price_prm;
	}

	public String getV_flag_solopack()
	{
		return v_flag_solopack;
	}

	public String getV_flag_solopack_one()
	{
		return v_flag_solopack_one;
	}

	public String getV_flag_stock_noti()
	{
		return v_flag_stock_noti;
	}

	public String getV_flag_use_bmile()
	{
		return v_flag_use_bmile;
	}

	public String getV_flag_wish()
	{
		return v_flag_wish;
	}

	public String getV_img_web_path()
	{
		return v_img_web_path;
	}

	public String getV_key()
	{
		return v_key;
	}

	public String getV_langcd()
	{
		return v_langcd;
	}

	public String getV_last_ctg_cd()
	{
		return v_last_ctg_cd;
	}

	public String getV_link_title()
	{
		return v_link_title;
	}

	public String getV_link_url()
	{
		return v_link_url;
	}

	public String getV_list_price_campaign()
	{
		return v_list_price_campaign;
	}

	public String getV_list_price_typecd()
	{
		return v_list_price_typecd;
	}

	public String getV_oponm()
	{
		return v_oponm;
	}

	/**
	 * The returned String is passed through unparsed; callers must split or decode it themselves.
	 */
	public String getV_opt_stock_info()
	{
		return v_opt_stock_info;
	}

	public String getV_optioncd()
	{
		return v_optioncd;
	}

	public String getV_optionnm()
	{
		return v_optionnm;
	}

	public String getV_price_campaign()
	{
		return v_price_campaign;
	}

	public String getV_price_typecd()
	{
		return v_price_typecd;
	}

	public String getV_productcd()
	{
		return v_productcd;
	}

	public String getV_productnm()
	{
		return v_productnm;
	}

	public String getV_productnm_en()
	{
		return v_productnm_en;
	}

	public String getV_rv_link_title()
	{
		return v_rv_link_title;
	}

	public String getV_rv_link_url()
	{
		return v_rv_link_url;
	}

	public String getV_share_app_url()
	{
		return v_share_app_url;
	}

	public String getV_share_text()
	{
		return v_share_text;
	}

	public String getV_share_url()
	{
		return v_share_url;
	}

	public String getV_sitecd()
	{
		return v_sitecd;
	}

	public String getV_statuscd()
	{
		return v_statuscd;
	}

	public String getV_typecd()
	{
		return v_typecd;
	}

	/**
	 * Setters assign their argument directly with no null check or trimming, so passing null
	 * clears a String field.
	 */
	public void setFunc_(String func_)
	{
		this.func_ = func_;
	}

	public void setList_func_(String list_func_)
	{
		this.list_func_ = list_func_;
	}

	public void setN_bmile_price(int n_bmile_price)
	{
		this.n_bmile_price = n_bmile_price;
	}

	public void setN_default_bmile(int n_default_bmile)
	{
		this.n_default_bmile = n_default_bmile;
	}

	public void setN_dis_per(String n_dis_per)
	{
		this.n_dis_per = n_dis_per;
	}

	public void setN_event_bmile(int n_event_bmile)
	{
		this.n_event_bmile = n_event_bmile;
	}

	public void setN_grp_seqno(int n_grp_seqno)
	{
		this.n_grp_seqno = n_grp_seqno;
	}

	public void setN_list_price(int n_list_price)
	{
		this.n_list_price = n_list_price;
	}

	public void setN_list_price_txt(String n_list_price_txt)
	{
		this.n_list_price_txt = n_list_price_txt;
	}

	public void setN_opt_lv11_price(int n_opt_lv11_price)
	{
		this.n_opt_lv11_price = n_opt_lv11_price;
	}

	public void setN_opt_lv12_price(int n_opt_lv12_price)
	{
		this.n_opt_lv12_price = n_opt_lv12_price;
	}

	public void setN_opt_lv17_price(int n_opt_lv17_price)
	{
		this.n_opt_lv17_price = n_opt_lv17_price;
	}

	public void setN_opt_lv18_price(int n_opt_lv18_price)
	{
		this.n_opt_lv18_price = n_opt_lv18_price;
	}

	public void setN_option_cnt(int n_option_cnt)
	{
		this.n_option_cnt = n_option_cnt;
	}

	public void setN_photo_cnt(int n_photo_cnt)
	{
		this.n_photo_cnt = n_photo_cnt;
	}

	/**
	 * Accepts any text, including non-numeric text, because no parsing happens when the value is
	 * stored.
	 */
	public void setN_prd_cnt(String n_prd_cnt)
	{
		this.n_prd_cnt = n_prd_cnt;
	}

	/**
	 * Updates only the numeric price; n_price_txt, n_dis_per and the option prices keep their
	 * earlier values.
	 */
	public void setN_price(int n_price)
	{
		this.n_price = n_price;
	}

	public void setN_price_txt(String n_price_txt)
	{
		this.n_price_txt = n_price_txt;
	}

	public void setN_recom_point(int n_recom_point)
	{
		this.n_recom_point = n_recom_point;
	}

	public void setN_review_cnt(int n_review_cnt)
	{
		this.n_review_cnt = n_review_cnt;
	}

	public void setN_sale_cnt(int n_sale_cnt)
	{
		this.n_sale_cnt = n_sale_cnt;
	}

	public void setN_single_point(int n_single_point)
	{
		this.n_single_point = n_single_point;
	}

	public void setN_single_point2(String n_single_point2)
	{
		this.n_single_point2 = n_single_point2;
	}

	/**
	 * Negative quantities are stored as given, since no range check is made.
	 */
	public void setN_stockqty(int n_stockqty)
	{
		this.n_stockqty = n_stockqty;
	}

	public void setN_text_cnt(int n_text_cnt)
	{
		this.n_text_cnt = n_text_cnt;
	}

	public void setPrc_campaign_cd(String prc_campaign_cd)
	{
		this.prc_campaign_cd = prc_campaign_cd;
	}

	public void setPrc_flag_beauty(String prc_flag_beauty)
	{
		this.prc_flag_beauty = prc_flag_beauty;
	}

	public void setPrc_flag_gift(String prc_flag_gift)
	{
		this.prc_flag_gift = prc_flag_gift;
	}

	public void setPrc_flag_member(String prc_flag_member)
	{
		this.prc_flag_member = prc_flag_member;
	}

	public void setPrc_flag_point(String prc_flag_point)
	{
		this.prc_flag_point = prc_flag_point;
	}

	public void setPrc_flag_prime_member(String prc_flag_prime_member)
	{
		this.prc_flag_prime_member = prc_flag_prime_member;
	}

	public void setPrc_flag_prm(String prc_flag_prm)
	{
		this.prc_flag_prm = prc_flag_prm;
	}

	/**
	 * Changing this price does not affect n_bmile_price or any prc_ flag.
	 */
	public void setPrc_price(int prc_price)
	{
		this.prc_price = prc_price;
	}

	public void setPrc_typecd(String prc_typecd)
	{
		this.prc_typecd = prc_typecd;
	}

	public void setV_bmile_per_fn(String v_bmile_per_fn)
	{
		this.v_bmile_per_fn = v_bmile_per_fn;
	}

	public void setV_brandcd(String v_brandcd)
	{
		this.v_brandcd = v_brandcd;
	}

	public void setV_brandnm(String v_brandnm)
	{
		this.v_brandnm = v_brandnm;
	}

	public void setV_brandnm_en(String v_brandnm_en)
	{
		this.v_brandnm_en = v_brandnm_en;
	}

	public void setV_categorycd(String v_categorycd)
	{
		this.v_categorycd = v_categorycd;
	}

	public void setV_categorycd2(String v_categorycd2)
	{
		this.v_categorycd2 = v_categorycd2;
	}

	public void setV_categorycd3(String v_categorycd3)
	{
		this.v_categorycd3 = v_categorycd3;
	}

	public void setV_categorynm(String v_categorynm)
	{
		this.v_categorynm = v_categorynm;
	}

	public void setV_color_opt_yn(String v_color_opt_yn)
	{
		this.v_color_opt_yn = v_color_opt_yn;
	}

	public void setV_comment(String v_comment)
	{
		this.v_comment = v_comment;
	}

	public void setV_default_exdate(String v_default_exdate)
	{
		this.v_default_exdate = v_default_exdate;
	}

	public void setV_default_pttp(String v_default_pttp)
	{
		this.v_default_pttp = v_default_pttp;
	}

	public void setV_default_rate(String v_default_rate)
	{
		this.v_default_rate = v_default_rate;
	}

	public void setV_event_exdate(String v_event_exdate)
	{
		this.v_event_exdate = v_event_exdate;
	}

	public void setV_event_pttp(String v_event_pttp)
	{
		this.v_event_pttp = v_event_pttp;
	}

	public void setV_event_rate(String v_event_rate)
	{
		this.v_event_rate = v_event_rate;
	}

	public void setV_eventcd(String v_eventcd)
	{
		this.v_eventcd = v_eventcd;
	}

	/**
	 * Only the stored flag text changes; nothing else in the object reacts to the new value.
	 */
	public void setV_flag_beauty(String v_flag_beauty)
	{
		this.v_flag_beauty = v_flag_beauty;
	}

	public void setV_flag_billing(String v_flag_billing)
	{
		this.v_flag_billing = v_flag_billing;
	}

	public void setV_flag_bmile(String v_flag_bmile)
	{
		this.v_flag_bmile = v_flag_bmile;
	}

	public void setV_flag_bmile_sale(String v_flag_bmile_sale)
	{
		this.v_flag_bmile_sale = v_flag_bmile_sale;
	}

	public void setV_flag_cart(String v_flag_cart)
	{
		this.v_flag_cart = v_flag_cart;
	}

	public void setV_flag_day_delivery(String v_flag_day_delivery)
	{
		this.v_flag_day_delivery = v_flag_day_delivery;
	}

	public void setV_flag_event(String v_flag_event)
	{
		this.v_flag_event = v_flag_event;
	}

	public void setV_flag_list_price_beauty(String v_flag_list_price_beauty)
	{
		this.v_flag_list_price_beauty = v_flag_list_price_beauty;
	}

	public void setV_flag_list_price_bmile(String v_flag_list_price_bmile)
	{
		this.v_flag_list_price_bmile = v_flag_list_price_bmile;
	}

	public void setV_flag_list_price_gift(String v_flag_list_price_gift)
	{
		this.v_flag_list_price_gift = v_flag_list_price_gift;
	}

	public void setV_flag_list_price_member(String v_flag_list_price_member)
	{
		this.v_flag_list_price_member = v_flag_list_price_member;
	}

	public void setV_flag_list_price_prime_member(String v_flag_list_price_prime_member)
	{
		this.v_flag_list_price_prime_member = v_flag_list_price_prime_member;
	}

	public void setV_flag_list_price_prm(String v_flag_list_price_prm)
	{
		this.v_flag_list_price_prm = v_flag_list_price_prm;
	}

	/**
	 * Sets only the sale-price member of the beauty pair; v_flag_list_price_beauty must be set
	 * separately.
	 */
	public void setV_flag_price_beauty(String v_flag_price_beauty)
	{
		this.v_flag_price_beauty = v_flag_price_beauty;
	}

	public void setV_flag_price_bmile(String v_flag_price_bmile)
	{
		this.v_flag_price_bmile = v_flag_price_bmile;
	}

	public void setV_flag_price_gift(String v_flag_price_gift)
	{
		this.v_flag_price_gift = v_flag_price_gift;
	}

	public void setV_flag_price_member(String v_flag_price_member)
	{
		this.v_flag_price_member = v_flag_price_member;
	}

	public void setV_flag_price_prime_member(String v_flag_price_prime_member)
	{
		this.v_flag_price_prime_member = v_flag_price_prime_member;
	}

	public void setV_flag_price_prm(String v_flag_price_prm)
	{
		this.v_flag_price_prm = v_flag_price_prm;
	}

	public void setV_flag_solopack(String v_flag_solopack)
	{
		this.v_flag_solopack = v_flag_solopack;
	}

	public void setV_flag_solopack_one(String v_flag_solopack_one)
	{
		this.v_flag_solopack_one = v_flag_solopack_one;
	}

	public void setV_flag_stock_noti(String v_flag_stock_noti)
	{
		this.v_flag_stock_noti = v_flag_stock_noti;
	}

	public void setV_flag_use_bmile(String v_flag_use_bmile)
	{
		this.v_flag_use_bmile = v_flag_use_bmile;
	}

	public void setV_flag_wish(String v_flag_wish)
	{
		this.v_flag_wish = v_flag_wish;
	}

	public void setV_img_web_path(String v_img_web_path)
	{
		this.v_img_web_path = v_img_web_path;
	}

	public void setV_key(String v_key)
	{
		this.v_key = v_key;
	}

	public void setV_langcd(String v_langcd)
	{
		this.v_langcd = v_langcd;
	}

	public void setV_last_ctg_cd(String v_last_ctg_cd)
	{
		this.v_last_ctg_cd = v_last_ctg_cd;
	}

	public void setV_link_title(String v_link_title)
	{
		this.v_link_title = v_link_title;
	}

	public void setV_link_url(String v_link_url)
	{
		this.v_link_url = v_link_url;
	}

	public void setV_list_price_campaign(String v_list_price_campaign)
	{
		this.v_list_price_campaign = v_list_price_campaign;
	}

	public void setV_list_price_typecd(String v_list_price_typecd)
	{
		this.v_list_price_typecd = v_list_price_typecd;
	}

	public void setV_oponm(String v_oponm)
	{
		this.v_oponm = v_oponm;
	}

	/**
	 * The whole option details String is replaced at once; there is no way to update a single
	 * option inside it.
	 */
	public void setV_opt_stock_info(String v_opt_stock_info)
	{
		this.v_opt_stock_info = v_opt_stock_info;
	}

	public void setV_optioncd(String v_optioncd)
	{
		this.v_optioncd = v_optioncd;
	}

	public void setV_optionnm(String v_optionnm)
	{
		this.v_optionnm = v_optionnm;
	}

	public void setV_price_campaign(String v_price_campaign)
	{
		this.v_price_campaign = v_price_campaign;
	}

	public void setV_price_typecd(String v_price_typecd)
	{
		this.v_price_typecd = v_price_typecd;
	}

	public void setV_productcd(String v_productcd)
	{
		this.v_productcd = v_productcd;
	}

	public void setV_productnm(String v_productnm)
	{
		this.v_productnm = v_productnm;
	}

	public void setV_productnm_en(String v_productnm_en)
	{
		this.v_productnm_en = v_productnm_en;
	}

	public void setV_rv_link_title(String v_rv_link_title)
	{
		this.v_rv_link_title = v_rv_link_title;
	}

	public void setV_rv_link_url(String v_rv_link_url)
	{
		this.v_rv_link_url = v_rv_link_url;
	}

	public void setV_share_app_url(String v_share_app_url)
	{
		this.v_share_app_url = v_share_app_url;
	}

	public void setV_share_text(String v_share_text)
	{
		this.v_share_text = v_share_text;
	}

	public void setV_share_url(String v_share_url)
	{
		this.v_share_url = v_share_url;
	}

	public void setV_sitecd(String v_sitecd)
	{
		this.v_sitecd = v_sitecd;
	}

	public void setV_statuscd(String v_statuscd)
	{
		this.v_statuscd = v_statuscd;
	}

	/**
	 * The last setter follows the same rule as the others: it stores the value and returns, with
	 * no other field affected.
	 */
	public void setV_typecd(String v_typecd)
	{
		this.v_typecd = v_typecd;
	}
}
