/*
 * Hosts a floating column of chatbot, recently viewed and scroll-to-top buttons, inflated from one
 * layout and wired to a single click handler. Constructors read the XML attributes first, to
 * decide whether the view should supply its own BtnTopWithRecentBehavior through getBehavior, and
 * then inflate the buttons. A click on the top button scrolls the current screen's list, web page
 * or scroll view to the start and hides the button. The chatbot and recent buttons open web pages.
 * Public setters let the host screen show or hide each button and the bottom spacer; in edit mode
 * all of them do nothing.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.StyleableAttrs;
import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.CategoryDetailActivity;
import com.solvevio.activity.MainActivity;
import com.solvevio.activity.PhotoReviewListActivity;
import com.solvevio.activity.ProductDetailActivity;
import com.solvevio.activity.ProductListActivity;
import com.solvevio.activity.ReviewListActivity;
import com.solvevio.activity.SearchResultActivity;
import com.solvevio.adapter.custom.MainViewPager;
import com.solvevio.adapter.custom.SearchViewPager;
import com.solvevio.behavior.BtnTopWithRecentBehavior;
import com.solvevio.fragment.BaseFragment;
import com.solvevio.fragment.BaseSearchFragment;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import app.helpers.UiHelper;
/**
 * 챗봇, 최근 본 상품, 맨 위로 버튼을 표시하는 플로팅 뷰
 */

