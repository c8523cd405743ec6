/*
 * Extends WebView with app-specific settings, request cookies, URL-based back navigation and its
 * own vertical drag and fling tracking that reports to a nested-scrolling parent. Every
 * constructor runs setCommonWebSettings(), which configures the WebSettings, writes the app
 * cookies and creates the OverScroller, touch thresholds and NestedScrollingChildHelper that the
 * touch and nested-scroll methods rely on. onInterceptTouchEvent and onTouchEvent share
 * lastTouchY, activePointerId, isBeingDragged, nestedScrollOffsetY and the VelocityTracker. Each
 * touch method decides when a drag starts and passes pre-scroll, scroll and fling deltas to the
 * parent through the helper, while the page itself still scrolls through super.onTouchEvent.
 * setCookie stores the login key it sent, and isRefresh compares it with the current global key.
 */
package com.solvevio.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.solvevio.activity.AritaumWebActivity;
import com.solvevio.activity.MessageUrlLandingOnlyActivity;
import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

public class CustomWebView extends WebView implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Passed to dispatchNestedPreScroll in the consumed slot, so after a pre-scroll index 1 holds
     * the vertical distance the parent used.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Passed as the window-offset slot of both nested dispatches, so index 1 holds how far this
     * view moved on screen after the parent scrolled.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Set to this view by setCommonWebSettings(); stopVideo reads the URL and runs scripts through
     * it.
     */
    private WebView selfWebView;
    private ScrollChangedCallback scrollChangedCallback;
    /**
     * True once a vertical drag has passed touchSlop, or when a touch lands while the OverScroller
     * is still animating; both touch handlers read and reset it.
     */
    private boolean isBeingDragged = false;


    /**
     * Id of the pointer whose y drives the drag, or INVALID_POINTER between gestures; it changes
     * on a secondary pointer down or when the tracked pointer lifts.
     */
    private int activePointerId = INVALID_POINTER;

    /*obtained from ViewConfiguration for later use*/
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int touchSlop;
    /**
     * Last y of the active pointer in view coordinates; the next move's delta is measured from it.
     */
    private int lastTouchY;

    /**
     * Created lazily by either touch handler and released on up or cancel in onInterceptTouchEvent
     * and on cancel in onTouchEvent.
     */
    private VelocityTracker velocityTracker;
    /**
     * Created in setCommonWebSettings(); fling() starts it, and springBack pulls the position back
     * into 0..computeVerticalScrollRange().
     */
    private OverScroller overScroller;

    /*keep track of y offset caused by nested scroll, this is used to keep new 'y' value be consistent*/
    private int nestedScrollOffsetY;

    private static final int INVALID_POINTER = -1;
    /**
     * Every NestedScrollingChild method delegates to this helper, so it must exist before any
     * touch or nested-scroll call.
     */
    private NestedScrollingChildHelper nestedScrollingHelper;

    /**
     * Login key sent in the last setCookie() call; isRefresh compares it with
     * AppGlobals.gLoginKey.
     */
    private String loginKeyCache = "";

    /**
     * The context passed to the constructor; goBack casts it to Activity or AritaumWebActivity.
     */
    private Context context;

    public static final String COOKIE_SP_FP2 = "sp_fp2";
    public static final String COOKIE_SP_3RD_RETURN_URL = "sp_3rd_return_url";
    public static final String COOKIE_SP_3RD_CANCEL_URL = "sp_3rd_cancel_url";
    public static final String COOKIE_WMONID = "WMONID";
    public static final String REQUEST_VERIFICATION_TOKEN = "_RequestVerificationToken";


    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        setCommonWebSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setCommonWebSettings();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setCommonWebSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setCommonWebSettings();
    }


    /**
     * Builds a "key=value" cookie string; a null value becomes the text "null" through
     * String.format.
     */
    private String formatCookie(String key, String value) {
        return String.format("%s=%s", key, value);
    }

    /**
     * Handles a secondary pointer lifting: the index comes from the action bits, and only the
     * tracked pointer's removal needs a hand-off.
     */
    private void handlePointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // With two fingers, index 0 lifting hands tracking to index 1 and any other index
            // hands it to 0. lastTouchY is reset so the next delta does not jump, and the tracker
            // is cleared so the old finger's samples do not skew the velocity.
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * Starts a vertical OverScroller fling from the current scroll position; it runs only when a
     * child view exists.
     */
    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            // Visible content height; the fling may travel from 0 to child height minus this
            // height, floored at 0. For example, a view 1000 high with a child 3000 high gives a
            // range of 0..2000, plus an overscroll allowance of 500 (height / 2).
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int bottom = getChildAt(0).getHeight();

            overScroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0,
                    Math.max(0, bottom - height), 0, height / 2);

            // Schedules a redraw on the next animation frame so the scroller's progress can be
            // applied.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void flingScroll(int vx, int vy) {
        super.flingScroll(vx, vy);
    }

    /**
     * Splits a stored "a=1;b=2" string on ";" and sets each piece as a separate cookie for pUrl.
     * Pieces keep any space after the separator.
     */
    public void getCookieParam(CookieManager pCookieManager, String pCookieParam, String pUrl) {
        String[] splitCookies = pCookieParam.split(";");

        for (int i = 0; i < splitCookies.length; i++) {
            pCookieManager.setCookie(pUrl, splitCookies[i]);
        }
    }



    /**
     * Returns the listener set by setOnScrollChangedCallback, or null if none was set.
     */
    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    /**
     * The URL checks run in order and the first match returns, so only a page matching none of
     * them reaches the normal history step.
     */
    @Override
    public void goBack() {

        // On the store order list page, back runs the page's own cancel script instead of leaving
        // the page.
        if(this.getUrl().contains("/mweb/storemode/storeOrderList.do")){
            this.loadUrl("javascript:MobileStoreOrderList.fn.storeOrderCancel();");
            return;
        }

		// On either order-finished page, back posts a runnable to the view's queue instead of
		// going back through history.
		if (this.getUrl().contains("/order/order_normal_finish_view.do") || this.getUrl().contains("/order/billing/mobile_order_bl_finish_view.do")) {
            post(FinishActivityRunnable.INSTANCE);
            return;
		}

        if(this.getUrl().contains("/mweb/beautyservice/beauty_service_main.do")){
            // The beauty service main page returns to a main tab through AppManager; this needs
            // the context to be an Activity.
            AppManager.getInstance().setMainTabPage((Activity) context, "MW0000001");
            return;
        }

        if(this.getUrl().contains("/mweb/beautyservice/beauty_service_program.do")){
            // The program page goes to the main service page instead of the previous history
            // entry.
            loadUrl(AppGlobals.SERVER_BASE_URL + "/mweb/beautyservice/beauty_service_main.do");
            return;
        }

        // While this static flag is set, back closes the host only when it is an
        // AritaumWebActivity, and never steps back in history.
        if (MessageUrlLandingOnlyActivity.mIsClickedArimList) {
            if (context != null) {
                if (context instanceof AritaumWebActivity) {
                    ((AritaumWebActivity) context).finish();
                }
            }
            return;
        }

        super.goBack();

    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    /**
     * True only when both the cached key and the global key are non-null and differ. For example,
     * a cached key of "" and a later non-empty global key count as a change, while a null on
     * either side returns false.
     */
    public boolean isRefresh() {
        if (this.loginKeyCache != null && AppGlobals.gLoginKey != null) {
            if (this.loginKeyCache.equals(AppGlobals.gLoginKey) == false) {
                Logger.LogD("Need WebView Refresh");
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether this view claims the gesture for its own vertical drag. It returns
     * isBeingDragged, so the gesture is claimed once a drag has started.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //handle when ACTION_MOVE happen and scrolling has been started
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isBeingDragged) {
            // Once dragging, moves are claimed at once without running the slop test again.
            return true;
        }
        // The mask removes the pointer index bits, so a secondary pointer's up event reaches the
        // ACTION_POINTER_UP case.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //save y location
                lastTouchY = (int) ev.getY();
                // A new gesture always starts tracking the first pointer and a fresh velocity
                // history.
                activePointerId = ev.getPointerId(0);
                // init velocity tracker
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                // computeScrollOffset advances the scroller first, so isFinished reflects whether
                // a fling is still running. A touch during a fling therefore counts as a drag at
                // once.
                velocityTracker.addMovement(ev);
                //if animation ongoing, the users touch should stop it
                overScroller.computeScrollOffset();

                //check if we are in a fling
                isBeingDragged = !overScroller.isFinished();
                //start nested scroll
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerID = this.activePointerId;
                if (activePointerID == INVALID_POINTER) {
                    // No tracked pointer, for example after an up event, so this move cannot start
                    // a drag.
                    break;
                }
                int activePointerIndex = ev.findPointerIndex(activePointerID);
                if (activePointerIndex == -1) {
                    break;
                }
                int y = (int) ev.getY(activePointerIndex);
                // Only the distance matters here, in either direction. getNestedScrollAxes() in
                // this class returns 0, so the axes test always passes and the slop alone decides.
                int deltaY = Math.abs(y - lastTouchY);
                //check if the users intention is to drag, not dragging if there is a parent handling scroll
                if (deltaY > touchSlop && (getNestedScrollAxes() & SCROLL_AXIS_VERTICAL) == 0) {
                    isBeingDragged = true;
                    lastTouchY = y;
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    }
                    velocityTracker.addMovement(ev);
                    // A new drag starts with no nested offset, so later events are not shifted by
                    // an earlier gesture's offset.
                    nestedScrollOffsetY = 0;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        //prevent Parent to start intercept
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // Ends the gesture: the drag state and pointer are cleared, the tracker is released,
            // and any position outside 0..computeVerticalScrollRange() springs back with an
            // animation.
            case MotionEvent.ACTION_UP: {
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (overScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0,
                        computeVerticalScrollRange())) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;

            }
            // Hands tracking to another pointer when the tracked one lifts, so a later move does
            // not look up a pointer that is gone.
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }
        return isBeingDragged;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(final View target, final int dxConsumed,
                               final int dyConsumed, final int dxUnconsumed,
                               final int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * Always reports no nested axes.
     */
    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /**
     * Forwards each new scroll position to the registered callback after the WebView has handled
     * the change.
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(x, y);
        }
    }

    /**
     * Tracks the drag, sends its vertical deltas to a nested-scrolling parent and handles the
     * fling, then always passes the original event to WebView so the page still scrolls itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // The velocity tracker receives this copy, not the original. It is shifted by the nested
        // offset so that samples stay in one coordinate frame even when the parent moves this
        // view, and it is recycled at the end.
        final MotionEvent vtev = MotionEvent.obtain(event);
        final int action = event.getActionMasked();

        //reset nested offset
        if (action == MotionEvent.ACTION_DOWN) {
            nestedScrollOffsetY = 0;
        }

        //add back the y offset to event's y location
        vtev.offsetLocation(0, nestedScrollOffsetY);

        // Switches on getActionMasked, so secondary pointer down and up events get their own
        // cases.
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A touch during a running fling stops the fling, counts as a drag and stops the
                // parent from intercepting.
                isBeingDragged = !overScroller.isFinished();
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!overScroller.isFinished()) {
                    // stop the motion
                    overScroller.abortAnimation();
                }
                lastTouchY = (int) event.getY();
                activePointerId = event.getPointerId(0);
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is not in this event, the move is ignored.
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                final int y = (int) event.getY(activePointerIndex);
                // Positive when the finger moves up, that is, when content should scroll down. For
                // example, lastTouchY 500 and y 470 give 30.
                int deltaY = lastTouchY - y;
                // The parent gets the first chance at the delta. Whatever it consumed is removed
                // from deltaY, and the copy is shifted by the view's on-screen movement so
                // velocity samples line up.
                if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                    deltaY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollConsumed[1]);
                    nestedScrollOffsetY += scrollConsumed[1];
                }
                if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    // The first dragging step loses the slop distance, moving toward zero. With
                    // touchSlop 24, a delta of 30 becomes 6 and -30 becomes -6, so the content
                    // does not jump by the slop.
                    if (deltaY > 0) {
                        deltaY -= touchSlop;
                    } else {
                        deltaY += touchSlop;
                    }
                }
                if (isBeingDragged) {
                    // touch event's y location is relative to WebView, not relative to the whole page, so need to update like this
                    lastTouchY = y - scrollConsumed[1];
                    // The unconsumed part, deltaY minus dyConsumed, goes to the parent through
                    // dispatchNestedScroll. If the parent moves this view, lastTouchY and the
                    // nested offset absorb that movement.
                    final int oldY = getScrollY();
                    final int newScrollY = getScrollY();
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;
                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                        lastTouchY -= scrollConsumed[1];
                        vtev.offsetLocation(0, scrollConsumed[1]);
                        nestedScrollOffsetY += scrollConsumed[1];
                    }
                    // Restarts the nested scroll on every dragging move, so a parent that stopped
                    // accepting can take part again.
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                }
                break;
            }
            // On release after a drag, a fast enough lift becomes a fling offered to the parent;
            // otherwise an out-of-range position springs back.
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is measured in pixels per second (1000 ms) and capped at the system
                    // maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    if ((Math.abs(initialVelocity) > minFlingVelocity)) {
                        // The sign is flipped because a finger moving up has negative velocity but
                        // must scroll the content toward larger y.
                        int flingVelocity = -initialVelocity;
                        final int parentScrollY = getScrollY();
                        // Flinging is refused only where it would push past an edge. For example,
                        // at scrollY 0 a fling of -500 (toward the top) gives false, while +500
                        // gives true.
                        boolean canFling = (parentScrollY > 0 || flingVelocity > 0) &&
                                (parentScrollY < computeVerticalScrollRange() || flingVelocity < 0);
                        // If the parent consumes the pre-fling, neither this view's fling nor the
                        // parent's post-fling runs.
                        if (!dispatchNestedPreFling(0, flingVelocity)) {
                            dispatchNestedFling(0, flingVelocity, canFling);
                            if (canFling) {
                                //custom fling method
                                fling(flingVelocity);
                            }
                        }
                    } else if (overScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0,
                            computeVerticalScrollRange())) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                // The pointer and the nested scroll are cleared on every up event. isBeingDragged
                // and the tracker are left for the next ACTION_DOWN, which sets them again.
                activePointerId = INVALID_POINTER;
                stopNestedScroll();
                break;
            // Cancel ends the gesture without a fling, only springing back when dragging with a
            // child view present.
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged && getChildCount() > 0) {
                    if (overScroller.springBack(getScrollX(), getScrollY(), 0, 0, 0,
                            computeVerticalScrollRange())) {
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                activePointerId = INVALID_POINTER;
                isBeingDragged = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                stopNestedScroll();
                break;
            // A second finger landing takes over tracking, so later moves follow the newest
            // pointer.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getActionIndex();
                final int y = (int) event.getY(index);
                lastTouchY = y;
                activePointerId = event.getPointerId(index);
                break;
            }
            // After handing tracking to another pointer, lastTouchY is read again from the pointer
            // now tracked.
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                lastTouchY = (int) event.getY(event.findPointerIndex(activePointerId));
                break;
        }
        // The tracker can be null here after a cancel released it, so the check is needed.
        if (velocityTracker != null) {
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();
        return super.onTouchEvent(event);
    }

    /**
     * Called from every constructor, and calling it again replaces the scroller and helper. The
     * helper is created before setNestedScrollingEnabled because that override delegates to the
     * helper.
     */
    public void setCommonWebSettings() {
        selfWebView = this;
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // A null interpolator lets OverScroller use its default curve.
        overScroller = new OverScroller(getContext(), null);
        //init value for later use
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        nestedScrollingHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Applies the shared WebView configuration with the given cache mode and then sends the
     * request cookies; the no-argument overload passes LOAD_NO_CACHE.
     */
    @SuppressLint("SetJavascriptEnabled")
    public void setCommonWebSettings(int cacheOption) {

        // Hardware layer rendering for this view.
        this.setLayerType(LAYER_TYPE_HARDWARE, null);

        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setScrollbarFadingEnabled(true);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        WebSettings webSettings = this.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        // The only setting that depends on the argument; the rest are the same on every call.
        webSettings.setCacheMode(cacheOption);

        // 그 외 기타 설정 값들
        webSettings.setTextZoom(100);                       // 텍스트 확대율 100% 로 고정
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Cookies are sent last, so each call also refreshes loginKeyCache.
        this.setCookie();
    }

    /**
     * Writes the app's identifying cookies for SERVER_BASE_URL, restores any stored payment cookie
     * string for its own URL, and records the login key sent.
     */
    public void setCookie() {
        PreferenceStore preferenceStore = new PreferenceStore();

        String AndroidVersion = formatCookie("x-req-type", "APP");
        // A null global login key is sent as the text "null", while loginKeyCache stores the null
        // itself.
        String loginKey = formatCookie("x-login-key", AppGlobals.gLoginKey);
        String appVersion = formatCookie("x-app-ver", AppGlobals.gAppVersion);
        String deviceNumber = formatCookie("x-dev-num", AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER"));
        String deviceOS = formatCookie("x-dev-os", "AOS");
        String recobellPcid = formatCookie("RB_PCID", preferenceStore.getString("preference_recobell_rb_pcid", "")); // 레코벨 Pcid Formation.


        // The CookieManager singleton is shared across all WebViews, so these cookies apply to
        // every WebView that loads the base URL.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, AndroidVersion);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, deviceNumber);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, loginKey);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, recobellPcid);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, appVersion);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, deviceOS);


        /*
         * 스마일 페이 쿠키를 가져와 갱신한다.
         */
        String preSmilePayCookie = preferenceStore.getString("smile_pay_cookies", "");
        // Both the stored cookie string and its URL must be valid before the cookies are restored;
        // otherwise nothing is written for that host.
        String smilePayServerUrl = preferenceStore.getString("smile_pay_url", "");
        if (StringValidator.getInstance().isValidString(preSmilePayCookie) && StringValidator.getInstance().isValidString(smilePayServerUrl)) {
            getCookieParam(cookieManager, preSmilePayCookie, smilePayServerUrl);
        }

        // Captured after the cookies are written, so isRefresh reports a change only when the
        // global key differs from the one just sent.
        this.loginKeyCache = AppGlobals.gLoginKey;
        // Lets pages in this view read and write cookies from other sites.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    /**
     * Posts to the view's message queue so that getUrl and loadUrl run on the UI thread whichever
     * thread calls this.
     */
    public void stopVideo() {
        this.post(() -> {
            try {
                // Runs only when the current URL is valid according to StringValidator.
                if (selfWebView != null && StringValidator.getInstance().isValidString(selfWebView.getUrl())) {
                    // The brand shop detail page uses its own stop-video script, and every other
                    // page gets the event page's script.
                    if (selfWebView.getUrl().contains("/shop/brandShop/brandShopDetail.do")) {
                        Logger.LogD("stopVideo Brand Detail");
                        selfWebView.loadUrl("javascript:BrandShopDetail.fn.stopVideo();");
                    } else {
                        Logger.LogD("stopVideo Event");
                        selfWebView.loadUrl("javascript:EventView.fn.stopVideo();");
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Receives the new horizontal and vertical scroll position after each scroll change.
     */
    public interface ScrollChangedCallback {
        void onScroll(int scrollX, int scrollY);

    }

}
