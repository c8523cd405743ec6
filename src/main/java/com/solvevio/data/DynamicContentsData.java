/*
 * Holds one card of dynamic content as a Serializable bean: string codes, names, links and times,
 * two sort positions, and typed child objects and lists for weather, products, keywords,
 * shortcuts, reviews, events, coupons, banners, brands and recommendation data. Setters and
 * getters store and return references as they are, without copying. The four content strings are
 * the exception. Their getters pass the stored markup through Html.fromHtml when StringValidator
 * accepts it. The matching title getters then run fromHtml once more and turn null into an empty
 * string.
 */
package com.solvevio.data;

import android.text.Html;

import com.solvevio.utils.StringValidator;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null object reached from these fields,
 * so each such object must itself be Serializable or writing throws NotSerializableException.
 */
public class DynamicContentsData implements Serializable {
    /**
     * Code and name strings are returned exactly as stored, with no decoding, unlike the content
     * fields below.
     */
    protected String v_card_typecd;
    protected String v_card_mstcd;
    protected String v_cardnm;

    /**
     * The four content fields hold raw markup; decoding happens only on read, in getV_main_content
     * and its siblings, never in the setters.
     */
    protected String v_main_content;
    protected String v_main_content2;
    protected String v_sub_content;
    protected String v_sub_content2;

    protected String v_movie_link;
    protected String v_banner_image_path;
    protected String v_app_curation_type;

    protected String v_beauty_contents_type;
    protected String v_beauty_contents_typenm;

    /**
     * These time strings are kept as text; nothing in this class parses or compares them.
     */
    protected String v_show_en_dtm;
    protected String v_remaining_dtm;
    protected String v_more_link;

    protected String rectype;
    protected String persnal_type;
    /**
     * Both sort positions default to 0 and have no setter here; getBannerPosition and
     * getBandPosition are the only readers.
     */
    protected int n_sort;
    protected int n_band_sort;

    /**
     * v_eventcd and v_evt_comment have no setter in this class and are read through getEventCd and
     * getEventComment rather than v_-prefixed getters.
     */
    protected String v_eventcd;
    protected String v_eventnm;
    protected String v_evt_comment;
    protected String v_flag_more;

    protected CardWeatherData weather;

    /**
     * The single product and the product list are separate fields; setting one leaves the other
     * untouched.
     */
    protected ProductWithOptionData product;
    protected List<ProductWithOptionData> products;

    protected List<KeywordsData> keywords; //인기검색어
    protected List<ShortcutsData> shortcuts; //바로가기 아이콘
    protected List<ReviewData> reviews; //리뷰 요약
    protected List<EventMngData> events; //진행중 이벤트
    protected List<CouponsData> coupons;

    protected BeautyTakeOutData beautyTakeOut;

    protected BrandInfo brands; //브랜드 관련 정보

    protected List<BannerSaleData> bannerlist;
    /**
     * Private, unlike its neighbours, so subclasses reach it only through getBandbannerlist and
     * setBandbannerlist.
     */
    private List<BandBannerData> bandbannerlist;

    protected List<TaggingBannerInfo> personalbanners;
    protected List<RollBannerData> rollevtbannerlist;

    /**
     * Starts as an empty object, so getHomeRecobellProductData returns non-null until a setter
     * stores null; bestRecobellProductData below follows the same rule.
     */
    protected HomeRecobellProductData homeRecobellProductData = new HomeRecobellProductData();
    protected BestRecobellProductData bestRecobellProductData = new BestRecobellProductData();
    /**
     * Unlike the two fields above, this starts as null, so callers of getBeautyContentsTypesData
     * must handle null until setBeautyContentsTypesData runs.
     */
    protected List<BeautyContentsTypesData> beautyContentsTypesData = null;

    protected List<BrandGroupsData> brandgroups;
    protected List<BrandInfoDataV2> brandinfo;

    protected String v_home_renewal_app_flag;
    protected String v_main_link;

    /**
     * Reads the same brandgroups field as getBrandgroups, so both return the same list reference.
     */
    public List<BrandGroupsData> getBrandGroups() {
        return brandgroups;
    }

    public BeautyTakeOutData getBeautyTakeOut() {
        return beautyTakeOut;
    }

    public List<BannerSaleData> getBannerlist() {
        return bannerlist;
    }

    public List<BandBannerData> getBandbannerlist() {
        return bandbannerlist;
    }

    public HomeRecobellProductData getHomeRecobellProductData() {
        return homeRecobellProductData;
    }

