/*
 * Base fragment for the side menu: it wires the shared menu entries to click handling, opens the
 * matching web pages or main-tab pages, and times lifecycle callbacks. Subclasses call
 * setupMenuClicks with their root view, and that call also captures the context, activity and
 * content frame that onClick and the subclasses rely on. The mart-mall entry is clickable only
 * when a stored preference enables it, and opening it requires a login and a confirmation dialog.
 * Each lifecycle override reports the start and end of its superclass call to a performance agent
 * under the runtime class name.
 */
package com.solvevio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.AmoreTagger;

import io.ralvotro.mpm.IMQAMpmAgent;
import app.helpers.UiHelper;
// 카테고리 메뉴의 베이스가 되는 Fragment
public class LeftMenuBaseFragment extends Fragment implements View.OnClickListener {
  protected Context context;
  protected Activity activity;

  /**
   * Container that subclasses inflate their own menu content into; null until setupMenuClicks
   * runs.
   */
  FrameLayout contentFrame;

  // 핵심지표 태깅
  private void sendEvent(int ifId) {
    // Tagging failures are caught and printed so the click still goes on to navigate.
    try {
      AmoreTagger.getInstance().sendEvtCommon(ifId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The view must contain all of these ids, since each lookup result is used directly.
   */
  void setupMenuClicks(View v) {
    context = getContext();
    activity = getActivity();
    contentFrame = v.findViewById(R.id.frame_item);

    v.findViewById(R.id.shade_picker_const_layout).setOnClickListener(this);
    v.findViewById(R.id.lin_sample_market).setOnClickListener(this);
    v.findViewById(R.id.lin_beauty_service).setOnClickListener(this);
    v.findViewById(R.id.lin_exhibition_service).setOnClickListener(this);
    v.findViewById(R.id.lin_gift_card).setOnClickListener(this);
    v.findViewById(R.id.lin_new_event).setOnClickListener(this);
    v.findViewById(R.id.lin_category_contact).setOnClickListener(this);

    //Mart Mall
    LinearLayout linMartMall = v.findViewById(R.id.lin_mart_mall);
    PreferenceStore preferenceStore = new PreferenceStore();
    // Defaults to false, so without a stored value the mart-mall label is hidden and the row
    // ignores clicks.
    boolean isMartMall = preferenceStore.getBoolean("preference_is_mart_mall", false);

    if (isMartMall) {
      v.findViewById(R.id.txt_mart_mall).setVisibility(View.VISIBLE);
      linMartMall.setOnClickListener(this);
    } else {
      v.findViewById(R.id.txt_mart_mall).setVisibility(View.GONE);

      // View.setForeground exists only from API 23, so older devices keep the row's foreground.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        linMartMall.setForeground(null);
      }

      // With its listener removed, the hidden row does nothing when tapped.
      linMartMall.setOnClickListener(null);
    }
  }

  @Override
  public void onClick(View v) {
    // The helper records the click and returns the id of the view to switch on; the matching end
    // call after the switch runs for every click, including ids with no case.
    switch (UiHelper.trackEventAndGetViewId("com/aritaum1/fragment/LeftMenuCommonFragment", "onClick", v)) {
      case R.id.lin_exhibition_service:
        // 핵심지표 태깅
        sendEvent(v.getId());
        // Switches the main screen to a tab chosen by a page code instead of opening a web page.
        AppManager.getInstance().setMainTabPage(activity, "MW0000012");
        break;

      case R.id.lin_new_event:
        // 핵심지표 태깅
        sendEvent(v.getId());
        AppManager.getInstance().setMainTabPage(activity, "MW0000013");
        break;

      case R.id.shade_picker_const_layout:
        // The shade picker uses an absolute URL, while the other entries pass site-relative paths
        // to the same web navigator.
        String title = context.getString(R.string.str_shade_picker_top_banner);
        WebNavigator.getInstance().moveAritaumWebActivity(getActivity(),
            "https://shadepicker.example/store",
            title);
        break;
      case R.id.lin_beauty_service:
        // 핵심지표 태깅
        sendEvent(v.getId());

        title = context.getString(R.string.str_beauty_service);
        WebNavigator.getInstance().moveAritaumWebActivity(activity,
            "/mweb/beautyservice/beauty_service_main.do",
            title);
        break;
      case R.id.lin_beauty_experience:
        title = context.getString(R.string.main_event_beauty_experience);
        WebNavigator.getInstance().moveAritaumWebActivity(activity,
            "/mweb/event/beautyTester/bTEventList.do",
            title);
        break;
      case R.id.lin_beauty_sampling:
        title = context.getString(R.string.main_event_beauty_sampling);
        WebNavigator.getInstance().moveAritaumWebActivity(activity,
            "/mweb/event/samplingList.do",
            title);
        break;

      case R.id.lin_sample_market:
        title = context.getResources().getString(R.string.left_menu_sample_market);
        WebNavigator.getInstance().moveAritaumWebActivity(getActivity(),
            "/mweb/event/eventView/EVT2012MARKET.do",
            title);
        break;

      case R.id.lin_gift_card:
        // 핵심지표 태깅
        sendEvent(v.getId());
        title = context.getString(R.string.left_menu_gift_card);
        WebNavigator.getInstance().moveAritaumWebActivity(activity,
            "/mweb/mypage/giftcard/main.do", title);
        break;

      case R.id.lin_category_contact:
        // 핵심지표 태깅
        sendEvent(v.getId());
        title = context.getString(R.string.str_customer);
        WebNavigator.getInstance().moveAritaumWebActivity(activity, "/mweb/mypage/customerCenter.do", title);
        break;
      case R.id.lin_mart_mall:
        // A logged-out user gets only the login dialog.
        if (!AppGlobals.gIsLoginStatus) {
          AppManager.getInstance().showLoginDialog(context);
          break;
        }

        AppManager appManager = AppManager.getInstance();
        Context context_ = context;
        String message = context_.getResources().getString(R.string.str_mart_mall_info);
        String btnLeft = context.getResources().getString(R.string.str_agree);
        String btnRight = context.getResources().getString(R.string.str_cancel);

        // Only position 1 tags the event and opens the mart-mall page; other positions do nothing
        // here.
        appManager.showCommonTwoButtonDialog(context_, message, btnLeft, btnRight, new IndexClickListener() {
          @Override
          public void onClick(int position) {
            if (position == 1) {
              // 핵심지표 태깅
              sendEvent(v.getId());

              // open common web view..
              WebNavigator.getInstance().moveAritaumWebActivity(
                  activity,
                  "/mweb/martmall/martmall.do",
                  context.getResources().getString(R.string.str_mart_mall_title)
              );
            }
          }
        });

        break;
    }
    IMQAMpmAgent.getInstance().endEvent("com/aritaum1/fragment/LeftMenuCommonFragment", "onClick");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Dots in the runtime class name become slashes, e.g.
    // com.solvevio.fragment.CategoryMenuFragment becomes
    // com/solvevio/fragment/CategoryMenuFragment, so each subclass is timed under its own name in
    // all four lifecycle overrides.
    final String cls=getClass().getName().replaceAll("\\.", "/");
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(cls, "onCreate");
    super.onCreate(savedInstanceState);
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(cls, "onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final String cls=getClass().getName().replaceAll("\\.", "/");
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(cls, "onCreateView");
    View view = super.onCreateView(inflater, container, savedInstanceState);
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(cls, "onCreateView");
    return view;
  }

  @Override
  public void onResume() {

    final String cls=getClass().getName().replaceAll("\\.", "/");
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(cls, "onResume");
    super.onResume();
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(cls, "onResume");
  }

  @Override
  public void onStart() {

    final String cls=getClass().getName().replaceAll("\\.", "/");
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).startFragmentRender(cls, "onStart");
    super.onStart();
    IMQAMpmAgent.getInstance().setActivityContext(getContext()).endFragmentRender(cls, "onStart");
  }
}
