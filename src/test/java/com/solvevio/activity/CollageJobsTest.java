/*
 * Robolectric tests for the skin collage gallery, camera and editor, the album picker and the
 * photo-select dialog. Photos come from MediaStoreStandIn, which is registered under the media
 * authority, so MediaStore queries from the screens and from imagesIn reach the same rows. Each
 * test grants only the permissions it needs, through the application shadow. tearDown revokes them
 * and clears the shadow camera list, because both are shared, process-wide state. Screens are
 * opened through WebNavigator from a caller activity; the captured intent then builds the
 * activity. Outcomes are read from request and result codes, result extras, dialogs, toasts and
 * media row counts.
 */
package com.solvevio.activity;

import static com.solvevio.activity.MemberTestSupport.await;
import static com.solvevio.activity.MemberTestSupport.caller;
import static com.solvevio.activity.MemberTestSupport.settle;
import static com.solvevio.activity.MemberTestSupport.started;
import static com.solvevio.activity.MemberTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.solvevio.R;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.WebNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stubmedia.MediaStoreStandIn;

/** The skin collage gallery, camera and editor, the album picker and the camera-or-album choice. */
@RunWith(RobolectricTestRunner.class)
public class CollageJobsTest {

    private MediaStoreStandIn media;

    @Before
    public void setUp() throws Exception {
        // Screens get real activity contexts, which know their display (the gallery and album
        // size their grids from it), as on a device.
        System.setProperty("robolectric.createActivityContexts", "true");
        // MediaStore's authority is "media", so registering the provider under that name sends
        // EXTERNAL_CONTENT_URI queries and inserts to it.
        media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The first-use guides are past.
        LoginTestSupport.prefs().setBoolean("pref_is_skin_collage_guide_show", true);
        LoginTestSupport.prefs().setBoolean("pref_is_skin_collage_edit_text_box_guide_show", true);
    }

