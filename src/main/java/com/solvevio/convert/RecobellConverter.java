package com.solvevio.convert;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.solvevio.data.BrandInfo;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.data.RecobellProduct;
import com.solvevio.data.RecobellResult;
import com.solvevio.data.Review;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns recommendation results into ProductWithOptionData on a worker thread, then reports the
 * list through a Handler.
 */
public class RecobellConverter implements Runnable {

    private RecobellData data;
    private ProductConvertListener listener;
    private ArrayList<ProductWithOptionData> results;

    private ProductWithOptionData product;

    private String[] extraImages = null;

    /**
     * A Handler created with no Looper binds to the Looper of the thread that constructs it. The
     * listener therefore runs on that thread, so the converter must be built on a Looper thread
     * such as the main one.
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

    public final void execute() {
        new Thread(this).start();
    }

    public final int WORK_DONE = 0;

    @Override
    public void run() {

        Logger2.LogD("MainBestFragmentImproved doInBackground#!@#@!#@!#@!#@!#@!#@!#@# ");
        // Empty or missing input still sends WORK_DONE, so the listener always receives a list,
        // even an empty one.
        if(data == null || data.getResults() == null || data.getResults().size() <= 0){
        } else {
            List<RecobellResult> res = data.getResults();

            for(int i=0; i<res.size(); i++) {

                RecobellResult result = res.get(i);

                if(result != null) {

                    // This local hides the field data; this.data further down means the
                    // RecobellData field.
                    RecobellProduct data = result.getProduct();

                    if(data != null) {
                        try {

                        String extraImage = data.getExtraImage();

                        // extraImages is a field and is cleared for each item, so an item
                        // without an extra-image string gets no values from the previous item.
                        extraImages = null;
                        if(extraImage != null && !"".equals(extraImage)) {

                            String images = data.getExtraImage();

                            if(images != null && !"".equals(images))
                                extraImages = images.replace(" ", "").split("\\$\\$");
                            else
                                extraImages = null;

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

                        if(extraImages != null && extraImages.length > 0) {
                            PricesData price = new PricesData();
                            // Level codes are stored in lower case, for example "lv10".
                            price.setV_levelcd("LV10".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[0]));
                            prices.add(price);

                            price = new PricesData();
                            price.setV_levelcd("LV11".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[0]));
                            prices.add(price);
                        }

                        if(extraImages != null && extraImages.length > 1) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV17".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[1]));
                            prices.add(price);
                        }

                        // lv12 takes index 13 when it exists and otherwise falls back to the lv17
                        // value at index 1. With fewer than 2 entries, no lv12 price is added.
                        if(extraImages != null && extraImages.length > 13) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV12".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[13]));
                            prices.add(price);
                        } else if(extraImages != null && extraImages.length <= 13 && extraImages.length > 1) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV12".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[1]));
                            prices.add(price);
                        }

                        if(extraImages != null && extraImages.length > 2) {
                            PricesData price = new PricesData();
                            price.setV_levelcd("LV18".toLowerCase());
                            price.setN_price(Integer.parseInt(extraImages[2]));
                            prices.add(price);
                        }

                        product.setPrices(prices);
                        product.setN_price((int)data.getSalePrice());
                        product.setN_list_price((int)data.getOriginalPrice());

                        Review review = new Review();

                        if(extraImages != null && extraImages.length > 5)
                            review.setTotal(Integer.parseInt(extraImages[5]));
                        else
                            review.setTotal(0);

                        product.setReview(review);

                        if(extraImages != null && extraImages.length > 12)
                            product.setV_statuscd(extraImages[12]);

                        if(extraImages != null && extraImages.length > 14)
                            product.setMileageOnly(extraImages[14]);

                        if(extraImages != null && extraImages.length > 15)
                            product.setMileageUse(extraImages[15]);

                        if(extraImages != null && extraImages.length > 16)
                            product.setN_default_bmile_lv11(Integer.parseInt(extraImages[16]));

                        if(extraImages != null && extraImages.length > 17)
                            product.setV_default_rate_lv11(extraImages[17]);

                        if(extraImages != null && extraImages.length > 18)
                            product.setN_event_bmile_lv11(Integer.parseInt(extraImages[18]));

                        if(extraImages != null && extraImages.length > 19)
                            product.setV_event_rate_lv11(extraImages[19]);

                        if(extraImages != null && extraImages.length > 20)
                            product.setN_default_bmile_lv18(Integer.parseInt(extraImages[20]));

                        if(extraImages != null && extraImages.length > 21)
                            product.setV_default_rate_lv18(extraImages[21]);

                        if(extraImages != null && extraImages.length > 22)
                            product.setN_event_bmile_lv18(Integer.parseInt(extraImages[22]));

                        if(extraImages != null && extraImages.length > 23)
                            product.setV_event_rate_lv18(extraImages[23]);

                        /*당일배송 플래그*/
                        if(extraImages != null && extraImages.length > 24)
                            product.setV_flag_day_delivery(extraImages[24]);

                        if(extraImages != null && extraImages.length > 25)
                            product.setN_single_point2(extraImages[25]);

                        product.setN_stockqty(data.getStock());

                        if(extraImages != null && extraImages.length > 6)
                            product.setN_single_point(Integer.parseInt(extraImages[6]));

                        //단품옵션코드, 단품옵션명
                        if(extraImages != null && extraImages.length > 3)
                            product.setV_optioncd (extraImages[3]);

                        if(extraImages != null && extraImages.length > 8)
                            product.setV_oponm (extraImages[8]);

                        if(extraImages != null && extraImages.length > 26)
                            product.setV_feature_tag(extraImages[26]);
                        else
                            product.setV_feature_tag("");

                        if(extraImages != null && extraImages.length > 27)
                            product.setV_flag_billing(extraImages[27]);
                        else
                            product.setV_flag_billing("");

                        product.setIsRacobellPrd(true);

                        // Reads the recType of the whole input, not of this item.
                        product.setRecType(this.data.getRecType());
                        product.setRecobellSearch("Y");

                        this.results.add(product);

                        } catch (NumberFormatException e) {
                            Logger2.LogD("RecobellConverter skipped item with invalid extra-image value: " + e.getMessage());
                        }
                    }

                }

            }
        }
        // Posting to the handler moves the callback off this worker thread.
        handler.sendEmptyMessage(WORK_DONE);
    }
}
