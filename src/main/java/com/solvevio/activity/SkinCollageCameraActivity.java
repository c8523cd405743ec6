/*
 * Runs a camera screen for skin collage photos. Its setup waits for camera permission, and taking
 * a picture or tapping the thumbnail needs storage permission. setupCamera builds the
 * CameraController, wires the buttons and, when storage permission is held, loads the latest
 * gallery image as the thumbnail. It runs from onCreate, from the camera permission result or from
 * the result for request 3001. A capture shows the loading layout, and onThumbnailLoaded hides it
 * again after loading the new thumbnail. On finish, the result reports whether storage permission
 * changed since creation. If the system recreates the screen from saved state, it restarts the app
 * from MainActivity instead.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonDialog;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.GalleryPhotoSaver;
import com.solvevio.widget.camera.AutoFitTextureView;
import com.solvevio.widget.camera.CameraController;
import com.solvevio.widget.camera.CameraProvider;
import com.solvevio.widget.glide.GlideUtil;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class SkinCollageCameraActivity extends BaseActivity implements LifecycleObserver {

    /**
     * Created only in setupCamera, so the click handlers that use it rely on camera permission
     * having been granted.
     */
    private CameraProvider cameraController;
    private AppCompatImageView thumbImageView;
    private AppCompatImageView flashImageView;
    private ConstraintLayout loadingLayout;

    /**
     * Remembers the flash choice for facing 0. Switching to facing 1 turns the flash off without
     * clearing this value, so the choice returns when facing goes back to 0.
     */
    private boolean flashOn = false;
    /**
     * Read in finish to tell the caller whether the permission changed while this screen was open.
     */
    private boolean storageGranted = false; // 생성 시점의 저장소 권한 상태

    public static final int DEFAULT_CODE = Activity.RESULT_CANCELED;

    private void loadThumbnail(String path) {

        // A null or empty path leaves the current thumbnail as it is.
        if (thumbImageView == null || path == null || path.isEmpty()) {
            return;
        }

        GlideUtil.with()
                .load(path)
                .cornerAndBorder(context, R.dimen.size_6, R.dimen.size_1, R.color.color_dddddd)
                .into(thumbImageView);
    }

    private void setupCamera() {

        cameraController = new CameraController(context,
                (AutoFitTextureView) findViewById(R.id.camera),
                getLifecycle());
        cameraController.setFileProviderListener(fileProviderListener);

        thumbImageView = findViewById(R.id.imgThumb);

        // Without storage permission the thumbnail stays empty until a capture loads one.
        if (hasPermissions(STORAGE)) {
            loadThumbnail(new GalleryPhotoSaver(context).fetchLatelyGallery());
        }

        flashImageView = findViewById(R.id.imgFlash);
        loadingLayout = findViewById(R.id.vLoading);

        findViewById(R.id.vTakePicture).setOnClickListener(clickListener);

        findViewById(R.id.imgRotation).setOnClickListener(clickListener);
        findViewById(R.id.imgClose).setOnClickListener(clickListener);
        flashImageView.setOnClickListener(clickListener);
        thumbImageView.setOnClickListener(clickListener);
    }

    @Override
    public void finish() {

        // Example: if storage was denied at creation and granted during the visit, the two values
        // differ and the result becomes RESULT_SKIN_COLLAGE_PERMISSION_REFRESH; if nothing
        // changed, whatever result was set before is kept.
        if (storageGranted != hasPermissions(STORAGE)) {
            setResult(CommonConstants.RESULT_SKIN_COLLAGE_PERMISSION_REFRESH);
        }
        super.finish();
    }

    private final SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId()) {
                case R.id.vTakePicture:
                    if (hasPermissions(STORAGE)) {
                        // The loading layout is shown before the capture starts and hidden in
                        // onThumbnailLoaded once the new thumbnail has loaded.
                        showLoading(SkinCollageCameraActivity.this);
                        cameraController.onTakePicture();
                    } else {
                        requestRuntimePermissions(STORAGE, CommonConstants.REQUEST_PERMISSIONS_STORAGE);
                    }
                    break;
                case R.id.imgFlash:
                    // Only facing 0 toggles the flash; on any other facing a tap changes nothing.
                    if (cameraController.getFacing() == 0) {
                        flashOn = !flashOn;
                        flashImageView.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                        cameraController.setFlash(flashOn);
                    }
                    break;
                case R.id.imgRotation:
                    cameraController.onSwitchFacing();
                    // Example: with flashOn true, rotating to facing 1 shows the disabled icon and
                    // turns the flash off; rotating back to facing 0 shows the on icon and turns
                    // it on again.
                    if (cameraController.getFacing() == 1) {
                        flashImageView.setImageResource(R.drawable.ic_flash_disabled);
                        cameraController.setFlash(false);
                    } else {
                        flashImageView.setImageResource(flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                        cameraController.setFlash(flashOn);
                    }
                    break;

                case R.id.imgThumb:
                    // Without storage permission a tap on the thumbnail is ignored.
                    if (hasPermissions(STORAGE)) {
                        finish();
                        overridePendingTransition(R.anim.anim_skin_collage_camera_out_start, R.anim.anim_skin_collage_camera_out_end);
                    }
                    break;
                case R.id.imgClose:
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    /**
     * Built when the field is initialised, with this activity passed in, and handed to the
     * controller in setupCamera.
     */
    private final GalleryPhotoSaver.SaveCallback fileProviderListener = new ScanResultCallback(this);

    public void onThumbnailLoaded(String uri) {
        loadThumbnail(uri);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebNavigator.getInstance();
        switch (requestCode) {
            case 3001:
                // Request 3001 checks the camera permission again: if granted, the camera is set
                // up; otherwise the screen closes.
                if (hasPermissions(CAMERA)) {
                    setupCamera();
                } else {
                    finish();
                }
                break;

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        // A fresh start passes null to super.onCreate, so no saved fragment or view state is
        // restored.
        if (savedInstanceState == null) {
            super.onCreate(null);
        } else {
            // 저장된 상태로 다시 생성되면 앱을 처음부터 다시 시작
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
            // System.exit ends the whole process after the task's activities are finished and
            // MainActivity has been requested.
            System.exit(0);
            super.onCreate(savedInstanceState);
            IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
            return;
        }

        setContentView(R.layout.activity_skin_collage_camera);

        if (hasPermissions(CAMERA)) {
            // hasPermissions(CAMERA) gates the camera, and setupCamera also sets the fields that the
            // click listener and showLoading depend on.
            setupCamera();
        } else {
            requestRuntimePermissions(CAMERA, CommonConstants.REQUEST_PERMISSIONS_CAMERA);
        }

        // Recorded after the permission request is issued, so it holds the state at creation,
        // which finish compares against.
        storageGranted = hasPermissions(STORAGE);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CommonConstants.REQUEST_PERMISSIONS_CAMERA:
                if (allPermissionsGranted(grantResults)) {
                    setupCamera();
                } else {
                    // A denied camera permission brings up a dialog offering cancel or the
                    // permission settings; its listener receives this activity.
                    new CommonDialog(context)
                            .setContents(R.string.skin_collage_camera_permission_denied_guide)
                            .setNegativeButton(R.string.str_cancel)
                            .setPositiveButton(R.string.skin_collage_permission_setting)
                            .setListener(new SkinCollageCameraDialogListener(this))
                            .show();
                }
                break;

            case CommonConstants.REQUEST_PERMISSIONS_STORAGE:
                // A granted storage permission does nothing more here, so the user taps capture
                // again to take the picture.
                if (!allPermissionsGranted(grantResults)) {
                    new CommonDialog(context)
                            .setContents(R.string.skin_collage_picture_save_permission_denied_guide)
                            .setNegativeButton(R.string.str_cancel)
                            .setPositiveButton(R.string.skin_collage_permission_setting)
                            .setListener(new SkinCollageCameraSettingListener(this))
                            .show();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Set on each resume, so AppManager refers to this screen while it is in front.
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * Reads loadingLayout, which only setupCamera assigns, so it must not run before setupCamera.
     */
    static void showLoading(SkinCollageCameraActivity activity) {
        activity.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
