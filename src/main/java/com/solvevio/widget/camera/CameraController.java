/*
 * Drives the platform camera for one preview screen. Lifecycle events open and release the camera,
 * and surface-texture callbacks start and stop the preview. onTakePicture hands the JPEG bytes to
 * a single worker thread that rotates, optionally mirrors and saves them. openCamera picks the
 * camera for the current facing, then sets its display orientation, largest preview size and flash
 * mode. It starts the preview only if the texture view is already available; otherwise
 * onSurfaceTextureAvailable starts it later. report runs both on the calling thread and on the
 * save worker, so the listener must cope with either.
 */
package com.solvevio.widget.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.solvevio.utils.GalleryPhotoSaver;
import com.solvevio.utils.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The skin collage camera on the platform camera API ({@link android.hardware.Camera}): the
 * camera of the chosen facing is opened while the screen is resumed and released when it pauses,
 * its preview is shown on the {@link AutoFitTextureView}, and a photo taken is turned upright
 * (mirrored for the front camera) and saved to the gallery's ARITAUM folder on a worker thread;
 * the listener then hears of the saved photo's path, or of the failure, from that thread.
 */
public class CameraController implements CameraProvider, LifecycleEventObserver, TextureView.SurfaceTextureListener {

    private static final String SAVE_FOLDER = GalleryPhotoSaver.DIRECTORY;

    private final Context context;
    private final AutoFitTextureView textureView;
    private final Lifecycle lifecycle;
    private final GalleryPhotoSaver photoSaver;
    /**
     * One worker thread, so saves run one at a time in the order the photos were taken.
     */
    private final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    private Camera camera;
    /**
     * Stays -1 until openCamera finds a camera, and keeps the last opened id after closeCamera.
     */
    private int cameraId = -1;
    /**
     * openCamera may change this from front to back when the device has no front camera.
     */
    private int facing = FACING_BACK;
    private boolean flashOn = false;
    /**
     * Blocks a second takePicture before the JPEG arrives. It is cleared by the JPEG callback, by
     * a failed takePicture and by closeCamera.
     */
    private boolean takingPicture = false;
    private GalleryPhotoSaver.SaveCallback saveCallback;

