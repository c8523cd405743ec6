/*
 * Reads the device's image MediaStore and writes JPEG photos into it. savePhoto turns a byte array
 * plus Matrix into a Bitmap when needed. It then inserts through MediaStore on API 29 and above,
 * or writes a file under DCIM below that, and each failure comes back as a false Pair carrying the
 * exception message. The fetch methods query the same external images URI to build a bucket filter
 * list with counts, to get a cursor of ids for one bucket, or to get the URI of the highest-id
 * image.
 */
package com.solvevio.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import com.solvevio.data.GalleryBucket;
import com.solvevio.preference.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class GalleryPhotoSaver {

    public static final String IMG_MIME_TYPE_FILE_EXTENSION = "image/jpg";
    public static final String SEPARATOR = "/";
    // 아리따움 폴더 타이틀
    public static final String DIRECTORY = "ARITAUM";

    /**
     * Id of the all-images entry that fetchFilter puts first; fetchGallery drops its bucket
     * condition only for this exact value.
     */
    public static final String DEFAULT_FILTER_ID   = "ALL";
    public static final String DEFAULT_FILTER_NAME = "전체";

    //Attributes
    private final Uri imageUri;
    private final ContentResolver contentResolver;

    public GalleryPhotoSaver(Context context){
        // Every query here targets this URI, and fetchLatelyGallery appends a row id to it.
        imageUri        = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        contentResolver = context.getContentResolver();
    }

    /**
     * 파일명 관련 스트링 생성
     */
    @SuppressLint("SimpleDateFormat")
    private String generateFileName(){
        String filename;
        // One-second resolution: the format string is filled with a yyyyMMdd_HHmmss timestamp in
        // local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String curTime = sdf.format(new Date());
        filename = String.format("ARITAUM_%s.jpg", curTime);
        return filename;
    }

    /**
     * 안드로이드 10 미만 버전에서의 이미지 저장
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private Pair<Boolean, String> saveLegacy(@Nullable String dstSubPath, @NonNull Bitmap bitmap) throws Exception {
        // Returns false with a message instead of writing if called on API 29 or above.
        if (Build.VERSION.SDK_INT < 29) {
            File storePath;
            String filename = generateFileName();

            if (dstSubPath != null && !dstSubPath.isEmpty()) {
                // With a sub path the file goes into DCIM plus that sub path, otherwise straight
                // into DCIM; mkdirs creates any missing folders.
                storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + SEPARATOR + dstSubPath);
            } else {
                storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
            storePath.mkdirs();
            final File imageFile = new File(storePath, filename);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled only after a successful write; if compress or the stream
            // throws, the exception skips this and reaches savePhoto.
            bitmap.recycle();
            PreferenceStore pref = new PreferenceStore();
            pref.setBoolean("pref_is_skin_collage_make_folder", true);
            // Below API 29 the success string is an absolute file path, whereas saveScoped returns
            // a content URI string.
            return new Pair<>(true, imageFile.getAbsolutePath());
        } else {
            return new Pair<>(false, "버전에 맞지 않은 함수 호출입니다.");
        }
    }

    /**
     * 안드로이드 10 이상 버전에서의 이미지 저장
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Pair<Boolean, String> saveScoped(@Nullable String dstSubPath,
                                             @NonNull Bitmap bitmap) throws Exception {
        if (Build.VERSION.SDK_INT >= 29) {
            String filename = generateFileName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, IMG_MIME_TYPE_FILE_EXTENSION);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // IS_PENDING 1 keeps the new item hidden from other apps until it is reset to 0 after
            // the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            if (dstSubPath != null && !dstSubPath.isEmpty()) {
                // Without a sub path no RELATIVE_PATH is set, and MediaStore picks its default
                // folder for images.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + SEPARATOR + dstSubPath);
            }

            Uri uri = this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null insert result or descriptor throws a NullPointerException with these
            // messages, which savePhoto returns as the failure text.
            Objects.requireNonNull(uri, "Insert Query is Null..!");
            ParcelFileDescriptor parcelFileDescriptor = this.contentResolver.openFileDescriptor(uri, "w", null);
            Objects.requireNonNull(parcelFileDescriptor, "ParcelFileDescriptor is Null");
            try {
                FileOutputStream out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } finally {
                parcelFileDescriptor.close();
            }
            bitmap.recycle();
            // Cleared first so the update changes only IS_PENDING and does not rewrite the name,
            // type or date.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            this.contentResolver.update(uri, values, null, null);
            PreferenceStore pref = new PreferenceStore();
            pref.setBoolean("pref_is_skin_collage_make_folder", true);
            return new Pair<>(true, uri.toString());
        } else {
            return new Pair<>(false, "버전에 맞지 않은 함수 호출입니다.");
        }
    }

    /**
     * 사용자 단말의 필터 리스트를 조회
     */
    public ArrayList<GalleryBucket> fetchFilter() {
        // Counts images per bucket with repeated queries: each round takes the bucket of the
        // lowest-id row, excludes it in the next round and credits it with the drop in row count.
        // Example with A holding 6 and B holding 4: round 1 counts 10, sees A and adds ALL(10);
        // round 2 counts 4, sees B and adds A(6); round 3 finds no row and adds B(4). n buckets
        // therefore take n+1 queries.
        Cursor cursor;
        String bucketId;
        String bucketName;

        // -1 marks the first round; if that first query finds no images, nothing is added, not
        // even the ALL entry.
        int prevCount = -1;
        int curCount;
        String prevBucketId   = null;
        String prevBucketName = null;

        ArrayList<GalleryBucket> bucketList = new ArrayList<>();
        String[] columns            = {"bucket_id", "bucket_display_name"};

        StringBuilder selection     = new StringBuilder();
        ArrayList<String> whereArgs = new ArrayList<>();

        while (true) {
            cursor = contentResolver.query(imageUri, columns,
                    selection.length() == 0 ? null : selection.toString(),
                    whereArgs.size() == 0 ? null : whereArgs.toArray(new String[0]),
                    BaseColumns._ID + " DESC"
            );

            if (cursor == null) {
                Logger.LogD("Cursor Null Exit");
                // A null cursor in a later round returns the list built so far, without the bucket
                // held in prevBucketId.
                return bucketList;
            }

            // Rows are ordered by _ID descending, so the last row has the lowest id.
            if (cursor.moveToLast()) {
                bucketId   = cursor.getString(cursor.getColumnIndex(columns[0]));
                bucketName = cursor.getString(cursor.getColumnIndex(columns[1]));

                curCount = cursor.getCount();

                if (!cursor.isClosed()) {
                    cursor.close();
                }

                if (selection.length() != 0) {
                    selection.append(" AND ");
                }

                // Each round adds one more bucket_id != ? clause with its id as the argument, so
                // the exclusions accumulate.
                selection.append(columns[0]);
                selection.append(" !=? ");
                whereArgs.add(bucketId);

                if (prevCount == -1) {
                    bucketList.add(new GalleryBucket(DEFAULT_FILTER_ID, DEFAULT_FILTER_NAME, curCount, true));
                }

                // A bucket with a null or empty name is still excluded from later rounds but gets
                // no entry, although its images stay in the ALL count.
                if (prevBucketId != null && prevBucketName != null && !prevBucketName.isEmpty()) {
                    bucketList.add(new GalleryBucket(prevBucketId, prevBucketName, prevCount - curCount, false));
                }

                prevBucketId   = bucketId;
                prevBucketName = bucketName;
                prevCount      = curCount;

            } else {
                // The last bucket owns every row the previous round counted, so its count is
                // prevCount itself.
                if (prevCount != -1 && prevCount != 0) {
                    bucketList.add(new GalleryBucket(prevBucketId, prevBucketName, prevCount, false));
                }
                break;
            }
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return bucketList;
    }

    /**
     * 사용자 단말의 이미지를 조회
     * @param bucketId 조회할 버킷 ID (ALL 이면 전체)
     */
    @SuppressLint("Recycle")
    public Cursor fetchGallery(@Nullable String bucketId) {
        // Returns ids only, highest id first; the caller owns the cursor and must close it. Any id
        // other than exactly ALL, null included, is bound into the bucket_id condition.
        Cursor cursor;
        String[] projections = {BaseColumns._ID};

        boolean isDefaultFilter = (bucketId != null && bucketId.equals(DEFAULT_FILTER_ID));

        cursor = contentResolver.query(
                imageUri,
                projections,
                (isDefaultFilter) ? null : "bucket_id==?",
                (isDefaultFilter) ? null : new String[]{bucketId},
                BaseColumns._ID + " DESC"
        );

        return cursor;
    }

    /**
     * 가장 최근에 사용자 단말에 저장된 이미지를 조회
     */
    public String fetchLatelyGallery() {
        Cursor cursor;
        String[] projections = {BaseColumns._ID};
        String uri = null;

        // Sorted ascending, so moveToLast lands on the highest _ID; the result is null when there
        // are no images or the query returns null.
        cursor = contentResolver.query(
                imageUri,
                projections,
                null,
                null,
                BaseColumns._ID + " ASC"
        );

        if (cursor != null) {
            if (cursor.moveToLast()) {
                String id   = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
                uri = Uri.withAppendedPath(imageUri, id).toString();
            }
            cursor.close();
        }

        return uri;
    }

    /**
     * 바이트 배열 이미지를 matrix 로 변환하여 저장하기 위한 함수
     */
    public Pair<Boolean, String> savePhoto(@Nullable String destSubPath, @NonNull byte[] byteArray, Matrix matrix) {
        try {
            // decodeByteArray returns null for data it cannot decode, so the next line throws and
            // the catch returns false with the exception message, which may itself be null.
            Bitmap inputBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            Bitmap transBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, false);
            return savePhoto(destSubPath, transBitmap);
        } catch (Exception e) {
            return new Pair<>(false, e.getMessage());
        }
    }

    /**
     * 비트맵 이미지를 저장하기 위한 함수
     */
    public Pair<Boolean, String> savePhoto(@Nullable String destSubPath, @NonNull Bitmap Bitmap) {
        try {
            // Android 10 이상은 MediaStore 를 통해 저장
            if (Build.VERSION.SDK_INT >= 29) {
                return saveScoped(destSubPath, Bitmap);
            } else {
                return saveLegacy(destSubPath, Bitmap);
            }
        } catch (Exception e) {
            // Any exception from either save path, including the null checks in saveScoped,
            // becomes a false Pair carrying the exception message.
            return new Pair<>(false, e.getMessage());
        }
    }

    public interface SaveCallback {
        void onResult(boolean state, String message);
    }
}
