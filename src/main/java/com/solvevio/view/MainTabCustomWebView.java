/*
 * A WebView that sets up its web settings and server cookies when built, and adds touch handling
 * that picks a drag direction, tracks velocity and reports scrolls and flings to a
 * nested-scrolling parent through a NestedScrollingChildHelper. Every constructor calls
 * setCommonWebSettings(), so the scroller, slop and fling thresholds and the helper exist before
 * any touch event arrives. onInterceptTouchEvent and onTouchEvent share the drag flag, active
 * pointer id, last motion point and nested offsets. The login key written to the cookie is cached
 * so isRefresh() can report when the global key has since changed, and back navigation and video
 * stopping on some pages are routed to page scripts.
 */
package com.solvevio.view;

import android.annotation.TargetApi;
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

import com.solvevio.common.AppGlobals;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import app.helpers.UiHelper;
public class MainTabCustomWebView extends WebView implements NestedScrollingChild, NestedScrollingParent {

    /**
     * Every NestedScrollingChild method below delegates to this helper, which is created in
     * setCommonWebSettings().
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Reused out-arrays for the nested dispatch calls (index 0 is x, index 1 is y); they keep the
     * values written by the most recent dispatch.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Set once a move passes the slop on an axis, or on touch-down while a fling is still running;
     * while true, onInterceptTouchEvent claims every MOVE.
     */
    private boolean isBeingDragged = false;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    /**
     * Baseline for move deltas, computed as last minus current, so a finger moving left or up
     * gives a positive delta.
     */
    private int lastMotionX;
    private int lastMotionY;
    /**
     * Both slops get the same scaled system touch slop.
     */
    private int touchSlopX;
    private int touchSlopY;
    /**
     * Fling thresholds in pixels per second; the maximum caps computeCurrentVelocity(1000, ...).
     */
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Running shift of this view caused by a nested parent scrolling, added to the event copy fed
     * to the velocity tracker so velocity is measured in a steady frame; the Y offset resets on
     * every DOWN, the X offset only when a horizontal drag starts in onInterceptTouchEvent.
     */
    private int nestedOffsetX;
    private int nestedOffsetY;
    /**
     * Obtained lazily and recycled on UP or CANCEL in onInterceptTouchEvent, on CANCEL in
     * onTouchEvent, or on a DOWN outside the child.
     */
    private VelocityTracker velocityTracker;
    /**
     * Runs this view's own flings and spring-backs, separate from the WebView's built-in fling.
     */
    private OverScroller scroller;


    /**
     * Set to this in setCommonWebSettings(); stopVideo() reads the URL and runs scripts through
     * it.
     */
    private WebView mainWebView;

    /**
     * Login key in effect when setCookie() last ran; isRefresh() compares it with the global key.
     */
    private String cachedLoginKey = "";

    @Override
    public void flingScroll(int vx, int vy) {
        // Only forwards to WebView; flingX and flingY use this class's own scroller instead.
        super.flingScroll(vx, vy);

    }

