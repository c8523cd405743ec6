/*
 * Turns a recommendation response into a list of ProductWithOptionData on a worker thread, then
 * hands the list to a listener on the thread that built the converter. execute starts a new Thread
 * running run, which reads each result's product, splits its extra-image string into fields and
 * fills a product with brand, prices, review count and other values. run adds each finished
 * product to the shared results list, then sends an empty message to the handler, and the handler
 * calls notifyComplete. The converter must be constructed on a thread with a Looper, because the
 * handler is created then.
 */
package com.solvevio.convert;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.solvevio.common.CommonConstants;
import com.solvevio.data.BrandInfo;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.RecobellProduct;
import com.solvevio.data.RecobellResult;
import com.solvevio.data.Review;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecobellConverter implements Runnable {

    private RecobellData data;
    private ProductConvertListener listener;
    /**
     * Created once in the constructor and only added to by run; the listener receives this same
     * list object.
     */
    private ArrayList<ProductWithOptionData> results;

    private ProductWithOptionData product;

    private String[] extraValues = null;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread and throws if that
     * thread has none; handleMessage runs there, so the listener is called on that thread, not the
     * worker.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyComplete();
        }
    };

    protected void notifyComplete() {
        if ( listener != null ) {
            listener.onConvertComplete(results);
        }
    }

    public RecobellConverter(RecobellData data, ProductConvertListener listener) {
        this.data = data;
        this.listener = listener;
        results = new ArrayList<>();
    }

    /**
     * Each call starts a new thread that appends to the same results list, so calling it twice
     * adds each product a second time.
     */
    public final void execute() {
        new Thread(this).start();
    }

    /**
     * Used as the message's what value; handleMessage ignores it and always calls notifyComplete.
     */
    public final int WORK_DONE = 0;

    @Override
    public void run() {

        Logger.LogD("MainBestFragmentImproved doInBackground#!@#@!#@!#@!#@!#@!#@!#@# ");
        // Null data, null results or an empty list converts nothing, but still reaches the
        // completion message below, so the listener gets an empty list.
        if(data == null || data.getResults() == null || data.getResults().size() <= 0){
        } else {
            List<RecobellResult> res = data.getResults();

            for(int i=0; i<res.size(); i++) {

                RecobellResult result = res.get(i);

                if(result != null) {

                    // This local shadows the data field and holds one item's product; the whole
                    // response is reached through this.data below.
                    RecobellProduct data = result.getProduct();

                    if(data != null) {
                        try {

                        String extraImage = data.getExtraImage();

                        // extraValues is a field and is cleared for each item, so an item
                        // without an extra-image string gets no values from the previous item.
                        extraValues = null;
                        if(extraImage != null && !"".equals(extraImage)) {

                            String images = data.getExtraImage();

                            if(images != null && !"".equals(images))
                                extraValues = images.replace(" ", "").split("\\$\\$");
                            else
                                extraValues = null;

                        }

                        product = new ProductWithOptionData();
                        product.setV_productcd(data.getItemId());
                        product.setV_productnm(data.getItemName());
                        product.setV_img_path(data.getItemImage());
                        product.setUpdateDate(data.getUpdateDate());

                        BrandInfo brand = new BrandInfo();

                        brand.setBrandCd(data.getBrandId());
                        brand.setBrandNm(data.getBrandName());
                        brand.setImagePath("");
                        brand.setBrandLogoPath("");
                        brand.setBrandColor("");
                        brand.setProducts(null);
                        brand.setImagePath2("");
                        brand.setBrandNmEn("");

                        product.setBrand(brand);

                        ArrayList<PricesData> prices = new ArrayList<>();

                        // Each optional field is read only when the array reaches its index;
                        // otherwise the field is skipped. The sale price at its index is stored
                        // twice, under the levels "lv10" and "lv11".
                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_SALE_PRICE) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV10".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SALE_PRICE]));
                            prices.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV11".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SALE_PRICE]));
                            prices.add(price);
                        }

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PRICE) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV17".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PRICE]));
                            prices.add(price);
                        }

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_LV12_PRICE) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV12".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_LV12_PRICE]));
                            prices.add(price);
                        } else if(extraValues != null && extraValues.length <= CommonConstants.RECOBELL_SPLIT_POSITION_LV12_PRICE && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PRICE) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV12".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PRICE]));
                            prices.add(price);
                        }

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PLUS_PRICE) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV18".toLowerCase());
                            price.setN_price(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SMT_PLUS_PRICE]));
                            prices.add(price);
                        }

                        // The price list is built in a fixed order, lv10, lv11, lv17, lv12 and
                        // then lv18, each entry present only when its index was reached.
                        product.setPrices(prices);
                        // Sale price and list price come from the item itself, not from the split
                        // values, converted with an int cast.
                        product.setN_price((int)data.getSalePrice());
                        product.setN_list_price((int)data.getOriginalPrice());

                        Review review = new Review();

                        // A short or missing extra-image array gives a review total of 0, not an
                        // unset value.
                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_REVIEW_CNT)
                            review.setTotal(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_REVIEW_CNT]));
                        else
                            review.setTotal(0);

                        product.setReview(review);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_STATUS_CD)
                            product.setV_statuscd(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_STATUS_CD]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_ONLY_MILEAGE)
                            product.setMileageOnly(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_ONLY_MILEAGE]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_MILEAGE_USE)
                            product.setMileageUse(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_MILEAGE_USE]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_DEFAULT_BMILE_LV11)
                            product.setN_default_bmile_lv11(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_DEFAULT_BMILE_LV11]));

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_DEFAULT_RATE_LV11)
                            product.setV_default_rate_lv11(extraValues[CommonConstants.RECOBELL_SPLIT_DEFAULT_RATE_LV11]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_EVENT_BMILE_LV11)
                            product.setN_event_bmile_lv11(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_EVENT_BMILE_LV11]));

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_EVENT_RATE_LV11)
                            product.setV_event_rate_lv11(extraValues[CommonConstants.RECOBELL_SPLIT_EVENT_RATE_LV11]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_DEFAULT_BMILE_LV18)
                            product.setN_default_bmile_lv18(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_DEFAULT_BMILE_LV18]));

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_DEFAULT_RATE_LV18)
                            product.setV_default_rate_lv18(extraValues[CommonConstants.RECOBELL_SPLIT_DEFAULT_RATE_LV18]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_EVENT_BMILE_LV18)
                            product.setN_event_bmile_lv18(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_EVENT_BMILE_LV18]));

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_EVENT_RATE_LV18)
                            product.setV_event_rate_lv18(extraValues[CommonConstants.RECOBELL_SPLIT_EVENT_RATE_LV18]);

                        /*당일배송 플래그*/
                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_V_FLAG_DELIVERY)
                            product.setV_flag_day_delivery(extraValues[CommonConstants.RECOBELL_SPLIT_V_FLAG_DELIVERY]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_STAR_POINT)
                            product.setN_single_point2(extraValues[CommonConstants.RECOBELL_SPLIT_STAR_POINT]);

                        // Stock comes straight from the item, so it is filled even when there are
                        // no extra values.
                        product.setN_stockqty(data.getStock());

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_SINGLE_POINT)
                            product.setN_single_point(Integer.parseInt(extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_SINGLE_POINT]));

                        //단품옵션코드, 단품옵션명
                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_OPTION_CD)
                            product.setV_optioncd (extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_OPTION_CD]);

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_POSITION_OPO_NM)
                            product.setV_oponm (extraValues[CommonConstants.RECOBELL_SPLIT_POSITION_OPO_NM]);

                        // Feature tag and billing flag fall back to an empty string when their
                        // index is missing, while the other optional fields are left unset.
                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_V_FEATURE_TAG)
                            product.setV_feature_tag(extraValues[CommonConstants.RECOBELL_SPLIT_V_FEATURE_TAG]);
                        else
                            product.setV_feature_tag("");

                        if(extraValues != null && extraValues.length > CommonConstants.RECOBELL_SPLIT_V_FLAG_BILLING)
                            product.setV_flag_billing(extraValues[CommonConstants.RECOBELL_SPLIT_V_FLAG_BILLING]);
                        else
                            product.setV_flag_billing("");

                        product.setIsRacobellPrd(true);

                        // this.data is the whole response, so every product from one response gets
                        // the same recommendation type.
                        product.setRecType(this.data.getRecType());
                        product.setRecobellSearch("Y");

                        // Reached only when every Integer.parseInt above succeeded, so a product
                        // that fails to parse is never added.
                        this.results.add(product);

                        } catch (NumberFormatException e) {
                            // A non-numeric or empty piece in a parsed position skips this item
                            // only, and the loop goes on with the next result.
                            Logger.LogD("RecobellConverter skipped item with invalid extra-image value: " + e.getMessage());
                        }
                    }

                }

            }
        }
        // Sent from the worker thread once the loop ends; the handler then calls notifyComplete on
        // its own thread, so the listener never runs on the worker.
        handler.sendEmptyMessage(WORK_DONE);
    }
}
