/*
 * Runs the launch screen and leads the start-up sequence. It shows either a randomly chosen
 * downloaded splash image, slowly panned sideways, or the bundled splash. A fresh launch first
 * goes to the permission notice page unless that notice has already been seen; both that return
 * and the direct path reach selectDebugUrlThenStart, which in debuggable builds waits for the
 * server dialog before calling startApplication. startApplication checks rooting, then queues the
 * version check, whose callback stores logo and version preferences and hands off to
 * IntroUpdateDialogRunnable. Static listeners and the static mActivity let other screens observe
 * and continue the intro, and they outlive this instance.
 */
package com.solvevio.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.SelectDebugUrlDialog;
import com.solvevio.listener.DialogButtonListener;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.ResponseDoneListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.VersionCheckAction;
import com.solvevio.network.response.ResponseVersionCheck;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.IntroImageInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.File;
import java.util.List;
import java.util.Random;

public class IntroActivity extends AppCompatActivity {
	/**
	 * Static reference to the current intro instance, set only on the fresh onCreate path so other
	 * classes can reach it; nothing here ever clears it.
	 */
	public static Activity mActivity;

    private ImageView originalSplashImageView;
    private ImageView newSplashImageView;

    private ImageView originalLogoImageView;

    private LinearLayout newSplashLogoLayout;
    private HorizontalScrollView splashScrollView;

    public Context mContext;

	/**
	 * Static hooks set by other screens. mIntroFinishListener fires on every pause and again on
	 * finish. mIntroResponseListener continues start-up after a failed version check or an index 2
	 * click, and MainActivity.startApplication is the fallback when it is null.
	 */
	public static ResponseDoneListener mIntroFinishListener;
	public static ResponseDoneListener mIntroResponseListener;

	/**
	 * Kept in a field so onDestroy can dismiss the debug server dialog; it stays null in builds
	 * that are not debuggable.
	 */
	public SelectDebugUrlDialog mSelectDebugUrlDialog;

    /**
     * Picks one stored splash entry at random from those RealmCommandUtil returns for the saved
     * download time and the current clock, then decodes its file at full size. It returns null
     * when the file is missing or on any exception, including an empty list, because nextInt(0)
     * throws IllegalArgumentException. On OutOfMemoryError it decodes again with inSampleSize 2,
     * which halves each side, so a 4000x3000 file loads as 2000x1500 with a quarter of the pixels.
     */
    private Bitmap randomSplashBitmap() {
        PreferenceStore ps = new PreferenceStore();
        String imagePath = null;
        Bitmap bitmap = null;
        try {
            String lastSplashImageDownloadTime = ps.getString("preference_splash_dtm", "19990101000000");
            List<IntroImageInformation> splashImageList = RealmCommandUtil.getInstance().getIntroImageRealmDatabase(lastSplashImageDownloadTime, System.currentTimeMillis());
            IntroImageInformation introImageInformation = splashImageList.get(new Random().nextInt(splashImageList.size()));
            imagePath = introImageInformation.getFilePath();
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                bitmap   = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.logErrorException(e, new StringBuilder().append("randomSelectSplashImage Error\t"));

        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        }
        return bitmap;
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, so it covers a target box: the display height
     * plus the navigation bar, and the display width plus 100 pixels. Using the larger axis ratio
     * makes one side match the box and the other overflow it, so each delta is zero or negative
     * and |d| + (S + d) reduces to the scaled size S. Example: a 1000x1000 image in a 1180x2000
     * box gives scale 2.0 and deltaW -410, so width is 410 + 1590 = 2000 and height is 2000.
     */
    private Bitmap scaleBitmapToScreen(Bitmap originalImageBitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;
        // The platform navigation_bar_height dimen is added only when it exists (id above zero),
        // so the target height also includes that strip.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int heightVal = getResources().getDimensionPixelOffset(resourceId);
            screenHeight += heightVal;
        }

        // The extra 100 pixels keep the scaled image wider than the screen, which leaves room for
        // the horizontal pan started in onCreate.
        int screenWidth = size.x + 100;

        // 원본 비트맵의 크기
        int originWidth = originalImageBitmap.getWidth();
        int originHeight = originalImageBitmap.getHeight();

        // 최종 이미지의 좌표
        float startW = 0;
        float startH = 0;

        // Scale 비율을 계산함
        float scaleWidth = 0;
        float scaleHeight = 0;

        // 화면에 꽉차는 비율을 계산
        if(originHeight > originWidth) {
            scaleWidth = ((float) screenWidth) / originWidth ;
            scaleHeight = ((float) screenHeight) / originHeight;
        } else{
            scaleWidth = ((float) screenWidth) / originWidth ;
            scaleHeight = ((float) screenHeight) / originHeight;
        }

        // 가로, 세로중 큰 비율을 고른다.
        float scale = Math.max(scaleHeight, scaleWidth);

        // Center Image
        float originScaleW = scale * originWidth;
        float originScaleH = scale * originHeight;
        float deltaW = ((float) screenWidth) - originScaleW;
        deltaW = deltaW / 2;

        float deltaH = ((float) screenHeight) - originScaleH;
        deltaH = deltaH / 2;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalImageBitmap, (int)(Math.abs(deltaW) + startW + Math.abs(originScaleW + deltaW)), (int)(Math.abs(deltaH) + startH + Math.abs(originScaleH + deltaH)), true);

