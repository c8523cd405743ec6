/*
 * Runs an editor that shows two photos and two caption fields inside one edit area, and lets the
 * user adjust each photo in its FlexibleImageView, swap the photos, reset everything, and save the
 * edit area as a picture through GalleryPhotoSaver. onCreate reads both photo URIs from the
 * launching intent, sizes the edit area to fit between the header and bottom bar, wires the views
 * and listeners, and loads both images; each image's pixel size then sets its crop scale. Caption
 * edits, image edits and swaps all report through editListener, which enables the reset controls,
 * and resetEditor reports false to disable them again. A global layout listener detects the soft
 * keyboard by comparing the window's visible frame with the tallest root height seen, then slides
 * the edit area up and hides the header and bottom bar. Saving first needs storage permission,
 * draws the edit area into a bitmap on the main thread and writes it on a background executor.
 */
package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.dialog.CommonDialog;
import com.solvevio.async.AsyncCallback;
import com.solvevio.async.AsyncExecutor;
import com.solvevio.helper.keyboard.SoftKeyboardHelper;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.GalleryPhotoSaver;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.widget.flexibleimageview.FlexibleImageView;
import com.solvevio.widget.flexibleimageview.state.ImageState;
import com.solvevio.widget.glide.GlideUtil;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.lang.ref.WeakReference;

public class SkinCollageEditActivity extends BaseActivity {
    /**
     * Intent extra keys for the two starting photo URIs; resetEditor reads them again, so a reset
     * always goes back to what the launching intent passed.
     */
    public static final String BUNDLE_DATA_BEFORE_PHOTO_URI = "a";
    public static final String BUNDLE_DATA_AFTER_PHOTO_URI = "b";

    /**
     * Callback used both by the text watchers and by the two FlexibleImageViews to report whether
     * the editor now holds changes.
     */
    public interface EditStateListener {
        void onChanged(boolean isEdit);
    }

    /**
     * Current URI for each slot; swapImages exchanges the two and resetEditor restores them from
     * the intent.
     */
    private String beforePhotoUri;
    private String afterPhotoUri;

    /**
     * Both start as the display width but may be shrunk in onCreate when the screen is too short,
     * and applyCropScale reads them, so images loaded later use the shrunk values.
     */
    private int screenWidth;
    private int halfScreenWidth;

    private ConstraintLayout rootLayout;
    private ConstraintLayout headerLayout;
    private AppCompatEditText beforeEditText;
    private AppCompatEditText afterEditText;
    private FlexibleImageView beforeImageView;
    private FlexibleImageView afterImageView;
    private ConstraintLayout bottomLayout;
    private ConstraintLayout textBoxGuideLayout;
    private LinearLayoutCompat resetLayout;
    private AppCompatImageView resetImageView;
    private AppCompatTextView resetTextView;
    private LoadingProgressView loadingProgressView;
    private View keyboardHideView;
    private TextView toastTextView;

    private SoftKeyboardHelper softKeyboardHelper;

    private ConstraintLayout editLayout;
    /**
     * -1 means not yet measured: editLayoutBottom is set only once layoutEditArea's posted
     * runnable runs after layout, and rootHeight on the first call to checkKeyboardVisible.
     */
    private int editLayoutBottom = -1;
    private int rootHeight = -1;
    private int availableHeight = -1;

    private GalleryPhotoSaver photoSaver;

    /**
     * Mirrors the enabled state of the reset controls; it starts false to match the controls that
     * onCreate disables.
     */
    private boolean buttonsEnabled = false;

    private final EditStateListener editListener = isEdit -> {
        // Returns early when the state is unchanged, so the many text and image callbacks only
        // touch the views on a real switch.
        if (buttonsEnabled == isEdit) {
            return;
        }

        buttonsEnabled = isEdit;
        if (resetLayout != null) {
            resetLayout.setEnabled(isEdit);
        }
        if (resetTextView != null) {
            resetTextView.setEnabled(isEdit);
        }
        if (resetImageView != null) {
            resetImageView.setEnabled(isEdit);
        }
    };

    @SuppressLint("HandlerLeak")
    private static final class ActivityWeakHandler extends Handler {
        /**
         * Held weakly so the handler does not keep the activity alive.
         */
        private final WeakReference<Activity> activityRef;

