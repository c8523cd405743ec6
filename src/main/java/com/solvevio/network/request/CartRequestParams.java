/*
 * Flattens a list of cart items into parallel string lists, one list per request field, so that
 * index i in every list describes the same item. The constructor fills all seven lists in one pass
 * over the input, and nothing else in the class appends to them, so right after construction they
 * have equal length. Boolean set flags become "Y" or "N" and counts become decimal strings. The
 * getters hand out the live lists. The after-add action code defaults to 1 and can be changed
 * later.
 */
package com.solvevio.network.request;

import com.solvevio.storage.database.models.CartInformation;

import java.util.ArrayList;

public class CartRequestParams {

    //장바구니 추가 후 실행할 동작
    private int mAfterDoType = 1;
    /**
     * Each list below gains exactly one entry per cart item, in input order. Keeping them in step
     * is what ties a product code to its own option, count and flags.
     */
    private ArrayList<String> arrProductCd = new ArrayList<>();
    private ArrayList<String> arrOptionCd = new ArrayList<>();
    private ArrayList<String> arrCnt = new ArrayList<>();
    private ArrayList<String> arrFlagUseSolo = new ArrayList<>();
    private ArrayList<String> arrCartType = new ArrayList<>();
    private ArrayList<String> arrFlagUseBmile = new ArrayList<>();
    private ArrayList<String> arrGripStoreCd = new ArrayList<>();


    public CartRequestParams(final ArrayList<CartInformation> arrCartInformationList ) {

        setCartInformationList(arrCartInformationList);
    }

    private void setCartInformationList(final ArrayList<CartInformation> arrCartInformationList){

        // An empty input leaves every list empty. A null input throws NullPointerException at
        // size().
        for(int itemPosition = 0 ; itemPosition < arrCartInformationList.size() ; itemPosition++){


            arrProductCd.add(arrCartInformationList.get(itemPosition).getProductCd());
            arrOptionCd.add(arrCartInformationList.get(itemPosition).getOptionCd());
            // The int count is turned into its decimal string, e.g. 3 becomes "3".
            arrCnt.add(String.valueOf(arrCartInformationList.get(itemPosition).getCount()));

            // A true isOneSet is sent as "Y" and a false one as "N".
            if(arrCartInformationList.get(itemPosition).isOneSet()){
                arrFlagUseSolo.add("Y");
            }else{
                arrFlagUseSolo.add("N");
            }

            arrCartType.add(arrCartInformationList.get(itemPosition).getType());
            arrFlagUseBmile.add(arrCartInformationList.get(itemPosition).getUsedBeautyMileage());
            arrGripStoreCd.add(arrCartInformationList.get(itemPosition).getGripStoreCd());
        }
    }

    public int getAfterDoType() {
        return mAfterDoType;
    }

    public ArrayList<String> getArrCartType() {
        return arrCartType;
    }

    public ArrayList<String> getArrCnt() {
        return arrCnt;
    }

    public ArrayList<String> getArrFlagUseBmile() {
        return arrFlagUseBmile;
    }

    public ArrayList<String> getArrFlagUseSolo() {
        return arrFlagUseSolo;
    }

    public ArrayList<String> getArrGripStoreCd() {
        return arrGripStoreCd;
    }

    public ArrayList<String> getArrOptionCd() {
        return arrOptionCd;
    }

    public ArrayList<String> getArrProductCd() {
        return arrProductCd;
    }

    public void setAfterDoType(int mAfterDoType) {
        this.mAfterDoType = mAfterDoType;
    }
}
