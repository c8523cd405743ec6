/*
 * Starts app screens, system settings, the camera, the barcode scanner and external apps from a
 * calling Activity. Most public methods follow the same three steps: build an Intent with extras,
 * start it (sometimes with a request code so the caller's onActivityResult gets the outcome), then
 * set an enter/exit animation. Callers use the shared object from getInstance, and every instance
 * method is synchronized on it, so calls from different threads run one at a time. Web
 * destinations end in moveAritaumWebActivity or a sibling that drops empty URLs and posts a task
 * onto the UI thread; the event, review and order helpers only work out a relative path and a
 * title before passing them on. Some methods also read or change static state held elsewhere:
 * screen references, intro listeners, login status, user level and the camera file path.
 */
package com.solvevio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.solvevio.R;
import com.solvevio.activity.AlrimActivity;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.BarcodeReaderActivity;
import com.solvevio.activity.BeautyScannerInfoActivity;
import com.solvevio.activity.CategoryDetailActivity;
import com.solvevio.activity.CategoryMenuActivity;
import com.solvevio.activity.IntroActivity;
import com.solvevio.activity.KakaoSyncActivity;
import com.solvevio.activity.LeftMenuActivity;
import com.solvevio.activity.LicenseActivity;
import com.solvevio.activity.LoginActivity;
import com.solvevio.activity.LoginNoMemberActivity;
import com.solvevio.activity.LoginPhoneActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.MileageInfoActivity;
import com.solvevio.activity.MyAritaumActivity;
import com.solvevio.activity.PermissionNoticeActivity;
import com.solvevio.activity.PhotoReviewListActivity;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.activity.ProductListActivity;
import com.solvevio.activity.ReviewDetailActivity;
import com.solvevio.activity.ReviewImagesActivity;
import com.solvevio.activity.ReviewListActivity;
import com.solvevio.activity.ReviewProfileActivity;
import com.solvevio.activity.SearchActivity;
import com.solvevio.activity.SearchFilterActivity;
import com.solvevio.activity.SearchPlatformActivity;
import com.solvevio.activity.SearchPlatformResultActivity;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.activity.SelectAlbumActivity;
import com.solvevio.activity.SettingActivity;
import com.solvevio.activity.ShowAllBannerActivity;
import com.solvevio.activity.SkinCollageCameraActivity;
import com.solvevio.activity.SkinCollageEditActivity;
import com.solvevio.activity.SkinCollageGalleryActivity;
import com.solvevio.activity.SmartClubJoinActivity;
import com.solvevio.activity.SmartClubMainActivity;
import com.solvevio.activity.StoreModeActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.Bucket;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ImagesData;
import com.solvevio.data.PagingInfo;
import com.solvevio.data.ProductOption;
import com.solvevio.listener.ResponseDoneListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.CategoryInformation;

import java.io.File;
import java.util.ArrayList;

public class WebNavigator {

    /**
     * Created once when the class loads and handed out by getInstance. Instance-method locks are
     * taken on this object only when callers go through getInstance.
     */
    private static WebNavigator mInstance          = new WebNavigator();
    /**
     * Request code that moveLocationSetting passes to startActivityForResult; the caller's
     * onActivityResult compares against it. These are instance fields, so they are read through an
     * instance, such as getInstance().REQUEST_CODE_LOCATION_SOURCE_SETTINGS.
     */
    public final int            REQUEST_CODE_LOCATION_SOURCE_SETTINGS = 3000;
    /**
     * Request code used by moveApplicationDetailSetting when it opens the system app-details page.
     */
    public final int            REQUEST_CODE_APPLICATION_MANAGER_SETTINGS = 3001;

    public WebNavigator() {
        super();
    }

    /**
     * Only moveSmartClubActivity calls this. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
     * instance of cls in the task to the top instead of creating a second one. The slide-in-right
     * animation follows.
     */
    private synchronized void startActivityWithTransition(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    /**
     * Returns actual instance of WebNavigator class
     *
     * @return WebNavigator
     */
    public synchronized static WebNavigator getInstance() {
        // Being static synchronized, this locks the class object rather than the instance, so it
        // never waits on a running navigation method.
        return mInstance;
    }

   
    /**
     * A targetType of -1 means no move-type extra. Each string is attached only when
     * StringValidator accepts it, so LoginActivity finds missing extras rather than empty ones.
     * For example, moveLoginActivity passes (-1, null, null) and the intent carries no extras. The
     * screen is started for REQUEST_CODE_LOGIN, so the caller's onActivityResult sees how login
     * ended. It slides up with the store-mode animation instead of the usual slide-right.
     */
    synchronized void startLoginWithTarget(Activity activity, int targetType, String targetPage, @Nullable String titleText) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (targetType != -1) {
            intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", targetType);
        }
        if (StringValidator.getInstance().isValidString(targetPage)) {
            intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", targetPage);
        }
        if (StringValidator.getInstance().isValidString(titleText)) {
            intent.putExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN", titleText);
        }
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
    }

