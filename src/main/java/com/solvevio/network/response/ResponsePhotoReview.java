/*
 * Offers read-only access to a photo review image list, null by default, and an int count kept
 * apart from that list's size.
 */
package com.solvevio.network.response;

import com.solvevio.data.ImagesData;

import java.util.ArrayList;

public class ResponsePhotoReview extends BaseResponse {

    private ArrayList<ImagesData> photoreviewlist = null;
    private int photoreviewcnt;

    public ArrayList<ImagesData> getPhotoreviewlist() {
        return photoreviewlist;
    }

    public int getPhotoreviewcnt() {
        return photoreviewcnt;
    }
}
