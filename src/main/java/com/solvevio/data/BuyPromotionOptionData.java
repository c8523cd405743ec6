package com.solvevio.data;

import com.solvevio.utils.StringValidator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Totals for one N+M promotion sheet; the counts and prices are derived by setNpmData from the
 * option list.
 */
public class BuyPromotionOptionData implements Serializable {
    // 시트의 총 수량
    private int mTotalQty = 0;
    // 시트의 N 대상상품 총 수량
    private int mNpmTotalCnt = 0;
    // 주문 가능한 남은 수량
    private int mRemainCnt = 0;
    // 주문 가능한 남은 가격
    private int mRemainPrice = 0;
    // 적용가격으로 구매할 개수
    private int mNotNpmPricedCnt = 0;
    // 적용가격으로 구매할 개수의 총 금액
    private int mNotNpmTotalPrice = 0;
    // N:M 적용가격으로 구매할 개수
    private int mNpmPricedCnt = 0;
    // N:M 적용가격으로 구매할 개수의 총 금액
    private int mNpmTotalPrice = 0;
    // 시트의 총 금액
    private int mTotalPrice = 0;
    // 적용가격으로 구매할 개수의 총 금액을 표시할 평균
    private int mAverageNotNpmTotalPrice = 0;
    // N:M 적용가격으로 구매할 개수의 총 금액을 표시할 평균
    private int mAverageNpmTotalPrice = 0;
    // 나머지 대상상품 평균
    private int mRemainAverageNpmPrice = 0;
    // N개 구매
    private int mNPlusBuyCnt = 0;
    // M개 덤
    private int mNPlusGiveCnt = 0;
    // 같은 시트안에서의 N+M (적용)
    private int mNPlusCnt = 0;
    //buyList
    private ArrayList<BuyOptionData> mOptionList = new ArrayList<>();

    /**
     * Parses text such as "2+1" into buy 2, give 1, total 3. Any other shape leaves all three at
     * 0, and non-numeric parts throw NumberFormatException.
     */
    public BuyPromotionOptionData(String promotion) {
        final StringValidator validator = StringValidator.getInstance();
        if (validator.isValidString(promotion)) {
            String[] dataArray = promotion.split("\\+");
            if (dataArray.length == 2) {
                mNPlusBuyCnt = Integer.parseInt(dataArray[0]);
                mNPlusGiveCnt = Integer.parseInt(dataArray[1]);
                mNPlusCnt = mNPlusBuyCnt + mNPlusGiveCnt;
            }
        }
    }

    public int getAverageNotNpmTotalPrice() {
        return mAverageNotNpmTotalPrice;
    }

    public int getAverageNpmTotalPrice() {
        return mAverageNpmTotalPrice;
    }

    public int getNpmPriceCnt() {
        return mNpmPricedCnt;
    }

    public int getNpmTotalCnt() {
        return mNpmTotalCnt;
    }

    public ArrayList<BuyOptionData> getOptionList() {
        return mOptionList;
    }

    public int getPlusBuyCnt() {
        return mNPlusBuyCnt;
    }

    public int getPlusGiveCnt() {
        return mNPlusGiveCnt;
    }

    public int getRemainAverageNpmPrice() {
        return mRemainAverageNpmPrice;
    }

    public int getRemainCnt() {
        return mRemainCnt;
    }

    public int getRemainPrice() {
        return mRemainPrice;
    }

    public int getTotalQty() {
        return mTotalQty;
    }

    /**
     * Requires a non-empty option list and a nonzero mNPlusCnt; otherwise this throws on get(0) or
     * on the modulo.
     */
    public void setNpmData() {
        // N:M 대상상품의 총 수량
        mNpmTotalCnt = 0;
        for (BuyOptionData data : mOptionList) {
            // Only options whose quantity is not a whole multiple of N+M are counted.
            if (data.getBuyCount() % mNPlusCnt != 0) {
                mNpmTotalCnt += data.getBuyCount();
            }
        }

        // 옵션의 가격(시트의 첫번째 가격)

        int buyPrice = mOptionList.get(0).getPriceByFix();
        int selPrice = mOptionList.get(0).getPriceByLevel();

        mRemainCnt = mNpmTotalCnt;

        // N+M에 포함되지 않는 나머지 수량과 금액 먼저 계산
        mNotNpmPricedCnt = mNpmTotalCnt % mNPlusCnt;
        mNotNpmTotalPrice = selPrice * mNotNpmPricedCnt;
        // N+M 적용 가격으로 구매할 개수 (M덤 계산)
        mNpmPricedCnt = mNpmTotalCnt / mNPlusCnt * mNPlusCnt;
        mNpmTotalPrice = mNpmTotalCnt / mNPlusCnt * buyPrice * mNPlusBuyCnt; // N개 부분만 적용
        // 시트의 총 금액
        mTotalPrice = mNpmTotalPrice + mNotNpmTotalPrice;

        // N+M 대상 상품의 평균 가격 처리
        // 나머지 N+M 구매상품의 평균 가격
        if (mNotNpmTotalPrice != 0 && mNotNpmPricedCnt != 0) {
            // Integer averages are floored to the ten, e.g. 12345 becomes 12340.
            mAverageNotNpmTotalPrice = ((mNotNpmTotalPrice / mNotNpmPricedCnt) / 10) * 10; //십단위 절삭 처리
        }
        // N+M 대상 상품의 평균 가격
        mAverageNpmTotalPrice = ((buyPrice * mNPlusBuyCnt / mNPlusCnt) / 10) * 10;// 10원 단위 절삭
        // 차액
        mRemainAverageNpmPrice = (buyPrice * mNPlusBuyCnt) - (mAverageNpmTotalPrice * (mNPlusCnt - 1));

        mRemainPrice = mTotalPrice;
    }

    public void setNpmPriceCnt(int mNpmPricedCnt) {
        this.mNpmPricedCnt = mNpmPricedCnt;
    }

    public void setOptionList(ArrayList<BuyOptionData> mOptionList) {
        this.mOptionList = mOptionList;
    }

    public void setRemainCnt(int mRemainCnt) {
        this.mRemainCnt = mRemainCnt;
    }

    public void setRemainPrice(int mRemainPrice) {
        this.mRemainPrice = mRemainPrice;
    }

    public void setTotalQty(int mTotalQty) {
        this.mTotalQty = mTotalQty;
    }
}