    @org.junit.After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        // What these tests granted and the cameras they added don't carry over to other tests.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        ShadowCamera.clearCameraInfo();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void grantStorage() {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * A small solid-colour JPEG at quality 90 gives each fake photo real image bytes. The colours
     * only make the photos different; no assertion reads them.
     */
    private static byte[] jpeg(int color) {
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * An exact 1080x4000 measure and layout lets a RecyclerView place rows without a window, and
     * the tall height fits many rows at once.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static View item(RecyclerView rv, int position) {
        layout(rv);
        // Lays the list out first so the holder exists. A position that is still not laid out
        // returns null here and fails with a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts the images whose bucket_display_name equals the given name and closes the cursor
     * afterwards.
     */
    private int imagesIn(String bucket) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "bucket_display_name=?", new String[]{bucket}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private SkinCollageGalleryActivity gallery() {
        return MemberTestSupport.open(SkinCollageGalleryActivity.class, f -> WebNavigator.getInstance().moveSkinCollageGallery(f));
    }

    @Test
    public void galleryListsThePhotosAndSplitEditingTakesTwo() throws Exception {
        grantStorage();
        media.addImage("Camera", jpeg(Color.RED));
        media.addImage("Camera", jpeg(Color.GREEN));
        media.addImage("Screenshots", jpeg(Color.BLUE));
        SkinCollageGalleryActivity a = gallery();
        RecyclerView grid = a.findViewById(R.id.rvContents);
        // The three photos sit in two buckets, so a count of 3 shows that the gallery lists every
        // bucket and not just one.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        View split = a.findViewById(R.id.tvSplitEditing);
        MemberTestSupport.click(item(grid, 0));
        assertFalse(split.isEnabled());
        MemberTestSupport.click(item(grid, 1));
        assertTrue(split.isEnabled());
        // A third photo is not taken while two are chosen.
        MemberTestSupport.click(item(grid, 2));
        assertTrue(split.isEnabled());

        MemberTestSupport.click(split);
        // The split button starts the editor for a result (request 3014), with the two chosen
        // photos as extras "a" and "b".
        ShadowActivity.IntentForResult edit = MemberTestSupport.nextForResult(a);
        assertEquals(3014, edit.requestCode);
        assertEquals(SkinCollageEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertNotNull(edit.intent.getStringExtra("a"));
        assertNotNull(edit.intent.getStringExtra("b"));
    }

    @Test
    public void galleryWithoutStoragePermissionAsksForIt() {
        SkinCollageGalleryActivity a = gallery();
        // With no storage grant, opening the gallery requests permission with code 3013.
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(3013, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    private static SkinCollageCameraActivity camera(Activity from) {
        Intent intent = started(from, SkinCollageCameraActivity.class, f -> WebNavigator.getInstance().moveSkinCollageCamera(f));
        return Robolectric.buildActivity(SkinCollageCameraActivity.class, intent).setup().get();
    }

    @Test
    public void cameraSwitchesFacingAndAFailedShotClearsTheLoading() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 faces back and id 1 faces front. The screen opens 0 first, and the rotation
        // button then opens 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        grant(Manifest.permission.CAMERA);
        grantStorage();

        SkinCollageCameraActivity a = camera(caller());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        MemberTestSupport.click(a.findViewById(R.id.imgRotation));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The host's camera hands back an empty picture: nothing is saved and the loading goes away.
        MemberTestSupport.click(a.findViewById(R.id.vTakePicture));
        await(() -> a.findViewById(R.id.vLoading).getVisibility() == View.GONE);
        // Both spellings of the album bucket are summed, so the check holds whichever case the
        // screen would save under.
        assertEquals(0, imagesIn("ARITAUM".toLowerCase()) + imagesIn("ARITAUM"));
    }

    @Test
    public void deniedCameraOffersSettingsOrCloses() {
        SkinCollageCameraActivity a = camera(caller());
        assertEquals(3012, shadowOf(a).getLastRequestedPermission().requestCode);
        // Delivers a denied result straight to the screen, as if the system dialog had answered.
        a.onRequestPermissionsResult(3012, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(a.getString(R.string.skin_collage_camera_permission_denied_guide), CommonDialogs.message());
        // The negative button of the guide dialog closes the camera screen.
        CommonDialogs.press(false);
        assertTrue(a.isFinishing());
    }

    private SkinCollageEditActivity editor(Activity from) throws Exception {
        // Two photos are added and their content URIs are passed as the before and after images.
        String before = media.addImage("Camera", jpeg(Color.RED)).toString();
        String after = media.addImage("Camera", jpeg(Color.BLUE)).toString();
        Intent intent = started(from, SkinCollageEditActivity.class, f -> WebNavigator.getInstance().moveSkinCollageEdit(f, before, after));
        return Robolectric.buildActivity(SkinCollageEditActivity.class, intent).setup().get();
    }

    @Test
    public void swapEnablesResetWhichRestoresTheEditor() throws Exception {
        SkinCollageEditActivity a = editor(caller());
        View reset = a.findViewById(R.id.llReset);
        assertFalse(reset.isEnabled());
        MemberTestSupport.click(a.findViewById(R.id.clSwitchingImage));
        assertTrue(reset.isEnabled());

        MemberTestSupport.click(reset);
        CommonDialogs.press(true);
        // Confirming reset disables the button again and puts back the default before and after
        // labels.
        assertFalse(reset.isEnabled());
        assertEquals(a.getString(R.string.skin_collage_edit_before), text(a, R.id.etBefore));
        assertEquals(a.getString(R.string.skin_collage_edit_after), text(a, R.id.etAfter));
    }

    /** The text of the app's toast shown last (aritaum_toast), or null. */
    private static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Gives null when no toast has been shown or when the latest toast has no custom view.
        return t == null || t.getView() == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.toast_text_view)).getText().toString();
    }

    @Test
    public void saveWritesTheCollageToTheAlbumAndSaysSo() throws Exception {
        grantStorage();
        SkinCollageEditActivity a = editor(caller());
        // Runs pending main-thread work, so the editor is ready before save is pressed.
        settle();
        MemberTestSupport.click(a.findViewById(R.id.llSave));
        // If no toast appears, the failure message reports the loading view's visibility.
        await(() -> toast() != null, () -> "loading " + a.findViewById(R.id.v_loading).getVisibility());
        assertEquals(a.getString(R.string.skin_collage_edit_save_complete), toast());
        // Exactly one new image in the album bucket; the two source photos were added to "Camera".
        assertEquals(1, imagesIn("ARITAUM"));
        assertEquals(View.GONE, a.findViewById(R.id.v_loading).getVisibility());
    }

    @Test
    public void saveWithoutPermissionAsksAndExitConfirmReturns3016() throws Exception {
        SkinCollageEditActivity a = editor(caller());
        MemberTestSupport.click(a.findViewById(R.id.llSave));
        // With no storage grant, save asks for permission with code 3013 and nothing is written.
        assertEquals(3013, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(0, imagesIn("ARITAUM"));

        MemberTestSupport.click(a.findViewById(R.id.imgClose));
        CommonDialogs.press(true);
        assertTrue(a.isFinishing());
        // Confirming exit finishes the editor with result 3016.
        assertEquals(3016, shadowOf(a).getResultCode());
    }

    private static SelectAlbumActivity album(Activity from, int max) {
        Intent intent = started(from, SelectAlbumActivity.class, f -> WebNavigator.getInstance().moveSelectAlbumActivity(f, max));
        return Robolectric.buildActivity(SelectAlbumActivity.class, intent).setup().get();
    }

    @Test
    public void albumReturnsTheChosenPhotosUpToTheLimit() throws Exception {
        grantStorage();
        media.addImage("Camera", jpeg(Color.RED));
        media.addImage("Camera", jpeg(Color.GREEN));
        media.addImage("Camera", jpeg(Color.BLUE));
        SelectAlbumActivity a = album(caller(), 2);
        RecyclerView grid = a.findViewById(R.id.select_album_recycler_view);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        // Nothing chosen yet: the screen says so instead of returning.
        MemberTestSupport.click(a.findViewById(R.id.select_album_choice_text_view));
        assertEquals(a.getString(R.string.select_album_count_check_message), MemberTestSupport.popup());
        // Dismisses the "nothing chosen" popup before picking.
        LoginTestSupport.pressPopupButton(2);

        MemberTestSupport.click(item(grid, 0).findViewById(R.id.photo_album_image_view));
        MemberTestSupport.click(item(grid, 1).findViewById(R.id.photo_album_image_view));
        AppManager.getInstance().setCurrentActivity(a);
        MemberTestSupport.click(item(grid, 2).findViewById(R.id.photo_album_image_view));
        // With a limit of 2, the third pick brings up a popup whose text contains the limit.
        assertTrue(MemberTestSupport.popup().contains("2"));
        LoginTestSupport.pressPopupButton(2);

        MemberTestSupport.click(a.findViewById(R.id.select_album_choice_text_view));
        // Choosing returns result 2004 with the chosen paths, and the over-limit third pick is not
        // among them.
        assertEquals(2004, shadowOf(a).getResultCode());
        ArrayList<String> paths = shadowOf(a).getResultIntent().getStringArrayListExtra(a.getString(R.string.file_upload_path_key));
        assertEquals(2, paths.size());
    }

    /** In a long album, scrolled straight to its end, the oldest photo shows and is the one returned. */
    @Test
    public void albumScrolledToItsEndReturnsTheOldestPhoto() throws Exception {
        grantStorage();
        Uri oldest = media.addImage("Camera", jpeg(Color.RED));
        // Starts at 1 because the oldest photo is already added, making 60 in total.
        for (int i = 1; i < 60; i++) {
            media.addImage("Camera", jpeg(Color.GREEN));
        }
        SelectAlbumActivity a = album(caller(), 1);
        RecyclerView grid = a.findViewById(R.id.select_album_recycler_view);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 60);

        // The newest photo comes first, so the oldest is the last row. The list jumps there from
        // its first rows, as a fling to the end does.
        grid.scrollToPosition(59);
        // Lets the scroll settle, so that row 59 is bound before item() looks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MemberTestSupport.click(item(grid, 59).findViewById(R.id.photo_album_image_view));
        MemberTestSupport.click(a.findViewById(R.id.select_album_choice_text_view));
        assertEquals(2004, shadowOf(a).getResultCode());
        ArrayList<String> paths = shadowOf(a).getResultIntent().getStringArrayListExtra(a.getString(R.string.file_upload_path_key));
        assertEquals(1, paths.size());
        // The returned path is the provider's file for that row, ending in its id with ".jpg", so
        // it is checked by suffix.
        assertTrue(paths.get(0), paths.get(0).endsWith("/media/" + oldest.getLastPathSegment() + ".jpg"));
    }

    /** In a long gallery, scrolled straight to its end, the last two photos can be taken for split editing. */
    @Test
    public void galleryScrolledToItsEndTakesItsLastPhotos() throws Exception {
        grantStorage();
        for (int i = 0; i < 60; i++) {
            media.addImage("Camera", jpeg(Color.GREEN));
        }
        SkinCollageGalleryActivity a = gallery();
        RecyclerView grid = a.findViewById(R.id.rvContents);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 60);

        // The list jumps to its end from its first rows, as a fling to the end does.
        grid.scrollToPosition(59);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Rows 58 and 59 are the last two of the 60 photos.
        MemberTestSupport.click(item(grid, 58));
        MemberTestSupport.click(item(grid, 59));
        View split = a.findViewById(R.id.tvSplitEditing);
        assertTrue(split.isEnabled());
        MemberTestSupport.click(split);
        ShadowActivity.IntentForResult edit = MemberTestSupport.nextForResult(a);
        assertEquals(3014, edit.requestCode);
        assertNotNull(edit.intent.getStringExtra("a"));
        assertNotNull(edit.intent.getStringExtra("b"));
    }

    @Test
    public void photoChoiceOpensTheAlbumWithTheLimit() throws Exception {
        grantStorage();
        grant(Manifest.permission.CAMERA);
        Activity web = caller();
        // The dialog opens over the current activity, which caller() supplies. The 3 is the photo
        // limit the album has to receive.
        AppManager.getInstance().showPhotoSelectDialog(3);
        settle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        MemberTestSupport.click(d.findViewById(R.id.photo_select_popup_gallery_image_view));
        settle();
        Intent album = MemberTestSupport.nextScreen(web);
        assertEquals(SelectAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The limit travels as an int extra under the file-upload key; 0 is read back if that
        // extra is missing.
        assertEquals(3, album.getIntExtra(web.getString(R.string.file_upload_max_size_key), 0));
        // Picking the album option also dismisses the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void photoChoiceWithoutStorageAsksForIt() throws Exception {
        Activity web = caller();
        AppManager.getInstance().showPhotoSelectDialog(3);
        settle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        MemberTestSupport.click(d.findViewById(R.id.photo_select_popup_gallery_image_view));
        settle();
        // Without a storage grant, picking the album option starts no screen.
        assertNull(MemberTestSupport.nextScreen(web));
    }
}
