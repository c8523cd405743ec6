/*
 * Bottom toolbar with category, home, my page, recently seen and store tabs. It inflates its own
 * layout, highlights the tab that matches the current screen and navigates when a tab is tapped.
 * The hosting screen supplies its state through setRootActivity and setCurrentWebUrl, and each of
 * these re-runs setButtonLayout, which reads both stored fields. recentProductRefresh and
 * couponBadgeSetting update the recently seen thumbnail and the coupon badge whenever they are
 * called. All tab clicks go through one listener, which skips navigation to the screen already
 * shown and then sends an analytics event.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevio.R;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.CategoryMenuActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.MyAritaumActivity;
import com.solvevio.activity.StoreModeActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;

public class ToolBarView extends LinearLayout {
  /**
   * Constructor context. The recently seen tab casts it to Activity when navigating, and
   * recentProductRefresh reads colours and sizes from its resources.
   */
  Context     context;
  private TextView       categoryTextView;
  private TextView       homeTextView;
  private TextView       mypageTextView;
  private TextView       seeTextView;
  private TextView       storeTextView;
  private ImageView      categoryImageView;
  private ImageView      homeImageView;
  private ImageView      mypageImageView;
  private FrescoImageView seeImageView;
  private ImageView      storeImageView;

  /**
   * Screen hosting the toolbar. It stays null until setRootActivity is called and is passed to
   * every navigation call except the recent list one.
   */
  private Activity rootActivity      = null;
  /**
   * URL of the web page being shown. It is used only to recognise the recent list and beauty
   * service pages by substring match.
   */
  private String   currentWebUrl     = null;
  private TextView couponBadgeView   = null;

  /**
   * True only when the host is the web activity and its URL contains the recent list path. For
   * example, a MainActivity host with that URL still yields false.
   */
  private boolean isRecentListPage() {
    if (currentWebUrl == null) {
      return false;
    }

    if (rootActivity == null) {
      return false;
    }

    return rootActivity instanceof AritaumWebActivity && currentWebUrl.contains("/mweb/common/recentlist.do");
  }

  /**
   * Any non-zero count, negatives included, is shown as text, and zero hides the badge. Before the
   * badge view has been inflated the call does nothing.
   */
  public void couponBadgeSetting(int couponCount) {
    if (couponBadgeView == null) {
      return;
    }

    if (couponCount != 0) {
      couponBadgeView.setVisibility(View.VISIBLE);
      couponBadgeView.setText(String.valueOf(couponCount));
    } else {
      couponBadgeView.setVisibility(View.GONE);
    }
  }

  /**
   * @description - 툴바에 있는 최근본 상품 이미지 갱신
   */
  public void recentProductRefresh() {
    // The thumbnail view exists only after inflation, so calls made in edit mode are ignored.
    if (seeImageView == null) {
      return;
    }
    final PreferenceStore preferenceStore = new PreferenceStore();
    // Stored URL of the last viewed product's image. A null value means nothing was recorded, so a
    // static on or off icon is loaded instead.
    String preferenceRecentProductUrl = preferenceStore.getString("preference_recent_prd_url", null);
    if (preferenceRecentProductUrl != null) {
      // Both image branches differ only in border colour: black when the recent list is the
      // current page, grey otherwise.
      if (isRecentListPage()) {
        ImageLoader.with()
            .load(preferenceRecentProductUrl)
            .setBorderAndRounding(context.getResources().getColor(R.color.default_black_color),
                                  context.getResources().getDimension(R.dimen.size_1),
                                  context.getResources().getDimension(R.dimen.size_1))
            .setFailureImage(R.drawable.fail_image_1_1)
            .showImage(seeImageView);
      } else {
        ImageLoader.with()
            .load(preferenceRecentProductUrl)
            .setBorderAndRounding(context.getResources().getColor(R.color.color_cccccc),
                                  context.getResources().getDimension(R.dimen.size_1),
                                  context.getResources().getDimension(R.dimen.size_1))
            .setFailureImage(R.drawable.fail_image_1_1)
            .showImage(seeImageView);
      }
    } else {
      if (isRecentListPage()) {
        ImageLoader.with().load(R.drawable.toolbar_see_on_v2).showImage(seeImageView);
      } else {
        ImageLoader.with().load(R.drawable.toolbar_see_off_v2).showImage(seeImageView);
      }
    }
  }

  /**
   * @description - 선택된 페이지 아이콘 처리
   */
  public void setButtonLayout() {
    // The checks run in order and the first match wins, so activity type checks take priority over
    // the URL-based ones. In these branches the matching tab is only switched on; no other tab is
    // switched off.
    if (rootActivity instanceof MainActivity) {
      homeImageView.setSelected(true);
      homeTextView.setSelected(true);
    } else if (rootActivity instanceof CategoryMenuActivity) {
      categoryImageView.setSelected(true);
      categoryTextView.setSelected(true);
    } else if (rootActivity instanceof StoreModeActivity) {
      storeImageView.setSelected(true);
      storeTextView.setSelected(true);
    } else if (rootActivity instanceof MyAritaumActivity) {
      mypageImageView.setSelected(true);
      mypageTextView.setSelected(true);
    } else if (isRecentListPage()) {
      seeTextView.setSelected(true);
      seeImageView.setSelected(true);
    } else {
      // 웹뷰 뷰티서비스 쪽 처리
      boolean isBeautyServicePage = false;
      String beautyServiceUrl = currentWebUrl;
      // A beauty service page is the web activity with the beauty service path in its URL. On that
      // page every current selection is left as it is.
      if (beautyServiceUrl != null && rootActivity != null && rootActivity instanceof AritaumWebActivity) {
        if (beautyServiceUrl.contains("/mweb/beautyservice/beauty_service_main.do")) {
          // 뷰티서비스
          isBeautyServicePage = true;
        }
      }

      // 모두 선택 해제
      if (!isBeautyServicePage) {
        // Deselects every tab except the store tab and the recently seen image, whose states stay
        // as they were.
        homeImageView.setSelected(false);
        homeTextView.setSelected(false);
        categoryImageView.setSelected(false);
        categoryTextView.setSelected(false);
        mypageImageView.setSelected(false);
        mypageTextView.setSelected(false);
        seeTextView.setSelected(false);
      }
    }
  }

  /**
   * @description - 현재 웹 URL 설정 및 하단탭 아이콘 재설정
   */
  public void setCurrentWebUrl(String pageUrl) {
    // Setting only the URL re-evaluates the highlight against the already stored root activity.
    this.currentWebUrl = pageUrl;
    setButtonLayout();
  }

  /**
   * @description - 루트 엑티비티 설정 및 하단탭 이미지 재설정
   */
  public void setRootActivity(Activity activity) {
    this.rootActivity = activity;
    setButtonLayout();
  }

  /**
   * @description - 루트 엑티비티 설정 및 하단탭 이미지 재설정
   */
  public void setRootActivity(Activity activity, String pageUrl) {
    // Both fields are assigned before the single setButtonLayout call, so the highlight is
    // computed from the matching pair.
    this.rootActivity = activity;
    this.currentWebUrl = pageUrl;
    setButtonLayout();
  }

  public ToolBarView(final Context context) {
    this(context, null);
  }

  public ToolBarView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ToolBarView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);

    this.context = context;
    // In a layout editor preview nothing is inflated and all view fields stay null. The badge call
    // below copes with that because couponBadgeSetting checks for a null badge.
    if (!isInEditMode()) {
      LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null) {
        // 툴바 레이아웃 View 를 그린다
        final View baseView = inflater.inflate(R.layout.toolbar_layout, this, false);
        addView(baseView);
        // 리스너 설정
        baseView.findViewById(R.id.toolbar_category_linear_layout).setOnClickListener(clickListener);
        baseView.findViewById(R.id.toolbar_home_linear_layout).setOnClickListener(clickListener);
        baseView.findViewById(R.id.toolbar_mypage_linear_layout).setOnClickListener(clickListener);
        baseView.findViewById(R.id.toolbar_store_linear_layout).setOnClickListener(clickListener);
        baseView.findViewById(R.id.toolbar_see_linear_layout).setOnClickListener(clickListener);
        // 하단탭 텍스트 설정
        homeTextView = (TextView)baseView.findViewById(R.id.toolbar_home_text_view);
        categoryTextView = (TextView)baseView.findViewById(R.id.toolbar_category_text_view);
        storeTextView = (TextView)baseView.findViewById(R.id.toolbar_store_text_view);
        mypageTextView = (TextView)baseView.findViewById(R.id.toolbar_mypage_text_view);
        seeTextView = (TextView)baseView.findViewById(R.id.toolbar_see_text_view);
        // 하단탭 이미지 설정
        homeImageView = (ImageView)baseView.findViewById(R.id.toolbar_home_image_view);
        categoryImageView = (ImageView)baseView.findViewById(R.id.toolbar_category_image_view);
        storeImageView = (ImageView)baseView.findViewById(R.id.toolbar_store_image_view);
        mypageImageView = (ImageView)baseView.findViewById(R.id.toolbar_mypage_image_view);
        seeImageView = (FrescoImageView)baseView.findViewById(R.id.toolbar_see_image_view);
        // 쿠폰 뱃지 카운트 설정
        couponBadgeView = (TextView)baseView.findViewById(R.id.toolbar_coupon_badge_text_view);
      }
    }

    // A logged-out user always gets a hidden badge. A logged-in user gets the global coupon total,
    // which is still hidden when it is zero.
    if (AppGlobals.gIsLoginStatus) {
      Logger.LogD("쿠폰 개수 : " + AppGlobals.gUserCouponTotalCnt);
      couponBadgeSetting(AppGlobals.gUserCouponTotalCnt);
    } else {
      couponBadgeSetting(0);
    }
  }

  /**
   * One listener shared by all five tab layouts; it dispatches on the id of the clicked view.
   */
  private final SingleClickListener clickListener = new SingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      int resId = v.getId();

      switch (resId) {
        case R.id.toolbar_category_linear_layout:
          if (!(rootActivity instanceof CategoryMenuActivity)) {
            WebNavigator.getInstance().moveCategoryMenuActivity(rootActivity);
          }
          break;
        case R.id.toolbar_home_linear_layout:
          if (rootActivity instanceof MainActivity) {
            // When the main screen is already showing, MainTabSetter is posted to the current
            // thread's looper and no new activity is started.
            new Handler().post(MainTabSetter.INSTANCE);
          } else {
            // On any other screen, the main tab is set on MainActivity before navigating to it
            // with an empty second argument.
            MainActivity.setMainTab("MW0000001");
            WebNavigator.getInstance().moveMainActivity(rootActivity, "");
          }
          break;
        case R.id.toolbar_mypage_linear_layout:
          if (!(rootActivity instanceof MyAritaumActivity)) {
            WebNavigator.getInstance().moveMyAritaumActivity(rootActivity);
          }
          break;
        case R.id.toolbar_see_linear_layout:
          if (!isRecentListPage()) {
            // This uses the constructor context cast to Activity rather than rootActivity, so the
            // toolbar's context must be an Activity.
            WebNavigator.getInstance().moveAritaumWebActivity((Activity) context,
                "/mweb/common/recentlist.do", null);
          }
          break;
        case R.id.toolbar_store_linear_layout:
          if (!(rootActivity instanceof StoreModeActivity)) {
            WebNavigator.getInstance().moveStoreModeActivity(rootActivity);
          }
          break;
      }
      // Runs for every click, including ids not matched above. Tagging errors are logged, so they
      // cannot stop the navigation that has already happened.
      try {
        AmoreTagger.getInstance().sendEvtCommon(resId);
      } catch (Exception e) {
        Logger.LogE("Amore Tagging sendEvtToolBar Error\t" + e, e);
      }
    }
  };
}
