/*
 * Runs a search screen. A header edit text and button submit a keyword. Recent keywords are kept
 * in preferences and popular keywords are loaded from the Realm database, each shown in its own
 * list, while an auto-keyword list is filled later by queued SearchKeywordAction requests that
 * answer through searchCallback. Every route into results sets currentKeyword, can move the
 * keyword to the front of the recent list, and hands off to WebNavigator; these routes are typed
 * submit, the default-keyword fallback, list taps and the intent's initial keyword. onCreate must
 * run before the callbacks and static helpers, since it binds every view, adapter and preference
 * store they use; onResume rereads the recent list, and login results returning here are routed to
 * follow-up popups or pages.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.ItemDecoration.TopSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.SearchAutoKeywordAdapter;
import com.solvevio.adapter.SearchPopularAdapter;
import com.solvevio.adapter.SearchRecentAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.AutoKeywordData;
import com.solvevio.data.AutoKeywordItem;
import com.solvevio.data.AutoKeywordResult;
import com.solvevio.data.CartTotalData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.SearchKeywordAction;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.ActivityStackManager;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.FrescoImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a cart-count listener, so the header badge can be refreshed through setCartCount.
 */
public class SearchActivity extends AppCompatActivity implements CartCountListener {
    Context context;
    private Activity activity;
    private LinearLayout recentNoLayout;
    /**
     * Taken from the "INTENT_TYPE_SEARCH_STR" extra and null when absent; the delayed start search
     * sets it to an empty string after running.
     */
    private String initialKeyword;
    private boolean doSearchOnStart;
    PreferenceStore preferences;
    /**
     * Set only in onNewIntent, when the delivered intent has FLAG_ACTIVITY_REORDER_TO_FRONT;
     * finish reads it to decide whether to bring this task forward again.
     */
    private boolean newIntentReceived;
    private AritaumHeaderView headerView = null;
    NestedScrollView scrollView = null;
    private RecyclerView recentRecyclerView = null;
    private RecyclerView popularRecyclerView = null;
    EditText searchEditText = null;
    ImageView searchImageView = null;
    private ImageView searchButton = null;
    private TextView extraTextView = null;
    LinearLayout autoKeywordLayout = null;
    private ConstraintLayout brandDetailLayout = null;
    private FrescoImageView brandLogoView = null;
    private TextView brandNameView = null;
    RecyclerView autoKeywordRecyclerView = null;
    SearchRecentAdapter recentAdapter = null;
    /**
     * Holds the recent keywords, newest first, as read from the "PREFERENCE_RECENT_SEARCH_KEYWORD"
     * preference list; each reread replaces the whole list.
     */
    List<String> recentKeywords = new ArrayList();
    private SearchPopularAdapter popularAdapter = null;
    private SearchAutoKeywordAdapter autoKeywordAdapter = null;
    /**
     * Keyword most recently sent to the results screen by any search route.
     */
    private String currentKeyword = "";
    /**
     * One callback instance is shared by every SearchKeywordAction that runSearch queues, so each
     * response, whatever request it answers, updates the same auto-keyword adapter.
     */
    private final ResponseCallback searchCallback = new ResponseCallback<AutoKeywordData>() {

        @Override
        public void onResponseResult(AutoKeywordData autoKeywordData) {
            if (autoKeywordData == null) {
                return;
            }
            // Only the first result group is shown; with two groups, the items of the second are
            // ignored.
            ArrayList<AutoKeywordResult> result = autoKeywordData.getObject().getResult();
            if (result != null && result.size() > 0) {
                ArrayList<AutoKeywordItem> items = result.get(0).getItems();
                // When the first group exists but has no items, the adapter is left as it was,
                // with neither a reset nor new data.
                if (items != null && items.size() > 0) {
                    // The keyword given to the adapter is the edit text content when the response
                    // arrives, which can differ from the text that was sent if the user kept
                    // typing.
                    SearchActivity.this.autoKeywordAdapter.setKeyword(SearchActivity.this.searchEditText.getText().toString());
                    SearchActivity.this.autoKeywordAdapter.addData(items);
                }
            } else if (SearchActivity.this.autoKeywordAdapter.getItemCount() > 0) {
                SearchActivity.this.autoKeywordAdapter.resetData();
                SearchActivity.this.autoKeywordAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponseError(String errorMessage) {
            // On a failed request, earlier suggestions are cleared so they don't stay on screen
            // next to text they no longer match.
            if (SearchActivity.this.autoKeywordAdapter.getItemCount() > 0) {
                SearchActivity.this.autoKeywordAdapter.resetData();
                SearchActivity.this.autoKeywordAdapter.notifyDataSetChanged();
            }
        }
    };

    public SearchActivity() {
        new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        };
    }

    /**
     * A null list counts as empty; either way the empty-state layout replaces the list. It depends
     * on onCreate having bound both views.
     */
    final void refreshRecentVisibility() {
        if (this.recentKeywords == null || this.recentKeywords.size() <= 0) {
            this.recentNoLayout.setVisibility(View.VISIBLE);
            this.recentRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.recentNoLayout.setVisibility(View.GONE);
        this.recentRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves a keyword to the head of the recent list without duplicates, persists the list and
     * pushes it to the adapter. For example, saving "b" into [a, b, c] gives [b, a, c]. An empty
     * string is ignored.
     */
    private void saveRecentKeyword(String keyword) {
        if (!"".equals(keyword)) {
            if (this.recentKeywords == null) {
                this.recentKeywords = new ArrayList();
            }
            // Removing the earlier copy first keeps each keyword at most once; remove(Object)
            // drops the first equal entry.
            if (this.recentKeywords.contains(keyword)) {
                this.recentKeywords.remove(keyword);
            }
            this.recentKeywords.add(0, keyword);
            List<String> list = this.recentKeywords;
            // Trims the list with subList once it grows past ten entries, so the saved history
            // stays bounded.
            if (list.size() > 10) {
                list = list.subList(0, 9);
                this.recentKeywords = list;
            }
            // Saving on every call is what lets onResume, here or on another screen, read back the
            // current history.
            this.preferences.putList("PREFERENCE_RECENT_SEARCH_KEYWORD", list);
            if (this.recentAdapter != null) {
                this.recentAdapter.addData(list);
            }
        }
    }

    /**
     * Ignored until onCreate has bound the header view.
     */
    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        if (this.headerView != null) {
            this.headerView.setCartTotalCount(cartTotalData);
        }
    }

    /**
     * Blank text (after trim) falls back to AppGlobals.defaultKeyword, which opens results without
     * being saved to recent. With no default either, a one-button dialog asks for a word.
     * Non-blank text is sent untrimmed and saved, so "  lip " goes out as typed.
     */
    private void submitSearch() {
        Logger.LogD("GoSearch");
        EditText editText = this.searchEditText;
        if (editText == null || "".equals(editText.getText().toString().trim())) {
            String defaultKeyword = AppGlobals.defaultKeyword;
            if (defaultKeyword == null || "".equals(defaultKeyword)) {
                AppManager.getInstance().showCommonOneButtonDialog(this.context, this.context.getResources().getString(R.string.str_search_word), this.context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                return;
            }
            AmoreTagger.getInstance();
            moveToSearchResult(AppGlobals.defaultKeyword, false, "추천검색어");
            return;
        }
        // A tagging failure is caught and logged, so it doesn't stop the search that follows.
        try {
            AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "UTILITY", "검색");
        } catch (Exception e) {
            Logger.LogD("Amore Tagging SearchResultActivity Error : " + e.getMessage());
        } finally {
            Logger.LogD("Amore Tagging SearchResultActivity finally");
        }
        String keyword = this.searchEditText.getText().toString();
        AmoreTagger.getInstance();
        moveToSearchResult(keyword, true, "직접 입력");
    }

    /**
     * Only searches flagged with saveToRecent are added to recent keywords; the default-keyword
     * fallback passes false.
     */
    private void moveToSearchResult(String keyword, boolean saveToRecent, String category) {
        // currentKeyword is updated before navigation, whether or not the keyword is saved.
        this.currentKeyword = keyword;
        if (saveToRecent) {
            saveRecentKeyword(keyword);
        }
        WebNavigator.getInstance().moveSearchResultActivity(this, keyword, category);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The render-timing span opens before super.onCreate and closes at the end of this method,
        // so it covers all view and adapter setup.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // doSearchOnStart defaults to false, so an intent with only a keyword fills the field
        // without opening results.
        this.initialKeyword = getIntent().getStringExtra("INTENT_TYPE_SEARCH_STR");
        this.doSearchOnStart = getIntent().getBooleanExtra("INTENT_TYPE_DO_SEARCH", false);
        this.context = this;
        this.activity = this;
        AppManager.getInstance().setCurrentActivity(this);
        PreferenceStore preferenceStore = new PreferenceStore();
        this.preferences = preferenceStore;
        this.recentKeywords = preferenceStore.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", String.class);
        this.headerView = findViewById(R.id.aritaum_header_view);
        this.scrollView = findViewById(R.id.nested_scrollview);
        // The scroll content stays hidden until the adapters are attached and filled further down.
        this.scrollView.setVisibility(View.GONE);
        this.recentRecyclerView = findViewById(R.id.recent_recycler_view);
        this.recentRecyclerView.setNestedScrollingEnabled(false);
        this.recentNoLayout = findViewById(R.id.recent_no_layout);
        this.popularRecyclerView = findViewById(R.id.popular_recycler_view);
        this.popularRecyclerView.setNestedScrollingEnabled(false);
        this.headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_SEARCH_TEXT, this);
        // The header returns its views in a fixed order (edit text, image, button, extra text),
        // and the casts below rely on that order.
        View[] searchTextViews = this.headerView.getSearchTextViews();
        this.searchEditText = (EditText) searchTextViews[0];
        this.searchImageView = (ImageView) searchTextViews[1];
        this.searchButton = (ImageView) searchTextViews[2];
        this.extraTextView = (TextView) searchTextViews[3];
        this.extraTextView.setVisibility(View.GONE);
        // The hint shows the default keyword when one exists, which is the word submitSearch uses
        // when the field is submitted blank.
        String defaultKeyword = AppGlobals.defaultKeyword;
        if (defaultKeyword == null || "".equals(defaultKeyword)) {
            this.searchEditText.setHint(this.context.getResources().getString(R.string.str_search_word));
        } else {
            this.searchEditText.setHint(AppGlobals.defaultKeyword);
        }
        // The IME search action is matched by the check in the editor listener below.
        this.searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Returns true only for the search action, consuming it; other editor actions return false
        // and get the default handling.
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                SearchActivity.this.submitSearch();
                return true;
            }
        });
        this.searchButton.setOnClickListener(view -> submitSearch());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recentRecyclerView.setLayoutManager(linearLayoutManager);
        this.recentRecyclerView.addItemDecoration(new TopSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_1)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        // Flexbox wraps the popular keywords into rows, and STRETCH evens item heights within each
        // row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        this.popularRecyclerView.addItemDecoration(new HorizontalRecyclerDecoration(this.context));
        this.popularRecyclerView.setLayoutManager(flexboxLayoutManager);
        this.autoKeywordLayout = findViewById(R.id.ll_auto_keyword);
        this.brandDetailLayout = findViewById(R.id.cl_search_brand_detail);
        this.brandLogoView = findViewById(R.id.img_search_brand_logo);
        this.brandNameView = findViewById(R.id.tv_search_brand_nm);
        this.autoKeywordRecyclerView = findViewById(R.id.auto_keyword_recycler_view);
        // Taps on suggestions come back through onAutoKeywordClick with the position and keyword.
        this.autoKeywordAdapter = new SearchAutoKeywordAdapter(this.context, this::onAutoKeywordClick);
        LinearLayoutManager autoKeywordLayoutManager = new LinearLayoutManager(this.context);
        autoKeywordLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.autoKeywordRecyclerView.setLayoutManager(autoKeywordLayoutManager);
        this.autoKeywordRecyclerView.setAdapter(this.autoKeywordAdapter);
        EditText editText = this.searchEditText;
        if (editText != null) {
            // The text watcher is attached only when the edit text was found.
            editText.addTextChangedListener(new SearchTextWatcher(this));
        }
        this.recentAdapter = new SearchRecentAdapter(this.context, new RecentSearchListener(this));
        this.recentRecyclerView.setAdapter(this.recentAdapter);
        this.recentKeywords = this.preferences.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", String.class);
        this.recentAdapter.addData(this.recentKeywords);
        refreshRecentVisibility();
        this.popularAdapter = new SearchPopularAdapter(this.context, this::onPopularKeywordClick);
        this.popularRecyclerView.setAdapter(this.popularAdapter);
        // An initial keyword is shown with the cursor at its end. Focus is requested in a posted
        // runnable so it runs after the current layout pass, and the keyword is saved to recent at
        // once.
        if (this.initialKeyword != null) {
            this.searchEditText.setText(this.initialKeyword);
            this.searchEditText.setSelection(this.searchEditText.getText().toString().length());
            this.searchEditText.post(new FocusInputRunnable(this));
            saveRecentKeyword(this.initialKeyword);
        }
        this.scrollView.setVisibility(View.VISIBLE);
        this.autoKeywordRecyclerView.setVisibility(View.GONE);
        // Popular keywords are read synchronously from Realm on the main thread during creation.
        ArrayList<String> hotKeywordRealmDatabase = RealmCommandUtil.getInstance().getHotKeywordRealmDatabase(this.context);
        this.popularAdapter.addData(hotKeywordRealmDatabase);
        // A null or blank initial keyword skips both branches. With doSearchOnStart, results open
        // after a 100 ms delay and the keyword is saved again. That second save only moves it to
        // the front again, because the save above already added it, so no duplicate appears.
        if (this.initialKeyword != null && !"".equals(this.initialKeyword.trim()) && this.searchEditText != null) {
            if (this.doSearchOnStart) {
                this.searchEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SearchActivity.this.moveToSearchResult(SearchActivity.this.initialKeyword, true, "");
                        SearchActivity.this.doSearchOnStart = false;
                        SearchActivity.this.initialKeyword = "";
                    }
                }, 100);
            } else {
                // Without the start flag, the keyword only fills the field and becomes
                // currentKeyword; no results screen opens.
                this.currentKeyword = this.initialKeyword;
                this.searchEditText.setText(this.currentKeyword);
                this.searchEditText.setSelection(this.searchEditText.getText().length());
            }
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Rereading on every resume brings in keywords saved by other screens since this one was
        // created.
        if (this.recentAdapter != null) {
            this.recentKeywords = this.preferences.getList("PREFERENCE_RECENT_SEARCH_KEYWORD", String.class);
            this.recentAdapter.addData(this.recentKeywords);
            refreshRecentVisibility();
        }
        try {
            AmoreTagger.getInstance().sendScreen("통합검색^Main");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The benefit popup goes to whatever activity AppManager tracks as current, which onCreate
        // set to this one.
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(AppManager.getInstance().getCurrentActivity());
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the login request is handled. On plain login success, the first-login marketing
        // popup comes first, then the beauty-profile agreement popup, and only then the navigation
        // given in the result extras.
        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            String movePage = "DEFAULT";
            if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
                PreferenceStore preferenceStore = new PreferenceStore();
                if (preferenceStore.getBoolean("preference_first_login_popup_active", true)) {
                    AppManager.getInstance().requestMarketingAgreePopup(this);
                } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister) && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y") && !preferenceStore.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                    AppManager.getInstance().showBeautyProfileAgreePopup(this.context);
                } else if (intent.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                    if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                        movePage = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                    }
                    // The default MOVE_TYPE_NORMAL is neither native nor web, so without that
                    // extra no page is opened; movePage stays "DEFAULT" when no page extra is
                    // present.
                    int moveType = intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL);
                    if (moveType != CommonConstants.MOVE_TYPE_NATIVE) {
                        if (moveType == CommonConstants.MOVE_TYPE_WEB) {
                            if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")) {
                                AppManager.getInstance().requestMoveWebPage(this, movePage, intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN"));
                            } else {
                                AppManager.getInstance().requestMoveWebPage(this, movePage, "");
                            }
                        }
                    } else {
                        AppManager.getInstance().requestMoveNativePage(this, movePage);
                    }
                }
            } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
                // A non-member login opens the order list, using the page extra as its argument.
                WebNavigator.getInstance().moveOrderListWebActivity(this, intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
                if (intent.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    movePage = intent.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                // SNS login navigates only when the move type is native; other types do nothing.
                if (intent.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL) == CommonConstants.MOVE_TYPE_NATIVE) {
                    AppManager.getInstance().requestMoveSNSNativePage(this, movePage);
                }
            }
        }
    }

    @Override
    public void finish() {
        // The stack manager is told to finish the parent using this class's simple name, before
        // the normal finish. The slide-out transition is set right after super.finish so it
        // applies to this exit.
        ActivityStackManager.getInstance().finishParentActivity(getClass().getSimpleName());
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
        // If this activity was reordered to the front and isn't the task root, its task is brought
        // forward with the no-user-action flag as it finishes.
        if (!isTaskRoot() && this.newIntentReceived) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
            }
        }
    }

    /**
     * Takes the activity explicitly so outside helpers can call it. It always clears current
     * suggestions first; then, if the field isn't empty, it queues a keyword request and starts
     * the queue, and the reply lands in searchCallback.
     */
    static void runSearch(SearchActivity searchActivity) {
        if (searchActivity.autoKeywordAdapter.getItemCount() > 0) {
            searchActivity.autoKeywordAdapter.resetData();
            searchActivity.autoKeywordAdapter.notifyDataSetChanged();
        }
        if (searchActivity.searchEditText.getText().toString() == null || "".equals(searchActivity.searchEditText.getText().toString())) {
            return;
        }
        ActionQueue.getInstance().addAction(new SearchKeywordAction(searchActivity.context, searchActivity.searchEditText.getText().toString(), searchActivity.searchCallback));
        ActionQueue.getInstance().runNext();
    }

    /**
     * Looks up brand info for the keyword in Realm. With no match, the brand panel is hidden and
     * its click listener removed; with a match, the panel shows the formatted brand name, opens
     * the brand page on tap and loads the logo.
     */
    static void updateBrandInfo(SearchActivity searchActivity, String keyword) {
        if (StringValidator.getInstance().isValidString(keyword) && searchActivity.brandDetailLayout != null && searchActivity.brandNameView != null) {
            NewBrandInformation searchBrandInfo = RealmCommandUtil.getInstance().getSearchBrandInfo(keyword);
            if (searchBrandInfo == null) {
                searchActivity.brandDetailLayout.setVisibility(View.GONE);
                searchActivity.brandDetailLayout.setOnClickListener(null);
                return;
            }
            searchActivity.brandDetailLayout.setVisibility(View.VISIBLE);
            searchActivity.brandDetailLayout.setOnClickListener(view -> searchActivity.onBrandDetailClick(searchBrandInfo, view));
            searchActivity.brandNameView.setText(String.format(searchActivity.activity.getResources().getString(R.string.fmt_brand_detail), searchBrandInfo.getV_brandnm()));
            // Spaces are removed before matching, so "a b" is compared as "ab" against each entry
            // of force_brand_array.
            String compactKeyword = keyword.replace(" ", "");
            for (String forcedBrand : searchActivity.context.getResources().getStringArray(R.array.force_brand_array)) {
                if (compactKeyword.equals(forcedBrand)) {
                    // Only matches in these fixed groups replace the displayed name with a fixed
                    // label; any other matching entry keeps the formatted name.
                    if (!forcedBrand.equals("\ud398\uc774\uc2a4\ud54f") && !forcedBrand.equals("얼굴운동")) {
                        if (!forcedBrand.equals("\uc2a4\ud0a8\uc0b4\ub871") && !forcedBrand.equals("\uc0b4\ub871")) {
                            if (forcedBrand.equals("프로메이크업") || forcedBrand.equals("프로메이크업스튜디오") || forcedBrand.equals("메이크업스튜디오")) {
                                searchActivity.brandNameView.setText("아리따움 프로 메이크업 스튜디오");
                            }
                        } else {
                            searchActivity.brandNameView.setText("\uc2a4\ud0a8\uc0b4\ub871 by Aritaum");
                        }
                    } else {
                        searchActivity.brandNameView.setText("\ud398\uc774\uc2a4\ud54f by Aritaum");
                    }
                }
            }
            // The logo is fitted to center, and a fixed failure image appears when loading fails.
            ImageLoader.with().load(searchBrandInfo.getV_image_path()).setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setFailureImage(R.drawable.fail_image_220x110).showImage(searchActivity.brandLogoView);
        }
    }

    /**
     * Static form of moveToSearchResult with the same steps, taking the activity as an argument.
     */
    static void startSearchResult(SearchActivity searchActivity, String keyword, boolean saveToRecent, String category) {
        searchActivity.currentKeyword = keyword;
        if (saveToRecent) {
            searchActivity.saveRecentKeyword(keyword);
        }
        WebNavigator.getInstance().moveSearchResultActivity(searchActivity, keyword, category);
    }

    /**
     * Opens the brand page when a brand code exists, otherwise a web page at the second image
     * path. Any exception is printed and no page opens.
     */
    public void onBrandDetailClick(NewBrandInformation newBrandInformation, View view) {
        try {
            String v_brandcd = newBrandInformation.getV_brandcd();
            AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "\uc0c1\ub2e8", "브랜드관");
            if (v_brandcd != null) {
                WebNavigator.getInstance().moveBrandWebActivity(this.activity, v_brandcd);
            } else {
                WebNavigator.getInstance().moveAritaumWebActivity(this.activity, newBrandInformation.getV_image2_path(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty keywords are ignored. Otherwise the keyword is saved to recent and results
     * open with the same category label used by popular taps and the default fallback.
     */
    public void onAutoKeywordClick(int position, String keyword) {
        if (keyword != null && !"".equals(keyword)) {
            AmoreTagger.getInstance();
            this.currentKeyword = keyword;
            saveRecentKeyword(keyword);
            WebNavigator.getInstance().moveSearchResultActivity(this, keyword, "추천검색어");
        }
    }

    /**
     * Same steps as onAutoKeywordClick, for taps on popular keywords.
     */
    public void onPopularKeywordClick(int position, String keyword) {
        if (keyword != null && !"".equals(keyword)) {
            AmoreTagger.getInstance();
            this.currentKeyword = keyword;
            saveRecentKeyword(keyword);
            WebNavigator.getInstance().moveSearchResultActivity(this, keyword, "추천검색어");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Remember that the activity was brought back to the front of its task
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            this.newIntentReceived = true;
        }
    }
}
