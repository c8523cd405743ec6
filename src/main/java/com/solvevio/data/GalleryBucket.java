package com.solvevio.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 갤러리의 버킷을 구성하는 객체입니다.<br><br>
 *
 * 버킷이름과 버킷ID를 저장합니다.<br>
 * 버킷 이름으로 동일성을 비교할 수 있습니다.
 */
public class GalleryBucket {
    // 버킷 id
    private String mBucketId;
    // 버킷 이름
    private String mBucketName;
    // 현재 선택되었는지를 나타내는 여부
    private boolean mIsSelected;
    // 버킷의 크기
    private int mSize;

    /**
     * Starts with size 0 and not selected, so a bucket made this way shows no item count until one
     * is given.
     */
    public GalleryBucket(String bucketId, String bucketName) {
        this(bucketId, bucketName, 0, false);
    }

    public GalleryBucket(String bucketId, String bucketName, int size, boolean isSelected) {
        this.mBucketId = bucketId;
        this.mBucketName = bucketName;
        this.mSize = size;
        this.mIsSelected = isSelected;
    }

    /**
     * 동일성을 체크하여 주는 함수입니다.
     * @param object 비교를 하기 위한 객체.
     * @return 비교하고 있는 객체의 {@link #mBucketName} 값의 동일 여부.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        // A null argument is never equal, so callers can pass one without a check.
        if(object == null){
            return false;
        }
        if(object instanceof GalleryBucket){
            // Equality rests on the bucket name alone; two buckets with different ids but the same
            // name count as equal. A null name on this object throws here. hashCode is not
            // overridden, so hash-based collections may still keep both.
            return ((GalleryBucket)object).mBucketName.equals(mBucketName);
        }else{
            return false;
        }
    }

    /**
     * {@link #mBucketId} 의 값을 반환합니다.
     * @return {@link #mBucketId} 의 값.
     */
    public String getBucketId() {
        return mBucketId;
    }

    /**
     * {@link #mBucketName} 의 값을 반환합니다.
     * @return {@link #mBucketName} 의 값.
     */
    public String getBucketName() {
        return mBucketName;
    }

    /**
     * {@link #mSize} 의 값을 반환합니다.
     * @return {@link #mSize} 의 값.
     */
    public int getSize() {
        return mSize;
    }

    /**
     * {@link #mIsSelected} 의 값을 반환합니다.
     * @return {@link #mIsSelected} 의 값.
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * 객체 내용 string으로 변환
     * @return 변환된 문자열
     */
    @Override
    @NonNull
    public String toString(){
        // Fields are joined by commas with no escaping, so a name containing a comma makes the
        // text ambiguous.
        return String.format("bucketId=%s,bucketName=%s,selected=%s,size=%s", mBucketId, mBucketName, mIsSelected, mSize);
    }
}
