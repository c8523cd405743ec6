/*
 * Converts a search response's content list into DynamicContentsData items on a worker thread and
 * passes them to a listener on the thread that built the converter. execute starts a new Thread
 * running run, which copies each content's text fields. run then splits the product-related
 * strings into parallel lists with splitValues and builds one ProductWithOptionData per product
 * code, reading every list at the same index. Each content item, with its products, is added to
 * the shared results list. After the loop an empty message goes to the handler, whose
 * handleMessage calls notifyComplete. The constructing thread needs a Looper, because the handler
 * binds to it when the converter is built.
 */
package com.solvevio.convert;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvevio.data.BrandInfo;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.PricesData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.SearchContents;
import com.solvevio.data.SearchObject;
import com.solvevio.listener.DynamicContentsConvertListener;
import com.solvevio.utils.AmoreTagger;

import java.util.ArrayList;

public class SearchContentsConverter implements Runnable {

    private SearchObject searchObject;
    private DynamicContentsConvertListener listener;
    /**
     * Created once in the constructor and handed as-is to the listener; run only appends to it.
     */
    private ArrayList<DynamicContentsData> results;

    private DynamicContentsData contentsData;

    /**
     * A no-argument Handler binds to the constructing thread's Looper and throws if that thread
     * has none, so the listener is called on that thread after run finishes.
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

    public SearchContentsConverter(SearchObject searchObject, DynamicContentsConvertListener listener) {
        this.searchObject = searchObject;
        this.listener = listener;
        results = new ArrayList<>();
    }

    /**
     * Each call starts a new thread that appends to the same results list, so a second call adds
     * every content item again.
     */
    public final void execute() {
        new Thread(this).start();
    }

    /**
     * Passed as the message's what value; handleMessage ignores it.
     */
    public final int WORK_DONE = 0;

