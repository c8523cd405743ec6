/*
 * Shows one product's detail screen. onCreate reads the intent into fields, finds and wires the
 * views and the buy layer, then queues a detail request whose callback binds every section from
 * the response. Binding then queues separate requests for reviews, coupon count, recommendations
 * and the view log; each is added to the shared ActionQueue and followed by runNext. Choosing
 * same-day delivery chains three requests, nearby store, then order time, then store stock, and
 * writes their results into AppGlobals flags that the buy layer and buy buttons also read.
 * onResume reloads the product after a login change or a visit to the coupon page, and
 * onActivityResult handles login and address results.
 */
package com.solvevio.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvevio.R;
import com.solvevio.adapter.ImageAdapter;
import com.solvevio.adapter.ProductDetailRecobellAdapter;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.EventMngData;
import com.solvevio.data.ImagesData;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.data.OrderAvailabilityInfo;
import com.solvevio.data.ProductData;
import com.solvevio.data.ProductDetailDescData;
import com.solvevio.data.ProductDetailImagesData;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.data.StoreInfo;
import com.solvevio.data.YoutubeData;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.CartCountListener;
import com.solvevio.listener.CheckTypeListener;
import com.solvevio.listener.DownloadCouponViewListener;
import com.solvevio.listener.PlayerStateProvider;
import com.solvevio.listener.ProductDetailButtonLayoutListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.VisibilityListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MarketSearchAction;
import com.solvevio.network.action.NearbyStockCheckAction;
import com.solvevio.network.action.ProductCouponAction;
import com.solvevio.network.action.ProductDetailAction;
import com.solvevio.network.action.ProductRecobellAction;
import com.solvevio.network.action.ProductReviewAction;
import com.solvevio.network.action.RBTaggingAction;
import com.solvevio.network.action.TimeCheckAction;
import com.solvevio.network.request.RequestRBTaggingBody;
import com.solvevio.network.response.ResponseNearbyStockCheck;
import com.solvevio.network.response.ResponseNearbyStore;
import com.solvevio.network.response.ResponseProductCoupon;
import com.solvevio.network.response.ResponseProductDetail;
import com.solvevio.network.response.ResponseProductRecobell;
import com.solvevio.network.response.ResponseProductReview;
import com.solvevio.network.response.ResponseTimeCheck;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.utils.WebNavigator;
import com.solvevio.view.AritaumHeaderView;
import com.solvevio.view.CustomScrollView;
import com.solvevio.view.DetailBuyButtonLayoutView;
import com.solvevio.view.DetailBuyLayerLayoutView;
import com.solvevio.view.DetailProductInfoView;
import com.solvevio.view.DetailReviewInfoView;
import com.solvevio.view.DetailWebView;
import com.solvevio.view.EventInfoLayout;
import com.solvevio.view.FloatingView;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.view.NotiTitleLayout;
import com.solvevio.view.OptionInfoLayout;
import com.solvevio.view.SwipeBackLayout;
import com.solvevio.view.YoutubeLayout;
import com.facebook.CallbackManager;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 상품 상세 페이지.
 * Started by WebNavigator: by product code ("a"), from a QR scan ("c") or a barcode ("d") in store
 * mode ("b"), from the web ("h", with the grip store code in "k"), with an option code ("g" from a
 * list, "l" as the shade option of a web link), the list row ("e"), the recommendation type ("i"),
 * mileage shop entry ("j") and a shared web link ("s").
 * Gives request 2010 RESULT_OK with "f" = the restock-notice action that changed (1 request, 2
 * cancel) and "e" = the row it was opened from, so the opener redraws that row.
 */
public class ProductDetailActivity extends BaseActivity implements CartCountListener, ProductDetailButtonLayoutListener {

    /** 상품 코드 (intent extra key) */
    public static final String BUNDLE_DATA_PRODUCT_CD = "a";
    private static final String BUNDLE_DATA_STORE_MODE = "b";
    private static final String BUNDLE_DATA_SCANNED_PRODUCT_CD = "c";
    private static final String BUNDLE_DATA_BARCODE = "d";
    private static final String BUNDLE_DATA_POSITION = "e";
    private static final String BUNDLE_DATA_RESULT_CODE = "f";
    private static final String BUNDLE_DATA_OPTION_CD = "g";
    private static final String BUNDLE_DATA_FROM_WEB = "h";
    private static final String BUNDLE_DATA_REC_TYPE = "i";
    private static final String BUNDLE_DATA_MILEAGE_SHOP = "j";
    private static final String BUNDLE_DATA_GRIP_STORE_CD = "k";
    private static final String BUNDLE_DATA_SHADE_OPTION = "l";
    private static final String BUNDLE_DATA_SHARE_URL = "s";

    /** 당일배송 장바구니 타입 */
    private static final String SAME_DAY_CART_TYPE = "D";

    /** Scroll offset from which the floating top button shows. */
    private static final int TOP_BUTTON_SHOW_OFFSET = 800;

    /**
     * 재입고 알림 상태 변경 리스너 (옵션 목록, 구매 버튼)
     */
    public interface ChangeNotiStatusListener {
        /**
         * Called by the option list and the buy buttons; the action type is passed unchanged both
         * to the add or cancel request and into the result intent.
         */
        void onChangeNotiStatus(String productCd, String optionCd, int actionType);
    }

    /** 재생 중인 동영상 (YoutubeLayout, YoutubePlayerLayout 가 등록) */
    public PlayerStateProvider mYouTubeListener = null;

    private AritaumHeaderView headerView = null;
    private SwipeBackLayout swipeBackLayout = null;
    private CustomScrollView scrollView = null;
    private ViewPager imagePager = null;
    private TextView imageCurrentText = null;
    private TextView imageTotalText = null;
    private DetailProductInfoView productInfoView = null;
    private LinearLayout youtubeContainer = null;
    private LinearLayout eventContainer = null;
    private DetailReviewInfoView reviewInfoView = null;
    private OptionInfoLayout optionInfoLayout = null;
    private LinearLayout noticeContainer = null;
    private DetailWebView detailWebView = null;
    private View recobellLayout = null;
    private RecyclerView recobellRecyclerView = null;
    private ConstraintLayout saleBubbleLayout = null;
    private Space saleBubbleSpace = null;
    private ConstraintLayout iopeTailoredLayout = null;
    private FloatingView floatingView = null;
    private DetailBuyButtonLayoutView buyButtonLayout = null;
    private DetailBuyLayerLayoutView buyLayer = null;
    private LoadingProgressView loadingProgressView = null;

