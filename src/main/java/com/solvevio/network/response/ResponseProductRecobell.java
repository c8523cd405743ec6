/*
 * Turns a JSON object holding a results array and a recType string into a list of ProductData plus
 * that type. ResponseProductRecobellDeserializer reads the top-level object, hands results to the
 * Gson context and copies recType. ProductListDeserializer builds one ProductData from the product
 * object of each array element, copying named fields directly and unpacking the extraImage string.
 * That string's $$-separated positions carry prices for levels LV11, LV17, LV18 and LV12, the
 * option, a review total, a point value, a status and further lv11 and lv18 values. setLv12Price
 * may then add an LV12 price copied from LV17 when fewer than four prices were found.
 */
package com.solvevio.network.response;

import androidx.annotation.NonNull;

import com.solvevio.data.BrandInfo;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductData;
import com.solvevio.data.Review;
import com.solvevio.utils.JsonFieldUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResponseProductRecobell extends BaseResponse implements Serializable {
    /**
     * Stays null until setProductList is called; the deserializer below sets it from results.
     */
    ArrayList<ProductData> mProductList = null;
    String mRecType;
    public ArrayList<ProductData> getProductList() {
        return mProductList;
    }

    public String getRecType() {
        return mRecType;
    }

    public void setProductList(ArrayList<ProductData> productList) {
        mProductList = productList;
    }

    public void setRecType(String recType) {
        mRecType = recType;
    }


    /**
     * Maps a JSON array whose elements each wrap a product object into ProductData, one entry per
     * element in array order.
     */
    public static class ProductListDeserializer implements JsonDeserializer<ArrayList<ProductData>> {
        @Override
        public ArrayList<ProductData> deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<ProductData> productsList = new ArrayList<ProductData>();
            // The input must be a JSON array; getAsJsonArray throws otherwise.
            JsonArray jsonArray = json.getAsJsonArray();
            for(int i = 0, length = jsonArray.size(); i < length; i++)
            {
                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                // Each element must be an object with a product member. If the member is missing,
                // get returns null and the chained call throws, which aborts the whole list.
                ProductData productData = getProductData(jsonObject.get("product").getAsJsonObject());
                productsList.add(productData);

            }
            return productsList;
        }

        /**
         * Copies the item id, name, image, sale and original prices and stock one to one, then
         * lets setExtraData fill the rest from the packed extraImage string. Brand name and id go
         * into a fresh BrandInfo.
         */
        public ProductData getProductData(JsonObject jsonObject){
            ProductData productData = new ProductData();
            productData.setV_productcd(JsonFieldUtil.getInstance().getStringField(jsonObject, "itemId"));
            productData.setV_productnm(JsonFieldUtil.getInstance().getStringField(jsonObject,"itemName"));
            productData.setV_img_path(JsonFieldUtil.getInstance().getStringField(jsonObject,"itemImage"));
            productData.setN_price(JsonFieldUtil.getInstance().getIntField(jsonObject,"salePrice"));
            productData.setN_list_price(JsonFieldUtil.getInstance().getIntField(jsonObject,"originalPrice"));
            productData.setN_stockqty(JsonFieldUtil.getInstance().getIntField(jsonObject,"stock"));

            String extraImage = JsonFieldUtil.getInstance().getStringField(jsonObject,"extraImage");
            setExtraData(extraImage,productData);

            BrandInfo brandInfo = new BrandInfo();
            brandInfo.setBrandNm(JsonFieldUtil.getInstance().getStringField(jsonObject,"brandName"));
            brandInfo.setBrandCd(JsonFieldUtil.getInstance().getStringField(jsonObject,"brandId"));


            productData.setBrand(brandInfo);
            return productData;
        }

        /**
         * Returns 0 for null, empty or non-integer text, so a bad field never aborts parsing. For
         * example "1200" gives 1200, while "12.5" throws NumberFormatException, which is logged
         * and gives 0.
         */
        public  int parsingStringToInt(String value) {
            if(value == null || value.equals("")) {
                return 0;
            }
            else {
                try {
                    return Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }

        /**
         * Does nothing for null input, leaving prices and every extra field unset.
         */
        public  void setExtraData(String jsonData,@NonNull ProductData productData) {
            if(jsonData == null) {
                return;
            }

            ArrayList<PricesData> pricesDatas = new ArrayList<>();

            // 추가 정보는 "$$" 로 구분되며 위치(index)에 따라 의미가 정해진다.
            String[] extraDatas  = jsonData.split("\\$\\$");
            // The split pattern escapes $ because it is a regex anchor. String.split drops
            // trailing empty parts, so a string ending in $$ yields fewer indices. Indices the
            // switch does not list (4, 7, 9 to 11, 14, 15 and above 24) are ignored.
            for(int i =0,size = extraDatas.length; i < size; i++) {
                switch(i) {
                    // Indices 0, 1, 2 and 13 each add one price entry in that order, so a full
                    // string yields LV11, LV17, LV18, LV12. For "1000$$900$$800" the list is LV11
                    // 1000, LV17 900, LV18 800.
                    case 0: //등급별 가격 LV11
                        PricesData priceLv11 = new PricesData();
                        priceLv11.setN_price(parsingStringToInt(extraDatas[i]));
                        priceLv11.setV_levelcd("LV11");
                        pricesDatas.add(priceLv11);
                        break;
                    case 1:
                        PricesData priceLv17 = new PricesData();
                        priceLv17.setN_price(parsingStringToInt(extraDatas[i]));
                        priceLv17.setV_levelcd("LV17");
                        pricesDatas.add(priceLv17);
                        break;
                    case 2:
                        PricesData priceLv18 = new PricesData();
                        priceLv18.setN_price(parsingStringToInt(extraDatas[i]));
                        priceLv18.setV_levelcd("LV18");
                        pricesDatas.add(priceLv18);
                        break;
                    case 3: //옵션
                        productData.setV_optioncd(extraDatas[i]);
                        break;
                    // Only the review total is taken; any other Review field keeps its default.
                    case 5: //리뷰정보
                        Review review = new Review();
                        review.setTotal(parsingStringToInt(extraDatas[i]));
                        productData.setReview(review);
                        break;
                    case 6: //점수
                        productData.setN_single_point(parsingStringToInt(extraDatas[i]));
                        break;
                    case 8:
                        productData.setV_oponm(extraDatas[i]);
                        break;
                    case 12: //상태코드
                        productData.setV_statuscd(extraDatas[i]);
                        break;
                    case 13:
                        PricesData priceLv12 = new PricesData();
                        priceLv12.setN_price(parsingStringToInt(extraDatas[i]));
                        priceLv12.setV_levelcd("LV12");
                        pricesDatas.add(priceLv12);
                        break;
                    // From 16 on each index sets only its own field.
                    case 16:
                        productData.setN_default_bmile_lv11(parsingStringToInt(extraDatas[i]));
                        break;
                    case 17:
                        productData.setV_default_rate_lv11(extraDatas[i]);
                        break;
                    case 18:
                        productData.setN_event_bmile_lv11(parsingStringToInt(extraDatas[i]));
                        break;
                    case 19:
                        productData.setV_event_rate_lv11(extraDatas[i]);
                        break;
                    case 20:
                        productData.setN_default_bmile_lv18(parsingStringToInt(extraDatas[i]));
                        break;
                    case 21:
                        productData.setV_default_rate_lv18(extraDatas[i]);
                        break;
                    case 22:
                        productData.setN_event_bmile_lv18(parsingStringToInt(extraDatas[i]));
                        break;
                    case 23:
                        productData.setV_event_rate_lv18(extraDatas[i]);
                        break;
                    case 24:
                        productData.setV_flag_day_delivery(extraDatas[i]);

                }
            }

            // Must run before setPrices so the list handed to productData already holds the
            // derived LV12 entry. Continuing the example above, three prices are fewer than four,
            // so LV12 900 is appended.
            setLv12Price(pricesDatas);
            productData.setPrices(pricesDatas);
        }

        // 가격 정보가 4개 미만이면 LV17 가격을 LV12 가격으로 추가한다.
        private void setLv12Price(List<PricesData> pricesDatas) {
            // Four entries can only occur when index 13 already supplied LV12, so nothing is
            // copied then; null is ignored.
            if(pricesDatas ==null ||pricesDatas.size() >= 4) return;

            PricesData pricesData = new PricesData();
            // size is read once, so the appended LV12 entry is not revisited by the loop. If no
            // LV17 entry exists, as when extraImage has a single field, nothing is added.
            for(int i =0,size= pricesDatas.size(); i < size; i++) {
                if(pricesDatas.get(i).getV_levelcd().equals("LV17")) {
                    pricesData.setN_price(pricesDatas.get(i).getN_price());
                    pricesData.setV_levelcd("LV12");
                    pricesDatas.add(pricesData);
                }
            }
        }
    }

    /**
     * Builds the response from results, handed to the Gson context as ProductData, and recType.
     * The base response fields are not read here.
     */
    public static class ResponseProductRecobellDeserializer implements JsonDeserializer<ResponseProductRecobell> {
        @Override
        public ResponseProductRecobell deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
            ResponseProductRecobell responseProductRecobell = new ResponseProductRecobell();
            JsonObject jsonObject = json.getAsJsonObject();
            // What the context produces for each element depends on the adapters registered with
            // it.
            responseProductRecobell.setProductList(JsonFieldUtil.getInstance().getArrayListFied(context,jsonObject,"results",ProductData.class));
            responseProductRecobell.setRecType(JsonFieldUtil.getInstance().getStringField(jsonObject,"recType"));
            return responseProductRecobell;
        }
    }

}
