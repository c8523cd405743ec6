/*
 * Renders one earn-benefit block of a product detail page, in mileage, beauty-point or club mode,
 * where the mode comes from the first styled attribute when the view is inflated from XML. The
 * constructor inflates the child layout, caches its views and attaches the shared click listener
 * to the info and arrow icons. bindData then fills the texts for the mode from a
 * ProductDetailInfoData, choosing branches by login state, user level code and the level rows of
 * the saved-mileage list. resetView restores visibility and listener state so the view can be
 * bound again, and initTime, captured at construction, selects the club title, info icon and click
 * behaviour.
 */
package com.solvevio.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.DetailSaveMileData;
import com.solvevio.data.ProductDetailInfoData;
import com.solvevio.dialog.DetailEarnBenefitInfoDialog;
import com.solvevio.dialog.RetinolBenefitInfoDialog;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

/**
 * Each instance keeps its mode, its child views and its creation time for its whole life, so the
 * same instance can be reset and rebound, but the mode cannot change after construction.
 */
public class DetailEarnBenefitView extends LinearLayout {
    /**
     * The constant order is relied on by the constructor, which picks values()[attribute int], so
     * 0 gives MILEAGE, 1 gives BEAUTY_POINT and 2 gives RETINOL_CLUB; reordering the constants
     * changes the mode of every XML usage.
     */
    public enum InfoType {MILEAGE, BEAUTY_POINT, RETINOL_CLUB}
    /**
     * Used to resolve strings and formats, and cast to Activity when a web page is opened, so the
     * clicks that navigate need an Activity context or the cast throws ClassCastException.
     */
    private final Context context;
    private TextView titleView;
    private ImageView infoIcon;

    private TextView subTitleView;
    private ImageView arrowIcon;
    private TextView contentView;
    private TextView subContentView;
    /**
     * Stays null when the view is built without attributes or when attribute parsing fails, and
     * then bindData matches none of its branches and changes nothing.
     */
    private InfoType infoType;
    private ConstraintLayout contentsLayout;
    private Space bottomSpace;
    // 생성 시각(epoch 초), 기간별 타이틀/아이콘/클릭 동작 분기에 사용
    private long initTime = System.currentTimeMillis() / 1000L;

    public DetailEarnBenefitView(@NonNull Context context) {
        this(context, null);
    }

