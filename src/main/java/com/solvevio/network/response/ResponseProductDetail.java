/*
 * Turns the product-detail JSON response into one ResponseProductDetail. Top-level keys are copied
 * onto the response and onto a nested ProductDetailInfoData. The code then derives what the screen
 * needs: a narrowed option list, an ordered display tag list and YouTube thumbnail paths.
 * ProductDetailDeserializer holds an Android Context only to resolve tag labels, and
 * ImageListDeserializer converts an array of image objects into ImagesData. After deserialization,
 * getNoticeList reads the stored notice and product info and builds an ordered title-to-values map
 * whose rows depend on the notice type code.
 */
package com.solvevio.network.response;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.data.BrandInfo;
import com.solvevio.data.CouponsData;
import com.solvevio.data.DetailSaveMileData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.FreeGoodData;
import com.solvevio.data.ImagesData;
import com.solvevio.data.NoticeData;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductCategoryData;
import com.solvevio.data.ProductDetailDescData;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.data.ProductDetailPGBenefit;
import com.solvevio.data.ProductDetailPromotion;
import com.solvevio.data.YoutubeData;
import com.solvevio.data.SkinProfile;
import com.solvevio.utils.JsonFieldUtil;
import com.solvevio.utils.StringValidator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Extends BaseResponse for the result code and error fields set at the top of deserialize. The
 * list, product-info and tag setters are private, so only code inside this class, such as the
 * nested deserializer, can fill them.
 */
public class ResponseProductDetail extends BaseResponse
{
    /**
     * Gson calls deserialize once per response. Register it for ResponseProductDetail with a
     * Context whose string resources hold the tag labels, since every tag except the operator name
     * comes from mContext.getString.
     */
    public static class ProductDetailDeserializer implements JsonDeserializer<ResponseProductDetail>
    {
        /**
         * Only read inside deserialize, to resolve tag labels from string resources.
         */
        Context mContext;

        /**
         * Stores the context for later resource lookups; nothing is read until deserialize runs.
         */
        public ProductDetailDeserializer(Context ctx)
        {
            mContext = ctx;
        }

        /**
         * Works in a fixed order: result fields, detail-level fields, the product-info block,
         * nested lists and maps, option narrowing, then tags and YouTube thumbnails. The option
         * step can write the option code into productInfo, and the tag step reads productInfo
         * flags, so both must follow the reads they depend on.
         */
        @Override
        public ResponseProductDetail deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            ResponseProductDetail detail = new ResponseProductDetail();

            // getAsJsonObject throws IllegalStateException if the root is not a JSON object, so a
            // single object at the root is required.
            JsonObject rootObject = json.getAsJsonObject();
            // The result code, message and error details go onto the BaseResponse part so callers
            // can check them alongside the product data.
            detail.setResCd(JsonFieldUtil.getInstance().getStringField(rootObject, "resCd"));
            detail.setResMsg(JsonFieldUtil.getInstance().getStringField(rootObject, "resMsg"));
            detail.setErrClass(JsonFieldUtil.getInstance().getStringField(rootObject, "errClass"));
            detail.setErrTrace(JsonFieldUtil.getInstance().getStringField(rootObject, "errTrace"));

            // Category name, last category code, coupon flags and default option name are kept on
            // the response itself, not on productInfo.
            detail.setCategoryNm(JsonFieldUtil.getInstance().getStringField(rootObject, "v_categorynm"));
            detail.setLastCategoryCd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_last_ctg_cd"));
            detail.setV_flag_dcoupon_yn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_dcoupon_yn"));
            detail.setV_flag_down_yn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_down_yn"));
            // promotionList is read here onto the response and again below onto productInfo; these
            // are two separate calls on the same key.
            detail.setPromotionList(JsonFieldUtil.getInstance().getArrayListFied(context, rootObject, "promotionList", ProductDetailPromotion.class));
            // basePickerOptions is read as a single SkinProfile through getMapFied, not as a list.
            detail.setBasePickerOptions(JsonFieldUtil.getInstance().getMapFied(context, rootObject, "basePickerOptions", SkinProfile.class));
            detail.setN_base_picker_total_cnt(JsonFieldUtil.getInstance().getIntField(rootObject, "n_base_picker_total_cnt"));
            detail.setV_base_picker_user_ord_yn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_base_picker_user_ord_yn"));
            detail.setV_base_picker_usercd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_base_picker_usercd"));
            detail.setDefaultOptionNm(JsonFieldUtil.getInstance().getStringField(rootObject, "v_default_optionnm"));
            // Assigned to the field directly because no setter exists for it. The same key is also
            // copied into productInfo below, and isSpecialMileageProduct reads this copy.
            detail.v_flag_bmile_sale = JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_bmile_sale");