        return scaledBitmap;
    }

    /**
	 * Activity 종료 시 실행할 이벤트 리스너
	 */
	public static void setIntroFinishListener(ResponseDoneListener responseDoneListener) {
		mIntroFinishListener = responseDoneListener;
	}

	public static void setIntroResponseListener(ResponseDoneListener responseDoneListener) {
		mIntroResponseListener = responseDoneListener;
	}



	/**
	 * Notifies mIntroFinishListener after finishing. It then sets a hold-then-slide-right exit
	 * animation, which overridePendingTransition applies only when called right after finish.
	 */
	@Override
	public void finish() {
		super.finish();

		if(mIntroFinishListener != null) {
			mIntroFinishListener.onResponseResult();
		}
		overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
	}

	/**
	 * Only the permission notice request code is handled, whatever resultCode comes back. The 500
	 * ms delay lets this screen resume before the debug dialog or the start sequence begins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CommonConstants.REQUEST_CODE_PERMISSION_GUIDE_FINISH) {
			new Handler().postDelayed(this::selectDebugUrlThenStart, 500L);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Render tracing brackets each lifecycle step, and every path through onCreate calls
		// endRender after startRender.
		IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
		// When Android recreates this activity with saved state, the app is restarted through
		// AppManager instead of rebuilding the intro. The fresh path passes null to
		// super.onCreate, so nothing saved is restored.
		if(savedInstanceState == null) {
			super.onCreate(null);
			mContext = this;
			mActivity = this;
			AppManager.getInstance().setCurrentActivity(this);
			setContentView(R.layout.activity_splash);

            splashScrollView = findViewById(R.id.splash_horizontal_scroll_view);



            newSplashLogoLayout = findViewById(R.id.new_splash_logo_linear_layout);
            newSplashImageView = findViewById(R.id.new_splash_image_view);

            originalSplashImageView = findViewById(R.id.original_splash_image_view);
            originalLogoImageView = findViewById(R.id.original_logo_image_view);

            PreferenceStore ps = new PreferenceStore();
            // Downloaded splash images are used only when the stored count is above zero;
            // otherwise the bundled image and logo stay visible.
            if(ps.getInt("preference_splash_image_count", 0) > 0) {

                Handler h = new Handler();
                // Posted to the main looper, so it runs after onCreate returns. Any failure inside
                // it falls back to the bundled views in the catch, including a null bitmap from
                // randomSplashBitmap reaching scaleBitmapToScreen.
                h.post(() -> {
                    try {

                        Bitmap bs = randomSplashBitmap();
                        splashScrollView.setVisibility(View.VISIBLE);

                        newSplashImageView.setVisibility(View.VISIBLE);
                        newSplashLogoLayout.setVisibility(View.VISIBLE);

                        newSplashImageView.setImageBitmap(scaleBitmapToScreen(bs));


                        originalSplashImageView.setVisibility(View.GONE);
                        originalLogoImageView.setVisibility(View.GONE);


                        splashScrollView.setOnTouchListener(IntroTouchListener.INSTANCE);
                        // The scroll position is reset once layout has run. 100 ms later an
                        // ObjectAnimator drives scrollX toward getRight() over 15 seconds, and
                        // because HorizontalScrollView clamps scrollX to its scroll range, the pan
                        // stops at the image's right edge.
                        splashScrollView.post(() -> splashScrollView.scrollTo(0, 0));
                        runOnUiThread(() -> {
                            splashScrollView.postDelayed(() -> {
                                splashScrollView.requestDisallowInterceptTouchEvent(false);
                                ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(splashScrollView, "scrollX", splashScrollView.getRight());
                                scrollAnimation.setDuration(15000);
                                scrollAnimation.start();
                            }, 100);
                        });

                    } catch (Exception e) {
                        UiHelper.logErrorException(e, UiHelper.newBuilderWith("Error\t"));

                        newSplashImageView.setVisibility(View.GONE);
                        newSplashLogoLayout.setVisibility(View.GONE);

                        originalSplashImageView.setVisibility(View.VISIBLE);
                        originalLogoImageView.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                newSplashImageView.setVisibility(View.GONE);
                newSplashLogoLayout.setVisibility(View.GONE);

                originalSplashImageView.setVisibility(View.VISIBLE);
                originalLogoImageView.setVisibility(View.VISIBLE);
            }

			// Defaults to true, so a first run always shows the permission notice, whose result
			// comes back through onActivityResult.
			if(new PreferenceStore().getBoolean("preference_permission_notice", true)) {
				// 권한 설명안내 페이지로 이동한다.
				WebNavigator.getInstance().movePermissionNoticeActivity(this);
			} else {
				// 권한 안내를 이미 확인한 경우 바로 시작한다.
				selectDebugUrlThenStart();
			}
			IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);

		} else {
			AppManager.getInstance().restartApplication(this);
			super.onCreate(savedInstanceState);
			IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
		}
	}

	/**
	 * Dismisses the dialog so its window is not left attached to a destroyed activity. It then
	 * recycles the splash bitmap and clears the drawable callback, so the drawable keeps no
	 * reference back to the view.
	 */
	@Override
	protected void onDestroy() {
		Logger.LogD("IntroActivity onDestroy");
		if(mSelectDebugUrlDialog != null) {
			mSelectDebugUrlDialog.dismiss();
		}

		if (this.newSplashImageView != null) {
			try {
				Drawable drawable = this.newSplashImageView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					((BitmapDrawable) drawable).getBitmap().recycle();
				}

				if(drawable != null) {
					drawable.setCallback(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Fires on every pause, not only at the end, so the listener can be called more than once,
		// including a second time from finish.
		if(mIntroFinishListener != null) {
			mIntroFinishListener.onResponseResult();
		}

	}

	@Override
	protected void onResume() {
		IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
		super.onResume();
		AppManager.getInstance().setCurrentActivity(this);
		IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
	}

	@Override
	protected void onStart() {
		IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
		super.onStart();
		IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
	}

	/**
	 * Empty, so the back key cannot leave the intro before the start sequence hands off.
	 */
	@Override
	public void onBackPressed() {}

	/** A debuggable build first asks which server to use; OK (its choice) and cancel (the default) go on with the start. */
	private void selectDebugUrlThenStart() {
		if((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
			startApplication();
			return;
		}
		// Both buttons continue to startApplication; the server choice itself is handled inside
		// SelectDebugUrlDialog.
		mSelectDebugUrlDialog = new SelectDebugUrlDialog(mContext, new DialogButtonListener() {
			@Override
			public void onOkButtonClickListener() {
				startApplication();
			}

			@Override
			public void onCancelButtonClickListener() {
				startApplication();
			}
		});
		mSelectDebugUrlDialog.show();
	}

	/**
	 * The lambda is the continuation handed to isRootingDevice. When isPassedFeburaryFirst returns
	 * true, only the one-button str_aritaum_end_msg dialog is shown and no version check is
	 * queued, so start-up goes no further from here. Otherwise a VersionCheckAction carrying the
	 * app version is queued and runNext starts the queue.
	 */
	public void startApplication() {
		// 루팅 여부 확인 후 버전 정보를 요청한다.
		Logger.LogD("단말 루팅 여부 확인");
		CommonUtil.getInstance().isRootingDevice(mContext, () -> {
            if(CommonUtil.getInstance().isPassedFeburaryFirst()) {
                AppManager.getInstance().showCommonOneButtonDialog(mContext
                        , mContext.getResources().getString(R.string.str_aritaum_end_msg)
                        , getResources().getString(R.string.str_confirm)
                        , 10
                        , null);
            }else {
                ActionQueue.getInstance().addAction(new VersionCheckAction(mContext, CommonUtil.getInstance().getApplicationVersion(), versionCheckCallback));
                ActionQueue.getInstance().runNext();
            }
		});

	}

	/**
	 * Handles the version check answer, and a null response does nothing, so start-up stops here.
	 * Otherwise it saves the recent version and stores the logo path and the HTML-unescaped logo
	 * URL, resetting each to empty when invalid so a stale value never survives. It then sets the
	 * server URLs and passes the type and message to IntroUpdateDialogRunnable on the UI thread.
	 */
	private final ResponseCallback versionCheckCallback = new ResponseCallback<ResponseVersionCheck>() {
		@Override
		public void onResponseResult(ResponseVersionCheck resonse) {
			if(resonse != null) {
				// 최신버전 설정
				String recentVersion = resonse.getRecentVersion();
				PreferenceStore ps = new PreferenceStore();
				ps.setString("APP_RECENT_VERSION", recentVersion);

				String v_flag_return = resonse.getType();
				String v_flag_return_msg = resonse.getMsgText();
				String v_flag_use_eigene = resonse.getV_flag_use_eigene();
				String logoImagePath = resonse.getLogoImagePath();
				String logoUrl = resonse.getLogoUrl();
				if(StringValidator.getInstance().isValidString(logoImagePath)) {
					new PreferenceStore().setString("preference_logo_image_path", logoImagePath);
				} else {
					new PreferenceStore().setString("preference_logo_image_path", "");
				}

				if (StringValidator.getInstance().isValidString(logoUrl)) {
					// Html.fromHtml turns entities such as &amp; into plain characters before the
					// URL is stored.
					new PreferenceStore().setString("preference_logo_url", (Html.fromHtml(logoUrl)).toString());
				} else {
					new PreferenceStore().setString("preference_logo_url", (""));
				}

				AppGlobals.SERVER_EIGENE_BASE_URL = "https://api.eigene.io";
				AppGlobals.SERVER_BACKUP_URL = "http://fixed.api.eigene.io";

				runOnUiThread(new IntroUpdateDialogRunnable(IntroActivity.this, v_flag_return, v_flag_return_msg));
			}
		}
		// An error clears both logo preferences and moves on without the update check, through
		// mIntroResponseListener or, when that is null, a live MainActivity.
		@Override
		public void onResponseError(String message) {
			new PreferenceStore().setString("preference_logo_image_path", "");
			new PreferenceStore().setString("preference_logo_url", "");
			if(mIntroResponseListener != null) {
				mIntroResponseListener.onResponseResult();
			} else {
				if(MainActivity.mActivity != null) {
					((MainActivity)MainActivity.mActivity).startApplication();
				}
			}

		}
	};

	/**
	 * Only index 2 continues the start sequence, with the same fallback order as onResponseError;
	 * every other index does nothing.
	 */
	final IndexClickListener clickListener = new IndexClickListener() {
		@SuppressLint("RestrictedApi")
		@Override
		public void onClick(int index) {
			if (index == 2) {
				if(mIntroResponseListener != null) {
					mIntroResponseListener.onResponseResult();
				} else {
					if(MainActivity.mActivity != null) {
						((MainActivity)MainActivity.mActivity).startApplication();
					}
				}
			}
		}
	};

}