        @SuppressLint("ShowToast")
        public ActivityWeakHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            activityRef.get();
        }
    }

    private final TextWatcher beforeTextWatcher = new TextWatcher() {
        // Last caption that fitted in two lines; it starts empty, so if the very first change
        // already spans more than two lines the field is cleared.
        private String textBeforeEditing = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // A change that wraps past two lines is undone by restoring the last accepted text.
            // That setText fires this watcher again, and because the restored text fits, the else
            // branch records it unchanged.
            if (beforeEditText != null && beforeEditText.getLineCount() > 2) {
                showToastIfVanished(SkinCollageEditActivity.this);
                beforeEditText.setText(textBeforeEditing);
                beforeEditText.setSelection(textBeforeEditing.length());
            } else {
                textBeforeEditing = editable.toString();
            }

            // Runs even when the change was reverted, and also for resetEditor's own setText
            // calls, which is why resetEditor reports false only after setting its texts.
            editListener.onChanged(true);
        }
    };

    /**
     * Same two-line limit as beforeTextWatcher, applied to the second caption with its own last
     * accepted text.
     */
    private final TextWatcher afterTextWatcher = new TextWatcher() {
        private String textBeforeEditing = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            if (afterEditText != null && afterEditText.getLineCount() > 2) {
                showToastIfVanished(SkinCollageEditActivity.this);
                afterEditText.setText(textBeforeEditing);
                afterEditText.setSelection(textBeforeEditing.length());
            } else {
                textBeforeEditing = editable.toString();
            }

            editListener.onChanged(true);
        }
    };

    /**
     * Both callbacks are empty; keyboard show and hide are handled by checkKeyboardVisible through
     * the global layout listener instead.
     */
    private SoftKeyboardHelper.SoftKeyboardCallback keyboardCallback = new SoftKeyboardHelper.SoftKeyboardCallback() {

        @Override
        public void onSoftKeyboardShow() {
        }

        @Override
        public void onSoftKeyboardHide() {
        }
    };

    /**
     * Created in a field initializer, so this here is the activity; inside onSingleClick, this is
     * the listener itself, which the dialog listeners receive in order to reach the activity.
     */
    private final SingleClickListener clickListener = new SkinCollageEditHolder(this) {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.imgTextBoxGuideClose:
                    if (textBoxGuideLayout != null) {
                        textBoxGuideLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.clSwitchingImage:
                    swapImages(SkinCollageEditActivity.this);
                    break;
                // Reset and exit both ask for confirmation first; what the positive button does is
                // left to the dialog listener.
                case R.id.llReset:
                    new CommonDialog(context)
                            .setContents(R.string.skin_collage_edit_reset_popup_contents)
                            .setNegativeButton(R.string.str_negative)
                            .setPositiveButton(R.string.str_positive)
                            .setListener(new EditDeleteDialogListener(this))
                            .show();
                    break;
                case R.id.imgClose:
                    new CommonDialog(context)
                            .setContents(R.string.skin_collage_edit_exit_popup_contents)
                            .setNegativeButton(R.string.str_negative)
                            .setPositiveButton(R.string.str_positive)
                            .setListener(new EditExitDialogListener(this))
                            .show();
                    break;
                case R.id.imgBack:
                    finish();
                    break;
                // With storage permission the save starts at once; otherwise the request result
                // arrives in onRequestPermissionsResult, which starts the save if it is granted.
                case R.id.llSave:
                    if (hasPermissions(STORAGE)) {
                        showLoadingProgress();
                        saveCollage();
                    } else { //권한이 없으면 요청
                        requestRuntimePermissions(STORAGE, CommonConstants.REQUEST_PERMISSIONS_STORAGE);
                    }
                    break;
                // Tapping the overlay that updateKeyboardLayout shows while the keyboard is up
                // closes the keyboard.
                case R.id.vKeyboardHide:
                    if (softKeyboardHelper != null) {
                        softKeyboardHelper.closeSoftKeyboard();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Renders the edit area at its measured size into an ARGB_8888 bitmap, then saves it off the
     * main thread. The bitmap is drawn here, before the async call, because views must be drawn on
     * the main thread.
     */
    private void saveCollage() {
        final Bitmap bitmap;
        if (editLayout != null) {
            // 편집 영역을 비트맵으로 그려서 저장
            bitmap = Bitmap.createBitmap(editLayout.getMeasuredWidth(),
                    editLayout.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            editLayout.draw(new Canvas(bitmap));
        } else {
            // Without the edit area there is nothing to draw; call then reports a failed pair
            // instead of saving.
            bitmap = null;
        }

        new AsyncExecutor().executeAsync(new AsyncCallback<Pair<Boolean, String>>() {
            @Override
            public void doOnLoading() {
                showLoadingProgress();
            }

            @Override
            public Pair<Boolean, String> call() {
                final Pair<Boolean, String> result;

                if (bitmap != null) {
                    // The saver returns a success flag with a second string, which doOnComplete
                    // uses as the saved file's path.
                    result = photoSaver.savePhoto("ARITAUM", bitmap);
                } else {
                    result = new Pair<>(false, "Layout Null");
                }

                return result;
            }

            @Override
            public void doOnComplete(@NonNull Pair<Boolean, String> result) {
                // Only a successful save on an API level below Q (29) is handed to the media
                // scanner, so the new file appears in the gallery. The scan callback does nothing.
                if (result.first != null && result.first && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    final String[] paths = new String[]{result.second};

                    //갤러리 갱신
                    MediaScannerConnection.scanFile(context,
                            paths,
                            null,
                            (path, uri) -> { });
                }

                // The save result is handed to SkinCollageEditSaveRunnable on the main thread.
                runOnUiThread(new SkinCollageEditSaveRunnable(SkinCollageEditActivity.this, result));
            }
        });
    }

    /**
     * 로딩 중지
     *
     * @param activity Activity
     */
    static void hideLoadingProgress(SkinCollageEditActivity activity) {
        // Static and given the activity, so that code holding only an activity reference can call
        // it; the loading view may be null.
        if (activity.loadingProgressView != null) {
            activity.loadingProgressView.setVisibility(View.GONE);
        }
    }

    static void showToastIfVanished(SkinCollageEditActivity activity) {
        // The toast is restarted only when AppManager reports that toastTextView has disappeared,
        // so repeated over-long input does not restart a toast still on screen.
        if (AppManager.getInstance().isVanishedSkinCollegeToast(activity.toastTextView)) {
            AppManager.getInstance().showSkinCollegeToast(activity.toastTextView);
        }
    }

    /**
     * 로딩 표시
     */
    private void showLoadingProgress() {
        if (loadingProgressView != null) {
            // The loading view is registered with AppManager before it is centered and shown.
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes every edit: restores both URIs from the intent, which also reverses any swap, resets
     * and reloads both image views, and restores the default captions. With no intent only the
     * captions are reset.
     */
    static void resetEditor(SkinCollageEditActivity activity) {
        if (activity.getIntent() != null) {
            activity.beforePhotoUri = activity.getIntent().getStringExtra(BUNDLE_DATA_BEFORE_PHOTO_URI);
            activity.afterPhotoUri = activity.getIntent().getStringExtra(BUNDLE_DATA_AFTER_PHOTO_URI);
            activity.beforeImageView.resetView();
            activity.afterImageView.resetView();
            activity.loadImage(activity.beforePhotoUri, activity.beforeImageView);
            activity.loadImage(activity.afterPhotoUri, activity.afterImageView);
        }

        activity.beforeEditText.setText(R.string.skin_collage_edit_before);
        activity.afterEditText.setText(R.string.skin_collage_edit_after);
        // Must come last, because the setText calls above fire the text watchers, which report
        // true.
        activity.editListener.onChanged(false);
    }

    static void applyCropScale(SkinCollageEditActivity activity, int srcWidth, int srcHeight, FlexibleImageView imageView) {
        // Picks the larger of the width ratio against halfScreenWidth and the height ratio against
        // screenWidth, so the image covers a halfScreenWidth by screenWidth box. For example, with
        // a screenWidth of 1080 and a 1080 by 1920 image, the width ratio 540/1080 is 0.5 and the
        // height ratio 1080/1920 is 0.5625, so 0.5625 is used.
        imageView.setCropScale(Math.max((float) activity.halfScreenWidth / (float) srcWidth, (float) activity.screenWidth / (float) srcHeight));
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // resource id is not found.
        final int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }

        return result;
    }

    /**
     * A positive size forces the edit area into a square of that many pixels; -1 keeps its layout
     * size.
     */
    private void layoutEditArea(int size) {
        editLayout = findViewById(R.id.clEdit);

        if (size > 0) {
            final ConstraintLayout.LayoutParams lpEdit = (ConstraintLayout.LayoutParams) editLayout.getLayoutParams();
            lpEdit.width = size;
            lpEdit.height = size;
            editLayout.setLayoutParams(lpEdit);
        }

        // The area's Y position and height are only valid after layout, so they are read in a
        // posted runnable. Until it runs, editLayoutBottom stays -1 and checkKeyboardVisible
        // computes with that value.
        editLayout.post(() -> {
            final int editLayoutY = (int) editLayout.getY();
            editLayoutBottom = editLayoutY + editLayout.getHeight();
        });
    }

    private void loadImage(String path, FlexibleImageView flexibleImageView) {
        GlideUtil.with()
                .load(path)
                .scaleType(GlideUtil.ScaleType.FIT_CENTER)
                .into(flexibleImageView, new GlideUtil.ImageLoadCallback() {
                    @Override
                    public void onResource(Drawable drawable) {
                        // Only a BitmapDrawable gives the pixel size needed for setImageSize and
                        // the crop scale; other drawables, and failed loads, leave both unchanged.
                        if (drawable instanceof BitmapDrawable) {
                            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            Logger.LogD("onResource Image Size Width " + bitmap.getWidth() + " Height " + bitmap.getHeight());
                            flexibleImageView.setImageSize(bitmap.getWidth(), bitmap.getHeight());
                            applyCropScale(SkinCollageEditActivity.this, bitmap.getWidth(), bitmap.getHeight(), flexibleImageView);
                        }
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                    }
                });
    }

    /**
     * 키보드 숨김, 나타남에 따른 UI 업데이트<br>
     *
     * @param isVisible 키보드 표시 여부
     */
    public void updateKeyboardLayout(boolean isVisible, int keyboardChangeHeight) {
        // A positive height moves the edit area up by that many pixels; otherwise it stays in
        // place while the header and bottom bar are still hidden.
        if (isVisible) { //키보드가 나타난 경우
            if (editLayout != null && keyboardChangeHeight > 0) {
                editLayout.setTranslationY(-keyboardChangeHeight);
            }

            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }

            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }

            // The text box guide is hidden when the keyboard opens and is not shown again when the
            // keyboard closes.
            if (textBoxGuideLayout != null && textBoxGuideLayout.getVisibility() == View.VISIBLE) {
                textBoxGuideLayout.setVisibility(View.GONE);
            }

            if (keyboardHideView != null) {
                keyboardHideView.setVisibility(View.VISIBLE);
            }
        } else { //키보드가 숨겨진 경우
            if (editLayout != null) {
                editLayout.setTranslationY(0);
            }

            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }

            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            if (keyboardHideView != null) {
                keyboardHideView.setVisibility(View.GONE);
            }

            // Once the keyboard closes, a caption that StringValidator rejects after trimming,
            // such as one left blank, goes back to its default label.
            if (beforeEditText != null && beforeEditText.getText() != null) {
                String beforeText = beforeEditText.getText().toString().trim();
                if (!StringValidator.getInstance().isValidString(beforeText)) {
                    beforeEditText.setText(R.string.skin_collage_edit_before);
                }
            }

            if (afterEditText != null && afterEditText.getText() != null) {
                String afterText = afterEditText.getText().toString().trim();
                if (!StringValidator.getInstance().isValidString(afterText)) {
                    afterEditText.setText(R.string.skin_collage_edit_after);
                }
            }

            // Restores the toast view's text to the guide for the two-line caption limit.
            if (toastTextView != null) {
                toastTextView.setText(activity.getResources().getString(R.string.skin_collage_edit_text_box_max_lines_guide));
            }
        }
    }

    public void checkKeyboardVisible() {
        // rootHeight keeps the tallest root height seen, so a later, shorter layout while the
        // keyboard is open does not become the new baseline.
        if (rootLayout.getHeight() > rootHeight) {
            rootHeight = rootLayout.getHeight();
        }

        // rect will be populated with the visible area of the window
        final Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);

        int visibleHeight = rect.bottom - rect.top;
        // Any positive difference between that baseline and the visible frame counts as the
        // keyboard being shown.
        int keyboardChangeHeight = rootHeight - visibleHeight;

        boolean isVisible = false;
        if (keyboardChangeHeight > 0) {
            isVisible = true;
        }

        int changeHeight = -1;
        if (isVisible) {
            // Subtracts the free space below the edit area so it moves up only as far as needed.
            // For example, with rootHeight 1848, visible height 1100, availableHeight 1848 and
            // editLayoutBottom 1500, the keyboard takes 748 pixels, 348 of them are already free,
            // so the area moves up 400. A negative result leaves the area in place.
            changeHeight = keyboardChangeHeight - (availableHeight - editLayoutBottom);
        }

        boolean finalIsVisible = isVisible;
        int finalChangeHeight = changeHeight;
        // Runs on every global layout pass, which is already on the main thread, so runOnUiThread
        // runs the update at once.
        runOnUiThread(() -> updateKeyboardLayout(finalIsVisible, finalChangeHeight));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result for request code 3001 returns and storage permission is now held, the
        // save starts.
        if (requestCode == 3001) {
            if (hasPermissions(STORAGE)) {
                showLoadingProgress();
                saveCollage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (CommonConstants.REQUEST_PERMISSIONS_STORAGE == requestCode) { //사진 저장을 위한 권한 요청 결과
            // When storage permission is refused, a dialog offers a way to the app settings
            // through ApplicationSettingDialogListener.
            if (allPermissionsGranted(grantResults)) {
                showLoadingProgress();
                saveCollage();
            } else { //Permission Denied...
                new CommonDialog(context)
                        .setContents(R.string.skin_collage_picture_save_permission_denied_guide)
                        .setNegativeButton(R.string.str_cancel)
                        .setPositiveButton(R.string.skin_collage_permission_setting)
                        .setListener(new ApplicationSettingDialogListener(this))
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle step is bracketed by the agent's startRender and endRender calls.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        // Only a fresh start builds the editor; super.onCreate gets null, so no saved view state
        // is restored.
        if (savedInstanceState == null) {
            super.onCreate(null);
            setContentView(R.layout.activity_skin_collage_edit);
            beforePhotoUri = getIntent().getStringExtra(BUNDLE_DATA_BEFORE_PHOTO_URI);
            afterPhotoUri = getIntent().getStringExtra(BUNDLE_DATA_AFTER_PHOTO_URI);
            new ActivityWeakHandler(activity);
            photoSaver = new GalleryPhotoSaver(context);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            //metrics.widthPixels : 스크린에서 Application이 사용할 수 있는 가로 픽셀 정보(StatusBar를 제외한 영역)
            //metrics.heightPixels : 스크린에서 Application이 사용할 수 있는 세로 픽셀 정보(StatusBar를 제외한 영역)
            availableHeight = displayMetrics.heightPixels - getStatusBarHeight();

            loadingProgressView = findViewById(R.id.v_loading);
            loadingProgressView.setCenterLayout();

            rootLayout = findViewById(R.id.clRoot);
            headerLayout = findViewById(R.id.clHeader);
            beforeEditText = findViewById(R.id.etBefore);
            afterEditText = findViewById(R.id.etAfter);
            beforeImageView = findViewById(R.id.imgBefore);
            afterImageView = findViewById(R.id.imgAfter);
            bottomLayout = findViewById(R.id.clBottom);
            keyboardHideView = findViewById(R.id.vKeyboardHide);
            toastTextView = findViewById(R.id.toast_text_view);

            beforeEditText.addTextChangedListener(beforeTextWatcher);
            afterEditText.addTextChangedListener(afterTextWatcher);
            beforeImageView.setEditListener(editListener);
            afterImageView.setEditListener(editListener);

            resetLayout = findViewById(R.id.llReset);
            resetLayout.setEnabled(false);
            resetTextView = findViewById(R.id.tvReset);
            resetImageView = findViewById(R.id.imgReset);
            resetImageView.setEnabled(false);

            findViewById(R.id.clSwitchingImage).setOnClickListener(clickListener);
            findViewById(R.id.imgClose).setOnClickListener(clickListener);
            findViewById(R.id.llSave).setOnClickListener(clickListener);
            findViewById(R.id.imgBack).setOnClickListener(clickListener);

            resetLayout.setOnClickListener(clickListener);
            keyboardHideView.setOnClickListener(clickListener);

            screenWidth = displayMetrics.widthPixels;
            halfScreenWidth = screenWidth / 2;

            final int screenHeight = displayMetrics.heightPixels;
            final int headerHeight = getResources().getDimensionPixelOffset(R.dimen.margin_size_113);
            final int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.height_size_114);

            // The space left after stacking the header, a screenWidth-tall edit area, the bottom
            // bar and the status bar. For example, with a height of 1600, a header of 300, a width
            // of 1080, a bottom bar of 300 and a status bar of 72, this is -152. screenWidth then
            // becomes 1080 - 304 = 776, so halfScreenWidth is 388 and the edit area is a 776-pixel
            // square.
            final int changedHeight = screenHeight - (headerHeight + screenWidth + bottomHeight + getStatusBarHeight());

            //키패드가 나왔을 때 부셔지지 않기 위한 처리 1:1 비율을 유지할 때는 전체를 작게 처리
            if (changedHeight < 0) {
                screenWidth = (screenWidth - Math.abs(changedHeight * 2));
                halfScreenWidth = screenWidth / 2;

                layoutEditArea(screenWidth);
            } else {
                layoutEditArea(-1);
            }

            final InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            final LinearLayoutCompat edittextLayout = findViewById(R.id.llEditText);

            softKeyboardHelper = new SoftKeyboardHelper(edittextLayout, imeManager);
            softKeyboardHelper.setSoftKeyboardCallback(keyboardCallback);

            // Keyboard detection runs on every layout pass of the root, which changes when the
            // window resizes for the keyboard.
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::checkKeyboardVisible);

            // Loaded after screenWidth and halfScreenWidth are final, because their load callbacks
            // compute the crop scale from them.
            loadImage(beforePhotoUri, beforeImageView);
            loadImage(afterPhotoUri, afterImageView);

            // The guide shows only while the preference flag is false, and the flag is set as soon
            // as it is shown, so it appears on the first visit only. On later visits
            // textBoxGuideLayout stays null, which its null checks allow for.
            if (!new PreferenceStore().getBoolean("pref_is_skin_collage_edit_text_box_guide_show", false)) {
                final View imgTextBoxGuideClose = findViewById(R.id.imgTextBoxGuideClose);
                imgTextBoxGuideClose.setOnClickListener(clickListener);

                textBoxGuideLayout = findViewById(R.id.clTextBoxGuide);
                textBoxGuideLayout.setVisibility(View.VISIBLE);

                new PreferenceStore().setBoolean("pref_is_skin_collage_edit_text_box_guide_show", true);
            }
        } else {
            // A restore from saved state does not rebuild the editor: every task activity is
            // finished, MainActivity is started and the process exits.
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
            System.exit(0);

            super.onCreate(savedInstanceState);
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * Both URIs and both view states are captured before anything changes, then each view gets the
     * other's URI and state. Loading here skips loadImage's callback, so setImageSize and the crop
     * scale are not recomputed.
     */
    static void swapImages(SkinCollageEditActivity activity) {
        final String beforeUri = activity.beforePhotoUri;
        final ImageState beforeState = activity.beforeImageView.getState();

        final String afterUri = activity.afterPhotoUri;
        final ImageState afterState = activity.afterImageView.getState();

        activity.beforePhotoUri = afterUri;
        activity.afterPhotoUri = beforeUri;

        GlideUtil.with()
                .load(activity.beforePhotoUri)
                .scaleType(GlideUtil.ScaleType.FIT_CENTER)
                .into(activity.beforeImageView);

        GlideUtil.with()
                .load(activity.afterPhotoUri)
                .scaleType(GlideUtil.ScaleType.FIT_CENTER)
                .into(activity.afterImageView);

        activity.beforeImageView.switchingState(afterState);
        activity.afterImageView.switchingState(beforeState);
        // A swap counts as an edit, so the reset controls become enabled.
        activity.editListener.onChanged(true);
    }

    @Override
    protected void onDestroy() {
        // The keyboard callback is unregistered before super.onDestroy.
        if (softKeyboardHelper != null) {
            //최종 종료 시 키보드 콜백 등록 해제
            softKeyboardHelper.unRegisterSoftKeyboardCallback();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Registers this screen with AppManager as the current activity each time it resumes.
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void finish() {
        // The slide-out animation is set after super.finish and applies to every way the screen
        // closes, including the back button.
        super.finish();

        //닫힘 움직임
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * The editor's click listener, which keeps its screen so that the reset and exit dialogs'
     * listeners (EditDeleteDialogListener, EditExitDialogListener) can act on it.
     */
    abstract static class SkinCollageEditHolder extends SingleClickListener {
        /**
         * The listener is itself a field of this activity, so this reference lives no longer than
         * the activity does.
         */
        final SkinCollageEditActivity activity;

        SkinCollageEditHolder(SkinCollageEditActivity activity) {
            this.activity = activity;
        }
    }
}
