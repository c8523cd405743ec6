/*
 * Routes a push-notification link, a custom-scheme URI or a deep link to the right screen and then
 * finishes itself. onCreate shows a centered loading view. onResume reads the Intent extras and
 * data into the string fields, then handles the push URL, the custom scheme and the deep link in
 * that order. Each branch checks the shared AppGlobals.gStackedActivityList to see whether
 * MainActivity is alive, opens the target through openLandingPage or a MainActivity Intent, and
 * clears the handled field. It then calls resetLinkFields so the later branches find their fields
 * empty.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.elvelia.and.base.tracker.util.APTrackerUtils;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.PushResponseAction;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.LoadingProgressView;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class MessageUrlLandingOnlyActivity extends BaseActivity {

    /**
     * Registered with AppManager in onCreate and hidden again in finish(); it stays null if the
     * layout has no loading_progress_view.
     */
    private LoadingProgressView loadingProgressView = null;

    /**
     * Filled in onResume and set back to "" once handled; isValidString on these fields is what
     * decides which routing branch runs.
     */
    private String pushMessageUrl = "";
    private String pushLinkTitle = "";
    private String pushLinkRecordId = "";
    /**
     * One URI can fill both of these: customSchemeDataStr holds the action query parameter or the
     * tracker target link, and deepLinkUrlStr holds the raw data string of the same Intent.
     */
    private String customSchemeDataStr = "";
    private String deepLinkUrlStr = "";

    /**
     * Static, so it outlives this instance; it is set to true when a custom scheme arrives while
     * gIsClickAlrimViewHolder is set or the one-link differs, and nothing here sets it back to
     * false.
     */
    public static boolean mIsClickedArimList = false;

    /**
     * Never reset within an instance, so once true it keeps later custom schemes in this instance
     * off the navigation path.
     */
    private boolean isOneLinkUrlDifferent = false;//저장된 onelink와 다른 scheme이 들어왔는지 유무
    public MessageUrlLandingOnlyActivity() {

    }

    /**
     * On a fresh create it inflates the layout, sets the inherited context and activity fields and
     * shows the loading view. On recreation from saved state it clears the task, queues a
     * MainActivity launch and ends the process.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        if(savedInstanceState == null) {
            super.onCreate(null);

            setContentView(R.layout.activity_message_url_landing_only);

            // The routing in onResume, openLandingPage and the WebNavigator calls all use these
            // inherited fields, so they must be set here before onResume runs.
            context = MessageUrlLandingOnlyActivity.this;
            activity = MessageUrlLandingOnlyActivity.this;

            AppManager.getInstance().setCurrentActivity(MessageUrlLandingOnlyActivity.this);

            if(loadingProgressView == null) {
                loadingProgressView = findViewById(R.id.loading_progress_view);

            }

            if(loadingProgressView != null) {
                // 글로벌 로딩 뷰 등록
                AppManager.getInstance().registerLoadingProgressView(loadingProgressView);

                loadingProgressView.setCenterLayout();
                loadingProgressView.setVisibility(View.VISIBLE);

            }
        } else {
            // 저장된 상태로 재생성된 경우 MainActivity로 화면 이동
            finishAffinity();

            Intent intent = new Intent(MessageUrlLandingOnlyActivity.this, MainActivity.class);
            startActivity(intent);

            // Ends the whole process right after the MainActivity launch has been queued.
            System.exit(0);
            super.onCreate(savedInstanceState);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * All routing runs here rather than in onCreate, so it runs again on every resume with the
     * current Intent. Clearing the fields and the Intent data after handling keeps a repeat resume
     * from routing the same link twice.
     */
    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        AppManager.getInstance().setCurrentActivity(MessageUrlLandingOnlyActivity.this);

        if (getIntent() != null) {
            Intent intent = getIntent();

            if(intent.getExtras() != null) {
                // PUSH_LINK_TYPE must match the str_push_link_type resource. Any other non-empty
                // type calls finish(), and extras without that key are ignored.
                if(StringValidator.getInstance().isValidString(intent.getExtras().getString("PUSH_LINK_TYPE"))) {
                    String pushLinkType = intent.getExtras().getString("PUSH_LINK_TYPE");

                    if(UiHelper.matchesStringResource(context, R.string.str_push_link_type, pushLinkType)) {
                        if(StringValidator.getInstance().isValidString(getIntent().getExtras().getString("PUSH_LINK_URL_DATA"))) {
                            pushMessageUrl = getIntent().getExtras().getString("PUSH_LINK_URL_DATA");
                        }

                        if(StringValidator.getInstance().isValidString(getIntent().getExtras().getString("PUSH_LINK_TITLE_DATA"))) {
                            this.pushLinkTitle = getIntent().getExtras().getString("PUSH_LINK_TITLE_DATA");
                        }

                        if(StringValidator.getInstance().isValidString(getIntent().getExtras().getString("PUSH_LINK_RECORD_ID"))) {
                            this.pushLinkRecordId = getIntent().getExtras().getString("PUSH_LINK_RECORD_ID");
                        }

                    } else {
                        finish();
                    }
                }
            }

            if(intent.getData() != null) {
                Uri uri = intent.getData();

                try {
                    // The tracker target link is the default. A query containing the text action
                    // replaces it with the action parameter. contains is a substring test on the
                    // raw query, not a check on parameter names.
                    customSchemeDataStr = APTrackerUtils.getTargetLink(uri);
                    if (uri.getQuery() != null) {
                        String query = uri.getQuery();
                        if (query.contains("action")) {
                            customSchemeDataStr = uri.getQueryParameter("action");
                        } else if (query.contains("targetUrl")) {
                            customSchemeDataStr = APTrackerUtils.getTargetLink(uri);
                        }
                    }

                    // An empty data string throws into the catch, which clears both URI-derived
                    // fields so neither of their branches runs.
                    if(StringValidator.getInstance().isValidString(getIntent().getDataString())) {
                        deepLinkUrlStr = getIntent().getDataString();
                    } else {
                        throw new Exception("Not Valid Url...");
                    }
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Error\t"));
                    customSchemeDataStr = "";
                    deepLinkUrlStr = "";
                }
            } else {
                finish();
            }

            // Queues a PushResponseAction with the URL and record id and runs it before
            // navigating. Navigation happens only when gStackedActivityList is non-empty;
            // otherwise the push fields stay set and only the other two fields are reset.
            if(StringValidator.getInstance().isValidString(pushMessageUrl)) {
                Logger.LogD(UiHelper.newBuilderWith("MessageUrlLandingOnlyActivity intentAction Message Link 'mPushMessageUrl' Url\t").append(pushMessageUrl).toString());

                // tracking
                ActionQueue.getInstance().addAction(new PushResponseAction(context, pushMessageUrl, pushLinkRecordId));
                ActionQueue.getInstance().runNext();

                if(!CommonUtil.getInstance().isListEmpty(AppGlobals.gStackedActivityList)) {
                    // Activity 스택 처리
                    if (pushMessageUrl.contains(context.getResources().getString(R.string.str_onelink))) {//push message에 onelink가 있는지 확인
                        Logger.LogD("### 푸시 메시지 url에 onelink가 포함됨. flag 변경 ###");

                        // Saving the push URL in gOneLinkUrlStr lets the custom-scheme branch
                        // compare against it, and a scheme that differs then skips its own
                        // navigation.
                        AppGlobals.gOneLinkUrlStr = pushMessageUrl;
                    }

                    // With MainActivity on the stack, the URL opens in the web activity above it;
                    // otherwise MainActivity is started with the URL.
                    if (AppGlobals.gStackedActivityList.contains(MainActivity.mActivity)) {
                        openLandingPage(pushMessageUrl, false, pushLinkTitle);
                    } else {
                        openLandingPage(pushMessageUrl, true, pushLinkTitle);
                    }

                    pushMessageUrl = "";
                    pushLinkRecordId = "";
                    pushLinkTitle = "";

                    finish();
                }

                // Clears the custom-scheme and deep-link fields, so URI data that arrives with a
                // push link is never routed as well and ends at the finish() of the deep-link
                // else.
                resetLinkFields(MessageType.PUSH_MESSAGE_TYPE);
            }

            // With MainActivity alive, the scheme goes to requestValidCustomScheme. Without it,
            // this activity finishes and MainActivity is relaunched with the scheme as an extra.
            // If gIsClickAlrimViewHolder is set or the one-link differs, nothing opens and only
            // the flags change.
            if(StringValidator.getInstance().isValidString(customSchemeDataStr)) {
                UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("MessageUrlLandingOnlyActivity intentAction Message Link 'mCustomSchemeDataStr' Url\t"), customSchemeDataStr);
                // Example: gOneLinkUrlStr "A" with scheme "B" sets the flag, and the same scheme
                // "A" does not.
                if(!AppGlobals.gOneLinkUrlStr.equals("") && !AppGlobals.gOneLinkUrlStr.equals(customSchemeDataStr)){
                    Logger.LogD("### 푸시 메시지 url onelink 포함됨. ###");
                    isOneLinkUrlDifferent = true;
                }

                if(!CommonUtil.getInstance().isListEmpty(AppGlobals.gStackedActivityList)) {
                    if(AppGlobals.gStackedActivityList.contains(MainActivity.mActivity)) {
                        if(!AppGlobals.gIsClickAlrimViewHolder && !isOneLinkUrlDifferent) {
                            AppManager.getInstance().requestValidCustomScheme(activity, customSchemeDataStr);
                        }else {
                            mIsClickedArimList = true;
                            AppGlobals.gIsClickAlrimViewHolder = false;//값 다시 init
                        }
                    } else {

                        if(!AppGlobals.gIsClickAlrimViewHolder && !isOneLinkUrlDifferent) {
                            Logger.LogD("### 아리따움 모바일웹에서 스키마를 받아왔을 때 MainActivity로 이동 ###");

                            activity.finish();

                            Intent mainIntent = new Intent(activity, MainActivity.class);
                            mainIntent.putExtra("INTENT_TYPE_ARITAUM_CUSTOM_SCHEME_DATA", customSchemeDataStr);
                            // CLEAR_TOP with SINGLE_TOP clears the activities above an existing
                            // MainActivity and delivers the Intent to it instead of stacking a new
                            // instance.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(mainIntent);
                        }else {
                            mIsClickedArimList = true;
                            AppGlobals.gIsClickAlrimViewHolder = false;//값 다시 init
                        }
                    }

                    customSchemeDataStr = "";

                    // Removing the data keeps a later onResume from reading the same URI again.
                    getIntent().setData(null);

                    finish();
                } else {
                    finish();
                }

                // deepLinkUrlStr came from the same URI, so clearing it here stops the deep-link
                // branch from routing it a second time.
                resetLinkFields(MessageType.ARITAUM_CUSTOM_SCHEME_TYPE);
            }

            if(StringValidator.getInstance().isValidString(deepLinkUrlStr)) {
                UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("MessageUrlLandingOnlyActivity intentAction Message Link 'mDeepLinkUrlStr' Url\t"), deepLinkUrlStr);
                if(deepLinkUrlStr.contains(context.getResources().getString(R.string.str_kakao_scheme))) {
                    String deepLinkDataStr = getIntent().getDataString();
                    if(deepLinkDataStr.contains("=")) {
                        Logger.LogD("### 공유한 카카오톡 메시지 중 이미지, 자세히보기 버튼, 구매하기 버튼 클릭 ###");

                        deepLinkUrlStr = deepLinkDataStr.substring(deepLinkDataStr.indexOf("=") + 1);

                        finishStackedLanding();
                    } else {
                        Logger.LogD("### 공유한 카카오톡 메시지 중 하단 아리따움 아이콘을 클릭 ###");
                        // 하단 아리따움 아이콘 클릭시
                        if (!CommonUtil.getInstance().isListEmpty(AppGlobals.gStackedActivityList)) {
                            if (AppGlobals.gStackedActivityList.contains(MainActivity.mActivity)) {
                                finish();
                            } else {
                                // An empty URL makes openLandingPage fall back to starting
                                // MainActivity with an empty URL.
                                openLandingPage("", true, "");
                            }

                            deepLinkUrlStr = "";
                        } else {
                            finish();
                        }
                    }
                } else {
                    finishStackedLanding();
                }

                resetLinkFields(MessageType.DEEP_LINK_TYPE);
            } else {
                finish();
            }
        } else {
            finish();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * Shared ending for deep links: it opens deepLinkUrlStr over MainActivity or through it,
     * clears the field and finishes. With an empty stack list it only finishes.
     */
    private void finishStackedLanding() {
        if(!CommonUtil.getInstance().isListEmpty(AppGlobals.gStackedActivityList)) {
            // Activity 스택 처리
            if (AppGlobals.gStackedActivityList.contains(MainActivity.mActivity)) {
                openLandingPage(deepLinkUrlStr, false, "");
            } else {
                openLandingPage(deepLinkUrlStr, true, "");
            }

            deepLinkUrlStr = "";

            finish();
        } else {
            finish();
        }
    }

    // Activity 스택 처리
    private void openLandingPage(String url, boolean moveMainActivity, String title) {
        // moveMainActivity picks between starting MainActivity with the URL and opening the web
        // activity with the URL and title. An invalid URL always starts MainActivity with "" and
        // leaves the stack list unchanged.
        if(StringValidator.getInstance().isValidString(url)) {
            if(moveMainActivity) {//MainActivity로 이동할지 유무
                WebNavigator.getInstance().moveMainActivity(activity, url);
            } else {
                WebNavigator.getInstance().moveAritaumWebActivity(activity, url, title);
            }

            // MainActivity 외의 Activity는 스택에서 제거, MainActivity가 여럿이면 하나만 남김
            ArrayList<Activity> returnActivityArrayList = new ArrayList<>();
            if (AppGlobals.gStackedActivityList.contains(MainActivity.mActivity)) {
                // i is stepped back after each remove so the element that shifted into slot i is
                // checked too. Null entries are skipped and stay in the list. Example: [Main, Web,
                // Web] keeps Main and removes both Web entries.
                for (int i = 0; i < AppGlobals.gStackedActivityList.size(); i++) {
                    if (AppGlobals.gStackedActivityList.get(i) != null) {
                        if (AppGlobals.gStackedActivityList.get(i) instanceof MainActivity) {
                            returnActivityArrayList.add(AppGlobals.gStackedActivityList.get(i));
                        } else {
                            AppGlobals.gStackedActivityList.remove(i);
                            i--;
                        }
                    }
                }
            }

            // Replaces the global list. Several MainActivity entries collapse to
            // MainActivity.mActivity alone, and a single one keeps returnActivityArrayList. If
            // mActivity was not in the list, nothing is reassigned.
            if (!CommonUtil.getInstance().isListEmpty(returnActivityArrayList)) {
                if (returnActivityArrayList.size() > 1) {
                    ArrayList<Activity> mainActivityArrayList = new ArrayList<>();
                    mainActivityArrayList.add(MainActivity.mActivity);
                    AppGlobals.gStackedActivityList = mainActivityArrayList;
                } else {
                    AppGlobals.gStackedActivityList = returnActivityArrayList;
                }
            }
        } else {
            WebNavigator.getInstance().moveMainActivity(activity, "");
        }
    }

    // 처리한 MessageType 외의 값 초기화
    private void resetLinkFields(MessageType messageType) {
        // The field of the handled type is left as its branch left it. This matters for a push
        // link that skipped navigation, whose URL stays set.
        switch (messageType) {
            case PUSH_MESSAGE_TYPE:
                customSchemeDataStr = "";
                deepLinkUrlStr = "";
                break;
            case ARITAUM_CUSTOM_SCHEME_TYPE:
                pushMessageUrl = "";
                deepLinkUrlStr = "";
                break;
            case DEEP_LINK_TYPE:
                customSchemeDataStr = "";
                pushMessageUrl = "";
                break;
        }
    }

    /**
     * Tells resetLinkFields which link field to leave untouched.
     */
    public enum MessageType {
        PUSH_MESSAGE_TYPE, ARITAUM_CUSTOM_SCHEME_TYPE, DEEP_LINK_TYPE
    }

    @Override
    public void finish() {
        // super.finish runs first; then the loading view is hidden and the transition is set to
        // 0,0 so leaving this screen is not animated.
        super.finish();

        if(loadingProgressView != null) {
            loadingProgressView.setVisibility(View.GONE);
        }

        overridePendingTransition(0, 0);
        Logger.LogD("MessageUrlLandingOnlyActivity finish()##############");
    }
}
