/*
 * Shows a modal progress popup while a FileUploader sends either a list of files or a single file,
 * and receives its progress, success and failure through DownloadProgressListener. onCreate dims
 * the background, sets the width to 73% of the current activity's display and posts
 * FileUploadStarter, which calls startUpload after onCreate returns. Progress steps are summed,
 * with their fractional parts carried over. Success fills the bar, hands the returned URLs to the
 * web callback and dismisses. Failure dismisses on the UI thread and shows a one-button error
 * popup.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.listener.DownloadProgressListener;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.WebCallbackListener;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.FileUploader;
import com.solvevio.view.CustomProgressView;

import java.util.ArrayList;

public class FileUploadingDialog extends BaseDialog implements DownloadProgressListener {

    /**
     * Stops repeated failure callbacks from opening more than one error popup; cleared in the
     * error popup's click callback.
     */
    private boolean failureShown = false;
    private final String uploadUrl;
    private final String uploadPath;
    private final String uploadType;
    private final WebCallbackListener webCallback;
    private CustomProgressView progressView;
    private String singleFile;
    /**
     * Starts empty, so with the single-file constructor startUpload falls through to singleFile.
     * The list constructor replaces it and must not pass null.
     */
    private ArrayList<String> fileList = new ArrayList<>();
    /**
     * Carries the fractional remainder between progress updates, because the view only takes whole
     * steps.
     */
    private double progressFraction = 0;
    private int progressValue = 0;

    /**
     * @param context     - activity context
     * @param uploadUrl   - upload url
     * @param uploadPath  - 파일 업로드 path
     * @param uploadType  - upload type
     * @param singleFile  - 업로드할 파일 path
     * @param webCallback - 업로드 결과 콜백
     */
    public FileUploadingDialog(@NonNull Context context, String uploadUrl, String uploadPath, String uploadType, String singleFile, WebCallbackListener webCallback) {
        super(context);
        this.uploadUrl = uploadUrl;
        this.uploadPath = uploadPath;
        this.uploadType = uploadType;
        this.singleFile = singleFile;
        this.webCallback = webCallback;
    }

    /**
     * @param context     - activity context
     * @param uploadUrl   - upload url
     * @param uploadPath  - 파일 업로드 path
     * @param uploadType  - upload type
     * @param fileList    - 업로드할 파일 path 목록
     * @param webCallback - 업로드 결과 콜백
     */
    public FileUploadingDialog(@NonNull Context context, String uploadUrl, String uploadPath, String uploadType, ArrayList<String> fileList, WebCallbackListener webCallback) {
        super(context);
        this.uploadUrl = uploadUrl;
        this.uploadPath = uploadPath;
        this.uploadType = uploadType;
        this.fileList = fileList;
        this.webCallback = webCallback;
    }

    /**
     * A non-empty list wins over singleFile. With neither, no FileUploader is created.
     */
    static void startUpload(FileUploadingDialog _this) {
        if (_this.fileList.size() > 0) {
            FileUploader fileUploader = new FileUploader(_this.context);
            // This dialog is passed as the listener, so the uploader's callbacks land in the
            // methods below.
            fileUploader.setData(_this.uploadUrl, _this.uploadPath, _this.uploadType, _this.fileList, _this);
        } else if (!TextUtils.isEmpty(_this.singleFile)) {
            FileUploader fileUploader = new FileUploader(_this.context);
            fileUploader.setData(_this.uploadUrl, _this.uploadPath, _this.uploadType, _this.singleFile, _this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.5f;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.dialog_popup_file_uploading);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it; within this class only onResponseSuccess
        // and onFailure dismiss.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.file_upload_root_linear_layout);
        progressView = (CustomProgressView) findViewById(R.id.file_upload_progress_view);
        // Measures the display of AppManager's current activity, not of this dialog's context.
        Display display = AppManager.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a 1080 px wide display gives (int) 788.4 = 788 px.
        int width = (int) (size.x * 0.73f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        // Handler() binds to the calling thread's looper, so the upload starts on a later pass of
        // that loop, after the window is set up.
        new Handler().post(new FileUploadStarter(this));
    }

    /**
     * Work is moved onto the activity's UI thread with runOnUiThread, so context must be an
     * Activity and the callback itself may come from any thread.
     */
    @Override
    public void onFailure(String error) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!failureShown) {
                    failureShown = true;
                    FileUploadingDialog.this.dismiss();
                    AppManager.getInstance().showCommonOneButtonDialog(context, context.getResources().getString(R.string.file_uploading_fail_message), context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, new IndexClickListener() {
                        @Override
                        public void onClick(int index) {
                            failureShown = false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onProgressUpdate(double progress) {
        // Example: updates of 0.4, 0.4 and 0.4 give 0, 0 and then 1 whole step, leaving about 0.2
        // for the next update.
        progressFraction += progress;
        progressValue = (int)progressFraction;
        if (progressValue > 0) {
            progressFraction -= progressValue;
            if (progressView != null) {
                progressView.incrementProgressBy(progressValue);
            }
        }
    }

    @Override
    public void onResponseSuccess(final ArrayList<String> imageUrlList) {
        if (progressView != null) {
            progressView.setProgress(100);
        }
        // imageUrlList must not be null. An empty list skips the callback but the dialog still
        // dismisses.
        if (webCallback != null && imageUrlList.size() > 0) {
            webCallback.responseWebCallBack(imageUrlList);
        }
        dismiss();
    }
}