    public List<BeautyContentsTypesData> getBeautyContentsTypesData() {
        return beautyContentsTypesData;
    }

    public List<RollBannerData> getRollevtbannerlist() {
        return rollevtbannerlist;
    }

    public List<EventMngData > getEvents(){
        return events;
    }

    public List<CouponsData> getCoupons(){
        return coupons;
    }

    public String getV_main_link() {
        return v_main_link;
    }


    public String getV_home_renewal_app_flag() {
        return v_home_renewal_app_flag;
    }

    public CardWeatherData getWeather(){
        return weather;
    }

    public ProductWithOptionData getProduct() {
        return product;
    }

    public List<ProductWithOptionData> getProducts() {
        return products;
    }

    public List<TaggingBannerInfo> getPersonalbanners() {
        return personalbanners;
    }

    public BestRecobellProductData getBestRecobellProductData() {
        return bestRecobellProductData;
    }

    /**
     * Exposes n_sort, which stays 0 unless package or subclass code assigns it.
     */
    public int getBannerPosition() {
        return n_sort;
    }

    public int getBandPosition() {
        return n_band_sort;
    }

    public List<BrandInfoDataV2> getBrandinfo() {
        return brandinfo;
    }


    /**
     * getV_main_content() already runs Html.fromHtml, so this applies it a second time. Escaped
     * markup is unwrapped twice, e.g. "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" after the first pass
     * and "<b>" after the second. Use getV_main_content() when one pass is wanted.
     */
    public String getMainTitle() {
        return getV_main_content() == null ? "" : String.valueOf( Html.fromHtml(getV_main_content()) );
    }

    /**
     * A null from getV_main_content2 becomes "" here; otherwise the already decoded text goes
     * through fromHtml a second time, as in getMainTitle.
     */
    public String getMain2Title() {
        return getV_main_content2() == null ? "" : String.valueOf( Html.fromHtml(getV_main_content2()) );
    }

    /**
     * Same null-to-empty and second-pass rule as getMain2Title, applied to the sub content.
     */
    public String getSubTitle() {
        return getV_sub_content() == null ? "" : String.valueOf( Html.fromHtml(getV_sub_content()) );
    }

    /**
     * Same rule again for the second sub content; none of the four title getters can return null.
     */
    public String getSub2Title() {
        return getV_sub_content2() == null ? "" : String.valueOf( Html.fromHtml(getV_sub_content2()) );
    }

    public List<BrandGroupsData> getBrandgroups() {
        return brandgroups;
    }

    public String getV_flag_more(){
        return v_flag_more;
    }

    /**
     * Decodes only what StringValidator accepts; anything it rejects is returned exactly as
     * stored, undecoded, so callers may still receive raw markup or whatever the field held.
     */
    public String getV_main_content() {
        // StringValidator.getInstance is fetched on every read, so each call repeats the check and
        // the decoding from scratch.
        if(StringValidator.getInstance().isValidString(v_main_content)) {
            // String.valueOf on the Spanned keeps only its text, so "<b>Sale</b>" becomes "Sale"
            // and "&amp;" becomes "&".
            return String.valueOf(Html.fromHtml(v_main_content));
        } else {
            return v_main_content;
        }
    }

    /**
     * Same validate-then-decode rule as getV_main_content, applied to v_main_content2.
     */
    public String getV_main_content2() {
        if(StringValidator.getInstance().isValidString(v_main_content2)) {
            return String.valueOf(Html.fromHtml(v_main_content2));
        } else {
            return v_main_content2;
        }
    }

    /**
     * Same rule for v_sub_content; rejected values pass through undecoded.
     */
    public String getV_sub_content() {
        if(StringValidator.getInstance().isValidString(v_sub_content)) {
            return String.valueOf(Html.fromHtml(v_sub_content));
        } else {
            return v_sub_content;
        }
    }

    /**
     * Same rule for v_sub_content2; rejected values pass through undecoded.
     */
    public String getV_sub_content2() {
        if(StringValidator.getInstance().isValidString(v_sub_content2)) {
            return String.valueOf(Html.fromHtml(v_sub_content2));
        } else {
            return v_sub_content2;
        }
    }

    public String getV_card_typecd() {
        return v_card_typecd;
    }

    public String getEventCd(){
        return v_eventcd;
    }

    public String getV_cardnm() {
        return v_cardnm;
    }

    public String getV_eventnm(){
        return v_eventnm;
    }

