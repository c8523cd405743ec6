/*
 * Converts the review list of a search result into ReviewData records on a worker thread and
 * passes them to a listener. execute starts run on a new thread. For each non-null SearchReview,
 * run builds a record with its photo paths split into ImagesData entries and a nested ProductData
 * summary. After the loop it sends WORK_DONE to handler, which calls notifyConvertComplete on the
 * thread that created the converter.
 */
package com.solvevio.convert;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.solvevio.data.BrandInfo;
import com.solvevio.data.ImagesData;
import com.solvevio.data.ProductData;
import com.solvevio.data.ReviewData;
import com.solvevio.data.SearchObject;
import com.solvevio.data.SearchReview;
import com.solvevio.listener.ReviewConvertListener;

import java.util.ArrayList;

public class ReviewConverter implements Runnable {
    private SearchObject searchObject;
    private ArrayList<ReviewData> results;
    private ReviewData currentReview;
    private ReviewConvertListener listener;
    /**
     * Bound to the Looper of the constructing thread, so the converter must be created on a thread
     * that has one; handleMessage ignores the message contents.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            notifyConvertComplete();
        }
    };
    public ReviewConverter(SearchObject searchObject, ReviewConvertListener listener) {
        this.searchObject = searchObject;
        this.listener = listener;

        results = new ArrayList<>();
    }
    protected void notifyConvertComplete() {
        if(listener != null) {
            listener.onConvertComplete(results);
        }
    }
    public final int WORK_DONE = 0;
    public final void execute() {
        Thread thread = new Thread(this);
        thread.start();
    }
    @Override
    public void run() {
        if(searchObject != null) {
            if (searchObject.getReview_list() != null && searchObject.getReview_list().size() > 0) {
                ArrayList<SearchReview> arrData = searchObject.getReview_list();
                if (arrData != null) {
                    for (int i = 0; i < arrData.size(); i++) {
                        SearchReview reviewData = arrData.get(i);
                        if (reviewData != null) {
                            currentReview = new ReviewData();
                            currentReview.setV_reviewcd(reviewData.getDOCID());
                            // The review's recommendation point is taken from the source's
                            // single-point value.
                            currentReview.setN_recom_point(reviewData.getN_SINGLE_POINT());
                            //images
                            ArrayList<ImagesData> pImageData = new ArrayList<ImagesData>();
                            // Split review image.
                            if(reviewData.getV_PHOTO_IMG_PATH() != null && !"".equals(reviewData.getV_PHOTO_IMG_PATH())) {
                                // All spaces are removed before the string is split on the dollar
                                // sign. For example, "a.jpg $ b.jpg" becomes "a.jpg$b.jpg" and
                                // yields the two paths "a.jpg" and "b.jpg".
                                String[] imagePaths = reviewData.getV_PHOTO_IMG_PATH().replace(" ", "").split("\\$");
                                if (imagePaths != null) {
                                    for (int jj = 0; jj < imagePaths.length; jj++) {
                                        // Empty segments from adjacent separators are skipped. For
                                        // example, "a$$b" splits into "a", "", "b" and yields two
                                        // images.
                                        if(imagePaths[jj] != null && !"".equals(imagePaths[jj])) {
                                            ImagesData imageData = new ImagesData();
                                            if (imagePaths.length > jj) {
                                                imageData.setV_img_path(imagePaths[jj].toString());
                                                pImageData.add(imageData);
                                            }
                                        }
                                    }
                                }
                            }

                            // An empty image list is stored when there is no photo path, so the
                            // images list is not null.
                            currentReview.setImages(pImageData);
                            currentReview.setV_userid(reviewData.getV_USERID());
                            currentReview.setV_content(reviewData.getV_CONTENT());
                            currentReview.setV_reg_dtm(reviewData.getV_REG_DTM());
                            currentReview.setN_vote_cnt(reviewData.getN_VOTE_CNT());
                            currentReview.setV_typecd(reviewData.getV_TYPECD());
                            //Product
                            ProductData product = new ProductData();
                            product.setV_productcd(reviewData.getV_PRODUCTCD());
                            product.setV_optionnm(reviewData.getV_OPTIONNM());
                            product.setV_img_path(reviewData.getV_IMG_PATH());
                            product.setV_productnm(reviewData.getV_PRODUCTNM());
                            BrandInfo brandInfo = new BrandInfo();
                            brandInfo.setBrandNm(reviewData.getV_BRANDNM());
                            product.setBrand(brandInfo);
                            currentReview.setV_color_opt_yn(reviewData.getV_COLOR_OPT_YN());
                            currentReview.setProduct(product);
                            currentReview.setV_flag_best(reviewData.getV_FLAG_BEST());
                            results.add(currentReview);
                        }
                    }
                }
            }
        }
        // Sent once the loop finishes, and also when there are no reviews, so the listener can be
        // called with an empty list.
        handler.sendEmptyMessage(WORK_DONE);
    }
}