            // The JSON is flat, so productInfo takes its values from the same root object as the
            // detail-level fields rather than from a nested object.
            ProductDetailInfoData productInfo = new ProductDetailInfoData();
            productInfo.setN_review_cnt(JsonFieldUtil.getInstance().getIntField(rootObject, "n_review_cnt"));
            productInfo.setV_typecd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_typecd"));
            productInfo.setV_comment(JsonFieldUtil.getInstance().getStringField(rootObject, "v_comment"));
            productInfo.setV_feature_tag(JsonFieldUtil.getInstance().getStringField(rootObject, "v_feature_tag"));
            productInfo.setV_banner(JsonFieldUtil.getInstance().getStringField(rootObject, "v_banner"));
            productInfo.setV_productnm(JsonFieldUtil.getInstance().getStringField(rootObject, "v_productnm"));
            productInfo.setV_statuscd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_statuscd"));
            productInfo.setN_single_point(JsonFieldUtil.getInstance().getIntField(rootObject, "n_single_point"));
            productInfo.setN_single_point2(JsonFieldUtil.getInstance().getStringField(rootObject, "n_single_point2"));
            productInfo.setRetiSuperUser(JsonFieldUtil.getInstance().getStringField(rootObject, "retiSuperUser"));
            productInfo.setRetiSaleProd(JsonFieldUtil.getInstance().getStringField(rootObject, "retiSaleProd"));
            productInfo.setV_flag_billing_event(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_billing_event"));
            productInfo.setV_oponm(JsonFieldUtil.getInstance().getStringField(rootObject, "v_oponm"));
            productInfo.setV_flag_billing(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_billing"));
            productInfo.setV_flag_billing_normal(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_billing_normal"));
            productInfo.setV_delivery_typecd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_delivery_typecd"));
            productInfo.setV_keyword(JsonFieldUtil.getInstance().getStringField(rootObject, "v_keyword"));
            productInfo.setIsRelatedProduct(JsonFieldUtil.getInstance().getStringField(rootObject, "isRelatedProduct"));
            productInfo.setCardDisCountUrl(JsonFieldUtil.getInstance().getStringField(rootObject, "cardDisCountUrl"));
            productInfo.setV_productcd(JsonFieldUtil.getInstance().getStringField(rootObject, "v_productcd"));
            productInfo.setN_list_price(JsonFieldUtil.getInstance().getIntField(rootObject, "n_list_price"));
            productInfo.setN_sale_cnt(JsonFieldUtil.getInstance().getIntField(rootObject, "n_sale_cnt"));
            productInfo.setN_stockqty(JsonFieldUtil.getInstance().getIntField(rootObject, "n_stockqty"));
            productInfo.setV_flag_stock_noti(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_stock_noti"));
            // This is the only string read in this block that passes an explicit extra argument to
            // getStringField.
            productInfo.setV_free_img_path(JsonFieldUtil.getInstance().getStringField(rootObject, "v_free_img_path", ""));
            productInfo.setN_list_stockqty(JsonFieldUtil.getInstance().getIntField(rootObject, "n_list_stockqty"));
            productInfo.setBillingSubscripeUrl(JsonFieldUtil.getInstance().getStringField(rootObject, "billingSubscribeUrl"));
            productInfo.setV_couponDownPopupUrl(JsonFieldUtil.getInstance().getStringField(rootObject, "v_couponDownPopupUrl"));
            productInfo.setV_promotion_detail_url(JsonFieldUtil.getInstance().getStringField(rootObject, "v_promotion_detail_url"));
            productInfo.setV_couponDownPopupUrlV2(JsonFieldUtil.getInstance().getStringField(rootObject, "v_couponDownPopupUrlV2"));
            productInfo.setV_flag_beauty(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_beauty"));
            productInfo.setV_barcode(JsonFieldUtil.getInstance().getStringField(rootObject, "v_barcode"));
            productInfo.setN_price(JsonFieldUtil.getInstance().getIntField(rootObject, "n_price"));
            productInfo.setV_pack_dt(JsonFieldUtil.getInstance().getStringField(rootObject, "v_pack_dt"));
            productInfo.setV_manufacture(JsonFieldUtil.getInstance().getStringField(rootObject, "v_manufacture"));
            productInfo.setV_flag_beauty_takeout(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_beauty_takeout"));
            // Three mileage keys feed setters with other names: v_flag_bmile goes to
            // setIsOnlyMileageProduct, n_user_bmile to setUserMileage, and v_flag_bmile_hide to
            // setMileageViewState.
            productInfo.setIsOnlyMileageProduct(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_bmile"));
            productInfo.setUserMileage(JsonFieldUtil.getInstance().getIntField(rootObject, "n_user_bmile"));
            productInfo.setMileageViewState(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_bmile_hide"));
            productInfo.setV_flag_bmile_sale(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_bmile_sale"));
            productInfo.setDefaultSaveBeautyPoint(JsonFieldUtil.getInstance().getIntField(rootObject, "n_default_save_bpoint"));
            productInfo.setEventSaveBeautyPoint(JsonFieldUtil.getInstance().getIntField(rootObject, "n_event_save_bpoint"));
            productInfo.setSaveMileageList(JsonFieldUtil.getInstance().getArrayListFied(context, rootObject, "saveBmileList", DetailSaveMileData.class));
            productInfo.setN_bmile_price(JsonFieldUtil.getInstance().getIntField(rootObject, "n_bmile_price"));
            productInfo.setN_event_bmile(JsonFieldUtil.getInstance().getIntField(rootObject, "n_event_bmile"));
            productInfo.setV_event_rate(JsonFieldUtil.getInstance().getStringField(rootObject, "v_event_rate"));
            productInfo.setV_flag_day_delivery(JsonFieldUtil.getInstance().getStringField(rootObject, "v_flag_day_delivery"));
            productInfo.setPromotionList(JsonFieldUtil.getInstance().getArrayListFied(context, rootObject, "promotionList", ProductDetailPromotion.class));
            productInfo.setI_sFlagIopeLabTailored(JsonFieldUtil.getInstance().getStringField(rootObject, "i_sFlagIopeLabTailored"));
            productInfo.setV_shpi_aply_prd_yn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_shpi_aply_prd_yn"));
            productInfo.setV_base_picker_prd_yn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_base_picker_prd_yn"));
            productInfo.setV_mainBenefit(JsonFieldUtil.getInstance().getArrayListFied(context, rootObject, "v_mainBenefit", ProductDetailPGBenefit.class));
            productInfo.setV_benefitDetailYn(JsonFieldUtil.getInstance().getStringField(rootObject, "v_benefitDetailYn"));

            // productImgs uses getArrayListFied, while most other lists use getListFied, matching
            // the ArrayList type of its field and setter.
            detail.setProductImgs(JsonFieldUtil.getInstance().getArrayListFied(context, rootObject, "productImgs", ImagesData.class));
            detail.setPrices(JsonFieldUtil.getInstance().getListFied(context, rootObject, "prices", PricesData.class));
            detail.setCategory(JsonFieldUtil.getInstance().getMapFied(context, rootObject, "category", ProductCategoryData.class));
            detail.setBrand(JsonFieldUtil.getInstance().getMapFied(context, rootObject, "brand", BrandInfo.class));
            detail.setFreeGoods(JsonFieldUtil.getInstance().getListFied(context, rootObject, "freeGoods", FreeGoodData.class));
            detail.setCoupons(JsonFieldUtil.getInstance().getListFied(context, rootObject, "coupons", CouponsData.class));
            detail.setEvents(JsonFieldUtil.getInstance().getListFied(context, rootObject, "events", EventMngData.class));
            detail.setYoutubeList(JsonFieldUtil.getInstance().getListFied(context, rootObject, "youtubeList", YoutubeData.class));
            detail.setOptions(JsonFieldUtil.getInstance().getListFied(context, rootObject, "options", OptionWithPriceData.class));
            detail.setDetailImgList(JsonFieldUtil.getInstance().getListFied(context, rootObject, "detailImgList", ProductDetailDescData.class));
            detail.setNotice(JsonFieldUtil.getInstance().getMapFied(context, rootObject, "notice", NoticeData.class));

            // With a barcode present, a non-empty option list is replaced by a new list holding
            // only the first option whose v_flag_barcode equals "y" in any case, or by an empty
            // list if none matches; a null or empty list is left alone. Without a barcode, a
            // missing option code is filled from the only option when exactly one exists. For
            // example, options [A] give productInfo A's code, while [A, B] leave it unset.
            if (productInfo.getV_barcode() != null && productInfo.getV_barcode().equals("") == false)
            {
                //  바코드가 있을때는 바코드 옵션만 적용하자
                OptionWithPriceData sampleData = null;

                if (detail.getOptions() != null && detail.getOptions().size() > 0)
                {
                    for (OptionWithPriceData data : detail.getOptions())
                    {
                        // The break keeps the first barcode-flagged option, so any later flagged
                        // options are dropped.
                        if (data.getV_flag_barcode().equalsIgnoreCase("y"))
                        {
                            sampleData = data;
                            break;
                        }
                    }

                    // The old list is emptied before the field is replaced, so any other holder of
                    // that same list object also sees it empty.
                    detail.getOptions().clear();
                    detail.setOptions(null);

                    // A fresh ArrayList is built so the stored result is mutable whatever list
                    // type getListFied returned.
                    ArrayList<OptionWithPriceData> apply = new ArrayList<>();

                    if (sampleData != null)
                    {
                        apply.add(sampleData);
                    }

                    // Example: options flagged [n, Y, y] leave only the second option; options
                    // flagged [n] leave an empty list, not null.
                    detail.setOptions(apply);
                }
            }
            else if ((productInfo.getV_optioncd() == null || productInfo.getV_optioncd().equals("")) &&
                    (detail.getOptions() != null && detail.getOptions().size() == 1))
            {
                //  옵션 코드가 없고 옵션이 하나뿐이면 그 옵션의 코드를 사용한다.
                productInfo.setV_optioncd(detail.getOptions().get(0).getV_optioncd());
            }

            // Attached after the option step, which can write the option code into this same
            // object.
            detail.setProductInfo(productInfo);

            // Tags are appended in a fixed display order: operator name, same-day delivery,
            // mileage, gift, billing, beauty. The tailored-product flag at the end can replace all
            // of them.
            ArrayList<String> tagList = new ArrayList<>();

            //  상품 상세화면 태그 목록을 상품 데이터로 구성한다.
            String tagStr = "";

            // The operator name is added as given and is the only tag not taken from string
            // resources.
            tagStr = productInfo.getV_oponm();

            if (tagStr != null && tagStr.equals("") == false)
            {
                tagList.add(tagStr);
            }

            //  당일배송 테그
            tagStr = productInfo.getV_flag_day_delivery();

            // Unlike the billing and beauty checks below, this one goes through StringValidator;
            // "Y" in either case passes.
            if (StringValidator.getInstance().isValidString(tagStr) && tagStr.equalsIgnoreCase("Y"))
            {
                tagList.add(mContext.getString(R.string.str_same_day_delivery));
            }

            //  마일리지 적용 상품 여부
            if (productInfo.isMileageViewGone() == false)
            {
                // Added whenever productInfo.isMileageViewGone returns false; no flag string is
                // checked here.
                tagList.add(mContext.getString(R.string.str_available_mileage));
            }

            tagStr = productInfo.getV_feature_tag();

            if (StringValidator.getInstance().isValidString(tagStr))
            {
                //  v_feature_tag 의 첫 항목이 DG_P009 이고 항목이 3개 이상이면 증정 태그를 추가한다.
                String[] arrayTag = tagStr.split(",");

                // split drops trailing empty strings. So "DG_P009,a,b" gives three items and a
                // gift tag, while "DG_P009,," gives one item and no tag. Only the first item is
                // compared, and that comparison is case-sensitive.
                if (arrayTag.length >= 3 && arrayTag[0].equals("DG_P009"))
                {
                    tagList.add(mContext.getString(R.string.str_tag_gift));
                }
            }

            //  빌링 태그
            tagStr = productInfo.getV_flag_billing();

            // Lower-casing before the comparison accepts both "Y" and "y".
            if (tagStr != null && tagStr.equals("") == false && tagStr.toLowerCase().equals("y"))
            {
                tagList.add(mContext.getString(R.string.str_tag_billing));
            }

            //  뷰티 태그
            tagStr = productInfo.getV_flag_beauty();

            if (tagStr != null && tagStr.equals("") == false && tagStr.toLowerCase().equals("y"))
            {
                tagList.add(mContext.getString(R.string.str_tag_beauty));
            }

            //  i_sFlagIopeLabTailored Y 인 경우 무료배송 태그만 남긴다.
            tagStr = productInfo.getI_sFlagIopeLabTailored();

            // Runs last so it can override every earlier tag. Example: tags [operator, same-day,
            // billing] with this flag set to "Y" end up as only the free-delivery tag.
            if (tagStr != null && tagStr.equals("") == false && tagStr.equalsIgnoreCase("y"))
            {
                tagList.clear(); //  테그는 전부 지우고 이것만 보여줘야한다.
                tagList.add(mContext.getString(R.string.str_tag_free_deliver)); // 무료배송 상품
            }

            detail.setTagList(tagList);

            // Thumbnail keys are numbered from 1 by list position, so the first video reads
            // v_image_movie1_path and the third reads v_image_movie3_path. Reordering or filtering
            // youtubeList before this loop would shift which path each video gets.
            if (detail.getYoutubeList() != null)
            {
                //  각 영상의 이미지 경로를 v_image_movieN_path (N은 1부터) 에서 가져온다.
                for (int i = 0, size = detail.getYoutubeList().size(); i < size; i++)
                {
                    YoutubeData data = detail.getYoutubeList().get(i);

                    // String.format uses the default locale, which decides the digits written for
                    // i + 1 in the key.
                    data.setV_img_path(JsonFieldUtil.getInstance().getStringField(rootObject, String.format("v_image_movie%d_path", i + 1)));
                }
            }

            // The tag list and the narrowed options are set only here, through private setters.
            return detail;
        }
    }

    /**
     * Turns a JSON array of image objects into ImagesData in array order. Only each element's
     * v_image_path string is read; all other keys are ignored.
     */
    public static class ImageListDeserializer implements JsonDeserializer<ArrayList<ImagesData>>
    {
        @Override
        public ArrayList<ImagesData> deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            ArrayList<ImagesData> images = new ArrayList<>();

            // getAsJsonArray throws IllegalStateException if the element is not an array; an empty
            // array yields an empty list.
            JsonArray mArray = json.getAsJsonArray();

            for (int i = 0, size = mArray.size(); i < size; i++)
            {
                JsonObject oneObject = mArray.get(i).getAsJsonObject();

                ImagesData data = new ImagesData();
                // getAsString also accepts a JSON number or boolean value and returns it as text.
                data.setV_img_path(oneObject.get("v_image_path").getAsString());

                images.add(data);
            }

            return images;
        }
    }

    /**
     * Filled by the deserializer from the basePickerOptions key; the public setter lets callers
     * replace it.
     */
    private SkinProfile basePickerOptions;
    private int n_base_picker_total_cnt;
    private List<ProductDetailPromotion> promotionList;
    /**
     * Null until the deserializer attaches it. The food-notice layout in getNoticeList reads the
     * product name from it.
     */
    private ProductDetailInfoData mProductInfo = null;  //  상품 정보
    private List<PricesData> prices = null; //  상품 가격 정보
    private ArrayList<ImagesData> productImgs = null;

    //  카테고리 정보
    private ProductCategoryData category = null;
    /**
     * These strings start out empty, but the deserializer overwrites them with whatever
     * getStringField returns, so their final value depends on that call, not on this initializer.
     */
    private String v_categorynm = "";

    //  제품의 카테고리 코드
    private String v_last_ctg_cd = "";

    //  기본으로 구성해야하는 옵션 정보
    private String v_default_optionnm = "";

    //  브랜드 정보
    private BrandInfo brand = null;

    //  마일리지 특별 판매 상품 여부
    private String v_flag_bmile_sale = "";

    //  당일배송 여부
    private String v_flag_day_delivery = "";

    private String v_flag_beauty_takeout = "";

    private List<FreeGoodData> freeGoods = null;
    private List<CouponsData> coupons = null;
    private List<EventMngData> events = null;
    private List<YoutubeData> youtubeList = null;

    //  옵션
    private List<OptionWithPriceData> options = null;
    private List<ProductDetailDescData> detailImgList = null;
    private NoticeData notice = null;

    //  상세 테그 관련
    private ArrayList<String> mTagList = null;

    private String i_sGripStoreCd = "";
    private String i_sFlagIopeLabTailored = "";
    private String v_flag_dcoupon_yn = "";
    private String v_flag_down_yn = "";
    private String v_base_picker_usercd = "";
    private String v_base_picker_user_ord_yn = "";
    /**
     * Once setIsStockYnStr has run, holds either a string the validator accepted or an empty
     * string.
     */
    private String isStockYnStr = "";

    public SkinProfile getBasePickerOptions()
    {
        return basePickerOptions;
    }

    public void setBasePickerOptions(SkinProfile basePickerOptions)
    {
        this.basePickerOptions = basePickerOptions;
    }

    public int getN_base_picker_total_cnt()
    {
        return n_base_picker_total_cnt;
    }

    public void setN_base_picker_total_cnt(int n_base_picker_total_cnt)
    {
        this.n_base_picker_total_cnt = n_base_picker_total_cnt;
    }

    public List<ProductDetailPromotion> getPromotionList()
    {
        return promotionList;
    }

    public void setPromotionList(List<ProductDetailPromotion> promotionList)
    {
        this.promotionList = promotionList;
    }

    public ArrayList<ImagesData> getProductImgs()
    {
        return productImgs;
    }

    public ProductDetailInfoData getProductInfo()
    {
        return mProductInfo;
    }

    /**
     * True only for a non-null flag equal to "Y" in any case, so a missing or empty flag counts as
     * not special.
     */
    public boolean isSpecialMileageProduct()
    {
        if (v_flag_bmile_sale == null) return false;

        return v_flag_bmile_sale.equalsIgnoreCase("Y");
    }

    public List<PricesData> getPrices()
    {
        return prices;
    }

    public ProductCategoryData getCategory()
    {
        return category;
    }

    public BrandInfo getBrand()
    {
        return brand;
    }

    public List<FreeGoodData> getFreeGoods()
    {
        return freeGoods;
    }

    public List<EventMngData> getEvents()
    {
        return events;
    }

    public List<YoutubeData> getYoutubeList()
    {
        return youtubeList;
    }

    public List<OptionWithPriceData> getOptions()
    {
        return options;
    }

    public List<ProductDetailDescData> getDetailImgList()
    {
        return detailImgList;
    }

    public NoticeData getNotice()
    {
        return notice;
    }

    private void setProductImgs(ArrayList<ImagesData> productImgs)
    {
        this.productImgs = productImgs;
    }

    /**
     * Private; the deserializer attaches the info object only after the option step may have
     * filled its option code.
     */
    private void setProductInfo(ProductDetailInfoData productInfo)
    {
        this.mProductInfo = productInfo;
    }

    private void setPrices(List<PricesData> prices)
    {
        this.prices = prices;
    }

    public void setCategory(ProductCategoryData category)
    {
        this.category = category;
    }

    public void setBrand(BrandInfo brand)
    {
        this.brand = brand;
    }

    private void setFreeGoods(List<FreeGoodData> freeGoods)
    {
        this.freeGoods = freeGoods;
    }

    private void setCoupons(List<CouponsData> coupons)
    {
        this.coupons = coupons;
    }

    private void setEvents(List<EventMngData> events)
    {
        this.events = events;
    }

    private void setYoutubeList(List<YoutubeData> youtubeList)
    {
        this.youtubeList = youtubeList;
    }

    /**
     * Private; only the deserializer replaces the option list, including the barcode narrowing.
     */
    private void setOptions(List<OptionWithPriceData> options)
    {
        this.options = options;
    }

    private void setDetailImgList(List<ProductDetailDescData> detailImgList)
    {
        this.detailImgList = detailImgList;
    }

    private void setNotice(NoticeData notice)
    {
        this.notice = notice;
    }

    private void setCategoryNm(String categoryNm)
    {
        this.v_categorynm = categoryNm;
    }

    private void setLastCategoryCd(String v_last_ctg_cd)
    {
        this.v_last_ctg_cd = v_last_ctg_cd;
    }

    public String getLastCategoryCd()
    {
        return v_last_ctg_cd;
    }

    private void setDefaultOptionNm(String v_default_optionnm)
    {
        this.v_default_optionnm = v_default_optionnm;
    }

    /**
     * The list order is the display order built in deserialize.
     */
    private void setTagList(ArrayList<String> tagList)
    {
        this.mTagList = tagList;
    }

    public ArrayList<String> getTagList()
    {
        return mTagList;
    }

    public String getCategoryNm()
    {
        return v_categorynm;
    }

    public String getDefaultOptionNm()
    {
        return v_default_optionnm;
    }

    public String getV_flag_day_delivery()
    {
        return v_flag_day_delivery;
    }

    public void setV_flag_day_delivery(String v_flag_day_delivery)
    {
        this.v_flag_day_delivery = v_flag_day_delivery;
    }

    public String getV_flag_beauty_takeout()
    {
        return v_flag_beauty_takeout;
    }

    public void setV_flag_beauty_takeout(String v_flag_beauty_takeout)
    {
        this.v_flag_beauty_takeout = v_flag_beauty_takeout;
    }

    public String getV_flag_bmile_sale()
    {
        return v_flag_bmile_sale;
    }

    public String getI_sGripStoreCd()
    {
        return i_sGripStoreCd;
    }

    public void setI_sGripStoreCd(String i_saleStoreCd)
    {
        this.i_sGripStoreCd = i_saleStoreCd;
    }

    public String getV_flag_dcoupon_yn()
    {
        return v_flag_dcoupon_yn;
    }

    public String getV_flag_down_yn()
    {
        return v_flag_down_yn;
    }

    public String getI_sFlagIopeLabTailored()
    {
        return i_sFlagIopeLabTailored;
    }

    public void setI_sFlagIopeLabTailored(String i_sFlagIopeLabTailored)
    {
        this.i_sFlagIopeLabTailored = i_sFlagIopeLabTailored;
    }

    public void setV_flag_dcoupon_yn(String v_flag_dcoupon_yn)
    {
        this.v_flag_dcoupon_yn = v_flag_dcoupon_yn;
    }

    public void setV_flag_down_yn(String v_flag_down_yn)
    {
        this.v_flag_down_yn = v_flag_down_yn;
    }

    public String getV_base_picker_usercd()
    {
        return v_base_picker_usercd;
    }

    public void setV_base_picker_usercd(String v_base_picker_usercd)
    {
        this.v_base_picker_usercd = v_base_picker_usercd;
    }

    public String getV_base_picker_user_ord_yn()
    {
        return v_base_picker_user_ord_yn;
    }

    public void setV_base_picker_user_ord_yn(String v_base_picker_user_ord_yn)
    {
        this.v_base_picker_user_ord_yn = v_base_picker_user_ord_yn;
    }

    public String getIsStockYnStr()
    {
        return isStockYnStr;
    }

    /**
     * Any value the validator rejects is stored as an empty string rather than as given.
     */
    public void setIsStockYnStr(String isStockYnStr)
    {
        if (StringValidator.getInstance().isValidString(isStockYnStr))
        {
            this.isStockYnStr = isStockYnStr;
        }
        else
        {
            this.isStockYnStr = "";
        }
    }

    /**
     * Picks a row layout by notice type code: PI_001 gives cosmetic rows, PI_002 food rows, PI_004
     * the generic set, and any other code gets the electronics rows. Requires a non-null notice
     * with a non-null type code, since switching on a null String throws NullPointerException.
     * Each call builds a fresh map.
     */
    public LinkedHashMap<String, ArrayList<String>> getNoticeList(Context ctx)
    {
        LinkedHashMap<String, ArrayList<String>> noticeObject = null;

        String noticeCode = notice.getV_info_typecd();

        switch (noticeCode)
        {
            case "PI_001":
                noticeObject = setCosmeticNotice(ctx);
                break;
            case "PI_002":
                noticeObject = setFoodNotice(ctx);
                break;
            case "PI_004":
                noticeObject = setEtcNotice(ctx);
                break;
            // The default branch covers every code not listed, so an unknown code gets the
            // electronics layout.
            default:
                noticeObject = setElectronicsNotice(ctx);
                break;
        }

        return noticeObject;
    }

    /**
     * Builds twelve rows in display order. Two rows show fixed resource text instead of notice
     * data. The helpline row falls back to a helpline-specific message instead of the common
     * explanation.
     */
    private LinkedHashMap<String, ArrayList<String>> setCosmeticNotice(Context ctx)
    {
        LinkedHashMap<String, ArrayList<String>> noticeObject = new LinkedHashMap<>();

        String explain = ctx.getString(R.string.str_notice_common_desc_explain);

        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_capacity_and_weight), notice.getV_capacity_all(), explain);
        // The value here is a resource string, so the row shows that text, and falls back to the
        // explanation only if the resource is empty.
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_product_main_specification), ctx.getString(R.string.str_notice_value_product_main_specification), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_date_of_use), notice.getV_expiration_cos(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_how_to_use), notice.getV_method_of_use(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_manufacturer), notice.getV_manufacture_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_manufacturing_and_selling_agent), ctx.getString(R.string.str_notice_value_manufacturing_and_selling_agent), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_country_of_origin), notice.getV_origin_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_ingredient), notice.getV_opt_ingredient(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_law_info), notice.getV_funcnm(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_precautions), notice.getV_caution(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_quality_standard), notice.getV_quality_warranty(), explain);
        // ctx.getResources().getString returns the same text as ctx.getString for this id.
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_consumer_helpline), notice.getV_helpline_number(), ctx.getResources().getString(R.string.str_notice_value_consumer_helpline));

        return noticeObject;
    }

    /**
     * Builds fifteen rows. The product name comes from getProductInfo, so the product info must
     * already be attached. As in the cosmetic layout, the helpline row uses the helpline-specific
     * fallback.
     */
    private LinkedHashMap<String, ArrayList<String>> setFoodNotice(Context ctx)
    {
        LinkedHashMap<String, ArrayList<String>> noticeObject = new LinkedHashMap<>();

        String explain = ctx.getString(R.string.str_notice_common_desc_explain);

        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_product_name), getProductInfo().getV_productnm(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_food_types), notice.getV_food_type(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_producer), notice.getV_manufacture_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_location), notice.getV_origin_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_expiration_date), notice.getV_expiration_food(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_food_capacity_and_weight), notice.getV_capacity_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_raw_material_name_and_content), notice.getV_opt_ingredient(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_nutritional_ingredients), notice.getV_info_nutri(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_functional_information), notice.getV_info_func(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_ingestion_information), notice.getV_ingetion_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_medicine_information), notice.getV_medicine_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_gmo_information), notice.getV_gmo_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_imported_food_flag), notice.getV_import_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_consumer_safety_precaution), notice.getV_caution(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_consumer_helpline), notice.getV_helpline_number(), ctx.getResources().getString(R.string.str_notice_value_consumer_helpline));

        return noticeObject;
    }

    /**
     * Builds ten rows and has no helpline row; every missing value falls back to the common
     * explanation.
     */
    private LinkedHashMap<String, ArrayList<String>> setElectronicsNotice(Context ctx)
    {
        LinkedHashMap<String, ArrayList<String>> noticeObject = new LinkedHashMap<>();

        String explain = ctx.getString(R.string.str_notice_common_desc_explain);

        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_model_name), notice.getV_modelnm(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_kc_certification_flag), notice.getV_flag_kc(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_rated_voltage_and_power_consumption), notice.getV_voltage(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_release_date), notice.getV_release_dtm(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_manufacturer_all), notice.getV_manufacture_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_country_of_origin), notice.getV_origin_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_size_information), notice.getV_size_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_micro_information), notice.getV_info_micro(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_quality_assurance_standard), notice.getV_quality_warranty(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_officer_phone_number), notice.getV_as_connect(), explain);

        return noticeObject;
    }

    /**
     * Builds six rows. The origin row uses a different title resource from the other layouts, and
     * the helpline row falls back to the common explanation rather than the helpline message.
     */
    private LinkedHashMap<String, ArrayList<String>> setEtcNotice(Context ctx)
    {
        LinkedHashMap<String, ArrayList<String>> noticeObject = new LinkedHashMap<>();

        String explain = ctx.getString(R.string.str_notice_common_desc_explain);

        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_manufacturer_all), notice.getV_manufacture_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_option_info_title_06), notice.getV_origin_all(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_model_name), notice.getV_modelnm(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_officer_phone_number), notice.getV_as_connect(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_law_permission_information), notice.getV_permission_info(), explain);
        setElementNotice(noticeObject, ctx.getString(R.string.str_notice_title_consumer_helpline), notice.getV_helpline_number(), explain);

        return noticeObject;
    }

    /**
     * Each row holds a single-element list: the value when it is non-null and not empty, otherwise
     * the alternative. LinkedHashMap keeps insertion order, so rows appear in call order. A
     * repeated title would replace the earlier value but keep its original position.
     */
    private void setElementNotice(LinkedHashMap<String, ArrayList<String>> noticeObject, String key, String listValue, String listAltnativeValue)
    {
        ArrayList<String> valueList = new ArrayList<>();

        if (listValue != null && listValue.equals("") == false)
        {
            valueList.add(listValue);
        }
        else
        {
            valueList.add(listAltnativeValue);
        }

        // put replaces any earlier row that has the same title string.
        noticeObject.put(key, valueList);
    }
}
