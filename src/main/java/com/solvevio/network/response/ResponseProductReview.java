/*
 * Builds a review-list response from JSON. The base result fields and tot_count are copied, then
 * tester reviews and regular reviews are merged into one list, testers first.
 * ImagesListDeserializer separately turns an array of path strings into ImagesData objects.
 */
package com.solvevio.network.response;

import com.solvevio.data.ImagesData;
import com.solvevio.data.ReviewData;
import com.solvevio.data.ReviewDataExperience;
import com.solvevio.utils.JsonFieldUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 상품 리뷰 반환 값.
 */
public class ResponseProductReview extends BaseResponse {
    /**
     * Server-reported total, set separately from reviews and never derived from that list's size.
     */
    int tot_count  = 0;
    List<ReviewData> reviews = null;

    public List<ReviewData> getReviews() {
        return reviews;
    }

    public int getTot_count() {
        return tot_count;
    }

    public void setReviews(List<ReviewData> reviews) {
        this.reviews = reviews;
    }

    public void setTot_count(int tot_count) {
        this.tot_count = tot_count;
    }

    /**
     * Maps a JSON array of strings to ImagesData, one per element in order. Each element is read
     * with getAsString, so it must be a primitive value.
     */
    public static class ImagesListDeserializer implements JsonDeserializer<ArrayList<ImagesData>> {
                @Override
        public ArrayList<ImagesData> deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<ImagesData> imagesList = new ArrayList<ImagesData>();
            JsonArray jsonArray = json.getAsJsonArray();
            for(int i = 0, length = jsonArray.size(); i < length; i++)
            {
                ImagesData imagesData = new ImagesData();
                String path = jsonArray.get(i).getAsString();
                imagesData.setV_img_path(path);
                imagesList.add(imagesData);
            }
            return imagesList;
        }
    }

    public static class ResponseProductReviewDeserializer implements JsonDeserializer<ResponseProductReview> {
        @Override
        public ResponseProductReview deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
            ResponseProductReview responseProductReview = new ResponseProductReview();
            // Starts empty and is always set, so getReviews returns a non-null list after this
            // deserializer even when both arrays are absent or empty.
            List<ReviewData> reviewDataList = new ArrayList<>();
            JsonObject jsonObject = json.getAsJsonObject();
            responseProductReview.setResCd(JsonFieldUtil.getInstance().getStringField(jsonObject, "resCd"));
            responseProductReview.setResMsg(JsonFieldUtil.getInstance().getStringField(jsonObject,"resMsg"));
            responseProductReview.setErrClass(JsonFieldUtil.getInstance().getStringField(jsonObject,"errClass"));
            responseProductReview.setErrTrace(JsonFieldUtil.getInstance().getStringField(jsonObject,"errTrace"));

            responseProductReview.setTot_count(JsonFieldUtil.getInstance().getIntField(jsonObject,"tot_count"));

            // ReviewDataExperience entries go in first. addAll into a List<ReviewData> compiles
            // only because ReviewDataExperience is a subtype of ReviewData.
            List<ReviewDataExperience> beautyTester= JsonFieldUtil.getInstance().getListFied(context,jsonObject,
                    "beautytester",ReviewDataExperience.class);
            if(beautyTester != null && beautyTester.size()>0) {
                reviewDataList.addAll(beautyTester);
            }

            // Regular reviews are appended after the testers, so 2 testers and 3 reviews give 5
            // entries, with the testers at positions 0 and 1.
            List<ReviewData> reviewData = JsonFieldUtil.getInstance().getListFied(context,jsonObject,"reviews",
                    ReviewData.class);
            if(reviewData != null &&reviewData.size()>0) {
                reviewDataList.addAll(reviewData);
            }


            responseProductReview.setReviews(reviewDataList);

            return responseProductReview;
        }
    }
}
