/*
 * Converts the goods list of a search result into ProductWithOptionData records on a worker thread
 * and passes the list to a listener. execute runs run on a new thread, which builds one record per
 * non-null SearchGoods, with brand, per-level prices, review count and mileage data. It picks the
 * option name according to the global user level in AppGlobals. When the loop ends, run sends
 * WORK_DONE to handler, and notifyConvertComplete then delivers results on the thread that created
 * the converter. results is only appended to and is never cleared.
 */
package com.solvevio.convert;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvevio.common.AppGlobals;
import com.solvevio.data.BrandInfo;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.Review;
import com.solvevio.data.SearchGoods;
import com.solvevio.data.SearchObject;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.utils.AmoreTagger;

import java.util.ArrayList;

public class GoodsConverter implements Runnable {
    private ProductWithOptionData currentGoods;
    private SearchObject searchObject;
    private ArrayList<ProductWithOptionData> results;
    private ProductConvertListener listener;
    /**
     * Binds to the Looper of the constructing thread, so the converter must be created on a thread
     * with a Looper; handleMessage runs there and ignores the message's what value.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyConvertComplete();
        }
    };
    public GoodsConverter(SearchObject searchObject, ProductConvertListener listener) {
        this.searchObject = searchObject;
        this.listener = listener;

        results = new ArrayList<>();
    }
    /**
     * Returns the text before the first caret, or an empty string for null or empty input. For
     * example, "Red^Blue" gives "Red", and "Red" with no caret is returned whole.
     */
    private String firstSegment(String s) {
        if (! TextUtils.isEmpty(s)) {
            return s.split("\\^")[0];
        } else {
            return "";
        }
    }
    protected void notifyConvertComplete() {
        if(listener != null) {
            listener.onConvertComplete(results);
        }
    }
    /**
     * The what value of the completion message; handleMessage does not check it.
     */
    public final int WORK_DONE = 0;
    public final void execute() {
        Thread thread = new Thread(this);
        thread.start();
    }
    @Override
    public void run() {
        if(searchObject != null) {
            if (searchObject.getGoods_list() != null && searchObject.getGoods_list().size() > 0) {
                ArrayList<SearchGoods> arrData = searchObject.getGoods_list();
                if (arrData != null) {
                    for (int i = 0; i < arrData.size(); i++) {
                        SearchGoods goodsData = arrData.get(i);
                        if (goodsData != null) {
                            currentGoods = new ProductWithOptionData();
                            currentGoods.setV_productcd(goodsData.getDOCID());
                            currentGoods.setV_productnm(goodsData.getV_PRODUCTNM());
                            currentGoods.setV_img_path(goodsData.getV_IMG_PATH());
                            currentGoods.setV_flag_beauty(goodsData.getN_FLAG_BEAUTY());

                            BrandInfo brandInfo = new BrandInfo();
                            brandInfo.setBrandCd(goodsData.getV_BRANDCD());
                            brandInfo.setBrandNm(goodsData.getV_BRANDNM());
                            brandInfo.setBrandNmEn(goodsData.getBrandNmEn());
                            currentGoods.setBrand(brandInfo);

                            // Five price entries are added in a fixed order: lv10, lv11, lv12,
                            // lv17, lv18. Each level code is lowercased before it is stored, so
                            // "LV12" is stored as "lv12". The lv10 entry reads its value from the
                            // LV11 sale price getter.
                            ArrayList<PricesData> pricesData = new ArrayList<>();

                            PricesData price = new PricesData();
                            price.setV_levelcd("LV10".toLowerCase());
                            price.setN_price(goodsData.getN_SALE_PRICE_LV11());
                            pricesData.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV11".toLowerCase());
                            price.setN_price(goodsData.getN_SALE_PRICE_LV11());
                            pricesData.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV12".toLowerCase());
                            price.setN_price(goodsData.getN_SALE_PRICE_LV12());
                            pricesData.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV17".toLowerCase());
                            price.setN_price(goodsData.getN_SALE_PRICE_LV17());
                            pricesData.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV18".toLowerCase());
                            price.setN_price(goodsData.getN_SALE_PRICE_LV18());
                            pricesData.add(price);

                            currentGoods.setPrices(pricesData);
                            // Both the price and the list price are taken from the same getN_PRICE
                            // value.
                            currentGoods.setN_price(goodsData.getN_PRICE());
                            currentGoods.setN_list_price(goodsData.getN_PRICE());
                            // The level is upper-cased before matching, so "lv12" and "LV12" both
                            // select the LV12 option name. LV10 and LV11 share the LV11 value, and
                            // any other level leaves the option name unset. gUserLevelCd must be
                            // non-null here, since toUpperCase is called on it.
                            switch (AppGlobals.gUserLevelCd.toUpperCase()) {
                                case "LV10":
                                case "LV11":
                                    currentGoods.setV_oponm(firstSegment(goodsData.getV_OPO_NM_LV11()));
                                    break;
                                case "LV12":
                                    currentGoods.setV_oponm(firstSegment(goodsData.getV_OPO_NM_LV12()));
                                    break;
                                case "LV17":
                                    currentGoods.setV_oponm(firstSegment(goodsData.getV_OPO_NM_LV17()));
                                    break;
                                case "LV18":
                                    currentGoods.setV_oponm(firstSegment(goodsData.getV_OPO_NM_LV18()));
                                    break;
                                default:
                                    break;
                            }
                            currentGoods.setV_feature_tag(goodsData.getV_FEATURE_TAG());
                            currentGoods.setV_statuscd(goodsData.getV_STATUSCD());
                            // The stock count arrives as a string and is parsed only when present.
                            // A missing value leaves the record's default stock. A non-numeric
                            // value throws NumberFormatException, which ends run before the
                            // completion message is sent.
                            if (goodsData.getN_STOCKQTY() != null) {
                                currentGoods.setN_stockqty(Integer.parseInt(goodsData.getN_STOCKQTY()));
                            }
                            currentGoods.setV_optioncd(goodsData.getV_OPTIONCD());
                            currentGoods.setN_single_point(goodsData.getN_SINGLE_POINT());
                            Review review = new Review();
                            review.setTotal(goodsData.getN_REVIEW_CNT());
                            currentGoods.setReview(review);


                            // Mileage amounts and rates are copied only for levels LV11 and LV18.
                            currentGoods.setMileageUse(goodsData.getV_FLAG_USE_BMILE());
                            currentGoods.setD_SAVEBMILE_LV11(goodsData.getD_SAVEBMILE_LV11());
                            currentGoods.setD_SAVEBMILE_RATE_LV11(goodsData.getD_SAVEBMILE_RATE_LV11());
                            currentGoods.setSAVEBMILE_LV11(goodsData.getSAVEBMILE_LV11());
                            currentGoods.setSAVEBMILE_RATE_LV11(goodsData.getSAVEBMILE_RATE_LV11());

                            currentGoods.setD_SAVEBMILE_LV18(goodsData.getD_SAVEBMILE_LV18());
                            currentGoods.setD_SAVEBMILE_RATE_LV18(goodsData.getD_SAVEBMILE_RATE_LV18());
                            currentGoods.setSAVEBMILE_LV18(goodsData.getSAVEBMILE_LV18());
                            currentGoods.setSAVEBMILE_RATE_LV18(goodsData.getSAVEBMILE_RATE_LV18());
                            currentGoods.setV_flag_day_delivery(goodsData.getV_FLAG_DAY_DELIVERY());
                            currentGoods.setN_single_point2(goodsData.getN_SINGLE_POINT2());

                            // getV_CATEGORY_GROUP must return a non-null value, because equals is
                            // called on it. A non-empty group goes through
                            // AmoreTagger.cropCateGory with both flags false, and an empty group
                            // gives an empty category name.
                            String searchCateGory = goodsData.getV_CATEGORY_GROUP();
                            if( !searchCateGory.equals("") ) {
                                currentGoods.setCategoryNm(AmoreTagger.getInstance().cropCateGory(false, false, searchCateGory));
                            } else {
                                currentGoods.setCategoryNm("");
                            }

                            results.add(currentGoods);
                        }
                    }
                }
            }
        }
        // Sent after every record has been appended, so the listener sees the full list. It is
        // also sent when searchObject or its goods list is null or empty, and the listener then
        // gets an empty list.
        handler.sendEmptyMessage(WORK_DONE);
    }
}
