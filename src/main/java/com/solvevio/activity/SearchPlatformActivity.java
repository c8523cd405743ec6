/*
 * Runs the search screen: a header with the search field, a pager of recent and popular keywords,
 * an auto-complete list, and at most two brand cards. onCreate loads the saved recent keywords,
 * drops entries older than 2505600 seconds, and queues the popular-keyword request. Its callback
 * builds the pager, removes the loading overlay and sets dataLoaded. Each edit clears both result
 * lists and, after 150 ms of no typing, queues an auto-keyword request whose response fills the
 * lists. startSearch adds the keyword to the front of the recent list (stored capped at 10,
 * duplicates removed) and hands it to WebNavigator. isMovingToResult freezes header animations
 * until onActivityResult resets it.
 */
package com.solvevio.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.adapter.SearchPlatformBrandAdapter;
import com.solvevio.adapter.SearchPlatformAutoKeywordAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.RecentSearchData;
import com.solvevio.data.ResponseSearchPopularKeywordData;
import com.solvevio.data.SearchKeywordInfo;
import com.solvevio.data.SearchKeywordListData;
import com.solvevio.data.SearchKeywordResponse;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.IndexValueClickListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SearchKeywordListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.AutoKeywordAction;
import com.solvevio.network.action.SearchPopularKeywordAction;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.SearchKeywordPagerView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements CartCountListener so the cart total can reach setCartCount, which drives the badge in
 * the expanded header.
 */
public class SearchPlatformActivity extends AppCompatActivity implements CartCountListener {
    Context context;
    String initialSearchKeyword; // 검색 페이지 열릴 때 전달된 검색어
    boolean doSearchOnStart; // 해당 검색어로 바로 검색 여부
    TextView cartCountView;
    EditText searchEditText;
    ImageView searchButton, clearTextButton, closeButton;
    /**
     * Last keyword put into the field by startSearch, onNewIntent or onCreate. The broadcast
     * handler clears it or copies the field text into it.
     */
    private String currentKeyword = "";
    private Activity activity;
    private TextView titleView;
    private LoadingProgressView loadingProgressView = null;
    private AritaumHeaderView headerView;
    /**
     * Replaced on each successful auto-keyword response. updateBrandList reads it to pick brand
     * entries.
     */
    private List<SearchKeywordInfo> autoKeywordList = new ArrayList<>();
    /**
     * In-memory recent keywords, newest first. onCreate fills it from preferences.
     * saveRecentKeyword and removeRecentKeyword change it and write it back.
     */
    private List<RecentSearchData> recentKeywordList = new ArrayList<>();
    private PreferenceStore preferenceManager = new PreferenceStore();
    private LinearLayout searchInputLayout;
    /**
     * Filled by setupKeywordPager. Index 0 holds the recent-keyword section and index 1 the
     * popular-keyword section.
     */
    private List<SearchKeywordListData> keywordSectionList = new ArrayList<>();
    /**
     * searchTimeStamp is taken once in onCreate, in milliseconds, and every keyword saved while
     * this activity lives gets it divided by 1000. lastEditorActionTime holds the uptime of the
     * last IME search action, used for the 500 ms repeat guard.
     */
    private long searchTimeStamp, lastEditorActionTime;
    /**
     * Formats searchDate as month.day for the date shown with each recent keyword.
     */
    private SimpleDateFormat dateFormat = null;
    private Date searchDate;
    private List<NewBrandInformation> searchBrandList = new ArrayList<>();
    private SearchKeywordPagerView keywordPagerView;
    private RecyclerView brandDetailListView, autoKeywordRecyclerView;
    private NestedScrollView inputScrollView;
    /**
     * Set to true at the start of expandSearchInput and back to false by the collapse branch of
     * updateHeaderView. The text watcher reads it so it does not expand twice.
     */
    private boolean inputExpanded = false; // 검색창 확장 상태 체크
    private SearchPlatformBrandAdapter brandInfoAdapter;
    private SearchPlatformAutoKeywordAdapter autoKeywordAdapter;
    /**
     * The collapse animation in updateHeaderView runs only after setupKeywordPager has set this.
     */
    private boolean dataLoaded = false; // 데이터 불러와져야 하단 뷰가 정상 보이게
    /**
     * Set by startSearch. While true, updateHeaderView skips both the expand and the collapse
     * animations. It is reset when onActivityResult receives
     * REQUEST_CODE_INIT_SEARCH_KEYWORD_CLICK_FLAG.
     */
    private boolean isMovingToResult = false; // 결과 창으로 이동 중인지 아닌지
    /**
     * Set in onNewIntent when the intent carries FLAG_ACTIVITY_REORDER_TO_FRONT. finish then asks
     * ActivityManager to bring this task forward.
     */
    private boolean shouldMoveTaskToFront;
    /**
     * Taken from the latest intent extra, false when the extra is absent. setupKeywordPager hides
     * the keyword pager when it is true.
     */
    private boolean clickedFromKeywordIcon = false;
    /**
     * Kept in step by setCartCount. The expand animation reads it to decide whether the cart count
     * view is shown.
     */
    private boolean isCartEmpty = false;

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity. The text watcher empties it on every change, which is what debounces
     * searchRunnable.
     */
    private Handler handler = new Handler();

