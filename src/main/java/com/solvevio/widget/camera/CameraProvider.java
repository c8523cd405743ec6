package com.solvevio.widget.camera;

import com.solvevio.utils.GalleryPhotoSaver;

/**
 * What the skin collage camera screen asks of its camera: take a photo (saved to the gallery and
 * reported to the listener), switch between the back (0) and front (1) camera and turn the flash
 * on or off.
 */
public interface CameraProvider {
    /**
     * These equal Camera.CameraInfo's CAMERA_FACING_BACK and CAMERA_FACING_FRONT, which findCamera
     * compares info.facing with directly.
     */
    int FACING_BACK = 0;
    int FACING_FRONT = 1;

    void setFileProviderListener(GalleryPhotoSaver.SaveCallback listener);

    void onTakePicture();

    int getFacing();

    void setFlash(boolean on);

    void onSwitchFacing();
}