    /**
     * Same rules as startLoginWithTarget, plus a grip store code that is added only when it is
     * valid. The only caller, moveLoginActivityWithGrip, passes -1 and nulls, so the grip code is
     * the only extra that can appear.
     */
    synchronized void startLoginWithGripStore(Activity activity, int targetType, String targetPage, @Nullable String titleText,
            String gripStoreCd) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (targetType != -1) {
            intent.putExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", targetType);
        }
        if (StringValidator.getInstance().isValidString(targetPage)) {
            intent.putExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN", targetPage);
        }
        if (StringValidator.getInstance().isValidString(titleText)) {
            intent.putExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN", titleText);
        }
        if (StringValidator.getInstance().isValidString(gripStoreCd)) {
            intent.putExtra("INTENT_TYPE_GRIP_STORE_CD", gripStoreCd);
        }

        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
    }

    /**
     * move to product detail page
     */
    public synchronized void moveScannedProductDetailActivity(Activity activity, String productCode) {
        // Sends productCode under "c" and an empty string under "d". moveBarcodeProductActivity
        // swaps these two, so the receiving screen gets one empty and one filled value under these
        // keys in both cases.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("d", "");
        intent.putExtra("c", productCode);
        intent.putExtra("b", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    /**
     * move to product detail page
     */

    public synchronized void moveBarcodeProductActivity(Activity activity, String productName) {
        // Mirror of moveScannedProductDetailActivity: the name goes into "d", "c" is left empty,
        // and "b" is still true.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("c", "");
        intent.putExtra("d", productName);
        intent.putExtra("b", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void finishIntroPage() {
        // IntroActivity keeps a static reference to its running instance. The null check makes
        // this call do nothing when no intro screen is held.
        if (IntroActivity.mActivity != null) {
            IntroActivity.mActivity.finish();
        }
    }

    public synchronized void moveAlrimActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, AlrimActivity.class);
        // The user id is attached only when it is neither null nor empty; otherwise AlrimActivity
        // starts with no user-id extra.
        if (userId != null && !"".equals(userId)) {
            intent.putExtra("INTENT_TYPE_USER_ID", userId);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveApplicationDetailSetting(Activity activity) {
        // Opens the system app-details settings page. The "package:" URI picks this app's own
        // entry by its package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // The result arrives under request code 3001 when the user returns from settings.
        activity.startActivityForResult(intent, REQUEST_CODE_APPLICATION_MANAGER_SETTINGS);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveAritaumCouponDownloadWebActivity(Activity activity, String url, String title) {
        // TextUtils.isEmpty is true for both null and "", so empty URLs start nothing.
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so this may be called from a background thread. The task runs after this method has
        // released its lock.
        if (TextUtils.isEmpty(url)) return;
        activity.runOnUiThread(new CouponDownloadTask(activity, url, title));
    }

    public synchronized void moveAritaumForShareWebActivity(Activity activity, String url, String title, String shareTitle, String shareContent) {
        if (TextUtils.isEmpty(url)) return;
        // Same guard and posting as the coupon variant, but the task also receives the share title
        // and content. moveEventForShareWebActivity is the caller that builds its URL.
        activity.runOnUiThread(new ShareWebTask(activity, url, title, shareTitle, shareContent));
    }

    public synchronized void moveAritaumPgBenefitAndAdditionalBuyBenefit(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        // Same empty-URL guard and UI-thread posting, with a task of its own.
        activity.runOnUiThread(new PgBenefitWebTask(activity, url, title));
    }

    public synchronized void moveAritaumWebActivity(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        // Shared end point for the event, event list, banner, order list, review and logged-out
        // order-list paths. Those callers may pass "" when they could not build a link, and the
        // guard then turns the call into a no-op. Nested calls from other synchronized methods
        // re-enter the same monitor, which Java allows without blocking.
        activity.runOnUiThread(new WebTask(activity, url, title));
    }

    public synchronized void moveAritaumWebEventActivity(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        // Same guard and posting, with the event-specific web task.
        activity.runOnUiThread(new WebEventTask(activity, url, title));
    }

    public synchronized void moveBannerListActivity(Activity activity, ArrayList<EventMngData> bannerData) {
        Intent intent = new Intent(activity, ShowAllBannerActivity.class);
        // The ArrayList resolves to the putExtra(String, Serializable) overload, so the list and
        // each element are serialized into the intent. This screen opens with the pop-up animation
        // pair instead of the slide.
        intent.putExtra("a", bannerData);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_popup_in_up, R.anim.anim_popup_in_hold);
    }

    public synchronized void moveBarcodeReaderActivity(Activity activity) {
        // Uses the ZXing IntentIntegrator with a custom capture screen. setRequestCode replaces
        // the library's default code, so the scan result reaches the caller's onActivityResult
        // under 2007. The beep is off and orientation is not locked.
        com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(activity);
        integrator.setRequestCode(2007);
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(BarcodeReaderActivity.class);
        integrator.initiateScan();
        // initiateScan has already started the capture activity, so this transition applies to
        // that launch.
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveBasePickerWebActivity(Activity activity, String url, String postData) {
        // Sends the URL together with the POST body, plus "a" = true and "d" set to a string
        // resource, to the web screen.
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        intent.putExtra("INTENT_TYPE_POST_DATA", postData);
        intent.putExtra("a", true);
        intent.putExtra("d", activity.getResources().getString(R.string.str_intent_base_picker_type));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveBeautyScannerInfoActivity(Activity activity) {
        Intent intent = new Intent(activity, BeautyScannerInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveBeautySearchResultActivity(Activity activity, String searchStr, boolean isBeautySearch) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchStr);
        intent.putExtra("INTENT_TYPE_BEAUTY_SEARCH", isBeautySearch);
        // FLAG_ACTIVITY_NEW_TASK is set with setFlags, which replaces any flags set before. The
        // result screen may then start in a separate task from the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveBrandCategoryActivity(Activity activity) {
        // Returns at once when the caller is already the left menu, so the menu is never stacked
        // on itself.
        if (activity instanceof LeftMenuActivity) return;
        Intent intent = new Intent(activity, LeftMenuActivity.class);
        // Reorder-to-front reuses an existing left menu in the task. The extra sets the
        // brand-category key to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("INTENT_TYPE_MOVE_CATEGORY_BRAND", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveBrandWebActivity(Activity activity, String brandCode) {
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        // The "%s%s" format joins the fixed relative path and the code. For example, brandCode
        // "B01" gives "/mweb/shop/brandShop/brandShopDetail.do?i_sBrandcd=B01". The code is
        // inserted without URL encoding.
        intent.putExtra("INTENT_TYPE_URL", String.format("%s%s", "/mweb/shop/brandShop/brandShopDetail.do?i_sBrandcd=", brandCode));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveCameraCaptureActivity(Activity targetActivity) {
        // 외부스토리지에 이미지를 저장할수 있는 상태인지 확인
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When external storage is not mounted, the method returns silently and no camera
            // starts.
            return;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE. In that
        // case nothing starts and the caller gets no result.
        if (cameraIntent.resolveActivity(targetActivity.getPackageManager()) != null) {
            // The name uses the current time in milliseconds, giving aritaum_<millis>.jpg, so
            // captures made at different milliseconds do not overwrite each other.
            String imageFileName = "aritaum_" + System.currentTimeMillis() + ".jpg";
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
            // mkdirs returns true only when it created the DCIM/Camera folder. The method
            // continues on false, which happens when the folder already exists and also when
            // creation failed.
            if (storageDir.mkdirs()) {
                Logger.LogD("기본 폴더가 존재 하지 않을 경우. ");
            }

            File tempImage = new File(storageDir, imageFileName);
            Uri mCameraImageUri = null;

            if (Build.VERSION.SDK_INT >= 24) {
                mCameraImageUri = FileProvider.getUriForFile(targetActivity.getApplicationContext(), targetActivity.getPackageName(), tempImage);
            } else {
                mCameraImageUri = Uri.fromFile(tempImage);
            }

            // The absolute path goes into a global so that it outlives this call, because the
            // camera app writes to the URI and the path is not sent back. A later capture
            // overwrites it.
            AppGlobals.gFilePath = tempImage.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            // The result arrives under CAPTURE_CAMERA_REQUEST_CODE. The image is written to
            // tempImage, not returned in the result intent.
            targetActivity.startActivityForResult(cameraIntent, CommonConstants.CAPTURE_CAMERA_REQUEST_CODE);
            targetActivity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
        }
    }

    public synchronized void moveCategoryDetailActivity(Activity activity, String majorCategoryCode, int majorCategoryPosition, String majorCategoryName) {

        // Any code StringValidator rejects becomes null, and the next check then returns without
        // starting anything. The position and name are passed on unchecked.
        majorCategoryCode = StringValidator.getInstance().isValidString(majorCategoryCode) ? majorCategoryCode : null;

        if (majorCategoryCode == null) {
            return;
        }

        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("INTENT_TYPE_SELECTED_CATEGORY_MAJOR_CODE", majorCategoryCode);
        intent.putExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_POSITION", majorCategoryPosition);
        intent.putExtra("INTENT_TYPE_SELECTED_MAJOR_CLASS_CATEGORY_NAME", majorCategoryName);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveCategoryMenuActivity(Activity activity) {
        // Returns when the caller is already the category menu. Otherwise any held instance is
        // finished before a new launch, so at most one menu is kept through the static reference.
        if (activity instanceof CategoryMenuActivity) return;
        if (CategoryMenuActivity.mActivity != null) {
            CategoryMenuActivity.mActivity.finish();
        }
        Intent i = new Intent(activity, CategoryMenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    /**
     * Builds the link and title, then passes them to moveAritaumForShareWebActivity. When url is
     * non-empty it is used as-is, and a title is set only if both code and typeCd are non-empty,
     * chosen by whether the URL text contains an uppercase "T". Without a URL, typeCd selects the
     * path: "T" gives the beauty-tester detail, "S" gives sampling, anything else gives the
     * general event page. For example, "S" with code "123" gives
     * "/mweb/event/samplingView.do?i_sBenefseq=123". If neither case applies, linkUrl stays "" and
     * the call does nothing.
     */
    public synchronized void moveEventForShareWebActivity(Activity activity, String url, String typeCd, String code, String shareTitle,
            String shareContent) {
        String linkUrl = "";
        String title = "";

        if (url != null && !"".equals(url)) {
            //API에 기본 유알엘이 존재함.
            linkUrl = url;
            //타입명을 리턴함.
            if (code != null && !"".equals(code) && typeCd != null && !"".equals(typeCd)) {
                title = url.contains("T") ? activity.getString(R.string.main_event_beauty_experience) : activity.getString(R.string.main_event_event);
            }
        } else {
            if (code != null && !"".equals(code) && typeCd != null && !"".equals(typeCd)) {
                String urlSuffix = "";
                if ("T".equals(typeCd)) {
                    title = activity.getString(R.string.main_event_beauty_experience);
                    urlSuffix = "/mweb/event/beautyTester/bTEventDetail.do?i_sEventcd=";
                } else if ("S".equals(typeCd)) {
                    title = activity.getString(R.string.main_event_beauty_sampling);
                    urlSuffix = "/mweb/event/samplingView.do?i_sBenefseq=";
                } else {
                    title = activity.getString(R.string.main_event_event);
                    urlSuffix = "/mweb/event/eventView.do?i_sEventcd=";
                }
                linkUrl = urlSuffix + code;
            }
        }
        Logger.LogD("linkUrl: " + linkUrl);
        // An empty linkUrl stops at the empty-URL guard, so nothing opens.
        moveAritaumForShareWebActivity(activity, linkUrl, title, shareTitle, shareContent);
    }

    /**
     * Maps typeCd to a list path and title: "T" gives bTEventList.do, "S" gives samplingList.do,
     * and any other non-empty value gives eventList.do. A null or empty typeCd leaves linkUrl "",
     * and moveAritaumWebActivity then ignores the call.
     */
    public synchronized void moveEventListWebActivity(Activity activity, String typeCd) {
        String linkUrl = "";
        String title = "";
        if (typeCd != null && !"".equals(typeCd)) {
            if ("T".equals(typeCd)) {
                title = activity.getString(R.string.main_event_beauty_experience);
                linkUrl = "/mweb/event/beautyTester/bTEventList.do";
            } else if ("S".equals(typeCd)) {
                title = activity.getString(R.string.main_event_beauty_sampling);
                linkUrl = "/mweb/event/samplingList.do";
            } else {
                title = activity.getString(R.string.main_event_event);
                linkUrl = "/mweb/event/eventList.do";
            }
        }
        Logger.LogD("linkUrl: " + linkUrl);
        moveAritaumWebActivity(activity, linkUrl, title);
    }

    
    public synchronized void moveEventTotalActivity(Activity activity, String url, String title) {
        // Unlike moveAritaumWebActivity, this starts AritaumWebActivity directly on the calling
        // thread, not through runOnUiThread.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        intent.putExtra("INTENT_TYPE_TITLE", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    /**
     * Same link and title rules as moveEventForShareWebActivity, without the share fields. For
     * example, typeCd "T" with code "E7" and no url gives
     * "/mweb/event/beautyTester/bTEventDetail.do?i_sEventcd=E7".
     */
    public synchronized void moveEventWebActivity(Activity activity, String url, String typeCd, String code) {

        String title = "";
        String linkUrl = "";
        if (url != null && !"".equals(url)) {
            //API에 기본 유알엘이 존재함.
            linkUrl = url;
            //타입명을 리턴함.
            if (code != null && !"".equals(code) && typeCd != null && !"".equals(typeCd)) {
                title = url.contains("T") ? activity.getString(R.string.main_event_beauty_experience) : activity.getString(R.string.main_event_event);
            }
        } else if (code != null && !"".equals(code) && typeCd != null && !"".equals(typeCd)) {
            String urlSuffix = "";
            if ("T".equals(typeCd)) {
                title = activity.getString(R.string.main_event_beauty_experience);
                urlSuffix = "/mweb/event/beautyTester/bTEventDetail.do?i_sEventcd=";
            } else if ("S".equals(typeCd)) {
                title = activity.getString(R.string.main_event_beauty_sampling);
                urlSuffix = "/mweb/event/samplingView.do?i_sBenefseq=";
            } else {
                title = activity.getString(R.string.main_event_event);
                urlSuffix = "/mweb/event/eventView.do?i_sEventcd=";
            }
            linkUrl = urlSuffix + code;
        }
        Logger.LogD("linkUrl: " + linkUrl);
        moveAritaumWebActivity(activity, linkUrl, title);
    }

    public synchronized void moveEventWebActivityFromPBanner(Activity activity, String linkUrl) {
        // Always uses the general event title. An empty linkUrl is dropped by
        // moveAritaumWebActivity.
        moveAritaumWebActivity(activity, linkUrl, activity.getString(R.string.main_event_event));
    }

    public synchronized void moveFilterActivity(Activity activity, SearchPlatformResultActivity.SearchTabType searchTabState, ArrayList<Bucket> majorCategories,
            ArrayList<Bucket> middleCategories, ArrayList<Bucket> subCategories, ArrayList<PagingInfo> reviewRatings, ArrayList<Bucket> productKindOption,
            ArrayList<Bucket> reviewKindOption, boolean isHasSelectedOption, int requestCode) {
        // The filter screen is started for the caller's own requestCode, so the selected options
        // come back to the caller's onActivityResult. The tab type is an enum, which is
        // Serializable, and each list is passed through the Serializable overload.
        Intent intent = new Intent(activity, SearchFilterActivity.class);
        intent.putExtra("INTENT_TYPE_SEARCH_TAB_TYPE", searchTabState);
        intent.putExtra("INTENT_TYPE_SEARCH_MAJOR_OPTIONS", majorCategories);
        intent.putExtra("INTENT_TYPE_SEARCH_MIDDLE_OPTIONS", middleCategories);
        intent.putExtra("INTENT_TYPE_SEARCH_SUB_OPTIONS", subCategories);
        intent.putExtra("INTENT_TYPE_SEARCH_RATING_OPTIONS", reviewRatings);
        // These two keys are spelled "INTNET", and SearchFilterActivity must read them with
        // exactly these strings.
        intent.putExtra("INTNET_TYPE_PRODUCT_OPTION_LIST", productKindOption);
        intent.putExtra("INTNET_TYPE_REVIEW_OPTION_LIST", reviewKindOption);
        intent.putExtra("INTENT_TYPE_SELECT_OPTION_FLAG", isHasSelectedOption);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveFromEventTotalAritaumWebActivity(Activity activity, String title) {
        // Opens the fixed review page for REQUEST_CODE_REVIEW_UPDATE. moveReviewWriteActivity
        // builds exactly the same intent, extras and request code.
        String url = "/mweb/reviewnlook/rnLReview/mypageMyReview.do";
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        intent.putExtra("INTENT_TYPE_TITLE", title);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_REVIEW_UPDATE);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveFullScreenWebActivity(Activity activity, String url) {
        // native 페이지 인지 체크한다.
        if (AppManager.getInstance().isValidNativeUrl(activity, url)) return;
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        // The full-screen option is sent as the string "Y", not as a boolean.
        intent.putExtra("INTENT_TYPE_FULL_SCREEN_WEB_VIEW", "Y");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

    }

    public synchronized void moveIntroActivity(Activity activity, ResponseDoneListener responseListener, ResponseDoneListener finishListener) {
        // The listeners are stored statically on IntroActivity before the start call, so they are
        // already in place when the intro screen comes up. A later call replaces them.
        IntroActivity.setIntroResponseListener(responseListener);
        IntroActivity.setIntroFinishListener(finishListener);
        Intent intent = new Intent(activity, IntroActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP is added to any existing flags. If an IntroActivity is already
        // in the task, the activities above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveKakaoSyncActivity(Activity activity, String customUrl) {
        Intent intent = new Intent(activity, KakaoSyncActivity.class);
        intent.putExtra("a", customUrl);
        // Uses the same REQUEST_CODE_LOGIN as the login screens, so the caller's onActivityResult
        // cannot tell this result apart from those by request code alone.
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
    }

    public synchronized void moveLeftMenuActivity(Activity activity) {
        // Same pattern as moveCategoryMenuActivity: the menu does not open itself, any held
        // instance is finished, and a new one is started with reorder-to-front.
        if (activity instanceof LeftMenuActivity) return;
        if (LeftMenuActivity.mActivity != null) {
            LeftMenuActivity.mActivity.finish();
        }
        Intent i = new Intent(activity, LeftMenuActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveLocationSetting(Activity activity) {
        Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // CATEGORY_DEFAULT is added to the settings action. The outcome returns under request code
        // 3000.
        in.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivityForResult(in, REQUEST_CODE_LOCATION_SOURCE_SETTINGS);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveLoginActivity(Activity activity) {
        // Login with no follow-up target or title, so LoginActivity receives an intent with no
        // extras.
        startLoginWithTarget(activity, -1, null, null);
    }

    /**
     * grip store 로그인
     */
    public synchronized void moveLoginActivityWithGrip(Activity activity, String gripCode) {
        // The grip code is forwarded only if StringValidator accepts it.
        startLoginWithGripStore(activity, -1, null, null, gripCode);
    }

    public synchronized void moveMainActivity(Activity activity, String link_url) {
        // finish() only marks the activity to close, so the same activity can still start the next
        // intent below.
        activity.finish();
        Intent intent = new Intent(activity, MainActivity.class);
        Logger.LogD("kakao link url : " + link_url);
        if (StringValidator.getInstance().isValidString(link_url)) {
            // The link is attached only when it is valid, so an empty link opens MainActivity with
            // no extra.
            intent.putExtra("INTENT_TYPE_PUSH_AND_KAKAO_SHARE_URL", link_url);
        }
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainActivity and
        // delivers this intent to that instance through onNewIntent, instead of creating a new
        // one. No transition animation is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public synchronized void moveMainActivityFromLogin(Activity activity, Intent intent) {
        activity.finish();
        // setFlags overwrites any flags the caller put on the intent. All extras the caller added
        // are kept.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public synchronized void moveMileageInfoActivity(Activity activity) {
        Intent intent = new Intent(activity, MileageInfoActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveMyAritaumActivity(Activity activity) {
        // Returns when already on the My screen. The three other paths depend on the global login
        // status and then on AppManager.isSNSLogin.
        if (activity instanceof MyAritaumActivity) return;
        if(!AppGlobals.gIsLoginStatus) {
            if (!AppManager.getInstance().isSNSLogin()) {
                // When not logged in and isSNSLogin is false, a banner-image preference is set to
                // true before the login dialog shows, using the native move type and the
                // "MYARITAUM" target.
                PreferenceStore prefStore = new PreferenceStore();
                prefStore.setBoolean("preference_banner_image", true);
                AppManager.getInstance().showLoginDialog(activity, CommonConstants.MOVE_TYPE_NATIVE, "MYARITAUM");
            } else {
                // When not logged in but isSNSLogin is true, the order-list web page opens in its
                // place, with the order/delivery title.
                moveAritaumWebActivity(activity, "/mweb/mypage/orderList.do", activity.getString(R.string.str_order_delivery_title));
            }
        }
        else {
            // Logged-in path: finish any held instance, then start a new one with
            // reorder-to-front.
            if (MyAritaumActivity.mActivity != null) {
                MyAritaumActivity.mActivity.finish();
            }
            Intent i = new Intent(activity, MyAritaumActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
        }
    }

    public synchronized void moveNoMemberLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginNoMemberActivity.class);
        // Non-member login shares REQUEST_CODE_LOGIN with the other login screens.
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveOpenBrowser(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) return;
        // The parameters are final because the anonymous Runnable captures them. The intent starts
        // on the UI thread, after this method returns when called from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void moveOpenSourceLicense(Activity activity) {
        Intent intent = new Intent(activity, LicenseActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveOrderListWebActivity(Activity activity, String url) {
        // Passes an empty title. An empty url is still dropped by the guard.
        moveAritaumWebActivity(activity, url, "");
    }

    public synchronized void moveOrderWebActivity(Activity activity, String url, ArrayList<ProductOption> productList) {
        // Overload that treats the order as not a sampling order.
        moveOrderWebActivity(activity, url, productList, false);
    }

    public synchronized void moveOrderWebActivity(Activity activity, String url, ArrayList<ProductOption> productList, boolean isSamplingOrder) {
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        // Sends the product options list, the sampling flag and a page-type string resource
        // alongside the URL. The list goes through the Serializable overload.
        intent.putExtra("a", true);
        intent.putExtra("b", productList);
        intent.putExtra("c", isSamplingOrder);
        intent.putExtra("d", activity.getResources().getString(R.string.str_intent_order_page_type));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

   
    public synchronized void movePermissionNoticeActivity(Activity activity) {
        Intent intent = new Intent(activity, PermissionNoticeActivity.class);
        // The result comes back under REQUEST_CODE_PERMISSION_GUIDE_FINISH when the notice screen
        // closes.
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PERMISSION_GUIDE_FINISH);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void movePhoneDial(Activity activity, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed. The number is appended raw after "tel:", and a null phone becomes
        // "tel:null".
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void movePhoneLoginActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_LOGIN);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void movePhotoReviewActivity(Activity activity, String code) {
        Intent intent = new Intent(activity, PhotoReviewListActivity.class);
        intent.putExtra("INTENT_TYPE_PRODUCT_CODE", code);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductDetailActivityResult(Activity activity, String productCode, String categoryCode, int index, String skin) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("a", productCode);
        intent.putExtra("b", false);
        intent.putExtra("e", index);
        intent.putExtra("g", categoryCode);
        // An invalid skin value is replaced by "", so "i" always holds a string. The screen is
        // started for REQUEST_CODE_PRODUCT_DETAIL.
        skin = StringValidator.getInstance().isValidString(skin) ? skin : "";
        intent.putExtra("i", skin);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PRODUCT_DETAIL);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductDetailActivityShareWeb(Activity activity, String productCode, String reviewcd, String shareUrl) {
        // Carries the review code and the share URL, with "b" false and "h" true, so the receiver
        // gets the same "h" flag as the Web and ThroughNative variants.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("a", productCode);
        intent.putExtra("k", reviewcd);
        intent.putExtra("b", false);
        intent.putExtra("h", true);
        intent.putExtra("s", shareUrl);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PRODUCT_DETAIL);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductDetailActivityThroughNative(Activity activity, String productCode, String reviewcd, String nativeUrl) {
        // Same extras as the share variant, except that the URL goes under "l" instead of "s".
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("a", productCode);
        intent.putExtra("k", reviewcd);
        intent.putExtra("b", false);
        intent.putExtra("h", true);
        intent.putExtra("l", nativeUrl);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PRODUCT_DETAIL);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }


    public synchronized void moveProductDetailActivityWeb(Activity activity, String productCode, String reviewcd) {
        // Same as the share and native variants, without any URL extra.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("a", productCode);
        intent.putExtra("k", reviewcd);
        intent.putExtra("b", false);
        intent.putExtra("h", true);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PRODUCT_DETAIL);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductDetailMileageType(Activity activity, String productCode, String categoryCode, int index, String skin) {
        // Unlike moveProductDetailActivityResult, this sets no "b" value and adds "j" = true. The
        // rest of the extras, the skin handling and the request code match.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("a", productCode);
        intent.putExtra("e", index);
        intent.putExtra("g", categoryCode);
        skin = StringValidator.getInstance().isValidString(skin) ? skin : "";
        intent.putExtra("i", skin);
        intent.putExtra("j", true);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_PRODUCT_DETAIL);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductListActivity(Activity activity, String majorCategoryCd, String majorCategoryName) {

        // With no code, a non-empty name is used to look up a CategoryInformation record in the
        // Realm database. If a record is found, its getUcategoryCd value becomes the code. For
        // example, code "" with a name that matches a stored record uses that record's code.
        // Without a match, or without a name, both values become null and the method returns
        // below.
        if (majorCategoryCd == null || "".equals(majorCategoryCd)) {
            if (majorCategoryName != null && !"".equals(majorCategoryName)) {
                RealmCommandUtil command = RealmCommandUtil.getInstance();
                CategoryInformation mCategoryInformation = command.getEqualCategoryCdInfoRealmDatabase(activity, majorCategoryName);

                if (mCategoryInformation != null) {
                    Logger.LogE("mCategoryInformation ===== " + mCategoryInformation.toString());
                    majorCategoryCd = mCategoryInformation.getUcategoryCd();
                } else {
                    majorCategoryCd = null;
                    majorCategoryName = null;
                }
            } else {
                majorCategoryCd = null;
                majorCategoryName = null;
            }
        }
        // Also reached with a code that was given directly, in which case the name is passed
        // as-is, even when null.
        if (majorCategoryCd == null) {
            return;
        }
        Intent intent = new Intent(activity, ProductListActivity.class);
        intent.putExtra("a", majorCategoryCd);
        intent.putExtra("b", majorCategoryName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductListWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        intent.putExtra("INTENT_TYPE_TITLE", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveProductSearchResultActivity(Activity activity, String searchStr, boolean isSearchTerm) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchStr);
        // Unlike moveBeautySearchResultActivity, no new-task flag is set, so the result screen
        // opens in the caller's task.
        intent.putExtra("INTENT_TYPE_DO_SEARCH", isSearchTerm);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveReviewDetailActivity(Activity activity, String productCode, String reviewcd, String typecd) {
        // All three codes are passed without checks, so null values arrive as missing extras.
        Intent intent = new Intent(activity, ReviewDetailActivity.class);
        intent.putExtra("INTENT_TYPE_PRODUCT_CODE", productCode);
        intent.putExtra("INTENT_TYPE_REVIEW_CODE", reviewcd);
        intent.putExtra("INTENT_TYPE_REVIEW_TYPE_CD", typecd);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveReviewImagesActivity(Activity activity, ArrayList<ImagesData> images, int position) {
        Intent intent = new Intent(activity, ReviewImagesActivity.class);
        // The image list uses the Serializable overload. The position is the start index sent to
        // the receiver, and no bounds check is made here.
        intent.putExtra("INTENT_TYPE_REVIEW_IMGES", images);
        intent.putExtra("INTENT_TYPE_REVIEW_IMGES_POSITION", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveReviewListActivity(Activity activity, String productCode, String reviewList) {
        Intent intent = new Intent(activity, ReviewListActivity.class);
        intent.putExtra("a", productCode);
        // reviewList is sent as a String extra under "b", next to the product code under "a".
        intent.putExtra("b", reviewList);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveReviewProfileActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, ReviewProfileActivity.class);
        intent.putExtra("a", userId);
        activity.startActivity(intent);
        // Uses the upward store-mode animation, unlike the other review screens.
        activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
    }

    public synchronized void moveReviewWebActivity(Activity activity, String productCode, String reviewcd, String typecd) {
        String title = activity.getString(R.string.review_title);
        String url = "";
        // The URL is built only when both productCode and reviewcd are non-null. For example,
        // "P1", "R9", "A" gives
        // "...useReviewDetailPage.do?i_sProductcd=P1&i_sReviewcd=R9&i_sTypecd=A". A null typecd is
        // written as the text "null" by string concatenation. When either code is null, url stays
        // "" and nothing opens.
        if (productCode != null && reviewcd != null) {
            url = "/mweb/reviewnlook/rnLReview/useReviewDetailPage.do?i_sProductcd=" + productCode + "&i_sReviewcd=" + reviewcd + "&i_sTypecd=" + typecd;
        }
        moveAritaumWebActivity(activity, url, title);
    }

    public synchronized void moveReviewWriteActivity(Activity activity, String title) {
        String url = "/mweb/reviewnlook/rnLReview/mypageMyReview.do";
        Intent intent = new Intent(activity, AritaumWebActivity.class);
        intent.putExtra("INTENT_TYPE_URL", url);
        intent.putExtra("INTENT_TYPE_TITLE", title);
        // The caller receives REQUEST_CODE_REVIEW_UPDATE when the review page closes.
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_REVIEW_UPDATE);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSameDayInfoActivity(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        // Same empty-URL guard and UI-thread posting as the other task-based web launches.
        activity.runOnUiThread(new SameDayInfoTask(activity, url, title));
    }

    public synchronized void moveSearchActivity(Activity activity, String searchStr, boolean isSearchTerm) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // Reorder-to-front reuses an existing search screen and hands it the new search string and
        // flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchStr);
        intent.putExtra("INTENT_TYPE_DO_SEARCH", isSearchTerm);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSearchPlatformActivity(Activity activity, String searchTerm, boolean isSearchTerm, boolean isNew, boolean isClickLogo) {
        Intent intent = new Intent(activity, SearchPlatformActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchTerm);
        intent.putExtra("INTENT_TYPE_DO_SEARCH", isSearchTerm);
        intent.putExtra("INTENT_TYPE_CLICK_SEARCH_KEYWORD_OR_ICON", isClickLogo);
        // When isNew is true, the screen slides in. When it is false, FLAG_ACTIVITY_NO_ANIMATION
        // suppresses the system transition and no override is set.
        if (isNew) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    public synchronized void moveSearchPlatformResultActivity(Activity activity, String searchTerm, String searchType) {
        Intent intent = new Intent(activity, SearchPlatformResultActivity.class);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchTerm);
        // The search-type key comes from KeyDefine, so the receiver must read it through the same
        // constant. The result comes back under REQUEST_CODE_INIT_SEARCH_KEYWORD_CLICK_FLAG.
        intent.putExtra(KeyDefine.getInstance().SEARCH_TYPE, searchType);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_CODE_INIT_SEARCH_KEYWORD_CLICK_FLAG);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSearchResultActivity(Activity activity, String searchStr, String category) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("INTENT_TYPE_SEARCH_STR", searchStr);
        intent.putExtra(KeyDefine.getInstance().SEARCH_TYPE, category);
        // setFlags puts NEW_TASK in place of any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSelectAlbumActivity(Activity activity, int maxFileUploadCount) {
        Intent intent = new Intent(activity, SelectAlbumActivity.class);
        // The extra key is a string resource, so SelectAlbumActivity must look up the same
        // resource to read the upload limit.
        intent.putExtra(activity.getResources().getString(R.string.file_upload_max_size_key), maxFileUploadCount);
        activity.startActivityForResult(intent, CommonConstants.SELECT_ALBUM_PARENT_VALUE_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSettingActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, SettingActivity.class);

        // Same rule as moveAlrimActivity: a user id is attached only when it is non-empty.
        if (userId != null && !"".equals(userId)) {
            intent.putExtra("INTENT_TYPE_USER_ID", userId);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSkinCollageCamera(Activity activity) {
        Intent skinCollageCameraIntent = new Intent(activity, SkinCollageCameraActivity.class);
        // The result comes back under REQUEST_SKIN_COLLAGE_CAMERA, with an animation pair of its
        // own.
        activity.startActivityForResult(skinCollageCameraIntent, CommonConstants.REQUEST_SKIN_COLLAGE_CAMERA);
        activity.overridePendingTransition(R.anim.anim_skin_collage_camera_in_start, R.anim.anim_skin_collage_camera_in_end);
    }

    public synchronized void moveSkinCollageEdit(Activity activity, String beforeThumbPatch, String beforeImagePath) {
        Intent intent = new Intent(activity, SkinCollageEditActivity.class);
        // Sends the thumbnail path and the image path unchecked. The edit screen's result comes
        // back under REQUEST_SKIN_COLLAGE_EDIT.
        intent.putExtra("a", beforeThumbPatch);
        intent.putExtra("b", beforeImagePath);
        activity.startActivityForResult(intent, CommonConstants.REQUEST_SKIN_COLLAGE_EDIT);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSkinCollageGallery(Activity activity) {
        Intent intent = new Intent(activity, SkinCollageGalleryActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_out_hold);
    }

    public synchronized void moveSmartClubActivity(final Activity activity) {
        // Returns when already on a smart club screen. Otherwise the global user level chooses the
        // destination.
        if (activity instanceof SmartClubJoinActivity || activity instanceof SmartClubMainActivity) return;
        String userLevel = AppGlobals.gUserLevelCd;
        // The switch on a String compares with equals. LV11 opens the join screen; LV12, LV17 and
        // LV18 open the main screen; every other level shows the login dialog with the "SMARTCLUB"
        // target.
        switch (userLevel) {
            case "LV11":
                startActivityWithTransition(activity, SmartClubJoinActivity.class);
                break;
            case "LV12":
            case "LV17":
            case "LV18":
                startActivityWithTransition(activity, SmartClubMainActivity.class);
                break;
            default:
                AppManager.getInstance().showLoginDialog(activity, CommonConstants.MOVE_TYPE_NATIVE, "SMARTCLUB");
                break;
        }
    }

    public synchronized void moveStoreModeActivity(Activity activity) {
        Logger.LogD("public synchronized void moveStoreModeActivity(Activity activity) {");
        Intent intent = new Intent(activity, StoreModeActivity.class);
        // Reorder-to-front reuses an existing store mode screen, which slides up with the
        // store-mode animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_store_mode_in_up, R.anim.anim_store_mode_out_hold);
    }

    public synchronized void moveLoginActivity(Activity activity, int targetType, String targetPage) {
        // Login overload that carries a follow-up target type and page but no title.
        startLoginWithTarget(activity, targetType, targetPage, null);
    }
}