    // 인기 검색어 조회 이벤트 콜백
    private ResponseCallback<ResponseSearchPopularKeywordData> popularKeywordCallback = new ResponseCallback<ResponseSearchPopularKeywordData>() {
        @Override
        public void onResponseResult(ResponseSearchPopularKeywordData data) {
            if (data == null || data.getData() == null) {
                // 인기 검색어 빈 값일 때
                setupKeywordPager(SearchPlatformActivity.this, new ArrayList<>());
            } else {
                if (!CommonUtil.getInstance().isListEmpty(data.getData().getContent())) {
                    setupKeywordPager(SearchPlatformActivity.this, data.getData().getContent());
                } else {
                    // content data 빈 값일 때
                    setupKeywordPager(SearchPlatformActivity.this, new ArrayList<>());
                }
            }
        }

        @Override
        public void onResponseError(String message) {
            // setupKeywordPager dismisses the overlay as well, so the overlay is gone on the error
            // path either way.
            dismissLoadingProgress();
            setupKeywordPager(SearchPlatformActivity.this, new ArrayList<>());
        }
    };

    /**
     * A missing body, missing data or empty content empties both the auto-keyword and brand
     * adapters. Otherwise the new list replaces autoKeywordList, brand cards are computed from it,
     * and the adapter gets the keywords.
     */
    private final ResponseCallback<SearchKeywordResponse> searchResultCallback = new ResponseCallback<SearchKeywordResponse>() {
        @Override
        public void onResponseResult(SearchKeywordResponse data) {
            // One check covers a null response, null data and an empty content list, so the lines
            // below can read getContent() directly.
            if (data == null || data.getData() == null || CommonUtil.getInstance().isListEmpty(data.getData().getContent())){
                clearAutoKeywords(SearchPlatformActivity.this);
                clearBrandList(SearchPlatformActivity.this);
                return;
            }

            autoKeywordList = new ArrayList<>();
            autoKeywordList = data.getData().getContent();

            // realm 내 content 데이터로 브랜드 정보 요청 동시에 적용하기
            updateBrandList(SearchPlatformActivity.this);

            // The keyword given to the adapter is the field text at the moment the response
            // arrives, not the text the request was built from.
            autoKeywordAdapter.setKeyword(searchEditText.getText().toString());
            autoKeywordAdapter.addData(autoKeywordList);
        }

        @Override
        public void onResponseError(String message) {
            // API 결과 에러 일 때
            clearAutoKeywords(SearchPlatformActivity.this);

            clearBrandList(SearchPlatformActivity.this);
        }
    };