public class FloatingView extends LinearLayout implements View.OnClickListener, CoordinatorLayout.AttachedBehavior {
    /**
     * Root of the inflated floating_view layout; stays null in edit mode.
     */
    private View inflatedView;
    /**
     * Kept for the instanceof checks in onClick and for the Activity casts when opening web pages.
     */
    private Context context;
    /**
     * The four child views below are found in initViews and stay null in edit mode, which is why
     * every setter checks them for null.
     */
    private ConstraintLayout chatbotLayout          = null;
    private ConstraintLayout recentProductLayout    = null;
    private ConstraintLayout topLayout              = null;
    private Space            bottomSpace            = null;
    /**
     * True when the behavior comes from the XML layout_behavior attribute or the attribute read
     * failed; getBehavior then never creates one, so it returns null.
     */
    private boolean behaviorSkipped = false;
    /**
     * Created lazily by getBehavior and reused, so CoordinatorLayout and disBehaviorControlTopBtn
     * act on the same instance.
     */
    private BtnTopWithRecentBehavior topBehavior = null;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be parsed before inflating, since parseAttributes may already create the
     * behavior through getBehavior.
     */
    public FloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        parseAttributes(attrs);
        initViews();
    }

    @TargetApi(21)
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        parseAttributes(attrs);
        initViews();
    }

    /**
     * With null attrs, as in the single-argument constructor, behaviorSkipped stays false and the
     * behavior is created on the first getBehavior call.
     */
    private void parseAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CoordinatorLayout_Layout);
            try {
                // The value is compared with a class name below; an empty or missing value falls
                // through to the branch that creates the behavior in code.
                String behaviorName = a.getString(3);
                // xml 에서 BtnTopWithRecentBehavior 가 지정된 경우 직접 생성하지 않음
                if (StringValidator.getInstance().isValidString(behaviorName) && behaviorName.equals(BtnTopWithRecentBehavior.class.getName())) {
                    behaviorSkipped = true;
                } else {
                    behaviorSkipped = false;
                    getBehavior();
                }
            } catch (Exception e) {
                // Any failure while reading the attributes leaves the view with no behavior of its
                // own rather than risking a second instance.
                behaviorSkipped = true;
            } finally {
                // TypedArray instances are pooled, so it must be recycled whether or not the read
                // succeeded.
                a.recycle();
            }
        }
    }

    private void initViews() {
        if (isInEditMode()) {
            return;
        }
        // Inflated with attachToRoot false and then added by hand, so the layout's root keeps its
        // own layout params inside this LinearLayout.
        inflatedView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.floating_view, this, false);
        addView(inflatedView);
        // 레이아웃 객체 할당
        chatbotLayout = findViewById(R.id.btn_chatbot_image_layout);
        recentProductLayout = findViewById(R.id.btn_recent_product_image_layout);
        topLayout = findViewById(R.id.btn_top_image_layout);
        bottomSpace = findViewById(R.id.bottom_space);
        chatbotLayout.setOnClickListener(this);
        recentProductLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    /**
     * Turns off the behavior's control of the top button, so the host screen's own calls decide
     * its visibility; does nothing when the behavior is skipped.
     */
    public void disBehaviorControlTopBtn() {
        if (topBehavior != null) {
            topBehavior.setTopControl(false);
        }
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        if (!behaviorSkipped && topBehavior == null) {
            topBehavior = new BtnTopWithRecentBehavior();
        }
        return topBehavior;
    }

    @Override
    public void onClick(View v) {
        // 클릭 이벤트 측정 시작 후 클릭된 뷰 id 반환
        final int id = UiHelper.trackEventAndGetViewId("com/aritaum1/view/FloatingView", "onClick", v);
        if (id == R.id.btn_top_image_layout) {

            // Each screen type is tested in turn, and the top button is hidden only when that
            // screen's scrolling view exists.
            if (context != null) {
                if (context instanceof MainActivity) {
                    MainActivity activity = (MainActivity) this.context;

                    MainViewPager mainViewPager = activity.getMainViewPager();
                    if (mainViewPager != null) {
                        // instantiateItem on the current page position gives the fragment already
                        // shown there, whose tab list is then scrolled.
                        BaseFragment fragment = (BaseFragment) mainViewPager.getAdapter().instantiateItem(mainViewPager, mainViewPager.getCurrentPageItem());
                        RecyclerView recyclerView = fragment.mMainTabRecyclerView;
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                            setTopVisible(false);
                        }
                    }

                    // The header and toolbar are expanded even when the pager is null, so the
                    // collapsed header comes back either way.
                    activity.setHeaderAndToolBarExpand();
                }

                if (context instanceof AritaumWebActivity) {
                    AritaumWebActivity activity = (AritaumWebActivity) this.context;
                    WebView webView = activity.getCustomWebView();
                    if (webView != null) {
                        webView.scrollTo(0, 0);
                        setTopVisible(false);
                    }
                    activity.setToolBarExpand();
                }

                if (context instanceof SearchResultActivity) {
                    SearchResultActivity activity = (SearchResultActivity) this.context;

                    SearchViewPager viewPager = activity.getViewPager();
                    if (viewPager != null) {
                        BaseSearchFragment fragment = (BaseSearchFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentPageItem());
                        // Both the result list and the empty-result list are reset, so the top
                        // position is right whichever one is showing.
                        fragment.recyclerView.scrollToPosition(0);
                        fragment.emptyRecyclerView.scrollToPosition(0);

                        setTopVisible(false);
                    }

                    activity.setHeaderAndToolBarExpand();

                }

                if (context instanceof ReviewListActivity) {
                    ReviewListActivity activity = (ReviewListActivity) this.context;
                    RecyclerView recyclerView = activity.getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        setTopVisible(false);
                    }
                    activity.setToolBarExpand();
                }

                if (context instanceof PhotoReviewListActivity) {
                    PhotoReviewListActivity activity = (PhotoReviewListActivity) this.context;
                    RecyclerView recyclerView = activity.getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        setTopVisible(false);
                    }
                    activity.setToolBarExpand();
                }

                if (context instanceof ProductListActivity) {
                    ProductListActivity activity = (ProductListActivity) this.context;
                    RecyclerView recyclerView = activity.getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        // The activity's own moveScrollTop runs as well as the list jump, before
                        // the toolbar is expanded.
                        activity.moveScrollTop();
                        setTopVisible(false);
                    }
                    activity.setToolBarExpand();
                }

                if (context instanceof CategoryDetailActivity) {
                    CategoryDetailActivity activity = (CategoryDetailActivity) this.context;
                    RecyclerView recyclerView = activity.getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                        setTopVisible(false);
                    }
                    activity.setToolBarExpand();
                }

                if (context instanceof ProductDetailActivity) {
                    ProductDetailActivity activity = (ProductDetailActivity) this.context;
                    ScrollView scrollView = activity.getNestedScrollView();
                    if (scrollView != null) {
                        // fullScroll moves focus and content to the top and smoothScrollTo then
                        // animates to y 0; this screen has no toolbar to expand.
                        scrollView.fullScroll(View.FOCUS_UP);
                        scrollView.smoothScrollTo(0, 0);
                        setTopVisible(false);
                    }
                }
            }

        } else if (id == R.id.btn_chatbot_image_layout) {
            // Precondition: the context must be an Activity, or this cast throws
            // ClassCastException.
            WebNavigator.getInstance().moveFullScreenWebActivity((Activity) this.context, "/mweb/mobile/cstm/mobile_cstm_chatbot_pop.do");
        } else if (id == R.id.btn_recent_product_image_layout) {
            WebNavigator.getInstance().moveAritaumWebActivity((Activity) this.context, "/mweb/common/recentlist.do", null);
        }

        // The tag event is sent for every click id; any exception it throws is caught here so the
        // measurement below is still ended.
        try {
            AmoreTagger.getInstance().sendEvtCommon(id);
        } catch (Exception e) {
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/view/FloatingView", "onClick");
    }

    /**
     * Changes only between GONE and VISIBLE, so a button set to INVISIBLE elsewhere is left as it
     * is either way.
     */
    public void onEventTopBtn(boolean testFlag) {
        if (topLayout != null) {
            if (testFlag) {
                if (topLayout.getVisibility() == GONE) {
                    topLayout.setVisibility(VISIBLE);
                }
            } else {
                if (topLayout.getVisibility() == VISIBLE) {
                    topLayout.setVisibility(GONE);
                }
            }
        }
    }

    public void setBottomSpaceVisible(boolean visible) {
        if (bottomSpace != null) {
            if (visible) {
                bottomSpace.setVisibility(VISIBLE);
            } else {
                bottomSpace.setVisibility(GONE);
            }
        }
    }

    public void setChatbotVisible(boolean visible) {
        if (chatbotLayout != null) {
            if (visible) {
                // A request to show the chatbot still hides it whenever this CommonUtil check
                // returns true.
                if (CommonUtil.getInstance().isPassedJanuaryFirst()) {
                    chatbotLayout.setVisibility(GONE);
                } else {
                    chatbotLayout.setVisibility(VISIBLE);
                }
            } else {
                chatbotLayout.setVisibility(GONE);
            }
        }
    }

    public void setRecentProductVisible(boolean visible) {
        if (recentProductLayout != null) {
            if (visible) {
                recentProductLayout.setVisibility(VISIBLE);
            } else {
                recentProductLayout.setVisibility(GONE);
            }
        }
    }

    public void setTopVisible(boolean visible) {
        if (topLayout != null) {
            if (visible) {
                topLayout.setVisibility(VISIBLE);
            } else {
                topLayout.setVisibility(GONE);
            }
        }
    }

    public void setShadePickerVisible(boolean test) {

    }
}
