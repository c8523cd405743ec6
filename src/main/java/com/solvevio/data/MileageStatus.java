/*
 * Bundles five mileage-related boolean flags into one object. The only constructor sets all five
 * at once, and the fields are public, so callers read and change them directly without accessors.
 */
package com.solvevio.data;

public class MileageStatus {
    /**
     * These false initializers never last past construction, because the only constructor assigns
     * every flag from its arguments.
     */
    public boolean isBeautyPoint = false;       // 뷰티포인트 보유
    public boolean isOnlyMileage = false;       // mileage 보유 : 전체 상점으로 진입
    public boolean isStoreMode = false;
    public boolean isUserMileageLack = false;   // 사용자 마일리지 정보가 없음
    public boolean isMileageShopEnter = false;  // 마일리지 샵으로 진입

    public MileageStatus(boolean isBeautyPoint,
                         boolean isOnlyMileage,
                         boolean isStoreMode,
                         boolean isUserMileageLack,
                         boolean isMileageShopEnter){
        this.isBeautyPoint = isBeautyPoint;
        this.isOnlyMileage = isOnlyMileage;
        this.isStoreMode = isStoreMode;
        this.isUserMileageLack = isUserMileageLack;
        this.isMileageShopEnter = isMileageShopEnter;
    }
}