    /**
     * Posted by clearAndScheduleSearch 150 ms after an edit. It sends no request while the field
     * is empty, so clearing the text does not query the server.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!"".equals(searchEditText.getText().toString())) {
                // The action joins the shared ActionQueue, and runNext is called right after so
                // the queue starts processing.
                ActionQueue.getInstance().addAction(new AutoKeywordAction(context, searchEditText.getText().toString(), searchResultCallback));
                ActionQueue.getInstance().runNext();
            }
        }
    };

    /**
     * Checks the inserted characters from start to end in order. At the first space character it
     * returns the source unchanged, so the rest is accepted. At the first non-letter, non-digit
     * character it returns "", dropping the whole insertion. Null means the insertion is kept as
     * typed. Example: pasting "a-b" reaches '-' and inserts nothing, while "a b-" reaches the
     * space first and is kept whole.
     */
    private final InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence sequence, int start, int end, Spanned spanned, int dstart, int dend) {
            for (int i=start; i < end; i++) {
                if (Character.isSpaceChar(sequence.charAt(i))) {
                    return sequence;
                }

                if (!Character.isLetterOrDigit(sequence.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            sequence.toString();
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Removes every pending post, including a searchRunnable queued by an earlier
            // keystroke. Only the last edit within 150 ms leads to a request.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // An empty field collapses the header back to the keyword pager. The first non-empty
            // text expands it, and later keystrokes skip the animation because inputExpanded is
            // already true.
            if (TextUtils.isEmpty(sequence)) {
                updateHeaderForType(SearchPlatformActivity.this, SearchEditTextType.SEARCHING_EDIT_TEXT_EMPTY);
            } else {
                if (!inputExpanded) {
                    updateHeaderForType(SearchPlatformActivity.this, SearchEditTextType.SEARCHING_EDIT_TEXT_WRITE);
                }
            }
        }

        public void afterTextChanged(Editable edit) {
            // Runs after every change, including programmatic setText calls, so every text change
            // clears the lists and reschedules the auto-keyword request.
            clearAndScheduleSearch(SearchPlatformActivity.this);
        }
    };

    /**
     * Handles only IME_ACTION_SEARCH and ignores a repeat within 500 ms of the previous one. It
     * returns true only when goSearch ran, so a suppressed repeat falls through to the default
     * handling.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean editerActionChecker = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Example: a press at uptime 10000 with lastEditorActionTime 0 gives 10000 > 500
                // and searches. A press at 10300 gives 300 and is ignored, yet the time is still
                // updated to 10300, so a press at 10700 (400 later) is ignored too.
                long thisTime = SystemClock.uptimeMillis();
                long tTime = thisTime - lastEditorActionTime;
                lastEditorActionTime = thisTime;

                if (tTime > 500) {
                    goSearch(SearchPlatformActivity.this);
                    editerActionChecker = !editerActionChecker;
                }
            }

            return editerActionChecker;
        }
    };

    /**
     * Both keyword kinds start a search that is saved to history and labelled with its source.
     * Deleting passes both the index and the keyword, so removeRecentKeyword can check that the
     * row still matches.
     */
    private final SearchKeywordListener keywordClickListener = new SearchKeywordListener() {
        @Override
        public void onClick(int index, String url, SearchKeywordType type) {
            // 최근 검색어 or 인기 검색어 터치 이벤트
            switch (type) {
                case RECENT_KEYWORD_TYPE:
                    startSearch(url, true, "최근검색어");
                    break;
                case POPULAR_KEYWORD_TYPE:
                    startSearch(url, true, "인기검색어");
                    break;
            }
        }

        @Override
        public void onDelete(int index, String url) {
            // 최근 검색어 삭제 누를 때
            removeRecentKeyword(SearchPlatformActivity.this, index, url);
        }
    };

    /**
     * Values that fail isValidString are ignored. Otherwise the suggestion becomes a search saved
     * to history with its own source label.
     */
    private final IndexValueClickListener autoKeywordClickListener = new IndexValueClickListener() {
        @Override
        public void onClick(int index, String value) {
            if (StringValidator.getInstance().isValidString(value)) {
                startSearch(value, true, "추천검색어");
            }
        }
    };

    /**
     * When a view holds focus and the touch falls outside its visible rectangle, the keyboard is
     * hidden and focus is cleared. The event is still passed on, so the touched view gets it as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = getCurrentFocus();
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                // hideKeyboard runs before clearFocus because it reads getCurrentFocus for the
                // window token.
                hideKeyboard(activity);
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        // Activity 가 finish 가 되면서 parent Activity 가 남아 있다면 제거를 해준다.
        ActivityStackManager.getInstance().finishParentActivity(SearchPlatformActivity.this.getClass().getSimpleName());
        // The parent entry is removed from ActivityStackManager before super.finish, using this
        // class's simple name as the key.
        super.finish();

        // The receiver registered in onCreate for both actions is unregistered only here.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);

        // Called right after super.finish so the exit uses the hold and slide-out-right animations
        // instead of the default.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);

        // Runs only when this activity is not the task root and an earlier intent asked for
        // reorder-to-front. The ActivityManager service can be null, hence the check.
        if (!isTaskRoot()) {
            if (shouldMoveTaskToFront) {
                ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (activityManager != null) {
                    activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
                }
            }
        }
    }

    /**
     * Handles results from the login screens and from the search result flow. For the login
     * request code, a plain login, a non-member login and an SNS login each lead to a different
     * navigation.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                PreferenceStore preferenceStore = new PreferenceStore();
                // The flag defaults to true when it was never stored. While it is true, only the
                // marketing-consent popup is requested and no page move follows.
                boolean isFirstLoginPopupCheck = preferenceStore.getBoolean("preference_first_login_popup_active", true);
                if (isFirstLoginPopupCheck) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else {
                    if (data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                        // With no page extra the target stays "DEFAULT". With no type extra it
                        // stays MOVE_TYPE_NORMAL, which matches neither branch below, so nothing
                        // opens.
                        String targetUrl = "DEFAULT";
                        String targetTitle = "";

                        if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                            targetUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                        }

                        int targetType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);

                        // 네이티브 페이지 또는 URL 로 이동 처리
                        if (targetType == CommonConstants.MOVE_TYPE_NATIVE) {
                            AppManager.getInstance().requestMoveNativePage(this, targetUrl);
                        } else if (targetType == CommonConstants.MOVE_TYPE_WEB) {
                            // A web move uses the title extra when present and otherwise the empty
                            // title, calling the same method either way.
                            if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                targetTitle = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN");
                                AppManager.getInstance().requestMoveWebPage(this, targetUrl, targetTitle);
                            } else {
                                AppManager.getInstance().requestMoveWebPage(this, targetUrl, targetTitle);
                            }
                        }
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // A non-member login goes straight to the order list web page with the page extra
                // as given.
                String targetUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                WebNavigator.getInstance().moveOrderListWebActivity(this, targetUrl);
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                String targetUrl = "DEFAULT";
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    targetUrl = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }

                // After an SNS login only the native move type leads anywhere. Other types do
                // nothing.
                int targetType = data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                // 네이티브 페이지로 이동 처리
                if (targetType == CommonConstants.MOVE_TYPE_NATIVE) {
                    AppManager.getInstance().requestMoveSNSNativePage(this, targetUrl);
                }
            }
        } else if (requestCode == CommonConstants.REQUEST_CODE_INIT_SEARCH_KEYWORD_CLICK_FLAG) {
            // Re-enables header animations once the result flow reports back with this request
            // code.
            isMovingToResult = false;
        }
    }

    /**
     * The extras are read before setContentView, and the receivers are registered before any views
     * are found. The touch-blocking overlay goes up before the popular-keyword request is queued,
     * and its callback lifts it in setupKeywordPager. startRender and endRender bracket the
     * method.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // 전달된 인자 체크
            initialSearchKeyword = getIntent().getStringExtra("INTENT_TYPE_SEARCH_STR");
            doSearchOnStart = getIntent().getBooleanExtra("INTENT_TYPE_DO_SEARCH", false);
        }
        context = this;
        activity = this;

        AppManager.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_platform_search);

        searchTimeStamp = System.currentTimeMillis();
        searchDate = new Date(searchTimeStamp);

        List<RecentSearchData> recentList = preferenceManager.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", RecentSearchData.class);

        boolean savePrefChecker = false;
        // Saved timestamps are in seconds, so the current time is divided by 1000 before
        // comparing.
        long timeStampOnServer = searchTimeStamp / 1000;

        // After a removal, i is decremented so the element that shifted into slot i is checked
        // too. Example: an entry saved exactly 2505600 seconds ago (29 × 86400) is removed, and
        // one saved 2505599 seconds ago stays.
        for (int i = 0; i < recentList.size(); i++) {
            long aMonthTimeStamp = timeStampOnServer - recentList.get(i).getSaveTimeStamp();

            // 저장 후 2505600초(29일) 이상 지난 최근 검색어는 제거
            if (aMonthTimeStamp >= 2505600) {
                savePrefChecker = true;
                recentList.remove(i);
                i--;
            }
        }

        // Preferences are rewritten only when at least one entry expired.
        if (savePrefChecker) {
            preferenceManager.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", recentList);
        }

        recentKeywordList = recentList;
        dateFormat = new SimpleDateFormat("MM.dd", Locale.getDefault());

        // Both broadcast actions go to the same receiver, which passes them to
        // handleBroadcastAction.
        UiHelper.registerReceiverForAction("INTENT_REMOVE_SEARCH_KEYWORD", LocalBroadcastManager.getInstance(context), broadcastReceiver);

        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("INTENT_TYPE_MOVE_TO_BRAND_PAGE")); // 브랜드 페이지 이동

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_PLATFORM_PAGE, this);
        View[] pageViews = headerView.getSearchPlatformHeaderPageChildViews();

        // The casts depend on the order of the array returned by the header for the search page
        // type set just above.
        searchEditText = (EditText) pageViews[0];
        clearTextButton = (ImageView) pageViews[1];
        searchButton = (ImageView) pageViews[2];
        closeButton = (ImageView) pageViews[3];
        titleView = (TextView) pageViews[4];
        searchInputLayout = (LinearLayout) pageViews[5];
        cartCountView = (TextView) pageViews[6];

        titleView.setVisibility(View.GONE);

        // Hint priority: AppGlobals.defaultKeyword, then the banner's text1 and text2 joined by a
        // space, then either one alone, then the resource string when there is no banner data.
        // Example: text1 "A" and text2 "B" give the hint "A B". A banner with neither text gives
        // an empty hint.
        if (StringValidator.getInstance().isValidString(AppGlobals.defaultKeyword)) {
            searchEditText.setHint(AppGlobals.defaultKeyword);
        } else {
            if (AppGlobals.gMainHomeRollingBannerData != null) {
                String descText = "";

                if (StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getV_main_text1())) {
                    descText = AppGlobals.gMainHomeRollingBannerData.getV_main_text1();

                    if (StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getV_main_text2())) {
                        descText = UiHelper.newBuilderWithTwo(descText, " ").append(AppGlobals.gMainHomeRollingBannerData.getV_main_text2()).toString();
                    }
                } else {
                    if (StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getV_main_text2())) {
                        descText = AppGlobals.gMainHomeRollingBannerData.getV_main_text2();
                    }
                }

                searchEditText.setHint(descText);
            } else {
                searchEditText.setHint(context.getResources().getString(R.string.str_search_word));
            }
        }

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);    // 엔터키를 "검색"으로 치환
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.addTextChangedListener(textWatcher);
        // setFilters replaces any filters already on the field, leaving inputFilter as the only
        // one.
        searchEditText.setFilters(new InputFilter[]{inputFilter});

        searchButton.setOnClickListener(new SearchPlatformClickListener(this));

        keywordPagerView = findViewById(R.id.view_search_keyword_view_pager);
        inputScrollView = findViewById(R.id.nsv_input);
        brandDetailListView = findViewById(R.id.rv_search_brand_detail_list);
        autoKeywordRecyclerView = findViewById(R.id.auto_keyword_recycler_view);
        brandInfoAdapter = new SearchPlatformBrandAdapter(context, activity);
        autoKeywordAdapter = new SearchPlatformAutoKeywordAdapter(context, activity, autoKeywordClickListener);
        brandDetailListView.setAdapter(brandInfoAdapter);
        autoKeywordRecyclerView.setAdapter(autoKeywordAdapter);

        // FLAG_NOT_TOUCHABLE blocks all touches on the window while the overlay shows.
        // dismissLoadingProgress clears it.
        if (loadingProgressView == null) {
            loadingProgressView = findViewById(R.id.loading_progress_view);
        }

        if (loadingProgressView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);

            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);
            if (activity != null) {
                if (activity.getWindow() != null) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }

        // The popular-keyword request goes through the same queue as the auto-keyword requests,
        // and runNext starts it.
        ActionQueue.getInstance().addAction(new SearchPopularKeywordAction(context, popularKeywordCallback));
        ActionQueue.getInstance().runNext();

        // 검색어가 전달되었다면 바로 검색하거나 편집 텍스트 설정
        if (initialSearchKeyword != null && !"".equals(initialSearchKeyword.trim())) {
            if (searchEditText != null) {
                if (doSearchOnStart) {
                   searchEditText.postDelayed(new SearchPlatformResetRunnable(this), 100);
                } else {
                    // Without immediate search, the keyword is only placed in the field. setText
                    // fires the text watcher, which expands the header and schedules an
                    // auto-keyword request.
                    currentKeyword = initialSearchKeyword;
                    searchEditText.setText(currentKeyword.toCharArray(), 0, currentKeyword.length());
                    moveCursorToEnd();
                }
            }
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // The flag is only ever set, never cleared, so one reorder intent affects every later
        // finish.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            shouldMoveTaskToFront = true;
        }

        // 돋보기 아이콘(clickedFromKeywordIcon = false)으로 열렸는지 or 키워드에서(clickedFromKeywordIcon = true) 들어왔는지 체크
        clickedFromKeywordIcon = intent.getBooleanExtra("INTENT_TYPE_CLICK_SEARCH_KEYWORD_OR_ICON", false);
       // 전달된 검색어 체크
        String searchStr = intent.getStringExtra("INTENT_TYPE_SEARCH_STR");

        // setIntent is not called, so the PAGE_INIT_VIEW branch of updateHeaderView keeps reading
        // the launch intent rather than this one.
        if (searchStr != null) {
            currentKeyword = searchStr;
            if (searchEditText != null) {
                // As in onCreate, setText fires the text watcher. The focus runnable is posted so
                // it runs after this pass of the message queue.
                searchEditText.setText(currentKeyword.toCharArray(), 0, currentKeyword.length());
                moveCursorToEnd();
                searchEditText.post(new SearchPlatformFocusRunnable(this));
            }
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        // 현재 열린 액티비티 셋팅
        AppManager.getInstance().setCurrentActivity(this);

        // 화면 전송
        try {
            AmoreTagger.getInstance().sendScreen("통합검색^Main");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    /**
     * Only a positive total updates the count text. Zero, negative or null marks the cart empty
     * and hides the badge, leaving the old number in the view, hidden.
     */
    @Override
    public void setCartCount(CartTotalData data) {
        if (cartCountView != null) {
            if (data != null){
                if (data.getCartTotal() > 0) {
                    cartCountView.setText(String.valueOf(data.getCartTotal()));

                    isCartEmpty = false;
                    updateCartBadge(data.getCartTotal());
                } else {
                    isCartEmpty = true;
                    updateCartBadge(0);
                }
            } else {
                isCartEmpty = true;
                updateCartBadge(0);
            }
        }
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * Switches the header between three states. PAGE_INIT_VIEW picks the layout from the launch
     * intent. PAGER_HEADER_VIEW collapses the field back to the keyword pager. INPUT_HEADER_VIEW
     * widens the field for typing.
     */
    private void updateHeaderView(final SearchHeaderViewType type) {
        int displayWidth = CommonUtil.getInstance().getDeviceWidth(this);

        switch (type) {
            case PAGE_INIT_VIEW:
                // 인텐트 전달 데이터에 따라서 뷰 선택
                if (getIntent() != null && StringValidator.getInstance().isValidString(getIntent().getStringExtra("INTENT_TYPE_SEARCH_STR"))) {
                    if (inputExpanded) {
                        keywordPagerView.setVisibility(View.GONE);
                        inputScrollView.setVisibility(View.VISIBLE);

                    } else {
                       // Example with invented values: if size_75 resolved to 200 px and size_116
                       // to 310 px on a 1080 px wide screen, the field width animates from 880 to
                       // 770 px over 200 ms.
                       expandSearchInput(searchInputLayout, displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_75),
                                displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_116), 200); // 레이아웃 크기 조절이 필요한 뷰, 애니메이션 진행 전 크기, 애니메이션 끝날 때 크기, 애니메이션 동작 진행 시간(밀리 초)
                    }
                } else {
                    searchEditText.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    clearTextButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    searchButton.setImageResource(R.drawable.ic_search_platform_off);

                    keywordPagerView.setVisibility(View.VISIBLE);
                    inputScrollView.setVisibility(View.GONE);
                }
                break;
            case PAGER_HEADER_VIEW:
                // 확장된 입력창에 검색어 없음
                if (dataLoaded && !isMovingToResult) {
                    final LinearLayout searchView = searchInputLayout;
                    int searchViewLayoutStart = displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_97);
                    int searchViewLayoutFinish = displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_75);

                    // inputExpanded is cleared before the animation, so the next non-empty edit in
                    // the text watcher expands the field again.
                    inputExpanded = false;
                    keywordPagerView.setVisibility(View.VISIBLE);
                    clearTextButton.setVisibility(View.GONE);
                    inputScrollView.setVisibility(View.GONE);

                    ValueAnimator widthAnimator = ValueAnimator.ofInt(searchViewLayoutStart, searchViewLayoutFinish).setDuration(200);
                    widthAnimator.addUpdateListener(new SearchPlatformWidthAnimator(this, searchView));

                    AnimatorSet widthAnimatorSet = new AnimatorSet();
                    widthAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    widthAnimatorSet.play(widthAnimator);
                    widthAnimatorSet.start();

                    widthAnimatorSet.addListener(new SearchPlatformAnimatorListener(this));
                }
                break;
            case INPUT_HEADER_VIEW:
                // 확장된 입력창에 검색어 있음
                if (!isMovingToResult) {
                    expandSearchInput(searchInputLayout, displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_75),
                            displayWidth - context.getResources().getDimensionPixelOffset(R.dimen.size_116), 200); // 레이아웃 크기 조절이 필요한 뷰, 애니메이션 진행 전 크기, 애니메이션 끝날 때 크기, 애니메이션 동작 진행 시간(밀리 초)
                }
                break;
        }
    }

    /**
     * Sets inputExpanded and swaps the pager for the input scroll area at once, then animates the
     * view's layout width from widthStart to widthFinish. The listener shows the clear and close
     * buttons, shows the cart count only when the cart is not empty, and switches the search icon
     * to its "on" image.
     */
    private void expandSearchInput(final View view, int widthStart, int widthFinish, int animDuration) {
        inputExpanded = true;
        keywordPagerView.setVisibility(View.GONE);
        inputScrollView.setVisibility(View.VISIBLE);

        ValueAnimator widthAnimator = ValueAnimator.ofInt(widthStart, widthFinish).setDuration(animDuration);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();

                // The width is written into the existing layout params on each frame, and
                // requestLayout makes the change visible.
                view.getLayoutParams().width = val;
                view.requestLayout();
            }
        });

        AnimatorSet widthAnimatorSet = new AnimatorSet();
        widthAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimatorSet.play(widthAnimator);
        widthAnimatorSet.start();
        widthAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                clearTextButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                if (isCartEmpty) {
                    cartCountView.setVisibility(View.GONE);
                } else {
                    cartCountView.setVisibility(View.VISIBLE);
                }
                searchButton.setImageResource(R.drawable.ic_search_platform_on);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearTextButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                if (isCartEmpty) {
                    cartCountView.setVisibility(View.GONE);
                } else {
                    cartCountView.setVisibility(View.VISIBLE);
                }
                searchButton.setImageResource(R.drawable.ic_search_platform_on);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * setText runs before isMovingToResult is set, so the text watcher can still expand the header
     * for the new text. The keyword goes to history only when isHistory is true, which every shown
     * caller passes.
     */
    final void startSearch(String url, boolean isHistory, String type) {
        currentKeyword = url;

        searchEditText.setText(currentKeyword.toCharArray(), 0, currentKeyword.length());

        isMovingToResult = true;
        updateHeaderView(SearchHeaderViewType.INPUT_HEADER_VIEW);

        if(isHistory) {
            saveRecentKeyword(url);
        }

        WebNavigator.getInstance().moveSearchPlatformResultActivity(this, url, type);
    }

    /**
     * Empty keywords are skipped. An exact, case-sensitive match already in the list is removed
     * before the keyword is put at the front. The stored and pager lists keep at most the first 10
     * entries. Example: with 10 saved and a new keyword, the list reaches 11 and the first 10 are
     * written, dropping the oldest. A repeat of entry 4 just moves it to index 0.
     */
    private void saveRecentKeyword(String keyword) {
        String regDate = "";

        if ("".equals(keyword)) {
            return;
        }

        RecentSearchData newObj = new RecentSearchData();
        List<RecentSearchData> tmpList = new ArrayList<>();

        try {
            // The date is formatted from searchDate, the activity's creation time, not the moment
            // of this search. A format failure leaves it "".
            regDate = dateFormat.format(searchDate);
        } catch (Exception e) {
            Logger.LogD("Search Date Parse Exception");
        }

        if (recentKeywordList == null) {
            recentKeywordList = new ArrayList<>();
        }

        // Decrementing j after a removal re-checks the element that shifted into slot j, so every
        // duplicate is removed.
        for (int j = 0; j < recentKeywordList.size(); j++) {
            if (recentKeywordList.get(j).getSearchKeyword().equals(keyword)) {
                recentKeywordList.remove(j);
                j--;
            }
        }

        newObj.setSearchKeyword(keyword);
        newObj.setSearchRecentDate(regDate);
        newObj.setSaveTimeStamp(searchTimeStamp/1000);
        recentKeywordList.add(0, newObj);

        if (recentKeywordList.size() > 10) {
            tmpList = new ArrayList<>(recentKeywordList.subList(0, 10));
            preferenceManager.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", tmpList);

            if (keywordPagerView != null) {
                keywordPagerView.notifyRecentKeywordListChanged(tmpList);
            }
        } else {
            preferenceManager.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", recentKeywordList);

            if (keywordPagerView != null) {
                keywordPagerView.notifyRecentKeywordListChanged(recentKeywordList);
            }
        }
    }

    /**
     * Moves the cursor after the last character, because setText would otherwise leave it at the
     * start.
     */
    private void moveCursorToEnd() {
        if (searchEditText.getText() != null) {
            Editable etext = searchEditText.getText();
            Selection.setSelection(etext, etext.length());
        }
    }

    /**
     * The badge shows only when the field is expanded and the count is positive. In the collapsed
     * header it is always hidden.
     */
    private void updateCartBadge(int cartCount) {
        if (inputExpanded) {
            if (cartCount > 0) {
                cartCountView.setVisibility(View.VISIBLE);
            } else {
                cartCountView.setVisibility(View.GONE);
            }
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the overlay and clears FLAG_NOT_TOUCHABLE, so touches reach the window again.
     */
    private void dismissLoadingProgress() {
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(View.GONE);
            if (activity != null) {
                if (activity.getWindow() != null) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }
    }

    /**
     * Builds the pager once popular keywords arrive or fail. Titles and guides are paired by
     * index, the first section gets the recent list and every later one the popular list. Only
     * sections 0 and 1 go to the pager, so the title array needs at least two entries and the
     * guide array at least as many as the titles.
     */
    static void setupKeywordPager(SearchPlatformActivity activity, List popularList) {
        activity.dismissLoadingProgress();

        String[] titleArray = activity.context.getResources().getStringArray(R.array.search_platform_view_pager_title_array);
        String[] guideArray = activity.context.getResources().getStringArray(R.array.search_platform_view_pager_guide_array);

        List popularLstData = new ArrayList<>();
        // A null or empty list is replaced by a new empty one, so the pager never gets null for
        // the popular keywords.
        if (CommonUtil.getInstance().isListEmpty(popularList)) {
            popularLstData = new ArrayList<>();
        } else {
            popularLstData = popularList;
        }

        SearchKeywordListData listData = new SearchKeywordListData();

        for (int i = 0; i < titleArray.length; i++) {
            listData.setSearchKeywordTitle(titleArray[i]);

            listData.setSearchKeywordGuideStr(guideArray[i]);

            if (i == 0) {
                // 최근검색어 데이터
                listData.setSearchRecentKeywordDataList(activity.recentKeywordList);
            } else {
                // 인기 검색어 데이터
                listData.setPopularKeywordDataList(popularLstData);
            }

            // A new SearchKeywordListData is created after each insertion, so every section is its
            // own object.
            activity.keywordSectionList.add(i, listData);

            listData = new SearchKeywordListData();
        }

        activity.keywordPagerView.setData(activity.activity, activity.keywordSectionList.get(0).getSearchRecentKeywordDataList(), activity.keywordSectionList.get(1).getPopularKeywordDataList(), activity.keywordClickListener);

        // 전달된 검색어가 있으면 입력창에 설정하고 최근 검색어로 저장
        if (activity.initialSearchKeyword != null) {
            activity.searchEditText.setText(activity.initialSearchKeyword.toCharArray(), 0, activity.initialSearchKeyword.length());
            activity.moveCursorToEnd();
            activity.searchEditText.post(new SearchPlatformFocusRunnable(activity));
            // Whenever a launch keyword exists it is written into the field and saved to history,
            // including when doSearchOnStart is true. An empty keyword is dropped by
            // saveRecentKeyword.
            activity.saveRecentKeyword(activity.initialSearchKeyword);
        }
        // From here on, an emptied field may collapse the header.
        activity.dataLoaded = true;

        if (activity.clickedFromKeywordIcon) {
            activity.keywordPagerView.setVisibility(View.GONE);
        } else {
            activity.keywordPagerView.setVisibility(View.VISIBLE);
        }

        // The PAGE_INIT_VIEW pass runs after the visibility choice above and can set the pager's
        // visibility again.
        activity.updateHeaderView(SearchHeaderViewType.PAGE_INIT_VIEW);
    }

    /**
     * Uses the focused view's window token. The dispatchTouchEvent caller calls it only while a
     * view holds focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            if (activity.getWindow() != null) {
                if (activity.getWindow().getDecorView() != null) {
                    View view = activity.getCurrentFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Picks brand cards from the current auto keywords. An entry qualifies when it and its keyword
     * are valid, its type is exactly "brand", and the local brand lookup returns a non-null
     * record. At most the first two records are kept. The list is hidden when none qualify.
     */
    static void updateBrandList(SearchPlatformActivity activity) {
        if (activity.brandDetailListView == null) {
            return;
        }

        activity.searchBrandList = new ArrayList<>();
        List<NewBrandInformation> canUseBrandArray = new ArrayList<>(); // Realm 조회 결과 중 null 아닌 데이터 리스트 생성

        if (!CommonUtil.getInstance().isListEmpty(activity.autoKeywordList)) {

            for (int index = 0; index < activity.autoKeywordList.size(); index++) {
                if (activity.autoKeywordList.get(index) != null) {

                    if (StringValidator.getInstance().isValidString(activity.autoKeywordList.get(index).getKeyword())) {

                        if (StringValidator.getInstance().isValidString(activity.autoKeywordList.get(index).getKeyword_type())) {

                            if (activity.autoKeywordList.get(index).getKeyword_type().equals("brand")) {

                                // getSearchBrandInfo is called once to test for null and again to
                                // fetch the record that is added.
                                if (RealmCommandUtil.getInstance().getSearchBrandInfo(activity.autoKeywordList.get(index).getKeyword()) != null) {

                                    canUseBrandArray.add(RealmCommandUtil.getInstance().getSearchBrandInfo(activity.autoKeywordList.get(index).getKeyword()));
                                }
                            }
                        }
                    }
                }
            }

            if (!CommonUtil.getInstance().isListEmpty(canUseBrandArray)) {

                if (canUseBrandArray.size() > 2) {
                    activity.searchBrandList = new ArrayList<>(canUseBrandArray.subList(0, 2)); // 이걸로하면 zero based로 0,1 두개 나옴
                } else {
                    activity.searchBrandList = canUseBrandArray;
                }
            } else {

                // With keywords present but no brand match, the adapter is emptied so cards from
                // an earlier query do not stay.
                if (activity.brandInfoAdapter.getItemCount() > 0) {
                    activity.brandInfoAdapter.resetData();
                    activity.brandInfoAdapter.notifyDataSetChanged();
                }
            }
        }

        if (CommonUtil.getInstance().isListEmpty(activity.searchBrandList)) {
            activity.brandDetailListView.setVisibility(View.GONE);
        } else {
            activity.brandDetailListView.setVisibility(View.VISIBLE);
            // The adapter is set on the list again after the data change, and the old decorations
            // are all removed before one new SpacingItemDecoration is added. Offsets therefore do
            // not stack on repeated responses.
            activity.brandInfoAdapter.setBrandInfoDataList(activity.searchBrandList);
            activity.brandDetailListView.setAdapter(activity.brandInfoAdapter);

            while(activity.brandDetailListView.getItemDecorationCount() > 0) {
                activity.brandDetailListView.removeItemDecorationAt(0);
            }

            activity.brandDetailListView.addItemDecoration(new SpacingItemDecoration(activity.context));
        }
    }

    /**
     * notifyDataSetChanged is called only when items were actually removed.
     */
    static void clearAutoKeywords(SearchPlatformActivity activity) {
        if (activity.autoKeywordAdapter.getItemCount() > 0) {
            activity.autoKeywordAdapter.resetData();
            activity.autoKeywordAdapter.notifyDataSetChanged();
        }
    }

    static void clearBrandList(SearchPlatformActivity activity) {
        if (activity.brandInfoAdapter.getItemCount() > 0) {
            activity.brandInfoAdapter.resetData();
            activity.brandInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps the field state from the text watcher to a header state: empty collapses, written text
     * expands.
     */
    static void updateHeaderForType(SearchPlatformActivity activity, SearchEditTextType type) {
        switch (type) {
            case SEARCHING_EDIT_TEXT_EMPTY:
                activity.updateHeaderView(SearchHeaderViewType.PAGER_HEADER_VIEW);
                break;
            case SEARCHING_EDIT_TEXT_WRITE:
                activity.updateHeaderView(SearchHeaderViewType.INPUT_HEADER_VIEW);
                break;
        }
    }

    /**
     * Called after every edit. Both adapters are emptied at once so old results never match new
     * text, then searchRunnable fires 150 ms later. Example: keys "a" and "b" typed 100 ms apart,
     * where onTextChanged cancels the first post, so only one request for "ab" goes out 150 ms
     * after the second key.
     */
    static void clearAndScheduleSearch(SearchPlatformActivity activity) {
        if (activity.autoKeywordAdapter.getItemCount() > 0) {
            activity.autoKeywordAdapter.resetData();
            activity.autoKeywordAdapter.notifyDataSetChanged();
        }

        if (activity.brandInfoAdapter.getItemCount() > 0) {
            activity.brandInfoAdapter.resetData();
            activity.brandInfoAdapter.notifyDataSetChanged();
        }

        if (activity.handler != null) {
            activity.handler.postDelayed(activity.searchRunnable, 150);
        }
    }

    /**
     * Removes the entry only when the row at idx still holds the same keyword, so an index that
     * went stale after the list changed removes nothing. The list is then saved and the pager
     * refreshed.
     */
    static void removeRecentKeyword(SearchPlatformActivity activity, int idx, String url) {
        if (activity.recentKeywordList.get(idx) != null) {
            if (StringValidator.getInstance().isValidString(activity.recentKeywordList.get(idx).getSearchKeyword())) {

                if (activity.recentKeywordList.get(idx).getSearchKeyword().equals(url)) {

                    // 인덱스와 검색어가 일치하는 데이터를 제거 하기
                    activity.recentKeywordList.remove(idx);
                    activity.preferenceManager.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", activity.recentKeywordList);
                    activity.keywordPagerView.notifyRecentKeywordListChanged(activity.recentKeywordList);
                }
            }
        }
    }

    /**
     * The remove action clears currentKeyword. The brand-page action stores the field text, or ""
     * when the field is empty. Other actions are ignored.
     */
    static void handleBroadcastAction(SearchPlatformActivity activity, String action) {
        switch (action) {
            case "INTENT_REMOVE_SEARCH_KEYWORD":
                activity.currentKeyword = "";
                break;
            case "INTENT_TYPE_MOVE_TO_BRAND_PAGE":
                // 브랜드 페이지로 이동 할 때 현재 키워드 저장
                if (activity.searchEditText != null && !"".equals(activity.searchEditText.getText().toString())) {
                    activity.currentKeyword = activity.searchEditText.getText().toString();
                } else {
                    activity.currentKeyword = "";
                }
                break;
        }
    }

    /**
     * A field that is non-empty after trimming starts a search with the untrimmed text, so "  lip
     * " is passed on with its spaces.
     */
    static void goSearch(SearchPlatformActivity activity) {
        Logger.LogD("SearchPlatformActivity GoSearch");

        if (activity.searchEditText != null && !"".equals(activity.searchEditText.getText().toString().trim())) {
            String keyword = activity.searchEditText.getText().toString();
            activity.startSearch(keyword, true, "직접 입력");
        } else {
            // 검색창 빈 값일 때 힌트 텍스트가 있으면 메인 배너 이벤트로, 없으면 안내 팝업
            boolean hasValidHint = false;

            if (activity.searchEditText.getHint() != null) {
                if (StringValidator.getInstance().isValidString(activity.searchEditText.getHint().toString())) {
                    hasValidHint = true;

                }
            }

            // Any non-blank hint counts, including one taken from defaultKeyword. The banner event
            // opens only when its URL, type and event code are all valid. Otherwise the same
            // one-button dialog appears as for a missing hint.
            if (hasValidHint) {
                // 데이터가 있으면 메인 배너가 가진 이벤트로 이동
                if (AppGlobals.gMainHomeRollingBannerData != null && StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getV_mobile_url())
                        && StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getType()) && StringValidator.getInstance().isValidString(AppGlobals.gMainHomeRollingBannerData.getV_eventcd())) {
                    WebNavigator.getInstance().moveEventWebActivity(activity.activity, AppGlobals.gMainHomeRollingBannerData.getV_mobile_url(), AppGlobals.gMainHomeRollingBannerData.getType(),
                            AppGlobals.gMainHomeRollingBannerData.getV_eventcd());
                } else {
                    AppManager.getInstance().showCommonOneButtonDialog(activity.context, activity.context.getResources().getString(R.string.str_search_word),
                            activity.context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                }
            } else {
                AppManager.getInstance().showCommonOneButtonDialog(activity.context, activity.context.getResources().getString(R.string.str_search_word),
                        activity.context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
            }
        }
    }

    /**
     * Ignores null intents and actions that fail isValidString, so handleBroadcastAction never
     * switches on a null string.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (StringValidator.getInstance().isValidString(intent.getAction())) {
                    String action = intent.getAction();

                    handleBroadcastAction(SearchPlatformActivity.this, action);
                }
            }
        }
    };

    /**
     * Header states used by updateHeaderView: initial layout, collapsed with the keyword pager,
     * and expanded for input.
     */
    public enum SearchHeaderViewType {
        PAGE_INIT_VIEW, PAGER_HEADER_VIEW, INPUT_HEADER_VIEW
    }

    /**
     * Field states the text watcher passes to updateHeaderForType.
     */
    public enum SearchEditTextType {
        SEARCHING_EDIT_TEXT_EMPTY, SEARCHING_EDIT_TEXT_WRITE
    }

    /**
     * Tells keywordClickListener whether a tapped keyword came from the recent or the popular
     * list.
     */
    public enum SearchKeywordType {
        RECENT_KEYWORD_TYPE, POPULAR_KEYWORD_TYPE
    }

    /**
     * Adds a bottom gap under each brand card: size_12 for ordinary rows and size_15 for the last
     * one.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int itemCount = 0;
        private final int normalBottomOffset;
        private final int lastBottomOffset;
        private int childPosition;

        public SpacingItemDecoration(Context context) {
            normalBottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_12);
            lastBottomOffset = context.getResources().getDimensionPixelOffset(R.dimen.size_15);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            childPosition = parent.getChildAdapterPosition(view);

            // itemCount is refreshed only while the adapter has items, so an empty adapter keeps
            // the previous count. Example: with 2 items, position 0 gets the normal gap and
            // position 1 the last-row gap.
            if (parent.getAdapter() != null && parent.getAdapter().getItemCount() > 0) {
                itemCount = parent.getAdapter().getItemCount();
            }

            // getChildAdapterPosition returns -1 for a view without a position. With itemCount
            // still 0, -1 equals itemCount - 1, so that view gets the last-row gap.
            if (childPosition == itemCount - 1) {
                outRect.bottom = lastBottomOffset;
            } else {
                outRect.bottom = normalBottomOffset;
            }
        }
    }
}