    public String getEventComment(){
        return v_evt_comment;
    }

    public String getV_movie_link(){
        return v_movie_link;
    }

    public String getV_banner_image_path(){
        return v_banner_image_path;
    }

    public String getV_app_curation_type(){
        return v_app_curation_type;
    }

    public String getV_beauty_contents_type(){
        return v_beauty_contents_type;
    }

    public String getV_beauty_contents_typenm(){
        return v_beauty_contents_typenm;
    }

    public String getV_show_en_dtm(){
        return v_show_en_dtm;
    }

    public String getV_remaining_dtm(){
        return v_remaining_dtm;
    }

    public String getV_more_link() {
        return v_more_link;
    }

    public void setV_card_typecd(String v_card_typecd) {
        this.v_card_typecd = v_card_typecd;
    }

    public void setV_card_mstcd(String v_card_mstcd) {
        this.v_card_mstcd = v_card_mstcd;
    }

    public void setV_cardnm(String v_cardnm) {
        this.v_cardnm = v_cardnm;
    }

    /**
     * Stores the raw string; reading it back through the getter returns the decoded form, not this
     * argument.
     */
    public void setV_main_content(String v_main_content) {
        this.v_main_content = v_main_content;
    }

    public void setV_main_content2(String v_main_content2) {
        this.v_main_content2 = v_main_content2;
    }

    public void setV_sub_content(String v_sub_content) {
        this.v_sub_content = v_sub_content;
    }

    public void setV_sub_content2(String v_sub_content2) {
        this.v_sub_content2 = v_sub_content2;
    }

    public void setBrandinfo(List<BrandInfoDataV2> brandinfo) {
        this.brandinfo = brandinfo;
    }

    public void setBrandgroups(List<BrandGroupsData> brandgroups) {
        this.brandgroups = brandgroups;
    }

    public void setWeather(CardWeatherData weather) {
        this.weather = weather;
    }

    public void setProduct(ProductWithOptionData product) {
        this.product = product;
    }

    public void setProducts(List<ProductWithOptionData> products) {
        this.products = products;
    }

    public void setPersonalbanners(List<TaggingBannerInfo> personalbanners) {
        this.personalbanners = personalbanners;
    }

    public void setBeautyTakeOut(BeautyTakeOutData beautyTakeOut) {
        this.beautyTakeOut = beautyTakeOut;
    }

    public void setBrands(BrandInfo brands) {
        this.brands = brands;
    }

    public void setBannerlist(List<BannerSaleData> bannerlist) {
        this.bannerlist = bannerlist;
    }

    public void setBandbannerlist(List<BandBannerData> bandbannerlist) {
        this.bandbannerlist = bandbannerlist;
    }

    /**
     * Passing null replaces the default empty object, after which getHomeRecobellProductData
     * returns null.
     */
    public void setHomeRecobellProductData(HomeRecobellProductData homeRecobellProductData) {
        this.homeRecobellProductData = homeRecobellProductData;
    }

    /**
     * Passing null replaces the default empty object in the same way.
     */
    public void setBestRecobellProductData(BestRecobellProductData bestRecobellProductData) {
        this.bestRecobellProductData = bestRecobellProductData;
    }

    public void setBeautyContentsTypesData(List<BeautyContentsTypesData> beautyContentsTypesData) {
        this.beautyContentsTypesData = beautyContentsTypesData;
    }

    public void setRollevtbannerlist(List<RollBannerData> rollevtbannerlist) {
        this.rollevtbannerlist = rollevtbannerlist;
    }

    public void setRectype(String rectype) {
        this.rectype = rectype;
    }

    public void setPersnal_type(String persnal_type) {
        this.persnal_type = persnal_type;
    }

    public void setCoupons(List<CouponsData> coupons) {
        this.coupons = coupons;
    }

    public void setEvents(List<EventMngData> events) {
        this.events = events;
    }

    public void setV_eventnm(String v_eventnm) {
        this.v_eventnm = v_eventnm;
    }

    public void setV_flag_more(String v_flag_more) {
        this.v_flag_more = v_flag_more;
    }

    public void setV_movie_link(String v_movie_link) {
        this.v_movie_link = v_movie_link;
    }

    public void setV_banner_image_path(String v_banner_image_path) {
        this.v_banner_image_path = v_banner_image_path;
    }

    public void setV_app_curation_type(String v_app_curation_type) {
        this.v_app_curation_type = v_app_curation_type;
    }