    public DetailEarnBenefitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailEarnBenefitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // In the layout preview the constructor stops here, leaving every child field null; the
        // null checks in the other methods guard that case.
        if (isInEditMode()) return;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated without attaching so the views can be found and wired first, then added
            // once as the single child at the end of the constructor.
            final View root = inflater.inflate(R.layout.view_detail_earn_benefit, this, false);
            titleView = root.findViewById(R.id.tv_title);
            infoIcon = root.findViewById(R.id.img_info);
            subTitleView = root.findViewById(R.id.tv_sub_title);
            arrowIcon = root.findViewById(R.id.img_arrow);
            contentView = root.findViewById(R.id.tv_content);
            subContentView = root.findViewById(R.id.tv_sub_content);
            contentsLayout = root.findViewById(R.id.cl_contents);
            bottomSpace = root.findViewById(R.id.space_bottom);
            // Both icons share one listener, which dispatches on the clicked view id.
            infoIcon.setOnClickListener(clickListener);
            arrowIcon.setOnClickListener(clickListener);
            // Selected means collapsed: the first arrow tap shows the contents block and clears
            // the selection, and resetView sets it selected again.
            arrowIcon.setSelected(true);
            if (attrs != null) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailEarnBenefitView);
                try {
                    // Index 0 of the styleable with default 0, so a missing attribute gives
                    // MILEAGE; an out-of-range value throws ArrayIndexOutOfBoundsException, which
                    // the catch below swallows, leaving infoType null.
                    infoType = InfoType.values()[typedArray.getInt(0, 0)];
                    final String title = typedArray.getString(1);
                    final TextView viewTitle = titleView;
                    if (StringValidator.getInstance().isValidString(title)) {
                        // A title equal to the club string is not applied here; in club mode
                        // bindData sets the title itself according to initTime.
                        if (!title.equals(context.getResources().getString(R.string.str_retinol_club))) {
                            viewTitle.setText(title);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading attributes is only printed; the root is still added,
                    // so the layout appears without a mode.
                    e.printStackTrace();
                } finally {
                    // Recycled in finally so the TypedArray is released even when reading it
                    // failed.
                    typedArray.recycle();
                }
            }
            addView(root);
        }
    }

    /**
     * Shows the base earning line: the rate per and the comma-converted value are put into the
     * mileage or beauty-point format and rendered as HTML. A value below 1 leaves contentView
     * untouched, so after resetView it stays GONE, which is what checkVisibilityBeautyPoint later
     * tests.
     */
    private void setBaseEarnText(boolean isMileageText, int per, int value) {
        if (contentView == null || value < 1)
            return;
        String contentViewText = "";
        if (isMileageText) {
            contentViewText = String.format(context.getString(R.string.fmt_base_earn_mileage),
                    per, StringValidator.getInstance().setConvertComma(value, false));
        } else {
            contentViewText = String.format(context.getString(R.string.fmt_base_earn_beauty_point),
                    per, StringValidator.getInstance().setConvertComma(value, false));
        }
        contentView.setText(Html.fromHtml(contentViewText));
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Shows a fixed extra earning amount; unlike the base line the value is passed to the format
     * as a plain int, and a value below 1 leaves subContentView unchanged.
     */
    private void setAddEarnText(boolean isMileageText, int value) {
        if (subContentView == null || value < 1)
            return;
        String subContentViewText = "";
        if (isMileageText) {
            subContentViewText = String.format(context.getString(R.string.fmt_add_earn_mileage), value);
        } else {
            subContentViewText = String.format(context.getString(R.string.fmt_add_earn_beauty_pint), value);
        }
        subContentView.setText(Html.fromHtml(subContentViewText));
        subContentView.setVisibility(VISIBLE);
    }

    /**
     * Shows a rate-based extra earning with both the rate and the comma-converted amount; in
     * beauty-point mode the sub content line is hidden instead.
     */
    private void setAddEarnWithPerText(boolean isMileageText, int per, int value) {
        if (subContentView == null && value <= 0)
            return;
        if (isMileageText) {
            String subContentViewText = "";
            subContentViewText = String.format(context.getString(R.string.fmt_add_earn_mileage_with_per),
                    per, StringValidator.getInstance().setConvertComma(value, false));
            subContentView.setText(Html.fromHtml(subContentViewText));
            subContentView.setVisibility(VISIBLE);
        } else {
            subContentView.setVisibility(GONE);
        }
    }

    /**
     * Writes the maximum total earning into the subtitle; a value below 1 keeps whatever the
     * subtitle already holds.
     */
    private void setEarnMaxText(boolean isMileageText, int value) {
        if (subTitleView == null || value < 1)
            return;
        String subTitleViewText = "";
        if (isMileageText) {
            subTitleViewText = String.format(context.getString(R.string.fmt_earn_max_mileage), value);
        } else {
            subTitleViewText = String.format(context.getString(R.string.fmt_earn_max_beauty_point), value);
        }
        subTitleView.setText(Html.fromHtml(subTitleViewText));
        subTitleView.setVisibility(VISIBLE);
    }

    /**
     * Fills the texts for the current mode. Mileage mode reads the LV18 and LV11 rows, found with
     * indexOf and therefore matched through DetailSaveMileData.equals against a probe built from
     * the level code, then shows LV18 figures to LV18 users and either a registration prompt or
     * the LV11 figures to everyone else.
     */
    public void bindData(ProductDetailInfoData productDetailInfoData) {
        if (infoType == InfoType.MILEAGE) {
            //마일리지 적립 표시를 위한 변수
            int nDefBMile = 0;
            int nEveBMile = 0;
            int nDefSaveMile = 0;
            int nEventSaveMile = 0;
            int lv11BasicSaveMile = 0;
            int lv11BasicRate = 0;
            int lv11NEveBMile = 0;
            int lv11NEveBRate = 0;                   //lv11의 PER event 적립률
            int lv11EventSaveMile = 0;
            int nEveBRate = 0;                        //LV18의 event 적립기준
            String vEveRate = "";                    //LV18의 event 적립기준 타입
            String vLv11EveRate = "";                //lv11의 event 적립기준
            boolean nLv18Exception = false;            //LV18 적립 정보 존재 여부
            boolean nLv11Exception = false;            //LV11 적립 정보 존재 여부
            // With a null list every amount stays 0, which ends in the exclusion text in both the
            // LV18 and the non-LV18 branch.
            if (productDetailInfoData.getSaveMileageList() != null) {
                int oIdxLv18 = productDetailInfoData.getSaveMileageList().indexOf(
                        new DetailSaveMileData("LV18"));
                if (oIdxLv18 >= 0) {
                    nLv18Exception = true;
                    vEveRate = StringValidator.getInstance().isValidString(
                            productDetailInfoData.getSaveMileageList().get(oIdxLv18).getV_event_rate()) ?
                            productDetailInfoData.getSaveMileageList().get(oIdxLv18).getV_event_rate() : "";
                    nDefSaveMile = productDetailInfoData.getSaveMileageList().get(oIdxLv18).getDefaultSaveMileage();
                    nDefBMile = productDetailInfoData.getSaveMileageList().get(oIdxLv18).getN_default_bmile();
                    // A stored default rate of 0 is shown as 5.
                    nDefBMile = nDefBMile == 0 ? 5 : nDefBMile;
                    // FIX stores n_event_bmile as a fixed amount in nEveBMile; PER stores it as a
                    // rate together with the computed event amount, but only when the rate is
                    // positive; any other type leaves all event values at 0 and is logged.
                    if (vEveRate.equals("FIX")) {
                        nEveBMile = productDetailInfoData.getSaveMileageList().get(oIdxLv18).getN_event_bmile();
                    } else if (vEveRate.equals("PER")) {
                        if (productDetailInfoData.getSaveMileageList().get(oIdxLv18).getN_event_bmile() > 0) {
                            nEveBRate = productDetailInfoData.getSaveMileageList().get(oIdxLv18).getN_event_bmile();
                            nEventSaveMile = productDetailInfoData.getSaveMileageList().get(oIdxLv18).getEventSaveMileage();
                        }
                    } else {
                        Logger.LogD("lv18EventRate value is neither PER nor FIX ");
                    }
                }
                // Same extraction for the LV11 row, into the lv11 variables; it runs even when an
                // LV18 row exists, because the non-LV18 branch falls back to these values.
                int oIdxLv11 = productDetailInfoData.getSaveMileageList().indexOf(
                        new DetailSaveMileData("LV11"));
                if (oIdxLv11 >= 0) {
                    nLv11Exception = true;
                    vLv11EveRate = StringValidator.getInstance().isValidString(
                            productDetailInfoData.getSaveMileageList().get(oIdxLv11).getV_event_rate()) ?
                            productDetailInfoData.getSaveMileageList().get(oIdxLv11).getV_event_rate() : "";
                    lv11BasicSaveMile = productDetailInfoData.getSaveMileageList().get(oIdxLv11).getDefaultSaveMileage();
                    lv11BasicRate = productDetailInfoData.getSaveMileageList().get(oIdxLv11).getN_default_bmile();
                    lv11BasicRate = lv11BasicRate == 0 ? 5 : lv11BasicRate;
                    if (vLv11EveRate.equals("FIX")) {
                        lv11NEveBMile = productDetailInfoData.getSaveMileageList().get(oIdxLv11).getN_event_bmile();
                    } else if (vLv11EveRate.equals("PER")) {
                        if (productDetailInfoData.getSaveMileageList().get(oIdxLv11).getN_event_bmile() > 0) {
                            lv11NEveBRate = productDetailInfoData.getSaveMileageList().get(oIdxLv11).getN_event_bmile();
                            lv11EventSaveMile = productDetailInfoData.getSaveMileageList().get(oIdxLv11).getEventSaveMileage();
                        }
                    } else {
                        Logger.LogD("lv11EventRate value is neither PER nor FIX ");
                    }
                }
            }
            //event 적립기준 마일리지별 분기
            boolean isLogin = AppGlobals.gIsLoginStatus;
            // True only for a logged-in user whose level code is exactly "LV18".
            boolean isLv18 = isLogin && AppGlobals.gUserLevelCd.equals("LV18");
            if (isLogin && isLv18) {
                //LV18이면서 event 적립기준이 lv18인 경우
                setBaseEarnText(true, nDefBMile, nDefSaveMile);
                if (nLv18Exception && vEveRate.equals("FIX") && nEveBMile > 0) {
                    setAddEarnText(true, nEveBMile);
                } else if (nLv18Exception && vEveRate.equals("PER") && nEventSaveMile > 0) {
                    setAddEarnWithPerText(true, nEveBRate, nEventSaveMile);
                }
                // Under PER nEveBMile stays 0, so this total is the default amount alone and the
                // maximum adds the event amount instead: PER with default 100 and event 50 checks
                // 100 and shows 150, while FIX with default 100 and event 30 shows 130.
                int lv18TotInt = nEveBMile + nDefSaveMile;
                if (lv18TotInt > 0) {
                    //max 적립금
                    if (vEveRate.equalsIgnoreCase("PER")) {
                        setEarnMaxText(true, (nDefSaveMile + nEventSaveMile));
                    } else if (vEveRate.equalsIgnoreCase("FIX")) {
                        setEarnMaxText(true, lv18TotInt);
                    }
                } else {
                    //lv18 이면서 제외처리인 경우
                    if (subTitleView != null)
                        subTitleView.setText(R.string.str_earn_exclusions);
                    if (arrowIcon != null) arrowIcon.setVisibility(GONE);
                }
            } else {
                //LV18이 아닌 경우
                if ((nDefSaveMile + nEveBMile) > 0) {
                    //마이스토어 신청
                    if (subTitleView != null) {
                        // A non-LV18 user for whom the LV18 row has an amount gets a registration
                        // prompt filled with 5; the subtitle becomes clickable and the arrow is
                        // hidden so the contents cannot be expanded.
                        UiHelper.setFormattedHtmlText(context.getString(R.string.fmt_my_store_register_benefit),
                                new Object[]{5}, subTitleView);
                        subTitleView.setOnClickListener(clickListener);
                    }
                    if (arrowIcon != null) arrowIcon.setVisibility(GONE);
                } else if ((lv11BasicSaveMile + lv11NEveBMile) > 0) {
                    //LV11 기준 기본적립 + event 적립 + 최대적립
                    setBaseEarnText(true, lv11BasicRate, lv11BasicSaveMile);
                    // Fallback to the LV11 figures; the PER case needs both a positive rate and a
                    // positive amount before the extra line is shown.
                    if (nLv11Exception && vLv11EveRate.equals("FIX") && lv11NEveBMile > 0) {
                        setAddEarnText(true, lv11NEveBMile);
                    } else if (nLv11Exception && vLv11EveRate.equals("PER") &&
                            lv11NEveBRate > 0 && lv11EventSaveMile > 0) {
                        setAddEarnWithPerText(true, lv11NEveBRate, lv11EventSaveMile);
                    }
                    //max 적립금
                    if (vLv11EveRate.equalsIgnoreCase("PER")) {
                        // The maximum uses the LV11 base plus the event amount matching its type;
                        // any other event type leaves the subtitle text as it was.
                        setEarnMaxText(true, (lv11BasicSaveMile + lv11EventSaveMile));
                    } else if (vLv11EveRate.equalsIgnoreCase("FIX")) {
                        setEarnMaxText(true, (lv11BasicSaveMile + lv11NEveBMile));
                    }
                } else {
                    //적립 제외처리
                    if (subTitleView != null)
                        subTitleView.setText(R.string.str_earn_exclusions);
                    if (arrowIcon != null) arrowIcon.setVisibility(GONE);
                }
            }
        } else if (infoType == InfoType.BEAUTY_POINT) {
            // Beauty-point mode reads product-level totals and always passes 1 as the rate:
            // default 100 and event 20 show base 100, extra 20 and maximum 120, while both 0 show
            // the exclusion text and hide the arrow.
            int nDefSaveBPoint = productDetailInfoData.getDefaultSaveBeautyPoint();
            int nEventSaveBPoint = productDetailInfoData.getEventSaveBeautyPoint();
            setBaseEarnText(false, 1, nDefSaveBPoint);
            setAddEarnText(false, nEventSaveBPoint);
            int ipoint = nDefSaveBPoint + nEventSaveBPoint;
            if (ipoint > 0) {
                setEarnMaxText(false, ipoint);
            } else {
                // 적립 제외처리
                if (subTitleView != null)
                    subTitleView.setText(R.string.str_earn_exclusions);
                if (arrowIcon != null) arrowIcon.setVisibility(GONE);
            }
            // Hidden after binding; the arrow toggle shows it again while the contents are
            // collapsed.
            if (bottomSpace != null)
                bottomSpace.setVisibility(GONE);
        } else if (infoType == InfoType.RETINOL_CLUB) {
            // initTime is compared with two thresholds: at or after the later one the club title
            // resource is shown, otherwise the older club string; the info icon below follows the
            // same split and is hidden only between the thresholds, where openIopeClub also does
            // nothing.
            String oldTitleName = context.getResources().getString(R.string.str_retinol_club);
            final long initMillis = this.initTime;
            if (initMillis >= 1640962800L) {
                if (initMillis >= 1643641200L) {
                    UiHelper.setTextFromRes(context, R.string.str_iope_club, titleView);
                } else {
                    titleView.setText(oldTitleName);
                }
            } else {
                titleView.setText(oldTitleName);
            }
            if (subTitleView != null) {
                UiHelper.setHtmlTextFromRes(context, R.string.fmt_earn_earn_retinol_discount, subTitleView);
            }
            if (arrowIcon != null) arrowIcon.setVisibility(GONE);
            if (this.initTime >= 1640962800L) {
                if (this.initTime >= 1643641200L) {
                    infoIcon.setVisibility(VISIBLE);
                } else {
                    infoIcon.setVisibility(GONE);
                }
            } else {
                infoIcon.setVisibility(VISIBLE);
            }
            if (bottomSpace != null) {
                // The bottom space shows only when the promotion list is null or empty; a null
                // data object leaves it as it was.
                if (productDetailInfoData != null) {
                    if (productDetailInfoData.getPromotionList() != null &&
                            productDetailInfoData.getPromotionList().size() > 0) {
                        bottomSpace.setVisibility(GONE);
                    } else {
                        bottomSpace.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    // 기본 적립 또는 추가 적립 문구가 표시 중인지 여부
    public boolean checkVisibilityBeautyPoint() {
        // True when either content line is not GONE; after resetView both are GONE and become
        // visible only when a bind step actually wrote a value, so callers can tell whether any
        // earning line was shown.
        return (((contentView != null && contentView.getVisibility() != GONE) ||
                (subContentView != null && subContentView.getVisibility() != GONE)) ? true : false);
    }

    /**
     * Undoes what bindData and the arrow change between binds: removes the subtitle click, shows
     * and reselects the arrow, and hides both content lines and the bottom space; titles, subtitle
     * text and the contents block visibility are left as they are.
     */
    public void resetView() {
        if (subTitleView != null) subTitleView.setOnClickListener(null);
        if (arrowIcon != null) {
            arrowIcon.setVisibility(VISIBLE);
            arrowIcon.setSelected(true);
        }
        if (contentView != null) contentView.setVisibility(GONE);
        if (subContentView != null) subContentView.setVisibility(GONE);
        if (bottomSpace != null) bottomSpace.setVisibility(GONE);
    }

    /**
     * Lets the caller override the bottom spacing after binding; bindData may set it again on the
     * next call.
     */
    public void setGoneSpaceBottom() {
        bottomSpace.setVisibility(View.GONE);
    }

    public void setVisibleSpaceBottom() {
        bottomSpace.setVisibility(View.VISIBLE);
    }

    /**
     * One listener for the info icon, the arrow and the subtitle, distinguished by view id.
     */
    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.img_info:
                    // The info icon opens the earn-benefit dialog in beauty-point mode and
                    // delegates to openIopeClub in club mode, passing the icon id for tagging; in
                    // mileage mode the tap does nothing.
                    if (infoType == InfoType.BEAUTY_POINT) {
                        DetailEarnBenefitInfoDialog dialog = new DetailEarnBenefitInfoDialog(context, infoType);
                        dialog.runShow();
                    } else if (infoType == InfoType.RETINOL_CLUB) {
                        openIopeClub(DetailEarnBenefitView.this, v.getId());
                    }
                    break;
                case R.id.img_arrow:
                    // Selected means collapsed, so this shows the contents and, in beauty-point
                    // mode, hides the bottom space; the opposite state reverses both, then the
                    // selection flips.
                    if (v.isSelected()) {
                        if (contentsLayout != null) contentsLayout.setVisibility(VISIBLE);
                        if (infoType == InfoType.BEAUTY_POINT && bottomSpace != null) {
                            bottomSpace.setVisibility(GONE);
                        }
                    } else {
                        if (contentsLayout != null) contentsLayout.setVisibility(GONE);
                        if (infoType == InfoType.BEAUTY_POINT && bottomSpace != null) {
                            bottomSpace.setVisibility(VISIBLE);
                        }
                    }
                    v.setSelected(!v.isSelected());
                    break;
                case R.id.tv_sub_title:
                    // Guests and LV18 users are sent to the login dialog with the store page as
                    // the target; other users get a two-button dialog in which only index 1 opens
                    // the store page in a web activity.
                    if (!AppGlobals.gIsLoginStatus ||
                            AppGlobals.gUserLevelCd.equals("LV18")) {
                        AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_WEB, "/mweb/smartclub/smartStoreMain.do");
                        return;
                    }
                    AppManager.getInstance().showCommonTwoButtonDialog(context,
                            context.getString(R.string.str_my_store_register),
                            context.getString(R.string.str_confirm), context.getString(R.string.str_cancel), new IndexClickListener() {
                                @Override
                                public void onClick(int index) {
                                    switch (index) {
                                        case 1:
                                            WebNavigator.getInstance().moveAritaumWebActivity((Activity) context, "/mweb/smartclub/smartStoreMain.do",
                                                    context.getString(R.string.str_my_store));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    break;
            }
        }
    };

    // 기간에 따라 아이오페 클럽 페이지 이동 또는 레티놀 혜택 안내 다이얼로그 표시
    static void openIopeClub(DetailEarnBenefitView view, int resId) {
        // Uses the same initTime thresholds as bindData so the action matches the shown title and
        // icon: at or after the later one the club web page opens and a tagging event with resId
        // is sent, a tagging failure being only printed after navigation started; before the
        // earlier one the benefit info dialog opens.
        final long initMillis = view.initTime;
        if (initMillis >= 1640962800L) {
            if (initMillis >= 1643641200L) {
                WebNavigator.getInstance().moveAritaumPgBenefitAndAdditionalBuyBenefit((Activity) view.context,
                        "/mweb/shop/product/iopeSuperClubPopup.do", view.context.getResources().getString(R.string.str_iope_club));
                try {
                    AmoreTagger.getInstance().sendEvtCommon(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            RetinolBenefitInfoDialog dialog = new RetinolBenefitInfoDialog(view.context, view.infoType);
            dialog.runShow();
        }
    }
}
