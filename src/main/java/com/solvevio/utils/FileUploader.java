/*
 * Uploads one or more image files as multipart POST requests to the server's image upload endpoint
 * and hands the server replies to a listener in input order. setData stores the form values and
 * the listener, then calls fileUpload. fileUpload runs a one-thread executor that, for each path,
 * turns the image into a rotated, downscaled JPEG temp file through UploadBodyBuilder and enqueues
 * an OkHttp call with this object as its callback. Each path is counted through onOneDone when it
 * is skipped, fails or is answered. When the count reaches totalCount, finish passes the collected
 * replies on, stops the executor and deletes the temp files.
 */
package com.solvevio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.solvevio.common.AppGlobals;
import com.solvevio.listener.DownloadProgressListener;

public class FileUploader implements Callback {
    private final Context context;
    private DownloadProgressListener listener;
    /**
     * totalCount is set only by setData. finishedCount grows in onOneDone under the object lock,
     * and finish runs once it reaches totalCount.
     */
    private int totalCount = 0;
    private int finishedCount = 0;

    /**
     * These form values are read later, inside uploadRequestBody on the executor thread, so
     * setData assigns them before it starts the upload.
     */
    private String uploadCd = "";
    private String thumbnailWidth = "";
    private String thumbnailHeight = "";

    /**
     * Keyed by the request tag, which is the 1-based file index as a string. A null value means no
     * usable reply yet. Because a LinkedHashMap keeps insertion order, finish returns the replies
     * in the order the paths were given.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();
    /**
     * Holds the JPEG temp files made for each upload. They are deleted in finish after every file
     * has been counted.
     */
    private ArrayList<File> tempFiles = new ArrayList<>();

    private ExecutorService executor = null;