    @Override
    public void run() {

        // Null, missing or empty content skips the loop but still sends the completion message, so
        // the listener gets an empty list.
        if(searchObject == null || searchObject.getContents_list() == null || searchObject.getContents_list().size() <= 0){
        } else {
            ArrayList<SearchContents> res = searchObject.getContents_list();

            for(int i=0; i<res.size(); i++) {

                SearchContents result = res.get(i);

                if(result != null) {

                    // A new object is made for each content item, so the field always refers to
                    // the item being filled at that moment.
                    contentsData = new DynamicContentsData();
                    contentsData.setV_main_content(result.getV_MAIN_CONTENT());
                    contentsData.setV_sub_content(result.getV_SUB_CONTENT());
                    contentsData.setV_movie_link(result.getV_MOVIE_LINK());
                    contentsData.setV_banner_image_path(result.getV_BANNER_IMAGE_PATH());
                    contentsData.setV_main_content2(result.getV_MAIN_CONTENT2());
                    // The second sub content falls back to the beauty-contents name when it is
                    // empty; if both are empty, it stays unset.
                    if (!TextUtils.isEmpty(result.getV_SUB_CONTENT2())) {
                        contentsData.setV_sub_content2(result.getV_SUB_CONTENT2());
                    } else if (!TextUtils.isEmpty(result.getV_BEAUTY_CONTENTS_NM())) {
                        contentsData.setV_sub_content2(result.getV_BEAUTY_CONTENTS_NM());
                    }

                    // 제품 속성 리스트 생성
                    ArrayList<ProductWithOptionData> productDatas = new ArrayList<>();

                    // splitValues returns null for a null or empty string, which is why each list
                    // is checked for null before use.
                    ArrayList<String> v_productcd = splitValues(result.getV_PRODUCTCD());
                    ArrayList<String> v_productnm = splitValues(result.getV_PRODUCTNM());
                    ArrayList<String> v_optioncd = splitValues(result.getV_OPTIONCD());
                    ArrayList<String> v_optionnm = splitValues(result.getV_OPTIONNM());
                    ArrayList<String> v_img_path = splitValues(result.getV_IMG_PATH());
                    ArrayList<String> v_brandcd = splitValues(result.getV_BRANDCD());
                    ArrayList<String> v_brandnm = splitValues(result.getV_BRANDNM());
                    // English brand names are split by AmoreTagger.getSplit rather than
                    // splitValues, so their separator and trimming follow that method.
                    ArrayList<String> v_brandnm_eng = AmoreTagger.getInstance().getSplit(result.getBrandNmEn());
                    ArrayList<String> d_savebmile_lv11 = splitValues(result.getD_SAVEBMILE_LV11());
                    ArrayList<String> d_savebmile_rate_lv11 = splitValues(result.getD_SAVEBMILE_RATE_LV11());
                    ArrayList<String> savebmile_lv11 = splitValues(result.getSAVEBMILE_LV11());
                    ArrayList<String> savebmile_rate_lv11 = splitValues(result.getSAVEBMILE_RATE_LV11());
                    ArrayList<String> d_savebmile_lv18 = splitValues(result.getD_SAVEBMILE_LV18());
                    ArrayList<String> d_savebmile_rate_lv18 = splitValues(result.getD_SAVEBMILE_RATE_LV18());
                    ArrayList<String> savebmile_lv18 = splitValues(result.getSAVEBMILE_LV18());
                    ArrayList<String> savebmile_rate_lv18 = splitValues(result.getSAVEBMILE_RATE_LV18());
                    ArrayList<String> n_sale_price_lv11 = splitValues(result.getN_SALE_PRICE_LV11());
                    ArrayList<String> n_sale_price_lv12 = splitValues(result.getN_SALE_PRICE_LV12());
                    ArrayList<String> n_sale_price_lv17 = splitValues(result.getN_SALE_PRICE_LV17());
                    ArrayList<String> n_sale_price_lv18 = splitValues(result.getN_SALE_PRICE_LV18());
                    ArrayList<String> n_price = splitValues(result.getN_PRICE());
                    ArrayList<String> v_opo_nm_lv11 = splitValues(result.getV_OPO_NM_LV11());
                    ArrayList<String> v_opo_nm_lv12 = splitValues(result.getV_OPO_NM_LV12());
                    ArrayList<String> v_opo_nm_lv17 = splitValues(result.getV_OPO_NM_LV17());
                    ArrayList<String> v_opo_nm_lv18 = splitValues(result.getV_OPO_NM_LV18());
                    ArrayList<String> v_banner = splitValues(result.getV_BANNER());

                    // Product codes decide how many products there are. Every other list is read
                    // at the same index j and skipped when it is shorter; a blank piece keeps its
                    // index, and a blank number is skipped like a missing one.
                    if(v_productcd != null && v_productcd.size() > 0) {

                        // Example: codes "A$B" with names "x" give two products; the first gets
                        // name x and the second none, because the name list has no index 1.
                        for(int j=0; j < v_productcd.size(); j++) {//제품 개수만큼 반복

                            ProductWithOptionData product = new ProductWithOptionData();

                            if(v_productcd.size() > j)
                                product.setV_productcd(v_productcd.get(j));

                            if(v_productnm != null && v_productnm.size() > j)
                                product.setV_productnm(v_productnm.get(j));

                            if(v_img_path != null && v_img_path.size() > j)
                                product.setV_img_path(v_img_path.get(j));

                            //브랜드 정보 세팅
                            BrandInfo brand = new BrandInfo();
                            if(v_brandcd != null && v_brandcd.size() > j){
                                brand.setBrandCd(v_brandcd.get(j));
                            }
                            if(v_brandnm != null && v_brandnm.size() > j){
                                brand.setBrandNm(v_brandnm.get(j));
                            }
                            //브랜드 영문명 세팅
                            if(v_brandnm_eng != null && v_brandnm_eng.size() > j){
                                brand.setBrandNmEn(v_brandnm_eng.get(j));
                            }
                            // The brand is attached only when a brand name exists at this index; a
                            // brand code or English name alone leaves the product without a brand.
                            if(v_brandnm != null && v_brandnm.size() > j) {
                                product.setBrand(brand);
                            }

                            ArrayList<PricesData> prices = new ArrayList<>();

                            // The LV11 sale price is stored twice, under "lv10" and "lv11", so a
                            // product with only this price still has two entries.
                            if(n_sale_price_lv11 != null && n_sale_price_lv11.size() > j && !n_sale_price_lv11.get(j).isEmpty()) {
                                // A blank value is skipped; any other non-numeric value throws
                                // NumberFormatException, which stops the whole conversion and the
                                // completion message.
                                int sale_price_lv11 = Integer.parseInt(n_sale_price_lv11.get(j));

                                PricesData price = new PricesData();
                                price.setV_levelcd("LV10".toLowerCase());
                                price.setN_price(sale_price_lv11);
                                prices.add(price);

                                price = new PricesData();
                                price.setV_levelcd("LV11".toLowerCase());
                                price.setN_price(sale_price_lv11);
                                prices.add(price);
                            }

                            // Each remaining level adds an entry only when its list has a
                            // non-blank value at this index, so the price list holds zero to five
                            // entries in the order lv10, lv11, lv12, lv17 and lv18.
                            if(n_sale_price_lv12 != null && n_sale_price_lv12.size() > j && !n_sale_price_lv12.get(j).isEmpty()) {
                                int sale_price_lv12 = Integer.parseInt(n_sale_price_lv12.get(j));
                                PricesData price = new PricesData();
                                price.setV_levelcd("LV12".toLowerCase());
                                price.setN_price(sale_price_lv12);
                                prices.add(price);
                            }

                            if(n_sale_price_lv17 != null && n_sale_price_lv17.size() > j && !n_sale_price_lv17.get(j).isEmpty()) {
                                int sale_price_lv17 = Integer.parseInt(n_sale_price_lv17.get(j));
                                PricesData price = new PricesData();
                                price.setV_levelcd("LV17".toLowerCase());
                                price.setN_price(sale_price_lv17);
                                prices.add(price);
                            }

                            if(n_sale_price_lv18 != null && n_sale_price_lv18.size() > j && !n_sale_price_lv18.get(j).isEmpty()) {
                                int sale_price_lv18 = Integer.parseInt(n_sale_price_lv18.get(j));
                                PricesData price = new PricesData();
                                price.setV_levelcd("LV18".toLowerCase());
                                price.setN_price(sale_price_lv18);
                                prices.add(price);
                            }

                            product.setPrices(prices);
                            // A single price value fills both the sale price and the list price,
                            // so the two are always equal when set from here.
                            if(n_price != null && n_price.size() > j && !n_price.get(j).isEmpty()) {
                                int price = Integer.parseInt(n_price.get(j));
                                product.setN_price(price);
                                product.setN_list_price(price);
                            }

                            // The option name comes from the LV11 list only.
                            if(v_opo_nm_lv11 != null && v_opo_nm_lv11.size() > j)
                                product.setV_oponm(v_opo_nm_lv11.get(j));

                            if(d_savebmile_lv11 != null && d_savebmile_lv11.size() > j && !d_savebmile_lv11.get(j).isEmpty())
                                product.setD_SAVEBMILE_LV18(Integer.parseInt(d_savebmile_lv11.get(j)));

                            // Rate values are stored as text, so a blank piece is stored as an
                            // empty string rather than skipped like the numeric fields.
                            if(d_savebmile_rate_lv11 != null && d_savebmile_rate_lv11.size() > j)
                                product.setD_SAVEBMILE_RATE_LV11(d_savebmile_rate_lv11.get(j));

                            if(savebmile_lv11 != null && savebmile_lv11.size() > j && !savebmile_lv11.get(j).isEmpty())
                                product.setSAVEBMILE_LV11(Integer.parseInt(savebmile_lv11.get(j)));

                            if(savebmile_rate_lv11 != null && savebmile_rate_lv11.size() > j)
                                product.setSAVEBMILE_RATE_LV11(savebmile_rate_lv11.get(j));

                            if(d_savebmile_lv18 != null && d_savebmile_lv18.size() > j && !d_savebmile_lv18.get(j).isEmpty())
                                product.setD_SAVEBMILE_LV18(Integer.parseInt(d_savebmile_lv18.get(j)));

                            if(d_savebmile_rate_lv18 != null && d_savebmile_rate_lv18.size() > j)
                                product.setD_SAVEBMILE_RATE_LV11(d_savebmile_rate_lv18.get(j));

                            if(savebmile_lv18 != null && savebmile_lv18.size() > j && !savebmile_lv18.get(j).isEmpty())
                                product.setSAVEBMILE_LV11(Integer.parseInt(savebmile_lv18.get(j)));

                            if(savebmile_rate_lv18 != null && savebmile_rate_lv18.size() > j)
                                product.setSAVEBMILE_RATE_LV11(savebmile_rate_lv18.get(j));

                            // Marks every product built here as coming from search, whatever
                            // fields it did or did not receive.
                            product.setSearch("Y");

                            productDatas.add(product);

                        }

                    }

                    // A content item is added even with no product codes, carrying an empty
                    // product list.
                    contentsData.setProducts(productDatas);
                    results.add(contentsData);
                }
            }
        }
        // Reached only when no parse error ended the loop; the handler then runs notifyComplete on
        // its own thread.
        handler.sendEmptyMessage(WORK_DONE);
    }

    //더보기 + 한번에 여러 값이 넘어오는 필드 값 파싱
    private ArrayList<String> splitValues(String data){

        // $으로 값을 나누어 넣는다
        if(data == null || "".equals(data))
            return null;

        else {
            // Built fresh for each call, so callers may keep the list without it changing later.
            ArrayList<String> spiltData = new ArrayList<>();
            // Each piece is trimmed after splitting on "$", so spaces inside a value stay, and
            // a blank piece keeps its position: "a $ $b c" gives [a, "", b c]. split drops empty
            // pieces at the very end.
            String[] splitValue = data.split("\\$");
            // A string of only separators, such as "$", splits into no pieces and returns an empty
            // list, not null.
            for(int val = 0; val < splitValue.length; val++) {

                if(splitValue[val] != null)
                    spiltData.add(splitValue[val].trim());
            }

            // Never null for a non-empty input; its size is the number of pieces left after
            // trailing empty ones are dropped.
            return spiltData;
        }
    }
}
