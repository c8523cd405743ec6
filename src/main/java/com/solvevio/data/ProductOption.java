/*
 * Holds one product option: codes, a type, a count, a mileage flag and an optional store code.
 * toString turns these into an i_arr query string. The class is also Parcelable, and all six
 * fields are written and read as strings in the same order.
 */
package com.solvevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.solvevio.utils.StringValidator;

public class ProductOption implements Parcelable {
    private String prdCd;   // 제품 코드
    private String prdType; // 제품 유형
    private String optCd;   // 옵션 코드
    private String optCnt;
    private String flagUseMileage;
    private String gripStoreCd; // 매장 1시간 QuickDelivery 시 사용되는 storecd

    /**
     * The count arrives as an int and is stored as its decimal string, so 3 becomes "3", and both
     * toString and the parcel carry it as text.
     */
    public ProductOption(String prdCd, String prdType, String optCd, int optCnt, String flagUseMileage, String gripStoreCd) {
        this.prdCd = prdCd;
        this.prdType = prdType;
        this.optCd = optCd;
        this.optCnt = String.valueOf(optCnt);
        this.flagUseMileage = flagUseMileage;
        this.gripStoreCd = gripStoreCd;
    }

    /**
     * Reads fields in the order writeToParcel writes them: prdCd, prdType, optCd, optCnt,
     * flagUseMileage, gripStoreCd.
     */
    private ProductOption(Parcel parcel){
        prdCd = parcel.readString();
        prdType = parcel.readString();
        optCd = parcel.readString();
        optCnt = parcel.readString();
        flagUseMileage = parcel.readString();
        gripStoreCd = parcel.readString();
    }
    @Override
    @NonNull
    public String toString() {
        // When StringValidator rejects gripStoreCd, the i_arrGripStoreCd pair is left out;
        // otherwise it is appended last. For example, prdCd "A", type "T", option "O", count 2,
        // flag "N" and no store code give
        // i_arrProductcd=A&i_arrProductTypecd=T&i_arrOptioncd=O&i_arrProductCnt=2&i_arrFlagUseBmile=N.
        // Values are concatenated as they are, so a null field appears as the text null.
        if(StringValidator.getInstance().isValidString(gripStoreCd) == false) {
            // 일반 제품
            return "i_arrProductcd=" + prdCd +
                    "&i_arrProductTypecd=" + prdType +
                    "&i_arrOptioncd=" + optCd +
                    "&i_arrProductCnt=" + optCnt +
                    "&i_arrFlagUseBmile=" + flagUseMileage;
        }else{
            // 퀵딜리버리 제품 : 1시간배송을 위한 옵션 정보 구성
            return "i_arrProductcd=" + prdCd +
                    "&i_arrProductTypecd=" + prdType +
                    "&i_arrOptioncd=" + optCd +
                    "&i_arrProductCnt=" + optCnt +
                    "&i_arrFlagUseBmile=" + flagUseMileage +
                    "&i_arrGripStoreCd=" + gripStoreCd;
        }
    }

    /**
     * Android finds this CREATOR field to rebuild instances, and createFromParcel hands the parcel
     * to the private constructor.
     */
    public final static Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ProductOption(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ProductOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor, so a new field has to be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(prdCd);
        parcel.writeString(prdType);
        parcel.writeString(optCd);
        parcel.writeString(optCnt);
        parcel.writeString(flagUseMileage);
        parcel.writeString(gripStoreCd);
    }
}
