/*
 * Drives CameraController over Robolectric's ShadowCamera. Each test registers zero or one camera
 * through addCamera, builds the controller on a created activity, then starts and resumes it so
 * the controller's lifecycle work runs. Shot results reach the file provider listener, which
 * copies them into the result and message fields. tearDown clears the registered camera info so
 * one test's cameras don't carry into the next.
 */
package com.solvevio.widget.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.hardware.Camera;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The collage camera on the platform camera (the host's stand-in camera under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    /**
     * Starts true so a failure report shows as a change to false.
     */
    private final boolean[] result = {true};
    /**
     * Null until the listener runs; the empty-picture test polls on it.
     */
    private final String[] message = {null};

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    /**
     * The listener is set before start and resume, so a report sent during those steps is
     * captured.
     */
    private CameraController resumed(ActivityController<AppCompatActivity> c) {
        AppCompatActivity a = c.get();
        CameraController camera = new CameraController(a, new AutoFitTextureView(a), a.getLifecycle());
        camera.setFileProviderListener((ok, msg) -> {
            result[0] = ok;
            message[0] = msg;
        });
        c.start().resume();
        return camera;
    }

    /**
     * Only the facing and an orientation of 90 are set on the registered info.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void withOnlyABackCameraSwitchingKeepsTheBackCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraController camera = resumed(Robolectric.buildActivity(AppCompatActivity.class).create());
        // With only camera 0 registered, switching leaves the back facing and camera 0 as the last
        // one opened.
        camera.onSwitchFacing();
        assertEquals(CameraProvider.FACING_BACK, camera.getFacing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void withoutACameraAShotReportsFailure() {
        CameraController camera = resumed(Robolectric.buildActivity(AppCompatActivity.class).create());
        // No camera is registered, so the shot must report failure.
        camera.onTakePicture();
        assertFalse(result[0]);
    }

    @Test
    public void anEmptyPictureIsNotSaved() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraController camera = resumed(Robolectric.buildActivity(AppCompatActivity.class).create());
        camera.onTakePicture();
        // The report is awaited by polling for up to 5 seconds in 20 ms steps; if it never comes,
        // message stays null and the assertions fail.
        long end = System.currentTimeMillis() + 5000;
        while (message[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse(result[0]);
        // The controller reports the picture with this message instead of saving it.
        assertEquals("empty picture", message[0]);
    }
}
