/*
 * Binds one product row of a recycled list to its views and handles taps on it, in grid or line
 * layout. A subclass calls initViews once to look up child views, size images and attach the
 * shared click listener. It then sets product and calls bindProductData, which fills image, names,
 * prices, tags, rating, review count and either the cart icon or the restock-alert button. Taps on
 * the cart icon or restock button show a timeout dialog, queue a network action on ActionQueue and
 * call runNext; the response callbacks close that dialog through closeDialog and update shared
 * AppManager state. A local broadcast that switches category lists between grid and line sets
 * listType and rebinds.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.common.AmoreTaggingDefine;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ProductData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.CartAddAction;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.CartRequestParams;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseCartAddData;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.storage.database.models.CartInformation;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import java.util.ArrayList;

/**
 * ITEM is bounded by ProductData, but the binding code reads the separate product field of type
 * ProductWithOptionData, so a subclass must assign that field before bindProductData or any click
 * does anything.
 */
public abstract class ProductViewHolder<ITEM extends ProductData> extends BaseItemViewHolder<ITEM> {

    /**
     * Root container looked up in initViews; it is public so subclasses can reach it, and a tap on
     * it opens the product detail screen like rl_root_layout.
     */
    public ConstraintLayout mAbstractClRoot;
    private RelativeLayout rootLayoutRl;

    /**
     * When false, the restock-alert layout is never shown and the cart icon follows only
     * showCartIcon/showStockQty; bindProductData checks it both in the stock branch and once more
     * near its end.
     */
    public boolean isFlagStockNoti = true;
    /**
     * Default visibility of the cart icon and its split line; the stock-status branch in
     * bindProductData can still hide the icon for sold-out rows.
     */
    boolean showCartIcon = true;
    /**
     * When true and the row is not in the restock state, cart visibility is decided by
     * getN_stockqty() > 0 instead of showCartIcon.
     */
    boolean showStockQty = false;
    /**
     * Set only by initViews; it decides which of the paired grid/line fields get looked up, and
     * bindProductData writes only to the matching set.
     */
    boolean isGridLayout = false;
    /**
     * Set by initViews; when true the gift tag is hidden for every row type except
     * PRODUCT_TYPE_LIST_GRID.
     */
    boolean isCategoryList = false;
    /**
     * Must be non-null for bindProductData and the click handler to do anything; both return early
     * on null.
     */
    ProductWithOptionData product = null;
    View topLineView = null;
    View bottomLineView = null;
    public ImageView mIvArrow;

    /**
     * Filled only in line mode, from the rl_thumb_layout id; used for square sizing of
     * PRODUCT_TYPE_05 and search-grid rows.
     */
    ConstraintLayout thumbLayoutGrid = null;
    TextView productNameText = null;
    /**
     * Line-mode thumbnail; stays null in grid mode, where thumbImageGrid is used instead.
     */
    FrescoImageView thumbImage = null;
    /**
     * Filled only in grid mode from rl_thumb_layout, despite the name; also sized as a square for
     * PRODUCT_TYPE_05 and search-grid rows.
     */
    RelativeLayout thumbLayoutLine = null;
    /**
     * Grid-mode info container whose top padding bindProductData sets from the tag flags.
     */
    RelativeLayout infoLayoutLine = null;

    TextView productNameTextGrid = null;
    FrescoImageView thumbImageGrid = null;

    // 재입고 알림 신청 레이아웃
    private ConstraintLayout restockLayout = null;

    /**
     * Restock label; its tag holds 1 (request) or 2 (cancel), set together with restockButton's
     * tag in bindProductData.
     */
    private TextView restockText = null;
    /**
     * Tap target for the restock alert; the click handler reads its tag, so the tag must be
     * written by bindProductData before a tap.
     */
    private LinearLayoutCompat restockButton = null;

    // 공통
    private TextView brandNameText = null;
    private TextView discountPriceText = null;
    private TextView originalPriceText = null;
    private TextView reviewCountText = null;
    private LinearLayout tagLayout = null;
    private ImageView cartImage = null;
    private View splitLine = null;

    private RelativeLayout detailRootLayout = null;
    private AppCompatTextView productTitleText = null;


    private TextView discountPercentText = null;
    private TextView onePlusOneText = null;
    private ConstraintLayout tagContainer = null;
    private TextView giftTagText = null;
    private TextView shippingTagText = null;
    private TextView beautyPointTagText = null;
    private TextView oneDayDeliveryTagText = null;
    private ImageView starPointImage = null;
    private TextView starPointText = null;
    private View barView = null;
    /**
     * Format for the sale price; reset in bindProductData to the point format for beauty products
     * and to the won format otherwise.
     */
    private String moneyFormatWon = null;
    /**
     * Format for the struck-through original price; in bindProductData only the non-beauty branch
     * changes it, so a beauty product keeps whatever value was set last for this holder.
     */
    private String moneyFormatWonHome = null;
    /**
     * Format string passed to String.format with the review count for best-improved and grid rows.
     */
    private String reviewFormat = null;
    /**
     * Rating text taken from getN_single_point2(); an invalid value makes the row show "0.0" and
     * can hide the rating for PRODUCT_TYPE_02_NO_REVIEW.
     */
    private String singlePoint = "";
    /**
     * Brand name plus product name built during binding; the product-name tap sends it as a
     * tagging event only when it is a valid string.
     */
    private String productTitle;

    /**
     * Listener returned by showTimeOutDialog when a request starts; closeDialog calls it and then
     * clears it, so a later response finds nothing to close.
     */
    private DialogCloseListener dialogListener = null;
    /**
     * Name area whose tap goes to onProductClick rather than the detail screen.
     */
    private ConstraintLayout productNameLayout;

    /**
     * Image container made square for home-recommend and best-improved rows in initViews.
     */
    private ConstraintLayout productImageLayout = null;

    ProductViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Reused for each cart add: cleared and refilled with one item before the request so the error
     * callback can write the same list to the local cart store.
     */
    private ArrayList<CartInformation> cartItems = new ArrayList<>();

    /**
     * Layout chosen by the category-list broadcast, PRODUCT_TYPE_LIST_GRID or
     * PRODUCT_TYPE_LIST_LINE; starts at 0 and only matters for grid rows with a discounted price.
     */
    int listType = 0;
    /**
     * Read on grid-list taps for the category tab string sent with the tagging event.
     */
    private PreferenceStore categoryPrefs = new PreferenceStore();