    public void setV_beauty_contents_type(String v_beauty_contents_type) {
        this.v_beauty_contents_type = v_beauty_contents_type;
    }

    public void setV_beauty_contents_typenm(String v_beauty_contents_typenm) {
        this.v_beauty_contents_typenm = v_beauty_contents_typenm;
    }

    public void setV_show_en_dtm(String v_show_en_dtm) {
        this.v_show_en_dtm = v_show_en_dtm;
    }

    public void setV_remaining_dtm(String v_remaining_dtm) {
        this.v_remaining_dtm = v_remaining_dtm;
    }

    public void setV_more_link(String v_more_link) {
        this.v_more_link = v_more_link;
    }

    public String getV_card_mstcd() {
        return v_card_mstcd;
    }

    public String getRectype() {
        return rectype;
    }

    public String getPersnal_type() {
        return persnal_type;
    }

    public BrandInfo getBrands(){
        return brands;
    }

    public List<KeywordsData> getKeywords() {
        return keywords;
    }

    public List<ShortcutsData> getShortcuts() {
        return shortcuts;
    }

    public List<ReviewData> getReviews() {
        return reviews;
    }

    public void setKeywords(List<KeywordsData> keywords) {
        this.keywords = keywords;
    }

    public void setShortcuts(List<ShortcutsData> shortcuts) {
        this.shortcuts = shortcuts;
    }

    public void setReviews(List<ReviewData> reviews) {
        this.reviews = reviews;
    }

    public void setV_home_renewal_app_flag(String v_home_renewal_app_flag) {
        this.v_home_renewal_app_flag = v_home_renewal_app_flag;
    }

    public void setV_main_link(String v_main_link) {
        this.v_main_link = v_main_link;
    }

    /**
     * Prints the raw stored content fields, not the decoded text the content getters return, and
     * appends each child object's and list's own toString, so large lists give long output.
     */
    @Override
    public String toString() {
        return "DynamicContentsData{" +
                "v_card_typecd='" + v_card_typecd + '\'' +
                ", v_card_mstcd='" + v_card_mstcd + '\'' +
                ", v_cardnm='" + v_cardnm + '\'' +
                ", v_main_content='" + v_main_content + '\'' +
                ", v_main_content2='" + v_main_content2 + '\'' +
                ", v_sub_content='" + v_sub_content + '\'' +
                ", v_sub_content2='" + v_sub_content2 + '\'' +
                ", v_movie_link='" + v_movie_link + '\'' +
                ", v_banner_image_path='" + v_banner_image_path + '\'' +
                ", v_app_curation_type='" + v_app_curation_type + '\'' +
                ", v_beauty_contents_type='" + v_beauty_contents_type + '\'' +
                ", v_beauty_contents_typenm='" + v_beauty_contents_typenm + '\'' +
                ", v_show_en_dtm='" + v_show_en_dtm + '\'' +
                ", v_remaining_dtm='" + v_remaining_dtm + '\'' +
                ", v_more_link='" + v_more_link + '\'' +
                ", rectype='" + rectype + '\'' +
                ", persnal_type='" + persnal_type + '\'' +
                ", n_sort=" + n_sort +
                ", n_band_sort=" + n_band_sort +
                ", v_eventcd='" + v_eventcd + '\'' +
                ", v_eventnm='" + v_eventnm + '\'' +
                ", v_evt_comment='" + v_evt_comment + '\'' +
                ", v_flag_more='" + v_flag_more + '\'' +
                ", weather=" + weather +
                ", product=" + product +
                ", products=" + products +
                ", keywords=" + keywords +
                ", shortcuts=" + shortcuts +
                ", reviews=" + reviews +
                ", events=" + events +
                ", coupons=" + coupons +
                ", beautyTakeOut=" + beautyTakeOut +
                ", brands=" + brands +
                ", bannerlist=" + bannerlist +
                ", bandbannerList=" + bandbannerlist +
                ", personalbanners=" + personalbanners +
                ", rollevtbannerlist=" + rollevtbannerlist +
                ", homeRecobellProductData=" + homeRecobellProductData +
                ", bestRecobellProductData=" + bestRecobellProductData +
                ", beautyContentsTypesData=" + beautyContentsTypesData +
                ", brandgroups=" + brandgroups +
                ", brandinfo=" + brandinfo +
                ", v_home_renewal_app_flag='" + v_home_renewal_app_flag + '\'' +
                ", v_main_link='" + v_main_link + '\'' +
                '}';
    }
}