    public CameraController(Context context, AutoFitTextureView textureView, Lifecycle lifecycle) {
        this.context = context;
        this.textureView = textureView;
        this.lifecycle = lifecycle;
        this.photoSaver = new GalleryPhotoSaver(context);
        // Surface events come to this controller, which starts and stops the preview as the
        // texture appears and goes.
        textureView.setSurfaceTextureListener(this);
        lifecycle.addObserver(this);
        // Set up after the screen was already resumed (the permission came back later): the
        // observer hears the current state at once, so the camera opens now.
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // ON_RESUME and ON_PAUSE pair up, so the camera is held only while the screen is in the
        // foreground; other events before ON_DESTROY are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            openCamera();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            closeCamera();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this);
            // shutdown only stops new work; a save already queued still finishes and reports.
            saveExecutor.shutdown();
        }
    }

    @Override
    public void setFileProviderListener(GalleryPhotoSaver.SaveCallback listener) {
        this.saveCallback = listener;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    @Override
    public void setFlash(boolean on) {
        // Stored first, so openCamera applies it again after a reopen or a facing switch.
        flashOn = on;
        applyFlash();
    }

    @Override
    public void onSwitchFacing() {
        // With one camera only there is nothing to switch to.
        if (findCamera(facing == FACING_BACK ? FACING_FRONT : FACING_BACK) < 0) {
            return;
        }
        // Facing changes even while the camera is closed, so the next ON_RESUME opens the new
        // side.
        facing = (facing == FACING_BACK) ? FACING_FRONT : FACING_BACK;
        if (camera != null) {
            // Close first, because openCamera returns at once while camera is non-null.
            closeCamera();
            openCamera();
        }
    }

    @Override
    public void onTakePicture() {
        if (camera == null) {
            // Reported through the listener rather than thrown, so the caller always hears back.
            report(false, "camera is not open");
            return;
        }
        // A second tap while a photo is being taken is ignored.
        if (takingPicture) {
            return;
        }
        takingPicture = true;
        // Rotation and mirroring are fixed before the shot, so a facing switch or screen turn
        // during the save does not change this photo.
        final int id = cameraId;
        final int rotation = pictureRotation(id);
        final boolean mirror = facing == FACING_FRONT;
        try {
            // Only the JPEG callback is given. The platform stops the preview while it takes a
            // picture, which is why the callback restarts it before the save is queued.
            camera.takePicture(null, null, (data, cam) -> {
                takingPicture = false;
                restartPreview();
                saveExecutor.execute(() -> {
                    final Matrix matrix = new Matrix();
                    // Rotating first and then flipping left to right mirrors the upright image;
                    // e.g. a front shot at 270 is turned by 270, then flipped.
                    matrix.postRotate(rotation);
                    if (mirror) {
                        matrix.postScale(-1f, 1f);
                    }
                    // An empty or null JPEG is reported as a failure without calling the saver.
                    final Pair<Boolean, String> result = (data == null || data.length == 0)
                            ? new Pair<>(false, "empty picture")
                            : photoSaver.savePhoto(SAVE_FOLDER, data, matrix);
                    // A null first value counts as a failure.
                    report(Boolean.TRUE.equals(result.first), result.second);
                });
            });
        } catch (RuntimeException e) {
            // takePicture can throw a RuntimeException; the flag is cleared so that a later tap
            // can try again.
            takingPicture = false;
            report(false, e.getMessage());
        }
    }

    private void report(boolean success, String message) {
        Logger.LogD("skin collage camera picture : " + success + " " + message);
        if (saveCallback != null) {
            saveCallback.onResult(success, message);
        }
    }

    /** The id of the first camera of the given facing, or -1 if the device has none. */
    private static int findCamera(int wantedFacing) {
        // One CameraInfo is reused for each id, and the lowest matching id wins; e.g. ids 0 back,
        // 1 front, 2 front give 1 for front.
        final Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wantedFacing) {
                return i;
            }
        }
        return -1;
    }

    private void openCamera() {
        // A repeated call while the camera is open does nothing.
        if (camera != null) {
            return;
        }
        cameraId = findCamera(facing);
        // A device without a front camera falls back to the back camera, and facing is updated so
        // that getFacing and the flash rule agree.
        if (cameraId < 0 && facing == FACING_FRONT) {
            facing = FACING_BACK;
            cameraId = findCamera(facing);
        }
        if (cameraId < 0) {
            Logger.LogD("skin collage camera : no camera");
            return;
        }
        try {
            // Camera.open throws when the camera is busy or not permitted; the controller then
            // stays closed until the next open attempt.
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Logger.LogD("skin collage camera : open failed " + e.getMessage());
            camera = null;
            return;
        }
        // Orientation, preview size and flash are all set before the preview starts.
        camera.setDisplayOrientation(displayRotation(cameraId));
        choosePreviewSize();
        applyFlash();
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // stopPreview may throw when no preview is running; release must still happen.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        // Otherwise a picture whose callback never came would block every later shot.
        takingPicture = false;
    }

    private void choosePreviewSize() {
        try {
            final Camera.Parameters parameters = camera.getParameters();
            final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            Camera.Size best = null;
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    // Picks the largest size by pixel count, and on a tie the first listed stays;
                    // e.g. 1920x1080 (2073600) beats 1280x720 (921600).
                    if (best == null || size.width * size.height > best.width * best.height) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                // Set before the aspect ratio, so a rejected size throws here and the view's ratio
                // is left as it was.
                camera.setParameters(parameters);
                // Preview sizes are given in landscape; the screen is portrait.
                textureView.setAspectRatio(best.height, best.width);
            }
        } catch (RuntimeException e) {
            Logger.LogD("skin collage camera : preview size " + e.getMessage());
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        try {
            final Camera.Parameters parameters = camera.getParameters();
            // The front camera always gets OFF, even with flashOn set.
            final String mode = (flashOn && facing == FACING_BACK) ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
            final List<String> modes = parameters.getSupportedFlashModes();
            // When the camera lists no flash modes (null), the mode is set anyway; when it lists
            // modes without this one, nothing changes.
            if (modes == null || modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Logger.LogD("skin collage camera : flash " + e.getMessage());
        }
    }

    private void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            // The texture is attached before startPreview. Exception is caught because
            // setPreviewTexture declares IOException.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            Logger.LogD("skin collage camera : preview " + e.getMessage());
        }
    }

    private void restartPreview() {
        // Restarts only while a surface exists; the texture attached by startPreview is reused.
        if (camera != null && textureView.isAvailable()) {
            try {
                camera.startPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private int screenRotationDegrees() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A null window manager counts as ROTATION_0.
        final int rotation = windowManager == null ? Surface.ROTATION_0 : windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The preview's turn so it shows upright on the screen (the platform's documented formula). */
    private int displayRotation(int id) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        final int degrees = screenRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, e.g. orientation 270 and screen 90: (270 + 90) % 360 = 0, then (360 -
            // 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera, e.g. orientation 90 and screen 0: (90 - 0 + 360) % 360 = 90.
        return (info.orientation - degrees + 360) % 360;
    }

    /** The turn that makes the sensor's picture upright for the current screen rotation. */
    private int pictureRotation(int id) {
        final Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        final int degrees = screenRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, e.g. orientation 270 and screen 0, gives 270; onTakePicture flips the
            // image separately.
            return (info.orientation + degrees) % 360;
        }
        // Back camera, e.g. orientation 90 and screen 90: (90 - 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        startPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Stops drawing into a surface that is going away; the camera itself stays open until
        // ON_PAUSE.
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
        // Returning true lets the texture view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