    /**
     * Static helper used by both response callbacks: type 1 after a successful response, type 2
     * after an error; the listener is nulled even when it was already null, so closing twice is
     * harmless.
     */
    static void closeDialog(ProductViewHolder holder, int type) {
        if(holder.dialogListener != null) {
            holder.dialogListener.onCloseDialog(type);
        }
        holder.dialogListener = null;
    }

    /**
     * Shows tagContainer when count is non-zero and always shows tagLayout; bindTagViews calls it
     * only once the tag limit is reached, so with the shown calls count is at least 2.
     */
    private void updateTagLayout(int count) {
        if(tagContainer != null) {
            if(count == 0) {
                tagContainer.setVisibility(View.GONE);
            } else {
                tagContainer.setVisibility(View.VISIBLE);
            }
        }
        if(tagLayout != null) {
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    //리스트 레이아웃 변경 분기용 : 그리드, 라인 구분
    TextView priceOrgLineText = null;
    /**
     * Grid-mode original-price views, looked up only when isGridLayout is true; bindProductData
     * touches them only in that case, which keeps them from being dereferenced as null in line
     * mode.
     */
    TextView priceOrgGridText = null;

    // 상품명 영역 클릭 시 호출
    void onProductClick(int pos) {

    }

    /**
     * Fills every view from product; it runs after initViews has looked up the views and again
     * whenever the layout broadcast arrives. Each view is guarded by a null check, because a given
     * row layout may lack any of them, except for the pair chosen by isGridLayout.
     */
    void bindProductData() {

        if(product == null) {
            return;
        }
        // Sets the baseline cart visibility first; the stock section further down may override it,
        // so these two steps must stay in this order.
        if (showCartIcon) {
            if (cartImage != null) cartImage.setVisibility(View.VISIBLE);
            if (splitLine != null) splitLine.setVisibility(View.VISIBLE);
        } else {
            if (cartImage != null) cartImage.setVisibility(View.GONE);
            if (splitLine != null) splitLine.setVisibility(View.GONE);
        }

        int productType = -1;
        // For these row types a transparent failure background is used when a thumbnail exists;
        // for every other type productType stays -1 and is passed to setFailBgResId as is.
        if (rowType == BaseRowAdapter.PRODUCT_TYPE_01 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_01_HOME ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_02 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_03 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_04 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_05 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_06 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_07 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED) {
            if (thumbImage != null || thumbImageGrid != null) { // 썸네일 실패 배경색
                productType = R.color.transparent;
            }
        }

        // Only one of thumbImage and thumbImageGrid is looked up, depending on the layout mode, so
        // isGridLayout picks the target view.
        if(thumbImage != null || thumbImageGrid != null) {
            if (isGridLayout) {
                ImageLoader.with().load(product.getV_img_path())
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setFailBgResId(productType)
                        .setRoundingParamsSlightly()
                        .showImage(thumbImageGrid);
            } else {
                ImageLoader.with().load(product.getV_img_path())
                        .setFailureImage(R.drawable.fail_image_1_1)
                        .setFailBgResId(productType)
                        .setRoundingParamsSlightly()
                        .showImage(thumbImage);
            }
        }

        // The title needs both brand and product name, e.g. brand "A" and name "B" give "A B"; if
        // either is missing, productTitle keeps its previous value.
        if(product.getBrand() != null) {
            if(StringValidator.getInstance().isValidString(product.getBrand().getBrandNm()) &&
                StringValidator.getInstance().isValidString(product.getV_productnm()) &&
                    productTitleText != null)
            {
                productTitle = product.getBrand().getBrandNm()+" "+ product.getV_productnm();
                productTitleText.setText(productTitle);
            }
        }

        //브랜드명
        if(product.getBrand() != null && !TextUtils.isEmpty(product.getBrand().getBrandNm()) && brandNameText != null) {
            // The brand object's name is preferred; getV_brandnm() is the fallback when the brand
            // object or its name is empty.
            brandNameText.setText(product.getBrand().getBrandNm());
        } else if (StringValidator.getInstance().isValidString(product.getV_brandnm())) {
            brandNameText.setText(product.getV_brandnm());
        }

        //상품명
        if(!TextUtils.isEmpty(product.getV_productnm())) {
            // The null check covers whichever name view exists for the current mode; isGridLayout
            // then picks it.
            if(productNameText != null || productNameTextGrid != null) {
                if (isGridLayout) {
                    productNameTextGrid.setText(product.getV_productnm());
                } else {
                    productNameText.setText(product.getV_productnm());
                }
            }
        }

        // The sale price comes from AppManager for the user's level and the list price from the
        // product; the difference between them decides the percent badge and the struck-through
        // price below.
        int discountPrice = AppManager.getInstance().getPriceByLevel(product);
        int originalPrice = product.getN_list_price();

        // 가격 표시
        //할인 율 00%
        if(originalPrice != discountPrice) {
            // The percent badge shows only when the prices differ and getDisPer returns a positive
            // value; it is rendered as the number followed by "%".
            int discountPer = CommonUtil.getInstance().getDisPer(originalPrice, discountPrice);

            if(discountPercentText != null) {
                if(discountPer > 0) {
                    discountPercentText.setVisibility(View.VISIBLE);

                    StringBuilder discountPerText = new StringBuilder();
                    discountPerText.append(discountPer);
                    discountPerText.append("%");

                    discountPercentText.setText(discountPerText.toString());
                }
            }


        } else {
            if(discountPercentText != null) {
                // Equal prices mean no discount, so the badge is hidden, which also clears a badge
                // left over from a recycled row.
                discountPercentText.setVisibility(View.GONE);
            }
        }

        // A beauty flag of "y" in any case switches the sale price to the point format; other
        // products use the won format, with a separate home format for the original price on home
        // and grid-list row types.
        if(product.getV_flag_beauty() != null && product.getV_flag_beauty().toLowerCase().equals("y")) {
            moneyFormatWon = context.getString(R.string.fmt_money_number_point);
        } else {
            moneyFormatWon = context.getString(R.string.fmt_money_number_won);

            // 홈화면 할인중인 가격 분기처리
            if (rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND || rowType == BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER || rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND ||
                    rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_THEME || rowType == BaseRowAdapter.PRODUCT_TYPE_LIST_GRID) {
                moneyFormatWonHome = context.getResources().getString(R.string.fmt_money_number_won_home);
            } else {
                moneyFormatWonHome = context.getResources().getString(R.string.fmt_money_number_won);
            }
        }

        singlePoint = product.getN_single_point2();


        // Worked case: list price 30000 and level price 24000 take this branch, showing 24000 as
        // the sale price and 30000 struck through; with 30000 and 30000 the else branch hides the
        // original price.
        if(originalPrice > discountPrice) {
            if(discountPriceText != null) {
                if(rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED || rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED){
                    //할인율 , 원가 가격 보이게되어 가격 Preferences 맞게 조절
                    ViewGroup.MarginLayoutParams mlp = (ConstraintLayout.LayoutParams) discountPriceText.getLayoutParams();
                    // Best-improved rows place the sale price below the percent badge and original
                    // price, so a small top margin is used here and a larger one in the
                    // no-discount branch.
                    mlp.topMargin = (int) context.getResources().getDimension(R.dimen.margin_size_2);
                    discountPriceText.setLayoutParams(mlp);

                    discountPriceText.setText(String.format(moneyFormatWon, discountPrice));
                } else {
                    discountPriceText.setText(String.format(moneyFormatWon, discountPrice));
                }
                discountPriceText.setText(String.format(moneyFormatWon, discountPrice));
            }

            if(originalPriceText != null) {
                originalPriceText.setVisibility(View.VISIBLE);
                // The formatted original price is parsed with Html.fromHtml so markup in the
                // format resource is rendered, then setCancelLine strikes it through.
                String formattedString = String.format(moneyFormatWonHome, originalPrice);
                originalPriceText.setText(Html.fromHtml(formattedString));
                StringValidator.getInstance().setCancelLine(originalPriceText, true);
            }

            // In grid mode the original price goes to the line or grid variant depending on
            // listType from the layout broadcast; the other variant is hidden.
            if (isGridLayout) {
                if (listType == BaseRowAdapter.PRODUCT_TYPE_LIST_LINE) {
                    priceOrgLineText.setVisibility(View.VISIBLE);
                    priceOrgGridText.setVisibility(View.GONE);
                    String formattedString = String.format(moneyFormatWonHome, originalPrice);
                    priceOrgLineText.setText(Html.fromHtml(formattedString));
                    StringValidator.getInstance().setCancelLine(priceOrgLineText, true);

                } else {
                    priceOrgGridText.setVisibility(View.VISIBLE);
                    priceOrgLineText.setVisibility(View.GONE);
                    String formattedString = String.format(moneyFormatWonHome, originalPrice);
                    priceOrgGridText.setText(Html.fromHtml(formattedString));
                    StringValidator.getInstance().setCancelLine(priceOrgGridText, true);
                }
            }

        } else {
            if(originalPriceText != null) {
                // GI0005 rows keep the original-price slot's space with INVISIBLE, while other
                // rows collapse it with GONE.
                if (rowType == BaseRowAdapter.PRODUCT_TYPE_GI0005_PRODUCT) {
                    originalPriceText.setVisibility(View.INVISIBLE);
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
            }

            if (isGridLayout) {
                priceOrgLineText.setVisibility(View.GONE);
                priceOrgGridText.setVisibility(View.GONE);
            }

            if(discountPriceText != null) {
                if(rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED || rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED){
                    //할인율 , 원가 가격 보이게되어 가격 Preferences 맞게 조절
                    ViewGroup.MarginLayoutParams mlp = (ConstraintLayout.LayoutParams) discountPriceText.getLayoutParams();
                    mlp.topMargin = (int) context.getResources().getDimension(R.dimen.margin_size_8);
                    discountPriceText.setLayoutParams(mlp);

                    discountPriceText.setText(String.format(moneyFormatWon, discountPrice));
                } else {
                    discountPriceText.setText(String.format(moneyFormatWon, discountPrice));
                }
            }
        }

        // Tags are bound before the stock section; their visibility does not depend on stock.
        bindTagViews();

        // Restock mode is entered when the status code is "0002", or when it is "0001" and the
        // quantity is zero or negative, e.g. "0001" with quantity 0 shows the alert button and
        // hides the cart.
        String stockCd = product.getV_statuscd();
        int stockCnt = product.getN_stockqty();
        // 재입고 알림 신청
        if(isFlagStockNoti && stockCd != null &&
                (stockCd.equals("0002") ||
                        (stockCd.equals("0001") && stockCnt <= 0))) {

            // 장바구니 icon 감추기
            if (cartImage != null) {
                // A product in restock mode cannot be added to the cart here, so the cart icon and
                // its split line are hidden.
                cartImage.setVisibility(View.GONE);
                if(splitLine != null) {
                    splitLine.setVisibility(View.GONE);
                }
            }

            if(restockLayout != null && restockText != null) {
                restockLayout.setVisibility(View.VISIBLE);

                // noti 신청된 상품체크
                boolean checkStockNoti = AppManager.getInstance().isStockNoti(product.getV_productcd(), product.getV_optioncd());

                // 알림 신청 혹은 취소
                if(checkStockNoti) {
                    // Tag 2 means an alert is already registered for this product and option, so
                    // the button offers cancellation; tag 1 offers a new request. The click
                    // handler reads this tag to choose the action.
                    restockText.setTag(2);
                    restockButton.setTag(2);
                    restockText.setText(R.string.str_noti_action_request_cancel);
                } else {
                    restockText.setTag(1);
                    restockButton.setTag(1);
                    restockText.setText(R.string.str_noti_action_request_ok);
                }
            }

        } else {

            // Not in restock mode: the alert layout is hidden and cart visibility follows stock
            // quantity or showCartIcon.
            if(restockLayout != null) {
                restockLayout.setVisibility(View.GONE);
            }
            if(showStockQty) {
                // 재고가 있으면
                if(stockCnt > 0) {
                    // 장바구니 icon 보여주기
                    if (cartImage != null) {
                        cartImage.setVisibility(View.VISIBLE);
                    }
                    if(splitLine != null) {
                        splitLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 장바구니 icon 감추기
                    if (cartImage != null) {
                        cartImage.setVisibility(View.GONE);
                        if(splitLine != null) {
                            splitLine.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // 장바구니 icon 보여주기
                if(showCartIcon) {
                    if (cartImage != null) {
                        cartImage.setVisibility(View.VISIBLE);
                    }
                    if(splitLine != null) {
                        splitLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 장바구니 icon 감추기
                    if (cartImage != null) {
                        cartImage.setVisibility(View.GONE);
                    }
                    if(splitLine != null) {
                        splitLine.setVisibility(View.GONE);
                    }
                }

                if(restockLayout != null && cartImage != null) {
                    restockLayout.setVisibility(View.GONE);
                }
            }
        }


        // The rating row is always shown when the view exists; a missing rating shows "0.0".
        // PRODUCT_TYPE_02_NO_REVIEW may hide it again further down.
        if(starPointText != null) {
            if(StringValidator.getInstance().isValidString(singlePoint)) {
                if(starPointImage != null && barView != null) {
                    starPointImage.setVisibility(View.VISIBLE);
                    barView.setVisibility(View.VISIBLE);
                }
                starPointText.setVisibility(View.VISIBLE);

                starPointText.setText(singlePoint);
            } else {
                //리스트는 별점이 없어도 채운다.
                if(starPointImage != null && barView != null) {
                    starPointImage.setVisibility(View.VISIBLE);
                    barView.setVisibility(View.VISIBLE);
                }
                starPointText.setVisibility(View.VISIBLE);

                starPointText.setText("0.0");
            }
        }

        int reviewCnt = 0;
        if(reviewCountText != null ) {

            if( product.getReview() != null ) {
                // The review object's total is preferred over getN_review_cnt(); Math.max clamps a
                // negative count to 0.
                reviewCnt = Math.max(0, product.getReview().getTotal());
            } else {
                reviewCnt = Math.max(0, product.getN_review_cnt());
            }
            if (rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED
                    || rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED
                    || isGridLayout) {
                // Counts above 9999 show a fixed maximum-count string instead of the number, e.g.
                // 12000 shows that resource and 350 shows "리뷰 " followed by the formatted 350.
                if(reviewCnt > 9999) {
                    reviewCountText.setText(R.string.str_review_like_max_cnt_bracket_unit);
                    reviewCountText.setVisibility(View.VISIBLE);

                } else {
                    String formattedString = String.format(reviewFormat, reviewCnt);

                    reviewCountText.setVisibility(View.VISIBLE);
                    reviewCountText.setText("리뷰 "+Html.fromHtml(formattedString));
                }

            } else {
                if(reviewCnt > 9999) {
                    reviewCountText.setText(R.string.str_review_like_max_cnt_bracket);
                    reviewCountText.setVisibility(View.VISIBLE);

                } else {
                    reviewCountText.setText("리뷰 "+reviewCnt);
                    reviewCountText.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs after the rating and review views were made visible, so for this row type a product
        // with no rating and zero reviews ends with all four views hidden.
        if (rowType == BaseRowAdapter.PRODUCT_TYPE_02_NO_REVIEW) {
            // 별점 == 0 && 리뷰수 == 0 이면 별점 + 리뷰 수 안보인다.
            if (!StringValidator.getInstance().isValidString(singlePoint) && reviewCnt == 0) {
                if (starPointText != null) {
                    starPointText.setVisibility(View.GONE);
                }

                if (starPointImage != null) {
                    starPointImage.setVisibility(View.GONE);
                }

                if (reviewCountText != null) {
                    reviewCountText.setVisibility(View.GONE);
                }

                if (barView != null) {
                    barView.setVisibility(View.GONE);
                }
            }
        }

        // 안쓰는 경우는 watch list 사용 하 지 않 는 다
        if(!isFlagStockNoti) {
            // Final guard that keeps the alert layout hidden when stock alerts are turned off for
            // this holder.
            if(restockLayout != null) {
                restockLayout.setVisibility(View.GONE);
            }
        }

        // 그리드일 때 태그 유무에 따라 상단 패딩 조절
        if (isGridLayout) {
            // Grid rows get extra top padding when any of three tags can appear: one-day delivery
            // "Y", a feature tag containing "DG_P009", or billing, matching the conditions
            // bindTagViews checks.
            if (product != null) {
                String oneDeliverGiftTagStr = product.getV_flag_day_delivery();
                String featureTagStr = product.getV_feature_tag();

                boolean addPadding = (oneDeliverGiftTagStr.equalsIgnoreCase("Y") || featureTagStr.contains("DG_P009") || product.isBilling()) ? true : false;

                if (addPadding) {
                    //하나라도 해당되는 경우
                    brandNameText.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.size_6), 0, 0);
                    infoLayoutLine.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.size_11), 0, 0);

                } else {
                    //아닌경우
                    brandNameText.setPadding(0, 0, 0, 0);
                    infoLayoutLine.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.size_10), 0, 0);

                }
            }
        }

    }

    /**
     * Shows up to a limit of counted tags in a fixed order: one-day delivery, gift, shipping
     * (billing), beauty point. The 1+1 label is shown whenever it has a name and is not counted.
     * The limit is 4 for line and best row types and 2 otherwise.
     */
    void bindTagViews() {

        int tagLimitCount = 2;
        if(rowType == BaseRowAdapter.PRODUCT_TYPE_02 ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_LIST_LINE ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW ||
                rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED){
            // Example: a PRODUCT_TYPE_02 row with one-day delivery, gift and billing shows all
            // three, while a row type with limit 2 stops after the gift tag and never reaches the
            // shipping check.
            tagLimitCount = 4;
        }else{
            tagLimitCount= 2;
        }

        // Every tag view starts hidden so a recycled row does not keep the tags of the product it
        // showed before.
        if(onePlusOneText != null) { onePlusOneText.setVisibility(View.GONE);}
        if(giftTagText != null) {   giftTagText.setVisibility(View.GONE); }
        if(shippingTagText != null) {   shippingTagText.setVisibility(View.GONE); }
        if(beautyPointTagText != null) {   beautyPointTagText.setVisibility(View.GONE); }
        if(oneDayDeliveryTagText != null) {   oneDayDeliveryTagText.setVisibility(View.GONE); }

        int tagCount = 0;

        // 1. 1+1
        if(onePlusOneText != null && StringValidator.getInstance().isValidString(product.getV_oponm())) {
            onePlusOneText.setVisibility(View.VISIBLE);
            onePlusOneText.setText(product.getV_oponm());
        }

        // 3. 지금받고
        if(product.getV_flag_day_delivery().equalsIgnoreCase("y")) {
            if(oneDayDeliveryTagText != null ) {
                // The one-day tag is counted only while the CommonUtil check returns false; after
                // that the tag stays hidden and does not count toward the limit.
                if(!CommonUtil.getInstance().isPassedNovemberFirst() ) {
                    oneDayDeliveryTagText.setVisibility(View.VISIBLE);
                    tagCount++;
                }else{
                    oneDayDeliveryTagText.setVisibility(View.GONE);
                }
            }
        }

        // Each limit check returns early after updateTagLayout; if the limit is never reached, the
        // method ends without calling updateTagLayout and the container keeps its current
        // visibility.
        if(tagCount >= tagLimitCount){
            updateTagLayout(tagCount);
            return;
        }

        // A feature tag containing "DG_P009" turns on the gift tag and counts it.
        if(StringValidator.getInstance().isValidString(product.getV_feature_tag()) && giftTagText != null) {
            //Tag로 설정
            if(product.getV_feature_tag().contains("DG_P009")) {
                tagCount++;
                giftTagText.setVisibility(View.VISIBLE);
            } else {
                giftTagText.setVisibility(View.GONE);
            }
        }

        // 사은품 있음
        if(product.isGifted()) {
            // isGifted counts the gift tag as well, so a product matching both the feature tag and
            // isGifted adds two to the count.
            if(giftTagText != null) {
                giftTagText.setVisibility(View.VISIBLE);
                tagCount++;
            }
        }

        // 카테고리의 기프트는 tag영역을 쓰지 않음
        if (isCategoryList) {
            // Category lists keep the count but hide the gift view, except on
            // PRODUCT_TYPE_LIST_GRID rows.
            if (giftTagText != null) {
                if (rowType != BaseRowAdapter.PRODUCT_TYPE_LIST_GRID) {
                    giftTagText.setVisibility(View.GONE);
                }
            }
        }

        if(tagCount >= tagLimitCount){
            updateTagLayout(tagCount);
            return;
        }

        // Billing products show the shipping tag.
        if(product.isBilling()) {
            if(shippingTagText != null) {
                shippingTagText.setVisibility(View.VISIBLE);
                tagCount++;
            }
        }

        if(tagCount >= tagLimitCount){
            updateTagLayout(tagCount);
            return;
        }

        // 5. 뷰티포인트
        if(product.isBeautyPoint()) {
            if(beautyPointTagText != null) {
                beautyPointTagText.setVisibility(View.VISIBLE);
                tagCount++;
            }
        }

        if(tagCount >= tagLimitCount){
            updateTagLayout(tagCount);
            return;
        }
    }

    /**
     * Must be called after rowType and context are set, because the padding, sizing and resource
     * lookups read them; isGridType decides which paired fields are filled, and the rest of the
     * fields are looked up in both modes.
     */
    void initViews(boolean isSubTabType, boolean isGridType, boolean isCategoryList) {
        this.isCategoryList = isCategoryList;
        this.isGridLayout = isGridType;
        productNameLayout = itemView.findViewById(R.id.cl_product_name);
        mAbstractClRoot = itemView.findViewById(R.id.cl_root_layout);
        rootLayoutRl = itemView.findViewById(R.id.rl_root_layout);
        // Both formats start as the won format so a price can be formatted even if bindProductData
        // keeps the previous value for a beauty product.
        moneyFormatWon = context.getString(R.string.fmt_money_number_won);
        moneyFormatWonHome = context.getString(R.string.fmt_money_number_won);
        context.getString(R.string.fmt_parenthesis_nummber);
        context.getString(R.string.fmt_percent);
        reviewFormat = context.getString(R.string.fmt_exhibition_review_count);

        topLineView = itemView.findViewById(R.id.v_top_line);
        bottomLineView = itemView.findViewById(R.id.v_bottom_line);

        // 첫 로드 시 리스트 레이아웃 타입 지정
        if (isGridLayout) { // 그리드 공통
            // Grid mode: the thumbnail and name go into the grid fields, and the two
            // original-price variants are looked up; the line fields stay null.
            thumbLayoutLine = itemView.findViewById(R.id.rl_thumb_layout);
            infoLayoutLine = itemView.findViewById(R.id.rl_info_layout);
            thumbImageGrid = itemView.findViewById(R.id.img_thumb);
            productNameTextGrid = itemView.findViewById(R.id.tv_product_name_text);

            priceOrgLineText = itemView.findViewById(R.id.tv_item_price_org_text_line);
            priceOrgGridText = itemView.findViewById(R.id.tv_item_price_org_text_grid);

        } else { // 리스트 공통
            // Line mode: the same ids go into the line fields, and
            // priceOrgLineText/priceOrgGridText stay null.
            thumbLayoutGrid = itemView.findViewById(R.id.rl_thumb_layout);
            ConstraintLayout layoutInfoGrid = itemView.findViewById(R.id.rl_info_layout);
            thumbImage = itemView.findViewById(R.id.img_thumb);
            productNameText = itemView.findViewById(R.id.tv_product_name_text);
        }

        // 공통
        brandNameText = itemView.findViewById(R.id.tv_brand_name_text);
        discountPriceText = itemView.findViewById(R.id.tv_item_price_disc_text);
        originalPriceText = itemView.findViewById(R.id.tv_item_price_org_text);
        tagLayout = itemView.findViewById(R.id.ll_tag_layout);

        // 재입고 알림 신청 레이아웃
        restockLayout = itemView.findViewById(R.id.noti_restock_layout);
        restockText = itemView.findViewById(R.id.noti_restock_text_view);
        restockButton = itemView.findViewById(R.id.ll_restock);
        productImageLayout = itemView.findViewById(R.id.cl_product_img);
        starPointImage = itemView.findViewById(R.id.star_point_image_view);
        starPointText = itemView.findViewById(R.id.star_point_text_view);
        barView = itemView.findViewById(R.id.bar_view);
        reviewCountText = itemView.findViewById(R.id.review_count_text_view);

        //cart
        cartImage = itemView.findViewById(R.id.img_cart);
        splitLine = itemView.findViewById(R.id.v_splite_line);

        TextView productTagLayout = itemView.findViewById(R.id.tv_tag_1_text);

        // Product names get extra right padding except on GI0005, 06 and 04 rows: margin_size_30
        // in grid mode and margin_size_5 in line mode, with left and top kept and bottom taken
        // from the compound padding.
        if ((productNameText != null || productNameTextGrid != null) && rowType > -1) {
            // 타입 조건 걸어줌
            if(rowType != BaseRowAdapter.PRODUCT_TYPE_GI0005_PRODUCT &&
                    rowType != BaseRowAdapter.PRODUCT_TYPE_06 &&
                    rowType != BaseRowAdapter.PRODUCT_TYPE_04) {
                if(isGridLayout) {
                    productNameTextGrid.setPadding(productNameTextGrid.getPaddingLeft(), productNameTextGrid.getPaddingTop(),
                            context.getResources().getDimensionPixelOffset(R.dimen.margin_size_30),
                            productNameTextGrid.getCompoundPaddingBottom());
                } else {
                    productNameText.setPadding(productNameText.getPaddingLeft(), productNameText.getPaddingTop(),
                            context.getResources().getDimensionPixelOffset(R.dimen.margin_size_5),
                            productNameText.getCompoundPaddingBottom());
                }
            }
        }


        discountPercentText = itemView.findViewById(R.id.item_discount_per_text_view);
        onePlusOneText = itemView.findViewById(R.id.one_plus_one_image_view);
        tagContainer = itemView.findViewById(R.id.list_tag_layout);
        giftTagText = itemView.findViewById(R.id.tv_gift_tag);
        shippingTagText = itemView.findViewById(R.id.tv_shipping_tag);
        beautyPointTagText = itemView.findViewById(R.id.tv_beauty_point_tag);
        oneDayDeliveryTagText = itemView.findViewById(R.id.tv_one_day_delivery_tag);
        productTitleText = itemView.findViewById(R.id.tv_prd_name_title);
        mIvArrow = itemView.findViewById(R.id.iv_arrow);

        // All taps go to the one clickListener, which switches on the view id, so any view id
        // added here needs a matching case there.
        if(productNameLayout != null) {
            productNameLayout.setOnClickListener(clickListener);
        }

        if(rootLayoutRl != null) {
            rootLayoutRl.setOnClickListener(clickListener);
        }
        if(mAbstractClRoot != null) {
            mAbstractClRoot.setOnClickListener(clickListener);
        }

        if(restockButton != null) {
            restockButton.setOnClickListener(clickListener);
        }

        if(cartImage != null) {
            cartImage.setOnClickListener(clickListener);
        }


        if(rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND || rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND){
            if(productImageLayout != null){
                // Square side equals the device width minus 50dp, split three ways; e.g. 1080 px
                // wide with 50dp at 3x density (150 px) gives (1080 - 150) / 3 = 310 px.
                float listWidth = (CommonUtil.getInstance().getDeviceWidth((Activity) itemView.getContext()) - CommonUtil.getInstance().convertDpToPx(context, 50))/3;
                productImageLayout.getLayoutParams().height = (int) listWidth;
                productImageLayout.getLayoutParams().width = (int) listWidth;
            }
            itemView.requestLayout();
        }
        if(rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED || rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED){
            if(productImageLayout != null) {
                // Best-improved rows use two columns, so the same example gives (1080 - 150) / 2 =
                // 465 px.
                float listWidth = (CommonUtil.getInstance().getDeviceWidth((Activity) itemView.getContext()) - CommonUtil.getInstance().convertDpToPx(context, 50))/2;
                productImageLayout.getLayoutParams().height = (int) listWidth;
                productImageLayout.getLayoutParams().width = (int) listWidth;
            }
            itemView.requestLayout();
        }
        // PRODUCT_TYPE_05 and search-grid rows size whichever thumbnail container this mode looked
        // up, using the two-column formula.
        if(rowType == BaseRowAdapter.PRODUCT_TYPE_05 || rowType == BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID){
            if(thumbLayoutGrid != null){
                float listWidth = (CommonUtil.getInstance().getDeviceWidth((Activity) itemView.getContext()) - CommonUtil.getInstance().convertDpToPx(context, 50))/2;
                thumbLayoutGrid.getLayoutParams().height = (int) listWidth;
                thumbLayoutGrid.getLayoutParams().width = (int) listWidth;
                itemView.requestLayout();
            }
            if(thumbLayoutLine != null){
                float listWidth = (CommonUtil.getInstance().getDeviceWidth((Activity) itemView.getContext()) - CommonUtil.getInstance().convertDpToPx(context, 50))/2;
                thumbLayoutLine.getLayoutParams().height = (int) listWidth;
                thumbLayoutLine.getLayoutParams().width = (int) listWidth;
                itemView.requestLayout();
            }
        }
        // Only PRODUCT_TYPE_01_TRANSPARENT rows react to a tap on this layout; the click handler
        // ignores it for other types.
        detailRootLayout = itemView.findViewById(R.id.detail_rl_root_layout);

            if (detailRootLayout != null) {
                detailRootLayout.setOnClickListener(clickListener);
            }


        // One receiver is registered for both layout actions; it tells them apart by comparing the
        // action string when a broadcast arrives.
        LocalBroadcastManager.getInstance(context).registerReceiver(layoutChangeReceiver, new IntentFilter(context.getResources().getString(R.string.str_change_category_product_list_layout_grid)));
        LocalBroadcastManager.getInstance(context).registerReceiver(layoutChangeReceiver, new IntentFilter(context.getResources().getString(R.string.str_change_category_product_list_layout_line)));
    }


    /**
     * Sets listType from the broadcast action and rebinds so grid rows show the matching
     * original-price view; any valid action other than the grid string is treated as line.
     */
    private BroadcastReceiver layoutChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProductViewHolder.this.context.getResources().getString(R.string.str_intent_category_tab_tagging_data);
            if (intent != null && StringValidator.getInstance().isValidString(intent.getAction())) {
                String action = intent.getAction();
                // 그리드 클릭시
                if (ProductViewHolder.this.context.getResources().getString(R.string.str_change_category_product_list_layout_grid).equals(action)) {
                    listType = BaseRowAdapter.PRODUCT_TYPE_LIST_GRID;
                    bindProductData();
                    // 리스트 클릭시
                } else {
                    listType = BaseRowAdapter.PRODUCT_TYPE_LIST_LINE;
                    bindProductData();
                }

            }
        }
    };

    /**
     * Handles the alert add/cancel response: it closes the dialog, records the new state in
     * AppManager and refreshes the row so bindProductData reads it back through isStockNoti.
     */
    private ResponseCallback stockNotiListener = new ResponseCallback<ResponseNotiAddCancel>() {
        @Override
        public void onResponseError(String message) {
            Logger.LogE("onResponseError == " +message);
            // On error only the dialog is closed, with type 2; alert state and row are left
            // unchanged.
            closeDialog(ProductViewHolder.this, 2);
        }

        @Override
        public void onResponseResult(ResponseNotiAddCancel responseResult) {

            if(responseResult != null) {
                closeDialog(ProductViewHolder.this, 1);

                String productCode = responseResult.getProductCd();
                String optionCode = responseResult.getOptionCd();
                int actionType = responseResult.getActionType();

                // parentAdapter is refreshed in full; otherwise parentAdapterRef refreshes just
                // this position, and only when the position is still inside its item count.
                if (parentAdapter != null) {
                    if(actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        AppManager.getInstance().requestStockNotiAddCancel(true, productCode, optionCode);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productCode, optionCode);
                    }
                    parentAdapter.notifyDataSetChanged();
                } else if(parentAdapterRef != null) {
                    if(parentAdapterRef.getItemCount() <= position) {
                        return;
                    }
                    if(actionType == NotiAddCancelAction.ACTION_TYPE_ADD) {
                        AppManager.getInstance().requestStockNotiAddCancel(true, productCode, optionCode);
                    } else {
                        AppManager.getInstance().requestStockNotiAddCancel(false, productCode, optionCode);
                    }
                    parentAdapterRef.notifyItemChanged(position);
                }

            }
        }
    };

    /**
     * Handles the cart-add response: on success the header total is updated and a commerce tagging
     * event is sent; on error the one-item list is written to the local cart store.
     */
    private ResponseCallback cartAddListener = new ResponseCallback<ResponseCartAddData>() {
        @Override
        public void onResponseError(String message) {
            Logger.LogE("장바구니 오류 : " +message);
            closeDialog(ProductViewHolder.this, 2);

            // 장바구니 네트워크 에러
            AppManager.getInstance().setCartListDb(context, cartItems);
        }

        @Override
        public void onResponseResult(ResponseCartAddData responseResult) {
            if(responseResult != null) {
                closeDialog(ProductViewHolder.this, 1);
                AppManager.getInstance().setCartTotalToHeader(context, responseResult);


                // The commerce event is skipped for products whose getIsRecobellPrd() is true;
                // tagging failures are only logged and do not affect the cart result.
                if (!product.getIsRecobellPrd()) {
                    try {
                        AmoreTagger.getInstance().sendECommerce(AmoreTaggingDefine.Commerce.PRDS_ADD_CART, product);
                    } catch (Exception e) {
                        Logger.logE("Amore Tagging sendECommerce Error\t" + e.getMessage());
                    }
                }

            }
        }
    };

    /**
     * Routes every tap by view id and does nothing while product is null; each request path sets
     * dialogListener before queuing, so the callbacks can close the dialog.
     */
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(product == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.cl_product_name:
                    // The title event is sent only when binding built a title; onProductClick runs
                    // either way with the current adapter position and is empty here for
                    // subclasses to fill in.
                    if (StringValidator.getInstance().isValidString(productTitle)) {

                        try {
                            AmoreTagger.getInstance().sendEvt("MAIN", "베스트_PRD", "title/" + productTitle);
                        } catch (Exception e) {
                            Logger.logE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                        }
                    }
                        onProductClick(getAdapterPosition());
                    break;
                case R.id.rl_root_layout:
                case R.id.cl_root_layout:
                    Logger.LogD("case R.id.rl_root_layout:");
                    Logger.LogD("mProductType: "+rowType);
                    // A null or empty product code stops the tap before any tagging or navigation.
                    if (ProductViewHolder.this.product.getV_productcd() == null) {
                        return;
                    } else if (ProductViewHolder.this.product.getV_productcd() != null && TextUtils.isEmpty(product.getV_productcd())) {
                        return;
                    }
                    // Each home and best row type sends its own tagging event before navigation,
                    // each wrapped so a tagging exception is only logged.
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_THEME){
                        if(StringValidator.getInstance().isValidString(ProductViewHolder.this.product.getV_productnm())){
                            try {
                                AmoreTagger.getInstance().sendEvt("MAIN", "THEME", ProductViewHolder.this.product.getV_productnm());
                            }catch (Exception e) {
                                Logger.logE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                            }
                        }
                    }
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_MAIN_BEST_SELLER_DRAWER){
                        if(StringValidator.getInstance().isValidString(ProductViewHolder.this.product.getV_productnm())){
                            try {
                                AmoreTagger.getInstance().sendEvt("MAIN", "베스트_PRD", "detail/" + ProductViewHolder.this.product.getV_productnm());
                            }catch (Exception e) {
                                Logger.logE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                            }
                        }
                    }
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND){
                        if(StringValidator.getInstance().isValidString(ProductViewHolder.this.product.getV_productnm())){
                            try {
                                AmoreTagger.getInstance().sendEvt("MAIN", "추천상품_PRD", ProductViewHolder.this.product.getV_productnm());
                            }catch (Exception e) {
                                Logger.logE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                            }
                        }
                    }
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND){
                        String tagData = ProductViewHolder.this.product.getBrand().getBrandNm();
                        String tagProduct = ProductViewHolder.this.product.getV_productnm();

                        String result = "";
                        if (StringValidator.getInstance().isValidString(tagData) && StringValidator.getInstance().isValidString(tagProduct)){
                            result = tagData + "/" + tagProduct;
                        }

                        if(StringValidator.getInstance().isValidString(result)) {
                            try {
                                AmoreTagger.getInstance().sendEvt("MAIN", "베스트_BRAND", result);
                            } catch (Exception e) {
                                Logger.logE("Amore Tagging sendEventEtc Error\t" + e.getMessage());
                            }
                        }
                    }
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_DEFAULT_IMPROVED || rowType == BaseRowAdapter.PRODUCT_TYPE_BEST_NEW_IMPROVED){
                        try {
                            AmoreTagger.getInstance().sendEvt("MAIN", "BEST", ProductViewHolder.this.product.getV_productnm());
                        }catch (Exception e) {
                            Logger.LogE("Amore Tagging sendEvt Error\t"+e.getMessage());
                        }finally {
                            Logger.LogE("Amore Tagging Best Tab Renewal Product sendEvt Error finally");
                        }
                    }
                    //Amore Tagging
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_BRAND_RECOMMEND) {

                        // The brand-recommend path stores a value under a preference key and reads
                        // it straight back as the last argument; the home-recommend path stores
                        // its own key but passes a fixed string; every other type passes
                        // getRecType().
                        PreferenceStore mPrefs = new PreferenceStore();
                        mPrefs.setString("preference_brand_home_recobell", "p066");
                        WebNavigator.getInstance().moveProductDetailActivityResult(
                                (Activity) context, product.getV_productcd(), product.getV_optioncd(), position, mPrefs.getString("preference_brand_home_recobell", ""));
                    } else if (rowType == BaseRowAdapter.PRODUCT_TYPE_HOME_RECOMMEND) {
                        PreferenceStore mPrefs = new PreferenceStore();
                        mPrefs.setString("preference_three_recommend_recobell", "p066");
                        WebNavigator.getInstance().moveProductDetailActivityResult(
                                (Activity) context, product.getV_productcd(), product.getV_optioncd(), position, "m001");
                    } else {
                        WebNavigator.getInstance().moveProductDetailActivityResult(
                                (Activity) context, product.getV_productcd(), product.getV_optioncd(), position, product.getRecType());
                    }

                    //Amore Tagging
                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_SEARCH_GRID || rowType == BaseRowAdapter.PRODUCT_TYPE_SEARCH_LINE) {
                        if(StringValidator.getInstance().isValidString(product.getV_productnm())) {
                            try {
                                AmoreTagger.getInstance().sendEvt("SEARCH RESULT", "상품탭", product.getV_productnm());
                            } catch (Exception e) {
                                Logger.LogE("Amore Tagging sendEventEtc Error\t"+e.getMessage());
                            }finally {
                                Logger.LogD("Amore Tagging sendEventEtc finally");
                            }
                        }
                    }

                    if(rowType == BaseRowAdapter.PRODUCT_TYPE_LIST_GRID) {
                        try {
                            // Grid category lists tag with the tab string stored in categoryPrefs,
                            // defaulting to an empty string.
                            AmoreTagger.getInstance().sendEvt("PRDLIST", categoryPrefs.getString("preference_category_detail_tab_click_data", ""), product.getV_productnm());
                        } catch (Exception e) {
                            Logger.LogE("Category Detail Product Amore Tagging Error\t" + e.getMessage());
                        }
                    }

                    // A parentViewType other than -1 also sends the parent section's product event
                    // with gaMessage.
                    if (parentViewType != -1) {
                        try {
                            AmoreTagger.getInstance().sendEventPrd (ProductViewHolder.this.parentViewType , ProductViewHolder.this.gaMessage );
                        } catch (Exception e) {
                            Logger.logE("Amore Tagging sendEventPrd Error\t" + e.getMessage());
                        }
                    }
                    break;
                case R.id.ll_restock:

                    // Alert requests need both the product code and the option code; a missing one
                    // ends the tap silently.
                    if (product.getV_productcd() == null) {
                        return;
                    } else if (product.getV_optioncd() == null) {
                        return;
                    }
                    if(AppGlobals.gIsLoginStatus) {
                        // 로그인함
                        int flag = (Integer) v.getTag();
                        // The flag comes from the button's tag set in bindProductData: 1 queues an
                        // add request, 2 queues a cancel. Both pass the row position and use
                        // stockNotiListener for the response.
                        if(flag == 1) {
                            dialogListener = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_REQUEST, true);
                            // This local ProductOptionItem shadows the product field, which is why
                            // the codes are read through ProductViewHolder.this.product.
                            ProductOptionItem product = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_ADD, ProductViewHolder.this.product.getV_productcd(), ProductViewHolder.this.product.getV_optioncd(), position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, stockNotiListener, product));
                            ActionQueue.getInstance().runNext();
                        } else if(flag == 2) {
                            dialogListener = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_CANCEL, true);
                            ProductOptionItem product = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_CANCEL, ProductViewHolder.this.product.getV_productcd(), ProductViewHolder.this.product.getV_optioncd(), position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, stockNotiListener, product));
                            ActionQueue.getInstance().runNext();
                        }

                    } else {
                        // 로그인 안함
                        // 로그인유도
                        AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
                    }

                    break;
                case R.id.img_cart:

                    if (product.getV_productcd() == null) {
                        return;
                    } else if (product.getV_optioncd() == null) {
                        return;
                    }

                    // Each tap sends one item with count 1, single set off and type "O", built
                    // from the current product and option codes.
                    cartItems.clear();
                    CartInformation cartItem = new CartInformation();
                    cartItem.setProductCd(product.getV_productcd());
                    cartItem.setOptionCd(product.getV_optioncd());
                    cartItem.setCount(1);
                    cartItem.setOneSet(false);
                    cartItem.setType("O");
                    cartItems.add(cartItem);
                    // The dialog listener is saved before the action is queued and run, so
                    // cartAddListener's closeDialog has a listener to close.
                    dialogListener = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_CART_ADD, true);
                    CartRequestParams params = new CartRequestParams(cartItems);
                    ActionQueue.getInstance().addAction(new CartAddAction(context, cartAddListener, params));
                    ActionQueue.getInstance().runNext();

                    break;
                case R.id.detail_rl_root_layout:
                    // Only transparent type-01 rows open the detail screen from this layout,
                    // passing getRecType() like the default root-layout path.
                    if (rowType == BaseRowAdapter.PRODUCT_TYPE_01_TRANSPARENT) {
                        WebNavigator.getInstance().moveProductDetailActivityResult((Activity) context, product.getV_productcd(), product.getV_optioncd(), position, product.getRecType());
                    }

                    break;
                default:
                    break;
            }
        }
    };
}