    public FileUploader(Context context) {
        this.context = context;

        // Clears leftover cache files when the object is created. Any exception is swallowed so
        // that construction never fails, for example a null listing when the cache directory
        // cannot be read.
        try {
            synchronized (this) {
                deleteTempFiles();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * upload 처리를 위한 request body 생성 클래스
     */
    public class UploadBodyBuilder {
        /**
         * Pairs the temp JPEG with its absolute path. The path supplies both the extension used
         * for the MIME lookup and the file name sent in the form part.
         */
        class TempFile {
            File file;
            String path;
        }
        TempFile tempFile = null;

        public File getTmpFile() {
            return (null != tempFile) ? tempFile.file : null;
        }

        /**
         * Decodes the file at full size, applies the EXIF rotation and scales it so the longer
         * side is at most 1080 px. It then writes the result as a quality-100 JPEG temp file and
         * wraps it with the current form fields. Callers read the temp file back through
         * getTmpFile so that it can be deleted later.
         */
        public MultipartBody uploadRequestBody(String path) throws Exception {
            tempFile = new TempFile();

            //UI thread 에서 너무 큰 파일을 resize 할 경우 delay 가 발생할 수 있음
            Bitmap bitmap = null;
            ExifInterface exif;
            int orientation;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;   //1 = 원본 , 2 = 1/2, 4 = 1/4 크기
            bitmap = BitmapFactory.decodeFile(path, options);

            // 이미지가 돌아가는 경우 방어 - 이미지를 카메라를 통해 찍은 경우 옆으로 돌아가는 경우가 있다. 상태를 저장하고 있는 메타 데이터를 읽어와서 이미지를 회전해주는 로직
            try {
                Matrix matrix = new Matrix();
                exif = new ExifInterface(path);

                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // Only the 90, 180 and 270 degree orientations rotate the image. Every other
                // value, mirrored ones included, leaves the matrix as identity.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90: matrix.postRotate(90f);  break;
                    case ExifInterface.ORIENTATION_ROTATE_180: matrix.postRotate(180f); break;
                    case ExifInterface.ORIENTATION_ROTATE_270: matrix.postRotate(270f);  break;
                }
                // The rotation is applied by copying the bitmap. Width and height are read after
                // this step, so a photo tagged for 90 degrees has its sides swapped from here on.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                //이미지 resize - 세로가 가로보다 커질 경우 크다고 판단
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                boolean isPortrait = width < height;

                //세로가 크면 세로를 기준값으로 변경 후 가로세로 반전
                int _maxLength = 1080;

                int fileMaxSize = width >= height ? width : height;
                int fileMinSize = width >= height ? height : width;

                if (isPortrait) {
                    width = fileMinSize;
                    height = fileMaxSize;
                }

                // Scales only when the longer side exceeds 1080 and keeps the ratio. For example,
                // 4000x3000 gives tempWidth 3000*1080 = 3240000, so the height becomes
                // 3240000/4000 = 810 and the size is 1080x810. A portrait 3000x4000 becomes
                // 810x1080. A 1080x1080 image is left as it is.
                if (_maxLength < fileMaxSize) {
                    int tempWidth = fileMinSize * _maxLength;
                    if (!isPortrait) {
                        height = tempWidth / fileMaxSize;
                        width = _maxLength;
                    } else {
                        width = tempWidth / fileMaxSize;
                        height = _maxLength;
                    }
                }

                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } catch(Exception exception) {
                // If rotation or scaling fails, the bitmap from the last step that succeeded is
                // kept and still written out.
                Logger.LogE("ResizeFile Error : "+exception.getMessage());
            }
            FileOutputStream os = null;

            File f = null;
            String tempPath = "";
            try {
                // The "temp" prefix is the same text that deleteTempFiles matches against file
                // names in the cache directory.
                f = File.createTempFile("temp", ".jpg");

                if (null == f || !f.isFile()) throw new Exception("Not File");

                // 임시 파일 경로
                tempPath = f.getAbsolutePath();
                os = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                Logger.LogE("File Exception "+e.getMessage());
                // When the write fails, the partial temp file is removed. tempFile still records f
                // and tempPath as they stood at that point.
                if (null != f && f.isFile()) f.delete();
                else {
                    if (StringValidator.getInstance().isValidString(tempPath)) new File(tempPath).delete();
                }
            } finally {
                try {
                    os.flush();
                    os.close();
                } catch (Exception e) {
                }
            }
            tempFile.file = f;
            tempFile.path = tempPath;

            MediaType MEDIA_TYPE;
            MultipartBody body;

            // The extension comes from the text after the last dot in the temp path, which was
            // created with the ".jpg" suffix. If no temp file was made, tempPath is empty,
            // lastIndexOf returns -1 and substring throws. uploadFile catches that and counts the
            // file as done.
            String ext = MimeTypeMap.getFileExtensionFromUrl(
                    tempFile.path.substring(tempFile.path.lastIndexOf(".")).toLowerCase());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            MEDIA_TYPE = MediaType.parse(type);
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE, tempFile.file);

            // 멀티파트 필드 생성
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("uploadCd", uploadCd)
                    .addFormDataPart("type", type)
                    .addFormDataPart("thumbnailWidth", thumbnailWidth)
                    .addFormDataPart("thumbnailHeight", thumbnailHeight)
                    .addFormDataPart("file", tempFile.path.substring(tempFile.path.lastIndexOf("/") + 1), fileBody)
                    .build();
            return body;
        }
    }

    /**
     * Deletes every entry in the app cache directory whose name contains "temp", not only the
     * files this class created.
     */
    private void deleteTempFiles() {
        String cPath = context.getCacheDir().getPath();
        String[] tempFiles = context.getCacheDir().list();

        for (String tempFile : tempFiles) {
            if (tempFile.contains("temp")) {
                File f = new File(cPath + "/" + tempFile);
                f.delete();
            }
        }
    }

    /**
     * 파라미터 설정을 위한 빌더 함수
     *
     * @param uploadCd        업로드 구분 코드
     * @param thumbnailWidth  썸네일 너비
     * @param thumbnailHeight 썸네일 높이
     * @param path            업로드 할 파일의 경로
     * @param listener        업로드 후 처리 콜백
     */
    public FileUploader setData(String uploadCd, String thumbnailWidth, String thumbnailHeight, String path, DownloadProgressListener listener) {
        this.totalCount = 1;
        this.uploadCd = uploadCd;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.listener = listener;

        fileUpload(path);
        return this;
    }

    /**
     * 파라미터 설정을 위한 빌더 함수
     *
     * @param uploadCd        업로드 구분 코드
     * @param thumbnailWidth  썸네일 너비
     * @param thumbnailHeight 썸네일 높이
     * @param paths           업로드 할 이미지 까지 포함한 경로들
     * @param listener        업로드 후 처리 콜백
     */
    public FileUploader setData(String uploadCd, String thumbnailWidth, String thumbnailHeight, ArrayList<String> paths, DownloadProgressListener listener) {
        this.totalCount = paths.size();
        this.uploadCd = uploadCd;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.listener = listener;

        fileUpload(paths);
        return this;
    }

    /**
     * Synchronized so that OkHttp callback threads and the executor thread raise the count one at
     * a time, and finish runs inside the same lock. For example, with three paths, the third call
     * makes the count 3 >= 3. Without a listener, finish is never called.
     */
    private synchronized void onOneDone() {
        int nTaskCount = ++finishedCount;
        if (null != listener && nTaskCount >= totalCount) {
            finish();
        }
    }

    /**
     * 이전 단계에서 설정해준 path 로 업로드 수행
     */
    public void fileUpload(ArrayList<String> paths) {
        // A null or empty list starts nothing, so the listener is never called.
        if (paths == null || paths.size() <= 0) return;

        // With one thread, bodies are built and calls enqueued one file after another. The network
        // calls run on OkHttp's own threads and may finish in any order, which is why results are
        // keyed by index.
        executor = Executors.newFixedThreadPool(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The index starts at 1 and becomes both the request tag and the results key.
                int i = 1;
                for (String path : paths) {
                    uploadFile(i, new File(path));
                    i++;
                }
            }
        });
    }

    private void uploadFile(int i, File file) {
        // Paths that are not regular files are counted as done without a request.
        if (!file.isFile()) {
            onOneDone();
            return;
        }

        UploadBodyBuilder builder = new UploadBodyBuilder();
        MultipartBody body;
        try {
            body = builder.uploadRequestBody(file.getAbsolutePath());
            if (null != builder.getTmpFile())
                tempFiles.add(builder.getTmpFile());
        } catch(Exception exception){
            // A failure while building the body counts the file as done, and no reply is stored
            // for it.
            onOneDone();
            return;
        }

        if (null == body) {
            onOneDone();
            return;
        }

        ProgressRequestBody progReqBody = new ProgressRequestBody(body, listener);
        progReqBody.setFileMaxSize(totalCount);

        // tag(i) boxes the int, so call.request().tag().toString() gives "1", "2" and so on,
        // matching the results keys.
        Request request = new Request.Builder().tag(i)
                // rest 를 이용한 업로드
                .url(AppGlobals.SERVER_BASE_URL+"/api/v2/app/img/img_upload")
                .post(progReqBody)
                .build();

        Call call = new OkHttpClient().newCall(request);
        synchronized (this) {
            // The pending key is added before enqueue. onResponse only stores replies for keys
            // that already exist, so this key is always there when the reply arrives.
            results.put(call.request().tag().toString(), null);
        }
        call.enqueue(this);
    }

    /**
     * Collects only the non-null replies, in key order, so the list can be shorter than the number
     * of paths. For example, paths 1 to 3 with the second one failing give [reply1, reply3].
     */
    private void finish() {
        ArrayList<String> result = new ArrayList<>();

        Iterator keys = results.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            if (null != results.get(key)) {
                result.add(results.get(key));
            }
        }
        listener.onResponseSuccess(result);

        // shutdownNow stops the upload thread, and the field is cleared so that a later fileUpload
        // creates a new executor.
        if (null != executor) {
            try {
                executor.shutdownNow();
                executor = null;
            } catch (Exception e) {
            }
        }

        if (tempFiles.size() > 0) {
            Iterator iterator = tempFiles.iterator();
            while (iterator.hasNext()) {
                File file = (File)iterator.next();
                file.delete();
            }
            tempFiles.clear();
        }
    }

    /**
     * 단일 파일 업로드
     *
     * @param path path
     */
    public void fileUpload(String path) {
        // A null or empty path does nothing. totalCount is not changed here, so it relies on
        // setData having set it.
        if (TextUtils.isEmpty(path)) return;

        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        fileUpload(paths);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The listener hears about each failed file on its own. The file is still counted so that
        // finish can run with the replies that did arrive.
        if (null != listener)  listener.onFailure(e.getMessage());
        onOneDone();
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Reads the whole reply and closes the body whatever the HTTP status is.
        ResponseBody body = response.body();
        String result = body.string();
        body.close();

        JSONObject jObject = null;
        try {
            jObject = new JSONObject(result);
        } catch (JSONException e) {
            Logger.LogE("JSONException "+e.getMessage());
        }

        String callId = call.request().tag().toString();
        synchronized (this) {
            if (results.containsKey(callId)) {
                // Valid JSON is stored as JSONObject.toString() output. Text that is not JSON is
                // stored as it is only if StringValidator accepts it; otherwise the key stays null
                // and finish drops it.
                if (null != jObject) {
                    results.put(callId, jObject.toString());
                } else {
                    if (StringValidator.getInstance().isValidString(result)) results.put(callId, result);
                }
            }
        }
        onOneDone();
    }
}