    private ImageAdapter imageAdapter = null;
    private ProductDetailRecobellAdapter recobellAdapter = null;
    private final ArrayList<YoutubeLayout> youtubeLayouts = new ArrayList<>();
    /**
     * Every activity result is handed to it in onActivityResult; it is also given to
     * productInfoView in bindProductDetail, so a flow started from that view can complete.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /** Intent values */
    private String productCd = "";
    /**
     * Chosen in readIntent: only a store-mode entry with a barcode and no scanned code switches to
     * the barcode lookup; every other entry looks up by product code.
     */
    private int actionType = ProductDetailAction.ACTION_TYPE_PRODUCT_CD;
    private boolean storeMode = false;
    /**
     * Stays -1 when the opener passed no row, and is returned unchanged in the restock result.
     */
    private int position = -1;
    /**
     * Passed to the buy layer's initData when the product is bound.
     */
    private String optionCd = "";
    private boolean fromWeb = false;
    private String recType = "";
    private boolean mileageShopEnter = false;
    private String gripStoreCd = "";
    private String shareUrl = "";

    /**
     * Null until the first successful detail response; showLoadErrorAndClose, the review callback,
     * refreshBuyButtons and onResume check it to tell a first load from a reload.
     */
    private ResponseProductDetail productDetail = null;
    /** Login state the shown product data was loaded with. */
    private boolean loadedLoginStatus = false;
    /** Set when the coupon download page was opened, so the coupon state is read again on return. */
    private boolean couponViewMoved = false;
    /**
     * Set once for the life of the activity, so a reload from onResume does not replay the bubble.
     */
    private boolean saleBubbleShown = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Render timing brackets the whole of onCreate, including queuing the first request.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        AppManager.getInstance().setCurrentActivity(this);

        // readIntent must run before initViews, which reads storeMode, fromWeb and gripStoreCd
        // when it sets up the header, close button and buy buttons.
        readIntent(getIntent());
        initViews();

        // An intent with no code at all has nothing to show.
        if (!StringValidator.getInstance().isValidString(productCd)) {
            // The dialog's only button finishes the activity, so no request is ever sent for an
            // empty code.
            AppManager.getInstance().showCommonOneButtonDialog(this, getString(R.string.str_unregister_product_message), getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, index -> finish());
        } else {
            requestProductDetail();
        }

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * A store-mode entry ("b") carries a scanned product code ("c") or a barcode ("d"); any other
     * entry carries the product code in "a". The list's option code ("g") wins over a web link's
     * shade option ("l").
     */
    private void readIntent(Intent intent) {
        // A null intent leaves every field at its default, so productCd stays empty and onCreate
        // shows the unregistered-product dialog.
        if (intent == null) {
            return;
        }
        storeMode = intent.getBooleanExtra(BUNDLE_DATA_STORE_MODE, false);
        // In store mode with neither a valid scanned code nor a valid barcode, productCd stays
        // empty and the same dialog appears.
        if (storeMode) {
            String scannedCd = intent.getStringExtra(BUNDLE_DATA_SCANNED_PRODUCT_CD);
            String barcode = intent.getStringExtra(BUNDLE_DATA_BARCODE);
            if (StringValidator.getInstance().isValidString(scannedCd)) {
                productCd = scannedCd;
                actionType = ProductDetailAction.ACTION_TYPE_PRODUCT_CD;
            } else if (StringValidator.getInstance().isValidString(barcode)) {
                productCd = barcode;
                actionType = ProductDetailAction.ACTION_TYPE_PRODUCT_BARCORD;
            }
        } else {
            // valueOf turns a missing extra into an empty string, so later isValidString checks
            // and string use never see null.
            productCd = valueOf(intent.getStringExtra(BUNDLE_DATA_PRODUCT_CD));
            actionType = ProductDetailAction.ACTION_TYPE_PRODUCT_CD;
        }

        position = intent.getIntExtra(BUNDLE_DATA_POSITION, -1);
        optionCd = valueOf(intent.getStringExtra(BUNDLE_DATA_OPTION_CD));
        // For example, with g missing and l set, optionCd becomes the shade option; when g is set,
        // l is never read.
        if (!StringValidator.getInstance().isValidString(optionCd)) {
            optionCd = valueOf(intent.getStringExtra(BUNDLE_DATA_SHADE_OPTION));
        }
        fromWeb = intent.getBooleanExtra(BUNDLE_DATA_FROM_WEB, false);
        recType = valueOf(intent.getStringExtra(BUNDLE_DATA_REC_TYPE));
        mileageShopEnter = intent.getBooleanExtra(BUNDLE_DATA_MILEAGE_SHOP, false);
        gripStoreCd = valueOf(intent.getStringExtra(BUNDLE_DATA_GRIP_STORE_CD));
        shareUrl = valueOf(intent.getStringExtra(BUNDLE_DATA_SHARE_URL));
    }

    /**
     * Null-to-empty helper used for strings read from intents, responses and the address map.
     */
    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    private void initViews() {
        swipeBackLayout = findViewById(R.id.swipe_back_layout);
        headerView = findViewById(R.id.aritaum_header_view);
        scrollView = findViewById(R.id.sv_product_detail);
        imagePager = findViewById(R.id.vp_product_image);
        imageCurrentText = findViewById(R.id.tv_product_image_current);
        imageTotalText = findViewById(R.id.tv_product_image_total);
        productInfoView = findViewById(R.id.detail_product_info_view);
        youtubeContainer = findViewById(R.id.ll_youtube_container);
        eventContainer = findViewById(R.id.ll_event_container);
        reviewInfoView = findViewById(R.id.detail_review_info_view);
        optionInfoLayout = findViewById(R.id.option_info_layout);
        noticeContainer = findViewById(R.id.ll_notice_container);
        detailWebView = findViewById(R.id.detail_web_view);
        recobellLayout = findViewById(R.id.cl_recobell_layout);
        recobellRecyclerView = findViewById(R.id.rv_recobell_product);
        saleBubbleLayout = findViewById(R.id.cl_additional_sale_bubble);
        saleBubbleSpace = findViewById(R.id.space_additional_sale_bubble);
        iopeTailoredLayout = findViewById(R.id.cl_iope_tailored_info);
        floatingView = findViewById(R.id.floating_view);
        buyButtonLayout = findViewById(R.id.detail_buy_button_layout);
        buyLayer = findViewById(R.id.detail_buy_layer_layout);
        loadingProgressView = findViewById(R.id.loading_progress_view);

        // The header carries the cart; its title stays empty until bindProductDetail sets the
        // product name.
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_CART, this);
        headerView.setHeaderTitle("");
        headerView.setStoreMode(storeMode);