    /**
     * Starts a horizontal fling on the scroller from the current scroll position with Y fixed, X
     * bounded to 0..max(0, child left - (right - horizontal padding)) and overscroll up to half
     * that width. For example right 1080, no padding, child left 0 gives max(0, -1080) = 0, so the
     * range is 0..0 with up to 540 px of overscroll; nothing happens without a child.
     */
    public void flingX(int velocityX) {
        if (getChildCount() > 0) {
            int width = getRight() - getPaddingLeft() - getPaddingRight();
            int right = getChildAt(0).getLeft();

            scroller.fling(
                    getScrollX(),
                    getScrollY(),
                    velocityX,
                    0,
                    0,
                    Math.max(0, right - width),
                    0,
                    0,
                    0,
                    width / 2
            );
            // Schedules a redraw on the next animation frame so the fling is drawn.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Vertical counterpart of flingX: Y is bounded to 0..max(0, child height - padded view
     * height), with overscroll up to half the padded height. For example height 1000, no padding
     * and child height 3000 give a range of 0..2000 with 500 px of overscroll.
     */
    public void flingY(int velocityY) {
        if (getChildCount() > 0) {
            int height = getHeight() - getPaddingBottom() - getPaddingTop();
            int bottom = getChildAt(0).getHeight();

            scroller.fling(
                    getScrollX(),
                    getScrollY(),
                    0,
                    velocityY,
                    0,
                    0,
                    0,
                    Math.max(0, bottom - height),
                    0,
                    height / 2
            );
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Each constructor calls setCommonWebSettings() right after super so fields used by touch
     * handling are ready.
     */
    public MainTabCustomWebView(Context context) {
        super(context);
        setCommonWebSettings();
    }

    public MainTabCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCommonWebSettings();
    }

    public MainTabCustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCommonWebSettings();
    }

    /**
     * Annotated for API 21, where the four-argument View constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTabCustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCommonWebSettings();
    }

    /**
     * Applies the shared settings with caching off, then sets up the scroller, slop and fling
     * thresholds and the nested-scrolling helper; because setCommonWebSettings(int) runs first,
     * cookies are written before the touch fields are set.
     */
    public void setCommonWebSettings() {
        mainWebView = this;
        // LOAD_NO_CACHE makes the view load pages from the network instead of its cache.
        setCommonWebSettings(WebSettings.LOAD_NO_CACHE);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext(), null);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlopX = configuration.getScaledTouchSlop();
        touchSlopY = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // The helper must exist before setNestedScrollingEnabled(), which delegates to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Applies rendering, scrollbar and WebSettings options with the given cache mode; each call
     * also rewrites the cookies through setCookie().
     */
    public void setCommonWebSettings(int cacheMode) {
        // Draws the view through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setScrollbarFadingEnabled(true);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = getSettings();
        // JavaScript is on and may open new windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Built-in zoom controls are enabled while zoom support is switched off.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setCacheMode(cacheMode);
        // Compatibility mode lets a secure page load some insecure subresources such as images.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);



        // Cookies are refreshed here, so every settings call also picks up the current login key.
        setCookie();
    }


    /**
     * Builds name=value strings from globals and preferences and sets each as its own cookie for
     * SERVER_BASE_URL, then copies any stored extra cookies and caches the login key for
     * isRefresh().
     */
    public void setCookie() {

        PreferenceStore preferenceStore = new PreferenceStore();

        String appType;
        String loginKey;
        String deviceNumber;
        String appVersion;
        String xrbinitid;
        // make cookie data
        appType = makeCookieString("x-req-type", "APP");
        UiHelper.logDebugStrings("MainTabCustomWebView appType : ", appType);
        // If gLoginKey is null, String.format writes the text "null", giving "x-login-key=null".
        loginKey = makeCookieString("x-login-key", AppGlobals.gLoginKey);
        // Logs only a mask: "****" when the key is set, and the text "null" from
        // StringBuilder.append otherwise.
        Logger.LogD(UiHelper.newBuilderWith("MainTabCustomWebView gLoginKey GlobalVariable.gLoginKey : ").append(AppGlobals.gLoginKey != null ? "****" : null).toString());
        // The device number comes from AppManager.getDecodeData with the two preference names
        // given.
        deviceNumber = makeCookieString("x-dev-num", AppManager.getInstance().getDecodeData("preference_device_number", "AES256_DEVICE_NUMBER"));
        UiHelper.logDebugStrings("MainTabCustomWebView deviceNumber : ", deviceNumber);
        appVersion = makeCookieString("x-app-ver", AppGlobals.gAppVersion);
        xrbinitid = makeCookieString("RB_PCID", preferenceStore.getString("preference_recobell_rb_pcid", ""));

        // set cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies must be accepted globally before setCookie has any effect.
        cookieManager.setAcceptCookie(true);

        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, appType);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, deviceNumber);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, loginKey);

        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, xrbinitid);
        cookieManager.setCookie(AppGlobals.SERVER_BASE_URL, appVersion);

        // Stored extra cookies and their URL are applied only when both strings pass
        // StringValidator.
        String smileCookie = preferenceStore.getString("smile_pay_cookies", "");
        String smileUrl = preferenceStore.getString("smile_pay_url", "");
        if (StringValidator.getInstance().isValidString(smileCookie) && StringValidator.getInstance().isValidString(smileUrl)) {
            getCookieParam(cookieManager, smileCookie, smileUrl);
        }

        // 로그인 키 캐시와 글로벌 변수 일치를 시킨다.
        cachedLoginKey = AppGlobals.gLoginKey;

        // Lets pages in this view set and read cookies for other sites.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }

    /**
     * Splits the cookie string on ";" and sets each piece on the URL; "a=1; b=2" yields "a=1" and
     * " b=2" with the leading space kept. It returns nothing despite its name.
     */
    public void getCookieParam(CookieManager cookieManager, String cookie, String smileUrl) {

        String[] params = cookie.split(";");
        for (int i = 0; i < (params.length); i++) {
            cookieManager.setCookie(smileUrl, params[i]);
        }
    }


    /**
     * For example ("x-req-type", "APP") gives "x-req-type=APP"; the value is not encoded.
     */
    private String makeCookieString(String key, String value) {
        return String.format("%s=%s", key, value);
    }

    /**
     * Picks the back action by URL substring: the store order list runs a page cancel function,
     * the two order-finish pages close the activity, and any other page goes back in WebView
     * history.
     */
    @Override
    public void goBack() {

        if (getUrl().contains("/mweb/storemode/storeOrderList.do")) {
            // Calls the page's own function instead of navigating history.
            loadUrl("javascript:MobileStoreOrderList.fn.storeOrderCancel();");
        } else if (getUrl().contains("/order/order_normal_finish_view.do") ||
                getUrl().contains("/order/billing/mobile_order_bl_finish_view.do")) {
            // Posting finishes the activity after this call returns instead of inside it.
            this.post(new Runnable() {

                @Override
                public void run() {
                    AppManager.getInstance().getCurrentActivity().finish();
                }
            });
        } else {
            super.goBack();
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The callback receives the new scroll x and y as passed in, not differences, even though
        // the interface names them dx and dy.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedCallback != null) {
            scrollChangedCallback.onScroll(l, t);
        }
    }

    /**
     * When the lifted pointer is the active one, switches tracking to the other of the first two
     * pointers and resets the baseline; with pointers at index 0 and 1, lifting index 0 moves
     * tracking to index 1.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // Extracts the acting pointer's index from the action bits.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int activePointerId = ev.getPointerId(pointerIndex);
        if (activePointerId == this.activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionX = (int) ev.getX(newPointerIndex);
            lastMotionY = (int) ev.getY(newPointerIndex);
            this.activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // Old samples belong to the lifted pointer and would skew the new pointer's
                // velocity.
                velocityTracker.clear();
            }
        }
    }

    /**
     * Returns isBeingDragged, so the gesture is taken from child views once a drag starts or a
     * running fling is caught on touch-down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once dragging, every further move is claimed without rechecking.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (activePointerId == -1) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int eventX = (int) ev.getX(pointerIndex);
                final int eventY = (int) ev.getY(pointerIndex);
                final int offsetX = Math.abs(eventX - lastMotionX);
                final int offsetY = Math.abs(eventY - lastMotionY);
                // getNestedScrollAxes() always returns SCROLL_AXIS_NONE here, so the axis test
                // always passes and the decision rests on slop and on X moving more than Y.
                if (offsetX > touchSlopX && offsetX > offsetY && (getNestedScrollAxes() & SCROLL_AXIS_HORIZONTAL) == 0) {
                    isBeingDragged = true;
                    lastMotionX = eventX;
                    lastMotionY = eventY;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    nestedOffsetX = 0;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // The vertical check below can still set the flag back to true.
                    isBeingDragged = false;
                }
                // Vertical drag start; unlike the horizontal branch it leaves lastMotionX
                // unchanged.
                if (offsetY > touchSlopY && offsetY > offsetX && (getNestedScrollAxes() & SCROLL_AXIS_VERTICAL) == 0) {
                    isBeingDragged = true;
                    lastMotionY = eventY;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    nestedOffsetY = 0;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                // X is tested against the child's left and right shifted by scrollX, but Y against
                // its top and bottom without scrollY.
                final boolean inChild = getChildCount() > 0 && x >= getChildAt(0).getLeft() - getScrollX() && x < getChildAt(0).getRight() - getScrollX() && y >= getChildAt(0).getTop() && y < getChildAt(0).getBottom();

                if (!inChild) {
                    isBeingDragged = false;
                    recycleVelocityTracker();
                    break;
                }
                if (inChild) {
                    lastMotionX = x;
                    lastMotionY = y;
                    activePointerId = ev.getPointerId(0);
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }

                    velocityTracker.addMovement(ev);
                    // Advancing the scroller first tells whether a fling is still running; a touch
                    // that catches it counts as a drag.
                    scroller.computeScrollOffset();

                    isBeingDragged = !scroller.isFinished();

                    // NestedScrollingChildHelper returns early when a parent is already active, so
                    // once the vertical call finds one the horizontal call changes nothing.
                    startNestedScroll(SCROLL_AXIS_VERTICAL);
                    startNestedScroll(SCROLL_AXIS_HORIZONTAL);

                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isBeingDragged = false;
                activePointerId = -1;
                recycleVelocityTracker();

                // First tries a spring-back with X in 0..computeVerticalScrollRange() and Y at 0,
                // then X at 0 and Y in 0..that range; a redraw is posted only if one started.
                if (scroller.springBack(getScrollX(), getScrollY(), 0, computeVerticalScrollRange(), 0, 0)) ViewCompat.postInvalidateOnAnimation(this);
                else if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, computeVerticalScrollRange())) ViewCompat.postInvalidateOnAnimation(this);
                break;
            }
        }
        return isBeingDragged;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();

        // The copy is shifted by the nested offsets and fed only to the velocity tracker; the
        // original event still goes to WebView at the end.
        MotionEvent vtev = MotionEvent.obtain(ev);

        final int actionMasked = ev.getActionMasked();

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }

        vtev.offsetLocation(nestedOffsetX, 0);
        vtev.offsetLocation(0, nestedOffsetY);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN: {
                // A touch during a running fling stops it and starts a drag right away, so the
                // parent must not intercept.
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = (int) ev.getX();
                lastMotionY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                startNestedScroll(SCROLL_AXIS_HORIZONTAL);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves from a pointer no longer in the event are ignored.
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }
                final int x = (int) ev.getX(activePointerIndex);
                final int y = (int) ev.getY(activePointerIndex);
                // For example lastMotionY 500 and y 470 give deltaY 30, a scroll toward later
                // content.
                int deltaX = lastMotionX - x;
                int deltaY = lastMotionY - y;
                // Each axis is offered to the parent separately before this view uses it; if the
                // parent consumes 10 of a deltaY of 30, 20 remains.
                if (dispatchNestedPreScroll(deltaX, 0, scrollConsumed, scrollOffset)) {
                    deltaX -= scrollConsumed[0];
                    vtev.offsetLocation(scrollOffset[0], 0);
                    nestedOffsetX += scrollOffset[0];
                }
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Crossing the slop starts the drag and trims the slop from the delta so content
                // does not jump: deltaX 40 with slop 24 leaves 16.
                if (!isBeingDragged && Math.abs(deltaX) > touchSlopX) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    if (deltaX > 0) {
                        deltaX -= touchSlopX;
                    } else {
                        deltaX += touchSlopX;
                    }
                }
                if (isBeingDragged) {
                    // The baseline is moved by how far the parent shifted this view, so the next
                    // delta is not counted twice.
                    lastMotionX = x - scrollOffset[0];
                    final int oldX = getScrollX();
                    // dx is always 0 because no scrolling happens between the two reads, so the
                    // whole deltaX is reported to the parent as unconsumed.
                    final int dx = getScrollX() - oldX;
                    if (dispatchNestedScroll(dx, 0, deltaX - dx, 0, scrollOffset)) {
                        lastMotionX -= scrollOffset[0];
                        vtev.offsetLocation(scrollOffset[0], 0);
                        nestedOffsetX += scrollOffset[0];
                    }

                    startNestedScroll(SCROLL_AXIS_HORIZONTAL);
                }
                // Skipped when a horizontal drag already set the flag, yet the vertical dispatch
                // below still runs with the untrimmed deltaY.
                if (!isBeingDragged && Math.abs(deltaY) > touchSlopY) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isBeingDragged = true;
                    if (deltaY > 0) {
                        deltaY -= touchSlopY;
                    } else {
                        deltaY += touchSlopY;
                    }
                }
                if (isBeingDragged) {
                    lastMotionY = y - scrollOffset[1];
                    final int oldY = getScrollY();
                    // corY is always 0 for the same reason as dx, so all of deltaY is passed on as
                    // unconsumed.
                    final int corY = getScrollY() - oldY;

                    if (dispatchNestedScroll(0, corY, 0, deltaY - corY, scrollOffset)) {
                        lastMotionY -= scrollOffset[1];
                        vtev.offsetLocation(0, scrollOffset[1]);
                        nestedOffsetY += scrollOffset[1];
                    }
                    startNestedScroll(SCROLL_AXIS_VERTICAL);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity(activePointerId);
                    int initialVelocityY = (int) velocityTracker.getYVelocity(activePointerId);

                    // A fast horizontal release takes priority; vertical is checked only when X is
                    // below the minimum.
                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        // Negated so a leftward swipe gives a positive fling velocity, matching
                        // the scroll direction.
                        initialVelocity = -initialVelocity;

                        final int scrollX = getScrollX();
                        // canFling is true unless the fling would push past 0 or past
                        // computeVerticalScrollRange(), which serves as the upper bound here.
                        final boolean canFling = (scrollX > 0 || initialVelocity > 0) && (scrollX < computeVerticalScrollRange() || initialVelocity < 0);
                        // The parent may take the whole fling first; only if it declines is the
                        // fling reported and run here.
                        if (!dispatchNestedPreFling(initialVelocity, 0)) {
                            dispatchNestedFling(initialVelocity, 0, canFling);
                            if (canFling) {
                                flingX(initialVelocity);
                            }
                        }
                    } else if (Math.abs(initialVelocityY) > minFlingVelocity) {
                        initialVelocityY = -initialVelocityY;
                        final int scrollY = getScrollY();
                        final boolean canFlingY = (scrollY > 0 || initialVelocityY > 0) && (scrollY < computeVerticalScrollRange() || initialVelocityY < 0);
                        if (!dispatchNestedPreFling(0, initialVelocityY)) {
                            dispatchNestedFling(0, initialVelocityY, canFlingY);
                            if (canFlingY) {
                                flingY(initialVelocityY);
                            }
                        }
                    } else if (scroller.springBack(getScrollX(), getScrollY(), 0, computeVerticalScrollRange(), 0, 0)) ViewCompat.postInvalidateOnAnimation(this);
                    else if (scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, computeVerticalScrollRange())) ViewCompat.postInvalidateOnAnimation(this);
                }
                activePointerId = -1;
                // Ends the nested scroll begun on DOWN so the parent stops tracking this gesture.
                stopNestedScroll();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Spring-back is tried only if a drag was active and there is a child.
                if (isBeingDragged && getChildCount() > 0
                        && (scroller.springBack(getScrollX(), getScrollY(), 0, computeVerticalScrollRange(), 0, 0)
                        || scroller.springBack(getScrollX(), getScrollY(), 0, 0, 0, computeVerticalScrollRange()))) {
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                activePointerId = -1;
                isBeingDragged = false;
                recycleVelocityTracker();
                stopNestedScroll();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new pointer becomes the active one and the baseline moves to it so the next
                // delta does not jump.
                final int index = ev.getActionIndex();
                lastMotionX = (int) ev.getX(index);
                lastMotionY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                // Rereads the baseline from whichever pointer is now active, including when a
                // non-active pointer was lifted.
                lastMotionX = (int) ev.getX(ev.findPointerIndex(activePointerId));
                lastMotionY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
            }
        }
        if (velocityTracker != null) {
            // The shifted copy is recorded, then recycled because MotionEvent.obtain returned a
            // pooled event.
            velocityTracker.addMovement(vtev);
        }
        vtev.recycle();

        // WebView still gets every original event and does its own scrolling and page input; its
        // result is returned.
        return super.onTouchEvent(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    // override to NestedScrollingChild
    @Override
    public boolean startNestedScroll(int axes) {
        // Starts or reuses a nested scroll with the nearest parent that accepts the given axes.
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Returns true when the parent consumed part of the delta, with amounts written to
        // consumed and the view's shift to offsetInWindow.
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public int getNestedScrollAxes() {
        // As a parent, this view reports no accepted axes, so its own drag checks in
        // onInterceptTouchEvent never step aside for nested children.
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Nested callbacks from children fall through to the ViewGroup defaults.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    /**
     * Receives the absolute scroll position after each change.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    private OnScrollChangedCallback scrollChangedCallback;

    /**
     * Returns the callback set by setOnScrollChangedCallback, or null if none is set.
     */
    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        scrollChangedCallback = onScrollChangedCallback;
    }

    public boolean isRefresh() {
        // True only when both keys are non-null and differ: cached "A" with global "B" gives true,
        // a null global key gives false.
        if (cachedLoginKey != null && AppGlobals.gLoginKey != null &&
                !cachedLoginKey.equals(AppGlobals.gLoginKey)) {
            Logger.LogD("Need WebView Refresh");
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread through post() and chooses the page script by URL: the brand-shop
     * detail page gets its own stop call and every other page gets the event-page one.
     */
    public void stopVideo() {
        post(() -> {
            try {
                // Runs only for a URL that passes StringValidator; a NullPointerException inside
                // is caught and printed.
                if (mainWebView != null && StringValidator.getInstance().isValidString(mainWebView.getUrl())) {
                    if (mainWebView.getUrl().contains("/shop/brandShop/brandShopDetail.do")) {
                        Logger.LogD("stopVideo Brand Detail");
                        mainWebView.loadUrl("javascript:BrandShopDetail.fn.stopVideo();");
                    } else {
                        Logger.LogD("stopVideo Event");
                        mainWebView.loadUrl("javascript:EventView.fn.stopVideo();");
                    }
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        });
    }
}
