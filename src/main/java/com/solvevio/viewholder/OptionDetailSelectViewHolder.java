/*
 * Binds one purchasable option row: its name, a color swatch or tile image, a sale percent or
 * promotion text, a price, and a restock-notice button shown when the option counts as out of
 * stock. bindData derives a status code and a stock count, either from the option's own fields or,
 * for type 2, from its same-delivery stock. That pair decides which of the two layouts the row
 * shows. Taps go through onClick: notice taps report the button's tag to OnNotiChangeListener, and
 * row taps report the option to OnItemSelectedListener. position, itemCount and optionData are
 * stored at bind time and read later by the click handler.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BuyOptionData;
import com.solvevio.data.MileageStatus;
import com.solvevio.data.OptionWithPriceData;
import com.solvevio.dialog.DeliverFreeDialog;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.StockNotiAction;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.StringValidator;
import com.solvevio.view.FrescoImageView;

import io.ralvotro.mpm.IMQAMpmAgent;

public class OptionDetailSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;

    private FrescoImageView thumbImage;
    private TextView nameText;
    private TextView percentText;
    private TextView priceText;
    private LinearLayout detailLayout;
    private TextView notiButton;
    private ConstraintLayout notiLayout;
    private View bottomLine;

    /**
     * Both stay -1 until the first bindData. While either is -1, the bottom line keeps its current
     * visibility.
     */
    private int position = -1;
    private int itemCount = -1;

    OptionWithPriceData optionData = null;
    private String pointFormat;
    private String mileageFormat;
    private OnNotiChangeListener notiListener;
    OnItemSelectedListener listener;

    /**
     * Recomputed on every bind from either the option's own status and stock or its same-delivery
     * values, depending on the bind type.
     */
    private String optStatusCd;
    private int stockQty;

    private MileageStatus optionDisplayConfig;



    /**
     * optionStrCd is accepted but not stored. The three click targets all route to onClick, which
     * tells them apart by view id.
     */
    private OptionDetailSelectViewHolder(Context context, View view, OnItemSelectedListener listener, String optionStrCd, MileageStatus optionDisplayConfig,  OnNotiChangeListener notiListener) {
        super(view);
        this.context = context;
        this.listener = listener;
        this.notiListener = notiListener;

        detailLayout = view.findViewById(R.id.ll_option_detail);

        nameText = view.findViewById(R.id.tv_option_name_text);
        thumbImage = view.findViewById(R.id.img_thumb);
        percentText = view.findViewById(R.id.tv_n_plus_n_or_sale_percent);
        priceText = view.findViewById(R.id.tv_option_price);

        notiButton = view.findViewById(R.id.tv_noti_btn);

        notiLayout = view.findViewById(R.id.cl_noti_btn);

        bottomLine = view.findViewById(R.id.view_bottom_line);

        detailLayout.setOnClickListener(this);
        notiButton.setOnClickListener(this);
        notiLayout.setOnClickListener(this);

        this.optionDisplayConfig = optionDisplayConfig;
    }

    public static OptionDetailSelectViewHolder newInstance(ViewGroup parent, OnItemSelectedListener listener, String optionStrCd, MileageStatus optionDisplayConfig, OnNotiChangeListener notiListener) {
        View view = UiHelper.inflateView(parent, R.layout.view_holder_option_detail_select_with_tag_and_stock, parent, false);
        return new OptionDetailSelectViewHolder(parent.getContext(), view, listener, optionStrCd, optionDisplayConfig, notiListener);
    }

    /**
     * Binds with type 1, so status and stock come from the option's own fields rather than its
     * same-delivery values.
     */
    public void bindData(int position, OptionWithPriceData data, int optionTotal) {
        bindData(position, 1, data, optionTotal);
    }

    /**
     * data must not be null, because editRgb is called on it before any check. The point or won
     * format is picked on every bind from optionDisplayConfig.isBeautyPoint, and a null config
     * means won.
     */
    public void bindData(int position, int type, OptionWithPriceData data, int optionTotal) {
        // Load data
        optionData = data;
        this.position = position;
        this.itemCount = optionTotal;

        if(optionDisplayConfig != null && optionDisplayConfig.isBeautyPoint) {
            pointFormat = context.getResources().getString(R.string.fmt_money_number_point);
        } else {
            pointFormat = context.getResources().getString(R.string.fmt_money_number_won);
        }
        mileageFormat = context.getResources().getString(R.string.fmt_money_number_mileage);

        data.editRgb();

        int price = AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, optionData.getPrices());
        // Type 2 maps the same-delivery flag to status "0001" when true and "0002" otherwise, and
        // takes the same-delivery stock count. Any other type copies the option's own status and
        // stock.
        if(type == 2) {
            if(optionData.isSameDeliveryStock()) {
                optStatusCd = "0001";
            } else {
                optStatusCd = "0002";
            }
            stockQty = optionData.getSameDeliveryStockCnt();
        } else {
            optStatusCd = optionData.getOptStatusCd();
            stockQty = optionData.getN_stockqty();
        }


        // The out-of-stock layout is used for status "0002", or for "0001" with stock at or below
        // zero. For example, "0001" with stock 0 takes this branch and "0001" with stock 5 does
        // not.
        if("0002".equals(optStatusCd) || ("0001".equals(optStatusCd) && stockQty <=0)) {
            updateNameText(true);

            // The tag on both notice views records the current state: 2 when the stock-notice flag
            // is "Y" in any case, 1 otherwise. onClick later passes that tag as the status. The
            // flag getter must not return null.
            if(optionData.getV_flag_stock_noti().equalsIgnoreCase("Y")) {
                notiLayout.setSelected(true);
                notiLayout.setTag(2);
                notiButton.setSelected(true);
                notiButton.setText(R.string.str_buy_layout_noti_cancel);
                notiButton.setTag(2);
            } else {
                notiLayout.setSelected(false);
                notiLayout.setTag(1);
                notiButton.setSelected(false);
                notiButton.setText(R.string.str_buy_layout_noti_request);
                notiButton.setTag(1);
            }
            notiButton.setVisibility(View.VISIBLE);

            priceText.setVisibility(View.GONE);

            percentText.setVisibility(View.GONE);

        } else {
            updateNameText(false);
            notiButton.setVisibility(View.GONE);

            // Price and percent are hidden first and then shown again only by the checks below, so
            // a recycled row never keeps values from a previous option.
            priceText.setVisibility(View.GONE);

            percentText.setVisibility(View.GONE);

            // 할인율 표시
            if (percentText != null && optionData != null && optionData.getN_list_price() > AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, optionData.getPrices()) && optionData.getN_list_price() != 0) {
                int listPrice = optionData.getN_list_price();
                int salePrice = AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, optionData.getPrices());
                int per = CommonUtil.getInstance().getDisPer(listPrice, salePrice);
                String countString = context.getResources().getString(R.string.fmt_percent, per);
                percentText.setText(countString);
                percentText.setVisibility(View.VISIBLE);
            } else {
                percentText.setVisibility(View.GONE);
            }
            // 가격 표시
            if(optionDisplayConfig != null) {
                if(optionDisplayConfig.isOnlyMileage) {
                    updatePriceText(true, context.getResources().getColor(R.color.color_000000), price);
                } else {
                    updatePriceText(false, context.getResources().getColor(R.color.color_000000), price);
                }
            }

            // Promotion text reuses the percent view and appears only when no discount percent was
            // shown.
            if (percentText != null && percentText.getVisibility() == View.GONE) {
                if (optionData != null && StringValidator.getInstance().isValidString(optionData.getOptPromotion())) {
                    String promotionStr = optionData.getOptPromotion();
                    percentText.setText(promotionStr);
                    percentText.setVisibility(View.VISIBLE);
                }
            }
        }

        {
            FrescoImageView colorImg = thumbImage;

            String isColorYn = optionData.getV_color_opt_yn();
            // v_color_opt_yn must not be null. A non-empty RGB string wins over the tile path.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // the catch then falls back to the window background color.
            if(isColorYn.toLowerCase().equals("y")) {
                colorImg.setVisibility(View.VISIBLE);
                if (optionData.getV_opt_rgb() != null && !optionData.getV_opt_rgb().equals("")) {
                    colorImg.setImageResource(R.color.base_window_background_color);
                    try {
                        colorImg.setBackgroundColor(Color.parseColor(optionData.getV_opt_rgb()));
                    } catch (Exception e) {
                        colorImg.setBackgroundResource(R.color.base_window_background_color);
                    }
                } else if (optionData.getV_tile_path() != null && !optionData.getV_tile_path().equals("")) {
                    try {
                        colorImg.setImageURI(optionData.getV_tile_path());
                    } catch (Exception e) {
                        colorImg.setBackgroundResource(R.color.base_window_background_color);
                    }
                } else {
                    colorImg.setVisibility(View.GONE);
                }
            } else {
                colorImg.setVisibility(View.GONE);
            }
        }

        if (bottomLine != null && position != -1 && itemCount != -1) {
            // 라인 표시를 처리합니다.
            if (itemCount == 1) {
                // 아이템이 한개만 있습니다.
                bottomLine.setVisibility(View.GONE);
            } else if (itemCount > 1) {
                if (position == itemCount - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The start and end calls bracket the whole handler so the monitoring agent times each
        // click, including taps that match no case.
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/viewholder/OptionDetailSelectViewHolder", "onClick");
        if(v != null) {
            switch(v.getId()) {
                case R.id.cl_noti_btn:
                case R.id.tv_noti_btn:
                    if (AppGlobals.gIsLoginStatus) {
                        // A logged-out user gets the login dialog instead. When logged in, the tag
                        // must be a non-empty string and parse as an int, otherwise
                        // Integer.parseInt throws NumberFormatException.
                        if(notiListener != null && v.getTag() != null && StringValidator.getInstance().isValidString(String.valueOf(v.getTag()))) {
                            int tag = Integer.parseInt(String.valueOf(v.getTag()));
                            notiListener.onChangeNoti(position, tag, optionData);
                        }
                    } else {
                        AppManager.getInstance().showLoginDialog(context);
                    }
                    break;

                case R.id.ll_option_detail:
                    if(listener != null) {
                        // When the shown name contains the fixed marker word, a stock-notice
                        // action is queued and started before the selection callbacks run. The
                        // selection is still reported afterwards either way.
                        if(nameText != null && StringValidator.getInstance().isValidString(String.valueOf(nameText.getText())) && String.valueOf(nameText.getText()).contains("일시품절")){
                            ActionQueue.getInstance().addAction(new StockNotiAction(context, new CouponCallback(this)));
                            ActionQueue.getInstance().runNext();
                        }
                        // Each callback receives its own newly constructed BuyOptionData.
                        // onSelectedItem is called before onSelectedItemWithPopup.
                        listener.onSelectedItem(position, new BuyOptionData(optionData));
                        listener.onSelectedItemWithPopup(new BuyOptionData(optionData));
                    }
                    break;
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/OptionDetailSelectViewHolder", "onClick");
    }

    /**
     * colorResId is applied directly as a color value, not looked up as a resource. -1 leaves the
     * current text color.
     */
    private void updatePriceText(boolean isOnlyMileage, int colorResId, int price) {
        if(priceText != null) {
            if(isOnlyMileage) {
                UiHelper.setFormattedHtmlText(mileageFormat, new Object[]{price}, priceText);
            } else {
                UiHelper.setFormattedHtmlText(pointFormat, new Object[]{price}, priceText);
            }

            if(colorResId != -1) {
                priceText.setTextColor(colorResId);
            }

            priceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The out-of-stock text fills the str_product_stock format with the option name and is grayed.
     * The in-stock text shows the plain name in black. optionData must already be set.
     */
    private void updateNameText(boolean outOfStock) {
        if(outOfStock) {
            nameText.setText(String.format(context.getResources().getString(R.string.str_product_stock), optionData.getV_optionnm()));
            UiHelper.setTextColor(context, R.color.color_999999, nameText);
        } else {
            nameText.setText(optionData.getV_optionnm());
            UiHelper.setTextColor(context, R.color.color_000000, nameText);
        }
    }

    /**
     * Both methods fire on a row tap, in this order, with position taken from the last bind.
     */
    public interface OnItemSelectedListener {
        void onSelectedItem(int position, BuyOptionData optionData);
        void onSelectedItemWithPopup(BuyOptionData optionData);
    }


    /**
     * status is the tag set during binding: 2 when the option already has a stock notice, 1 when
     * it does not.
     */
    public interface OnNotiChangeListener {
        void onChangeNoti(int position, int status, OptionWithPriceData optionData);
    }

    /**
     * The holder's context must be an Activity, because it is cast to post the dialog on the UI
     * thread. With false and gIsNearbyStore unset, nothing is shown.
     */
    static void handleStockAlert(OptionDetailSelectViewHolder holder, boolean enableStockAlert) {
        if (enableStockAlert) {
            ((Activity) holder.context).runOnUiThread(() -> new DeliverFreeDialog(holder.context, 1001).runShow());
        } else {
            if (AppGlobals.gIsNearbyStore) {
                AppManager.getInstance().showCommonOneButtonDialog(holder.context, holder.context.getResources().getString(R.string.str_notice_order_lack_msg), holder.context.getResources().getString(R.string.str_confirm), CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, new BuyOptionClickListener(holder));
            }
        }
    }

}