        // Entries from the web and from store-mode scans also get a close button over the page.
        ImageView closeImage = findViewById(R.id.iv_product_detail_close);
        closeImage.setOnClickListener(new ProductCloseListener(this));
        // A normal entry, neither from the web nor in store mode, gets no close button and leaves
        // by Back or swipe.
        closeImage.setVisibility(fromWeb || storeMode ? View.VISIBLE : View.GONE);

        // 상세 웹뷰: the long press is consumed so no text selection or context menu opens.
        detailWebView.setType(DetailWebView.TYPE.DETAIL_INFO);
        detailWebView.setOnLongClickListener(ProductLongClickListener.INSTANCE);

        // The top button follows the vertical offset: onEventTopBtn gets true from y 800 on and
        // false below it, so y 799 hides it and y 800 shows it.
        scrollView.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldX, int oldY) {
                floatingView.onEventTopBtn(y >= TOP_BUTTON_SHOW_OFFSET);
            }
        });
        // Both floating buttons start hidden; the top button is turned on by the scroll listener
        // above.
        floatingView.setRecentProductVisible(false);
        floatingView.setTopVisible(false);

        imageAdapter = new ImageAdapter(this);
        // With looping off, page index 0 is the first image, so page + 1 is the counter shown;
        // selecting page 2 shows 3.
        imageAdapter.setLoopEnabled(false);
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                imageCurrentText.setText(String.valueOf(page + 1));
            }
        });

        recobellRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recobellRecyclerView.setNestedScrollingEnabled(false);
        // A tap on a recommended row opens that product through openRecommendedProduct with the
        // tapped row index.
        recobellAdapter = new ProductDetailRecobellAdapter(this, null, (product, index) -> openRecommendedProduct(product, index));
        recobellRecyclerView.setAdapter(recobellAdapter);
        // Hidden until a recommendation response has at least one product.
        recobellLayout.setVisibility(View.GONE);

        // The bubble and its spacer stay hidden until showAdditionalSaleBubble finds a benefit.
        saleBubbleLayout.setVisibility(View.GONE);
        saleBubbleSpace.setVisibility(View.GONE);
        iopeTailoredLayout.setVisibility(View.GONE);

        // The listeners must reach the buy layer before its initData builds the option adapters.
        buyLayer.setChangeNotiStatusListener(notiStatusListener);
        buyLayer.initLayout(swipeBackLayout);
        buyButtonLayout.setChangeNotiStatusListener(notiStatusListener);
        // The cart type is passed empty here; the grip store code from the intent goes both to the
        // layer setup and to the button layout.
        buyButtonLayout.initBuyLayer(this, buyLayer, "", gripStoreCd);
        buyButtonLayout.setGripStoreCd(gripStoreCd);
        // The buttons stay hidden until bindBuyLayout has product data to lay them out with.
        buyButtonLayout.setVisibility(View.GONE);
    }

    //region 상품 정보 요청
    private void requestProductDetail() {
        // The loading view also blocks touches on the whole window until the callback hides it.
        showLoadingProgress();
        // Recorded at request time, not at response time, so a login change while the request is
        // running still counts as a change in onResume and triggers another load.
        loadedLoginStatus = AppGlobals.gIsLoginStatus;
        // Every request in this class is queued with addAction and then started with runNext.
        ActionQueue.getInstance().addAction(new ProductDetailAction(this, productDetailCallback, actionType, productCd, gripStoreCd));
        ActionQueue.getInstance().runNext();
    }

    private final ResponseCallback<ResponseProductDetail> productDetailCallback = new ResponseCallback<ResponseProductDetail>() {
        @Override
        public void onResponseResult(ResponseProductDetail response) {
            // Hidden before the finishing check, so the window never stays untouchable even when
            // the response is dropped.
            hideLoadingProgress();
            if (isFinishing()) {
                return;
            }
            // A response without product info counts as a failed load, the same as an error.
            if (response == null || response.getProductInfo() == null) {
                showLoadErrorAndClose(null);
                return;
            }
            bindProductDetail(response);
        }

        @Override
        public void onResponseError(String message) {
            hideLoadingProgress();
            if (isFinishing()) {
                return;
            }
            // A product opened from a shared web link falls back to that page.
            if (productDetail == null && StringValidator.getInstance().isValidString(shareUrl)) {
                WebNavigator.getInstance().moveAritaumWebActivity(ProductDetailActivity.this, shareUrl, "");
                finish();
                return;
            }
            // On a reload the old data is still on screen, so showLoadErrorAndClose leaves it and
            // shows no dialog.
            showLoadErrorAndClose(message);
        }
    };

    /**
     * Without product data the screen has nothing to show: the message is shown and the screen
     * closes when it is confirmed.
     */
    private void showLoadErrorAndClose(String message) {
        // Only a first load closes the screen on failure; once productDetail is set, an error
        // during a reload keeps the shown product.
        if (productDetail != null) {
            return;
        }
        // A null or empty message falls back to the unregistered-product text.
        String text = StringValidator.getInstance().isValidString(message) ? message : getString(R.string.str_unregister_product_message);
        AppManager.getInstance().showCommonOneButtonDialog(this, text, getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, index -> finish());
    }

    /**
     * Fills every part of the screen from one detail response, then asks for the parts that come
     * from their own requests (reviews, coupon count, recommendations) and logs the view.
     */
    void bindProductDetail(ResponseProductDetail response) {
        // Stored first, because the follow-up callbacks, refreshBuyButtons and onResume all read
        // productDetail.
        productDetail = response;
        ProductDetailInfoData info = response.getProductInfo();
        // A barcode entry learns the product code from the response.
        if (StringValidator.getInstance().isValidString(info.getV_productcd())) {
            productCd = info.getV_productcd();
        }

        headerView.setHeaderTitle(valueOf(info.getV_productnm()));

        bindImages(response.getProductImgs());

        // The current login flag is passed, not loadedLoginStatus; the first image path comes from
        // the same image list the pager shows.
        productInfoView.setData(this, info, info.getN_review_cnt(), response.getPrices(), response.getBrand(), response.getTagList(),
                firstImagePath(response.getProductImgs()), AppGlobals.gIsLoginStatus, response.getPromotionList(),
                response.getProductImgs(), callbackManager, couponViewListener);
        // The benefit coupon flags are applied only when both are present; otherwise
        // productInfoView keeps what setData gave it.
        if (StringValidator.getInstance().isValidString(response.getV_flag_dcoupon_yn()) && StringValidator.getInstance().isValidString(response.getV_flag_down_yn())) {
            productInfoView.setBenefitUpCoupon(response.getV_flag_dcoupon_yn(), response.getV_flag_down_yn());
        }

        bindYoutube(response.getYoutubeList());
        bindEvents(response.getEvents());
        bindDetailContents(response.getDetailImgList());

        // The options section is shown only for products with options; the list is copied before
        // initData gets it.
        if (!CommonUtil.getInstance().isListEmpty(response.getOptions())) {
            optionInfoLayout.setVisibility(View.VISIBLE);
            optionInfoLayout.setNoticeData(response.getNotice(), response);
            optionInfoLayout.initData(new ArrayList<>(response.getOptions()));
        } else {
            optionInfoLayout.setVisibility(View.GONE);
        }
        bindNotices(response);

        bindBuyLayout(response);
        showAdditionalSaleBubble(response);

        // These requests are sent again on every bind, so a reload from onResume refreshes
        // reviews, coupon count and recommendations as well.
        requestReviews();
        requestCouponCount();
        requestRecommendedProducts();
        sendViewTagging(response);
    }

    /**
     * Returns an empty string when there are no images or the first entry is null.
     */
    private static String firstImagePath(List<ImagesData> images) {
        if (images != null && !images.isEmpty() && images.get(0) != null) {
            return valueOf(images.get(0).getV_img_path());
        }
        return "";
    }

    private void bindImages(ArrayList<ImagesData> images) {
        // A null list shows an empty pager with a counter of 0 of 0; otherwise the counter starts
        // at 1 of the list size, for example 1 of 5.
        ArrayList<ImagesData> list = images != null ? images : new ArrayList<>();
        imageAdapter.setDataList(list);
        // Setting the adapter again on each bind returns the pager to its first page, which
        // matches the counter reset to 1.
        imagePager.setAdapter(imageAdapter);
        imageCurrentText.setText(String.valueOf(list.isEmpty() ? 0 : 1));
        imageTotalText.setText(String.valueOf(list.size()));
    }

    /** One inline player per video, shown behind its thumbnail. */
    private void bindYoutube(List<YoutubeData> videos) {
        // Players from an earlier bind are paused before their views are dropped, so no old player
        // keeps playing after a reload.
        for (YoutubeLayout layout : youtubeLayouts) {
            layout.playerPause();
        }
        youtubeLayouts.clear();
        youtubeContainer.removeAllViews();

        if (CommonUtil.getInstance().isListEmpty(videos)) {
            youtubeContainer.setVisibility(View.GONE);
            return;
        }
        for (YoutubeData video : videos) {
            // Entries without a video id get no player; if none remain, the container is hidden
            // below.
            if (video == null || !StringValidator.getInstance().isValidString(video.getV_youtubeid())) {
                continue;
            }
            YoutubeLayout layout = new YoutubeLayout(this, this, getLifecycle());
            // The screen is registered so the player can call setProductDetailButtonLayout when it
            // leaves full screen.
            layout.setPdpYoutubeListener(this);
            layout.setShowFullScreenButton(true);
            layout.setYoutubeUrl(video.getV_youtubeid());
            layout.setThumbUrl(video.getV_img_path());
            youtubeContainer.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            youtubeLayouts.add(layout);
        }
        youtubeContainer.setVisibility(youtubeLayouts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 기획전/이벤트 목록: the first row is the compact one, the last has no bottom line. */
    private void bindEvents(List<EventMngData> events) {
        // Cleared first, so a reload never duplicates rows.
        eventContainer.removeAllViews();
        if (CommonUtil.getInstance().isListEmpty(events)) {
            eventContainer.setVisibility(View.GONE);
            return;
        }
        int count = events.size();
        for (int i = 0; i < count; i++) {
            EventInfoLayout eventLayout = new EventInfoLayout(this);
            eventLayout.setEventData(events.get(i), this);
            // A single event is both first and last: it gets the compact layout and loses its
            // bottom line.
            if (i == 0) {
                eventLayout.setFirstItemLayout();
            }
            if (i == count - 1) {
                eventLayout.hideBottomLine();
            }
            eventContainer.addView(eventLayout);
        }
        eventContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 상품 정보 제공 고시: one title per notice item with its texts. A base-picker product shows its
     * own texts for the known titles, and its ingredient row links to the option search.
     */
    private void bindNotices(ResponseProductDetail response) {
        noticeContainer.removeAllViews();
        // Without a notice object the section is hidden and getNoticeList is never called.
        if (response.getNotice() == null) {
            noticeContainer.setVisibility(View.GONE);
            return;
        }
        // Null, or any value other than Y in any letter case, counts as not a base-picker product.
        boolean basePicker = "Y".equalsIgnoreCase(response.getProductInfo().getV_base_picker_prd_yn());
        // The LinkedHashMap keeps its insertion order, so titles appear in the order the response
        // builds them.
        LinkedHashMap<String, ArrayList<String>> notices = response.getNoticeList(this);
        for (String key : notices.keySet()) {
            NotiTitleLayout title = new NotiTitleLayout(this);
            title.setTitleText(key, NotiTitleLayout.NoticeType.NOTICE_TYPE, response.getBasePickerOptions(), productCd);
            title.addDescText(basePicker, key, notices.get(key));
            noticeContainer.addView(title);
        }
        noticeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 상세 설명: each block's HTML followed by its images, loaded against the shop's address so
     * relative links resolve.
     */
    private void bindDetailContents(List<ProductDetailDescData> contents) {
        // No description blocks hides the web view and loads nothing.
        if (CommonUtil.getInstance().isListEmpty(contents)) {
            detailWebView.setVisibility(View.GONE);
            return;
        }
        // Images are forced to full width and block display so they stack without gaps, and a zero
        // body margin lets them reach the screen edges.
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{width:100%;display:block;}</style></head><body style=\"margin:0\">");
        for (ProductDetailDescData content : contents) {
            if (content == null) {
                continue;
            }
            if (StringValidator.getInstance().isValidString(content.getV_product_desc())) {
                // Each block's HTML is appended as given, then that block's images, in list order.
                html.append(content.getV_product_desc());
            }
            if (content.getDetailImg() != null) {
                for (ProductDetailImagesData image : content.getDetailImg()) {
                    // Null images and images without a path are skipped.
                    if (image != null && StringValidator.getInstance().isValidString(image.getV_image_path())) {
                        html.append("<img src=\"").append(image.getV_image_path()).append("\"/>");
                    }
                }
            }
        }
        html.append("</body></html>");
        detailWebView.setVisibility(View.VISIBLE);
        detailWebView.loadDataWithBaseURL(AppGlobals.SERVER_BASE_URL, html.toString(), "text/html", "utf-8", null);
    }

    /**
     * The buy layer is built first (the button layout reads its totals). Same-day delivery ended
     * with the service change of November 1 (CommonUtil.isPassedNovemberFirst), so its choice is
     * hidden from then on.
     */
    private void bindBuyLayout(ResponseProductDetail response) {
        ProductDetailInfoData info = response.getProductInfo();
        // The options are copied so the layer gets its own list; a null list becomes an empty one.
        List<OptionWithPriceData> options = response.getOptions() != null ? new ArrayList<>(response.getOptions()) : new ArrayList<>();
        // True when the user's mileage is below the product's mileage price, for example 900
        // against 1000; equal amounts count as enough.
        boolean userMileageLack = info.getUserMileage() < info.getN_bmile_price();

        buyLayer.setResponseProductDetail(response);
        // The layer gets the response, then initData, then its mileage and price sections, in that
        // order.
        buyLayer.initData(info, options, storeMode, userMileageLack, mileageShopEnter, deliveryCheckListener, optionCd);
        buyLayer.initMileage();
        buyLayer.initPriceInfoRootLayout();

        // Example: a flag of y or Y gives true; null, empty or N gives false.
        boolean sameDayProduct = StringValidator.getInstance().isValidString(response.getV_flag_day_delivery())
                && response.getV_flag_day_delivery().equalsIgnoreCase("Y");
        // Store mode hides the whole delivery choice; otherwise delivery is offered, with same-day
        // only for same-day products.
        if (storeMode) {
            buyLayer.hideDeliveryLayoutButton();
        } else {
            buyLayer.showDeliveryLayoutButton();
            if (sameDayProduct && !CommonUtil.getInstance().isPassedNovemberFirst()) {
                buyLayer.showSameDayButton();
            } else {
                buyLayer.hideSameDayButton();
            }
        }

        // Each bind resets the shared delivery choice to normal delivery with no same-day result,
        // so a choice made on an earlier product does not carry over.
        AppGlobals.gIsClickedNormal = true;
        AppGlobals.gIsClickedSameday = false;
        AppGlobals.gIsClickedBeautyTakeOut = false;
        AppGlobals.gIsAvailTodayDelivery = "";

        buyButtonLayout.setVisibility(View.VISIBLE);
        // iopeVisibilityListener lets the button layout switch the tailored-product notice with
        // its wide layout.
        buyButtonLayout.initData(response, storeMode, mileageShopEnter, iopeVisibilityListener);
    }

    /** 상세 리뷰 (최대 3건) */
    private void requestReviews() {
        ActionQueue.getInstance().addAction(new ProductReviewAction(this, new ResponseCallback<ResponseProductReview>() {
            @Override
            public void onResponseResult(ResponseProductReview response) {
                // The name comes from the bound product, and a response that arrives after finish
                // is dropped.
                if (productDetail != null && !isFinishing()) {
                    reviewInfoView.bindView(productCd, productDetail.getProductInfo().getV_productnm(), response);
                }
            }

            @Override
            public void onResponseError(String message) {
                // On error the section is still bound, with no reviews and an empty name.
                reviewInfoView.bindView(productCd, "", null);
            }
        }, productCd));
        ActionQueue.getInstance().runNext();
    }

    /** 다운로드 가능한 쿠폰 수 */
    private void requestCouponCount() {
        ActionQueue.getInstance().addAction(new ProductCouponAction(this, new ResponseCallback<ResponseProductCoupon>() {
            @Override
            public void onResponseResult(ResponseProductCoupon response) {
                if (response != null && !isFinishing()) {
                    productInfoView.setCouponQty(response.getCouponCount());
                }
            }

            @Override
            public void onResponseError(String message) {
                // A failed count is only logged and leaves the coupon display as setData left it.
                Logger.LogD("ProductCouponAction error : " + message);
            }
        }, productCd));
        ActionQueue.getInstance().runNext();
    }

    /** 함께 본 추천 상품 */
    private void requestRecommendedProducts() {
        ActionQueue.getInstance().addAction(new ProductRecobellAction(this, new ResponseCallback<ResponseProductRecobell>() {
            @Override
            public void onResponseResult(ResponseProductRecobell response) {
                if (isFinishing()) {
                    return;
                }
                // A missing response or an empty list hides the section rather than showing an
                // empty strip.
                if (response == null || CommonUtil.getInstance().isListEmpty(response.getProductList())) {
                    recobellLayout.setVisibility(View.GONE);
                    return;
                }
                recobellAdapter.setRecType(valueOf(response.getRecType()));
                recobellAdapter.changeDataList(response.getProductList());
                recobellLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponseError(String message) {
                recobellLayout.setVisibility(View.GONE);
            }
        }, productCd));
        ActionQueue.getInstance().runNext();
    }

    private void openRecommendedProduct(ProductData product, int index) {
        if (product != null && StringValidator.getInstance().isValidString(product.getV_productcd())) {
            // The new detail screen is started for a result, carrying the tapped row index and the
            // product's recommendation type as its intent values.
            WebNavigator.getInstance().moveProductDetailActivityResult(this, product.getV_productcd(), product.getV_optioncd(), index, product.getRecType());
        }
    }

    /** Screen and e-commerce view tags, and the recommendation server's view log. */
    private void sendViewTagging(ResponseProductDetail response) {
        // sendScreen is guarded, so a failure there does not stop the e-commerce tag or the view
        // log that follow.
        try {
            AmoreTagger.getInstance().sendScreen(AmoreTaggingDefine.Page.PRD, response.getProductInfo().getV_productnm());
        } catch (Exception e) {
            Logger.LogE("Amore Tagging sendScreen Error\t" + e.getMessage());
        }
        AmoreTagger.getInstance().sendECommerce(AmoreTaggingDefine.Commerce.ENTER, new Object[]{response});

        // The view log always carries the product code and user age; brand and recommendation
        // codes are added only when present.
        RequestRBTaggingBody body = new RequestRBTaggingBody().setPrdCode(productCd).setUserAge(AppGlobals.gUserAge);
        if (response.getBrand() != null && StringValidator.getInstance().isValidString(response.getBrand().getBrandCd())) {
            body.setBrandCode(response.getBrand().getBrandCd());
        }
        if (StringValidator.getInstance().isValidString(recType)) {
            body.setRcCode(recType);
        }
        ActionQueue.getInstance().addAction(new RBTaggingAction(this, body));
        ActionQueue.getInstance().runNext();
    }
    //endregion

    //region 추가 구매 할인 말풍선
    /**
     * Shown once per screen for a product with an additional-buy benefit: the bubble widens from
     * nothing and fades in; five seconds after that (BubbleAnimationListener, BubbleCountdownTimer)
     * it is hidden again.
     */
    private void showAdditionalSaleBubble(ResponseProductDetail response) {
        // Every guard returns before the flag is set, so a product without a benefit leaves the
        // bubble free to show after a reload that brings one.
        if (saleBubbleShown || storeMode || CommonUtil.getInstance().isListEmpty(response.getPromotionList())
                || AppManager.getInstance().isEmptyAdditionalBuyBenefit(response.getPromotionList())) {
            return;
        }
        saleBubbleShown = true;

        saleBubbleLayout.setVisibility(View.VISIBLE);
        saleBubbleSpace.setVisibility(View.VISIBLE);
        // Measured unconstrained while visible, so the target width is the bubble's natural width
        // before the animation starts setting it.
        saleBubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int targetWidth = saleBubbleLayout.getMeasuredWidth();

        // Width and fade run together: the width animator resizes the layout on every frame from 0
        // up to the measured width.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, targetWidth);
        widthAnimator.addUpdateListener(new ViewWidthAnimatorListener(saleBubbleLayout));
        widthAnimator.start();

        Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        // The fade-in listener gets the activity and both views, which it needs to hide them
        // afterwards.
        showAnimation.setAnimationListener(new BubbleAnimationListener(this, saleBubbleLayout, saleBubbleSpace));
        saleBubbleLayout.startAnimation(showAnimation);
    }

    /**
     * 말풍선 숨김: the bubble narrows to nothing, then it and its space are removed from the layout.
     */
    void hideProductDetailAdditionalSaleBubble(final ConstraintLayout bubbleLayout, final Space bubbleSpace) {
        // A bubble that is already gone, or a screen that is finishing, makes a late hide do
        // nothing.
        if (isFinishing() || bubbleLayout == null || bubbleLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // Shrinks from the current laid-out width rather than the measured one, so a bubble still
        // widening shrinks from where it is.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(bubbleLayout.getWidth(), 0);
        widthAnimator.addUpdateListener(new ViewWidthAnimator(bubbleLayout));
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is dropped only at the end, so the bubble keeps its place in the
                // layout while it narrows.
                bubbleLayout.setVisibility(View.GONE);
                if (bubbleSpace != null) {
                    bubbleSpace.setVisibility(View.GONE);
                }
            }
        });
        widthAnimator.start();
    }
    //endregion

    //region 배송 방법 / 당일배송
    private final CheckTypeListener deliveryCheckListener = new CheckTypeListener() {
        @Override
        public void onCheckTakeOut() {
            // Take-out clears both delivery flags and the same-day result before the layer and the
            // buttons redraw.
            AppGlobals.gIsClickedNormal = false;
            AppGlobals.gIsClickedSameday = false;
            AppGlobals.gIsAvailTodayDelivery = "";
            buyLayer.setDeliveryCheck(DetailBuyLayerLayoutView.DELIVERY_TYPE_TAKE_OUT);
            // An empty flag refreshes the buttons without a same-day delivery flag.
            refreshBuyButtons("");
        }

        /**
         * Normal delivery makes ordering available again. Same-day delivery needs a delivery
         * address: with one chosen, the nearby store, its order time and its stock are looked up;
         * without one, the address prompt is shown.
         */
        @Override
        public void onCheckNormalSame(boolean isSameDay) {
            // The two flags are always opposite after this; choosing same day sets normal to
            // false.
            AppGlobals.gIsClickedSameday = isSameDay;
            AppGlobals.gIsClickedNormal = !isSameDay;

            if (!isSameDay) {
                AppGlobals.gIsAvailTodayDelivery = "";
                // N tells the button layout no order time-out applies, so normal ordering is
                // available again.
                buyButtonLayout.setOrderAvailData("N");
                buyLayer.setVisibleNearbyInfoStoreTextView(false);
                refreshBuyButtons("");
                return;
            }

            // The address chosen on the address screen is read from the shared map by key.
            String addressCd = AppGlobals.gClickedAddrHashMap.get("v_addresscd");
            if (StringValidator.getInstance().isValidString(addressCd)) {
                applyDeliveryAddress(getClickedAddressText());
                requestNearbyStore(addressCd);
            } else {
                buyLayer.changeShippingTextView("");
                buyLayer.setVisibleNearbyInfoStoreTextView(false);
                // Without an address the cart and buy button layout is set to false until
                // onAddressResult brings one.
                buyButtonLayout.setCartNBuyButtonLayout(false);
            }
        }
    };

    private void refreshBuyButtons(String sameDeliveryFlag) {
        // Before the first response the layer has no totals, so nothing is refreshed.
        if (productDetail != null) {
            buyButtonLayout.onSelectItem(buyLayer.getBuyTotalPrice(), sameDeliveryFlag, buyLayer.getBuyInfoList());
        }
    }

    /**
     * Example: first part A and second part B give "A B"; a missing first part with B gives "B"
     * after the trim; both missing give an empty string.
     */
    private static String getClickedAddressText() {
        String address1 = AppGlobals.gClickedAddrHashMap.get("v_address1");
        String address2 = AppGlobals.gClickedAddrHashMap.get("v_address2");
        StringBuilder address = new StringBuilder(valueOf(address1));
        if (StringValidator.getInstance().isValidString(address2)) {
            address.append(' ').append(address2);
        }
        return address.toString().trim();
    }

    /**
     * The layer and the button layout always show the same address text.
     */
    private void applyDeliveryAddress(String addressText) {
        buyLayer.changeShippingTextView(addressText);
        buyButtonLayout.setAddressValue(addressText);
    }

    /** 배송지 주변 매장 조회 → 주문 가능 시간 → 매장 재고 */
    void requestNearbyStore(final String addressCd) {
        ActionQueue.getInstance().addAction(new MarketSearchAction(this, new ResponseCallback<ResponseNearbyStore>() {
            @Override
            public void onResponseResult(ResponseNearbyStore response) {
                // A missing object or an empty store code means no store serves the address.
                StoreInfo store = response != null ? response.getObject() : null;
                if (store == null || !StringValidator.getInstance().isValidString(store.getV_storecd())) {
                    onNoNearbyStore();
                    return;
                }
                // requestOrderTime reads the delivery company from AppGlobals, so these globals
                // must be set before it runs.
                AppGlobals.gAddressCdFinal = addressCd;
                AppGlobals.gStoreCd = store.getV_storecd();
                AppGlobals.gDayDeliveryCompany = valueOf(store.getV_day_dlv_psbl_company());
                AppGlobals.gIsNearbyStore = true;
                requestOrderTime(store);
            }

            @Override
            public void onResponseError(String message) {
                onNoNearbyStore();
            }
        }, addressCd));
        ActionQueue.getInstance().runNext();
    }

    private void onNoNearbyStore() {
        // The store code is cleared with the flag, so no store from an earlier address remains.
        AppGlobals.gIsNearbyStore = false;
        AppGlobals.gStoreCd = "";
        buyLayer.setNearbyStoreData(false);
        buyLayer.checkNearbyStore(false);
    }

    private void requestOrderTime(final StoreInfo store) {
        ActionQueue.getInstance().addAction(new TimeCheckAction(this, new ResponseCallback<ResponseTimeCheck>() {
            @Override
            public void onResponseResult(ResponseTimeCheck response) {
                // A response without an object goes the same way as an error, passing on its
                // message when there is one.
                OrderAvailabilityInfo time = response != null ? response.getObject() : null;
                if (time == null) {
                    onOrderTimeUnknown(response != null ? response.getMessage() : null);
                    return;
                }
                // The response message is copied into the time object so the layer receives it
                // along with the time.
                if (StringValidator.getInstance().isValidString(response.getMessage())) {
                    time.setMessage(response.getMessage());
                }
                // "N" (no order time-out) means same-day orders are taken now.
                String orderTimeout = time.getV_order_avail_timeout();
                // Example: a time-out of N makes gIsOrderAvail true; Y, null or anything else
                // makes it false.
                AppGlobals.gIsOrderAvail = "N".equalsIgnoreCase(orderTimeout);
                AppGlobals.gIsAvailTodayDelivery = valueOf(time.getV_available());
                buyLayer.setOrderAvailData(orderTimeout);
                buyButtonLayout.setOrderAvailData(orderTimeout);
                buyLayer.putTimeOnNearbyText(time);
                // Stock is asked only once the order time is known; an unknown time ends the chain
                // before this.
                requestNearbyStock(store);
            }

            @Override
            public void onResponseError(String message) {
                onOrderTimeUnknown(message);
            }
        }, AppGlobals.gDayDeliveryCompany, store.getV_storecd()));
        ActionQueue.getInstance().runNext();
    }

    private void onOrderTimeUnknown(String message) {
        // An unknown time counts as not orderable: the button layout gets Y while the layer gets
        // an empty value, and the store still counts as checked.
        AppGlobals.gIsOrderAvail = false;
        buyLayer.setOrderAvailData("");
        buyButtonLayout.setOrderAvailData("Y");
        buyLayer.putTimeCannotOrderNow(message);
        buyLayer.checkNearbyStore(true);
    }

    /** Stock of every option in the store, one of each. */
    private void requestNearbyStock(StoreInfo store) {
        // One store, with every option code and a count of 1 at matching indexes; three options
        // give three codes and three "1" entries.
        ArrayList<String> storeCds = new ArrayList<>();
        storeCds.add(store.getV_storecd());
        ArrayList<String> optionCds = new ArrayList<>();
        ArrayList<String> counts = new ArrayList<>();
        // The options come from the layer, so bindBuyLayout must have initialized it before
        // same-day delivery can be chosen.
        for (OptionWithPriceData option : buyLayer.getProductOptionList()) {
            if (option != null && StringValidator.getInstance().isValidString(option.getV_optioncd())) {
                optionCds.add(option.getV_optioncd());
                counts.add("1");
            }
        }

        ActionQueue.getInstance().addAction(new NearbyStockCheckAction(this, new ResponseCallback<ResponseNearbyStockCheck>() {
            @Override
            public void onResponseResult(ResponseNearbyStockCheck response) {
                if (response != null && response.getProductList() != null) {
                    // The stock list is applied only when present; the store is marked found
                    // either way.
                    buyLayer.initSameDayDeliveryData(response.getProductList());
                }
                buyLayer.setNearbyStoreData(true);
                buyLayer.checkNearbyStore(true);
            }

            @Override
            public void onResponseError(String message) {
                // On error the store still counts as found, and the quantity buttons are laid out
                // again without stock data.
                buyLayer.setNearbyStoreData(true);
                buyLayer.setMinusPlusButtonLayout();
                buyLayer.checkNearbyStore(true);
            }
        }, storeCds, store.getV_storecd(), optionCds, counts, SAME_DAY_CART_TYPE));
        ActionQueue.getInstance().runNext();
    }
    //endregion

    //region listeners
    /**
     * 재입고 알림 신청/취소: the local notice list follows, and the opener is told which row to
     * redraw.
     */
    private final ChangeNotiStatusListener notiStatusListener = new ChangeNotiStatusListener() {
        @Override
        public void onChangeNotiStatus(String productCd, String optionCd, int actionType) {
            // AppManager handles the add or cancel request; the result intent is set afterwards
            // for the opener.
            AppManager.getInstance().requestStockNotiAddCancel(actionType, productCd, optionCd);

            Intent result = new Intent();
            result.putExtra(BUNDLE_DATA_RESULT_CODE, actionType);
            result.putExtra(BUNDLE_DATA_POSITION, position);
            // setResult only stores the result, which the opener gets when this screen finishes; a
            // later change overwrites it, so only the last action is reported.
            setResult(RESULT_OK, result);
        }
    };

    /** The coupon page was opened from the coupon row: its state is read again on return. */
    private final DownloadCouponViewListener couponViewListener = new DownloadCouponViewListener() {
        @Override
        public void setDownloadCouponViewMoveFlag(boolean isMoveFlag) {
            // onResume reads this flag and clears it when it reloads the product.
            couponViewMoved = isMoveFlag;
        }
    };

    /** The tailored (IOPE lab) product shows its visit-store notice with the wide buy button. */
    private final VisibilityListener iopeVisibilityListener = new VisibilityListener() {
        @Override
        public void onVisible(boolean isWideLayout) {
            iopeTailoredLayout.setVisibility(isWideLayout ? View.VISIBLE : View.GONE);
        }
    };

    /** After a video leaves full screen the buy buttons are laid out again for the product. */
    @Override
    public void setProductDetailButtonLayout() {
        // Ignored before the first response, when there is nothing to lay out.
        if (productDetail != null) {
            buyButtonLayout.setVisibility(View.VISIBLE);
            buyButtonLayout.initData(productDetail, storeMode, mileageShopEnter, iopeVisibilityListener);
        }
    }

    @Override
    public void setCartCount(CartTotalData cartTotalData) {
        if (headerView != null) {
            headerView.setCartTotalCount(cartTotalData);
        }
    }
    //endregion

    public ScrollView getNestedScrollView() {
        return scrollView;
    }

    //region lifecycle
    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * Coming back: a login change reloads the product (prices, mileage and notices depend on it),
     * the coupon page reloads the coupon state, the review list reloads the reviews.
     */
    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();

        if (productDetail != null) {
            // A reload rebinds every section and requests reviews again, so the review-only branch
            // is skipped then.
            if (loadedLoginStatus != AppGlobals.gIsLoginStatus || couponViewMoved) {
                // Cleared before the request, so one visit to the coupon page reloads only once.
                couponViewMoved = false;
                requestProductDetail();
            } else if (reviewInfoView.isEntReviewList()) {
                reviewInfoView.setFlagEntReviewList(false);
                requestReviews();
            }
        }

        // Checked on every resume, whether or not product data has loaded.
        if (AppGlobals.gIsBenefitPopupFlag) {
            AppManager.getInstance().showBenefitPopup(this);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asking a registered player pauses it, and the detail page's own videos stop.
        if (mYouTubeListener != null) {
            mYouTubeListener.isPlaying();
        }
        if (detailWebView != null) {
            detailWebView.stopVideo();
        }
    }

    @Override
    protected void onDestroy() {
        if (detailWebView != null) {
            detailWebView.destroy();
        }
        super.onDestroy();
    }

    /** Full-screen video first, then the open buy layer, then the screen. */
    @Override
    public void onBackPressed() {
        // While a video is full screen, Back is consumed here and nothing else happens.
        if (mYouTubeListener != null && mYouTubeListener.isFullScreen()) {
            return;
        }
        if (buyLayer != null && buyLayer.getVisibility() == View.VISIBLE) {
            // An open buy layer is closed first, and the screen stays.
            buyLayer.hideLayout();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish, including the ones from dialogs and the close button, gets the
        // slide-out-right transition.
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    /**
     * 2000: login from the buy buttons (2001 member, 2002 guest order lookup, 2011 SNS).
     * 2020: delivery address (2040 changed, 2041 the same address edited, 4099 closed).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the callback manager first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CommonConstants.REQUEST_CODE_LOGIN) {
            onLoginResult(resultCode, data);
        } else if (requestCode == CommonConstants.REQUEST_CODE_CHANGE_ADDRESS) {
            onAddressResult(resultCode, data);
        }
    }

    private void onLoginResult(int resultCode, Intent data) {
        // Used when the login result names no page.
        String pageName = "DEFAULT";
        if (resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS) {
            PreferenceStore preference = new PreferenceStore();
            // A missing preference counts as a first login. Only one branch runs: the marketing
            // popup first, then the beauty profile popup, then a move to the page the login screen
            // named.
            if (preference.getBoolean("preference_first_login_popup_active", true)) {
                AppManager.getInstance().requestMarketingAgreePopup(this);
            } else if (StringValidator.getInstance().isValidString(AppGlobals.gIsBeautyProfileRegister)
                    && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase("Y")
                    && !preference.getBoolean("preference_beauty_profile_agree_popup_expose", false)) {
                AppManager.getInstance().showBeautyProfileAgreePopup(this);
            } else if (data != null && data.hasExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN")) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                // Normal or unknown move types leave the user on this screen.
                switch (data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL)) {
                    case CommonConstants.MOVE_TYPE_NATIVE:
                        AppManager.getInstance().requestMoveNativePage(this, pageName);
                        break;
                    case CommonConstants.MOVE_TYPE_WEB:
                        AppManager.getInstance().requestMoveWebPage(this, pageName, valueOf(data.getStringExtra("INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN")));
                        break;
                    default:
                        break;
                }
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS) {
            // A guest order lookup opens the order list page named by the login screen; without
            // data nothing happens.
            if (data != null) {
                WebNavigator.getInstance().moveOrderListWebActivity(this, data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN"));
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS) {
            // SNS login moves only for the native move type.
            if (data != null && data.getIntExtra("INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL) == CommonConstants.MOVE_TYPE_NATIVE) {
                if (data.hasExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN")) {
                    pageName = data.getStringExtra("INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN");
                }
                AppManager.getInstance().requestMoveSNSNativePage(this, pageName);
            }
        }
    }

    /**
     * A chosen address (2040, 2041) is shown and, for same-day delivery, looked up for a nearby
     * store; closing the address screen (4099) shows the address chosen so far or the prompt.
     */
    private void onAddressResult(int resultCode, Intent data) {
        if (resultCode == CommonConstants.RESULT_CODE_CHANGE_ADDRESS || resultCode == CommonConstants.RESULT_CODE_SAME_ADDRESS) {
            String address = data != null ? data.getStringExtra("CHANGE_ADDRESS") : null;
            // A missing or empty CHANGE_ADDRESS extra falls back to the text from the address map.
            if (!StringValidator.getInstance().isValidString(address)) {
                address = getClickedAddressText();
            }
            applyDeliveryAddress(address);

            String addressCd = AppGlobals.gClickedAddrHashMap.get("v_addresscd");
            // The nearby store is looked up again only while same-day delivery is chosen and the
            // address has a code.
            if (AppGlobals.gIsClickedSameday && StringValidator.getInstance().isValidString(addressCd)) {
                requestNearbyStore(addressCd);
            }
        } else if (resultCode == CommonConstants.RESULT_CODE_JUST_CLOSE) {
            String addressCd = AppGlobals.gClickedAddrHashMap.get("v_addresscd");
            if (StringValidator.getInstance().isValidString(addressCd)) {
                applyDeliveryAddress(getClickedAddressText());
            } else {
                // Closing with no address chosen leaves the shipping text empty.
                buyLayer.changeShippingTextView("");
            }
        }
    }
    //endregion

    private void showLoadingProgress() {
        // Without the loading view nothing is shown and touches stay enabled.
        if (loadingProgressView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingProgressView);
            loadingProgressView.setCenterLayout();
            loadingProgressView.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE stops all touches on the window until hideLoadingProgress clears
            // it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private void hideLoadingProgress() {
        if (loadingProgressView != null) {
            loadingProgressView.setVisibility(View.GONE);
        }
        // The flag is cleared even without a loading view, so the window never stays untouchable.
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
