/*
 * Renders one recommended product card and lets the user add or cancel a restock notice for it.
 * bindData stores the position and product, fills the image, names and level price, and uses
 * status and stock to decide whether the notice button shows and which tag it carries. A click on
 * the button reads that tag, opens a timeout dialog, queues a NotiAddCancelAction and runs the
 * queue. The response callback closes the dialog through the saved listener, records the new
 * notice state in AppManager and asks the adapter to redraw the row. Clicks on the card itself go
 * to OnRootClickListener with the bound product and position.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CartNotiDialog;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.ProductData;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.NotiAddCancelAction;
import com.solvevio.network.request.ProductOptionItem;
import com.solvevio.network.response.ResponseNotiAddCancel;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.view.FrescoImageView;

import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * Product card view holder for recommendation lists; the root click goes to a callback, and the
 * action button adds or cancels a restock notice for the bound product option.
 */
public class ProductDetailRecobellViewHolder extends RecyclerView.ViewHolder{
    /**
     * Stays INVALID_POSITION until bindData runs; it is passed on in click callbacks and used for
     * the adapter refresh after a notice response.
     */
    protected int position = ListView.INVALID_POSITION;
    /**
     * Null until bindData runs; onClick reads its codes in the button branch, so bindData must run
     * before the button can be clicked.
     */
    protected ProductData product = null;
    /**
     * Taken from the parent RecyclerView at construction and null for any other parent, in which
     * case updateStockNoti neither records the state nor refreshes the row.
     */
    private RecyclerView.Adapter adapter = null;

    /**
     * Used for the dialogs, the login prompt and the network action, and for reading the price
     * format in the constructor.
     */
    private Context context;

    private RelativeLayout rootLayout;
    /**
     * Wraps the notice button; bindData shows or hides this layout, not the button itself.
     */
    private RelativeLayout actionLayout;

    /**
     * These values are kept as the action button's tag by bindData and read back in onClick to
     * pick add or cancel.
     */
    public final int EVENT_VIEW_TYPE_NOTI_REQUESET      = 1;
    public final int EVENT_VIEW_TYPE_NOTI_CANCEL        = 2;
    /**
     * Its tag, label and selected state are always set together in bindData from the stored notice
     * state.
     */
    private TextView actionButton;

    private FrescoImageView thumbImage;
    private TextView brandNameText;
    private TextView productNameText;
    private TextView priceText;
    /**
     * Read once in the constructor from resources, so each bind only formats the price.
     */
    protected String priceFormat = null;

    /**
     * May be null, and then root clicks do nothing.
     */
    protected OnRootClickListener rootClickListener = null;

    /**
     * Receives the product and position stored by the last bindData call.
     */
    public interface OnRootClickListener{
        public void onRootClick(ProductData product, int position);
    }

    /**
     * Returned by showTimeOutDialog for the open request and cleared by closeDialog; the click
     * handler and the response callback share it.
     */
    private DialogCloseListener dialogListener = null;

    /**
     * Views are looked up once here, and both clickable views share one listener that branches on
     * the view id.
     */
    public ProductDetailRecobellViewHolder(Context context, ViewGroup parent, View view, OnRootClickListener listener) {
        super(view);
        this.context    = context;

        // RecyclerView.Adapter를 가져오기 위해 추가
        if(parent instanceof RecyclerView) adapter = ((RecyclerView) parent).getAdapter();

        this.rootClickListener  = listener;

        priceFormat = context.getResources().getString(R.string.fmt_money_number_won);

        rootLayout = (RelativeLayout)view.findViewById(R.id.detail_rl_root_layout);
        actionLayout = (RelativeLayout)view.findViewById(R.id.rl_noto_action_rquest_layout);
        actionButton = (TextView)view.findViewById(R.id.tv_noti_action_rquest_btn);
        thumbImage = (FrescoImageView)view.findViewById(R.id.img_thumb);
        brandNameText = (TextView)view.findViewById(R.id.tv_brand_name_text);
        productNameText = (TextView)view.findViewById(R.id.tv_product_name_text);
        priceText = (TextView)view.findViewById(R.id.tv_item_price_disc_text);
        RelativeLayout mileageTagLayout = (RelativeLayout)view.findViewById(R.id.cl_add_mileage_tag);
        TextView mileageText = (TextView)view.findViewById(R.id.add_mileage_textview);

        rootLayout.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
    }

    /**
     * Shared by the card and the notice button; the id of the clicked view picks the branch.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/ProductDetailRecobellViewHolder$1", "onClick");
            // n first holds the clicked view id and is later reused for the button tag.
            int n = view.getId();
            // Any click id other than the root or the action button falls through with no action.
            if (n != R.id.detail_rl_root_layout) {
                // The notice request needs both the product code and the option code; if either is
                // null the click is ignored.
                if (n == R.id.tv_noti_action_rquest_btn && !(ProductDetailRecobellViewHolder.this.product.getV_productcd() == null || ProductDetailRecobellViewHolder.this.product.getV_optioncd() == null)) {
                    if (AppGlobals.gIsLoginStatus) {
                        // The tag is always set by bindData before the button is shown, so this
                        // unboxing expects bindData to have run first.
                        n = (Integer)view.getTag();
                        // Stays null if the tag matches neither value, and then nothing is queued.
                        ProductOptionItem productItem = null;
                        if (n == ProductDetailRecobellViewHolder.this.EVENT_VIEW_TYPE_NOTI_REQUESET) {
                            // The dialog listener is kept so the response callback can close this
                            // dialog; a second click before a response replaces it, and the first
                            // dialog's listener is lost.
                            dialogListener = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_REQUEST, true);
                            productItem = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_ADD, ProductDetailRecobellViewHolder.this.product.getV_productcd(), ProductDetailRecobellViewHolder.this.product.getV_optioncd(), ProductDetailRecobellViewHolder.this.position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, responseCallback, productItem));
                            // addAction only queues the request; runNext is what starts it.
                            ActionQueue.getInstance().runNext();
                        } else if (n == ProductDetailRecobellViewHolder.this.EVENT_VIEW_TYPE_NOTI_CANCEL) {
                            dialogListener = AppManager.getInstance().showTimeOutDialog(context, CartNotiDialog.DIALOG_TYPE_NOTI_CANCEL, true);
                            productItem = new ProductOptionItem(NotiAddCancelAction.ACTION_TYPE_CANCEL, ProductDetailRecobellViewHolder.this.product.getV_productcd(), ProductDetailRecobellViewHolder.this.product.getV_optioncd(), ProductDetailRecobellViewHolder.this.position);
                            ActionQueue.getInstance().addAction(new NotiAddCancelAction(context, responseCallback, productItem));
                            ActionQueue.getInstance().runNext();
                        }
                    } else {
                        // Users who are not logged in get the login dialog, and no request is
                        // sent.
                        AppManager.getInstance().showLoginDialog(context, CommonConstants.MOVE_TYPE_NATIVE, "DEFAULT");
                    }
                }
            } else {
                ProductDetailRecobellViewHolder holder = ProductDetailRecobellViewHolder.this;
                if (holder.rootClickListener != null) {
                    holder.rootClickListener.onRootClick(holder.product, holder.position);
                }
            }
            // Reached on every path, so each startEvent has a matching endEvent.
            IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/ProductDetailRecobellViewHolder$1", "onClick");
        }
    };

    /**
     * The same callback instance is passed to every action this holder queues, so responses from
     * several clicks all arrive here.
     */
    ResponseCallback responseCallback = new ResponseCallback<ResponseNotiAddCancel>() {
        @Override
        public void onResponseError(String s) {
            Logger.LogE("onResponseError == "+s.toString());
            // Closes with type 2 on error and type 1 on success; the dialog tells the outcomes
            // apart by this value.
            closeDialog(2);
        }

        @Override
        public void onResponseResult(ResponseNotiAddCancel responseResult) {
            // A null result leaves the dialog open until it times out.
            if(responseResult != null) {
                closeDialog(1);
                // The product and option codes come from the response, not from this.product, so
                // the recorded state matches the request even if the holder was bound to another
                // product in the meantime.
                updateStockNoti(responseResult.getProductCd(), responseResult.getOptionCd(), responseResult.getActionType());
            }
        }
    };

    /**
     * Closes the dialog saved by the most recent click, if there is one, and then forgets it.
     */
    private void closeDialog(int type){
        if(dialogListener != null){
            dialogListener.onCloseDialog(type);
        }
        // Cleared even when it is already null, so a late second response cannot close a later
        // dialog.
        dialogListener = null;
    }
    /**
     * Runs only after a non-null result. For example, with 10 items and a bound position of 3,
     * both the state is recorded and row 3 is refreshed; if the list has shrunk to 3 items,
     * neither happens.
     */
    private void updateStockNoti(String productCd, String optionCd, int actionType){
        // The position is the one from the last bind; the guard only skips positions past the
        // adapter's end, not rows whose content has since changed.
        if(adapter != null && adapter.getItemCount() > position){
            if(actionType == NotiAddCancelAction.ACTION_TYPE_ADD){
                // Action type 1 records an added notice; any other value records a cancel. The
                // refreshed row then reads this state back through isStockNoti.
                AppManager.getInstance().requestStockNotiAddCancel(true, productCd, optionCd);
            }else{
                AppManager.getInstance().requestStockNotiAddCancel(false, productCd, optionCd);
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches item views itself,
     * and passes the parent so the constructor can take its adapter.
     */
    public static ProductDetailRecobellViewHolder newInstance(Context context, ViewGroup parent, OnRootClickListener listener) {
        return new ProductDetailRecobellViewHolder(context, parent, LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_product_detail_recobell, parent, false), listener);
    }

    /**
     * n is the adapter position; it is stored first, and the parameter is then reused for other
     * values.
     */
    public void bindData(ProductData productData, int n) {
        this.position = n;
        this.product = productData;
        // Set to true on every bind; nothing in this class resets it.
        AppGlobals.gIsRecobellTagged = true;
        // Loads the product image and falls back to the 1:1 failure drawable.
        ImageLoader.with().load(productData.getV_img_path()).setFailureImage(R.drawable.fail_image_1_1).showImage(this.thumbImage);
        // getBrand() is used without a null check, so the product data must carry a brand.
        this.brandNameText.setText(productData.getBrand().getBrandNm());
        this.productNameText.setText(productData.getV_productnm());
        // Overwriting n here does not affect the saved position, which was copied into the field
        // on the first line.
        n = AppManager.getInstance().getPriceByLevel(AppGlobals.gUserLevelCd, productData.getPrices());
        // The price comes from the user's level, is formatted into the money string and rendered
        // as HTML, so the format string may carry markup.
        this.priceText.setText(Html.fromHtml(String.format(this.priceFormat, n)));
        String statusCode = productData.getV_statuscd();
        // n now holds the stock quantity. For example, status "0001" with stock 3 hides the
        // button, the same status with stock 0 shows it, and "0002" shows it for any stock.
        n = productData.getN_stockqty();
        // The notice button is shown for status "0002", or for "0001" with stock at zero or below;
        // every other status, or a null one, hides it.
        if (statusCode != null && (statusCode.equals("0002") || statusCode.equals("0001") && n <= 0)) {
            if (this.actionLayout != null && this.actionButton != null) {
                this.actionLayout.setVisibility(ListView.VISIBLE);
            }
            if (this.actionLayout != null && this.actionButton != null) {
                this.actionLayout.setVisibility(ListView.VISIBLE);
                // The current notice state picks both the tag that onClick reads and the button's
                // label and selected look.
                if (AppManager.getInstance().isStockNoti(productData.getV_productcd(), productData.getV_optioncd())) {
                    this.actionButton.setTag(this.EVENT_VIEW_TYPE_NOTI_CANCEL);
                    this.actionButton.setSelected(true);
                    this.actionButton.setText(R.string.str_noti_action_request_cancel);
                } else {
                    this.actionButton.setTag(this.EVENT_VIEW_TYPE_NOTI_REQUESET);
                    this.actionButton.setSelected(false);
                    this.actionButton.setText(R.string.str_noti_action_request_ok);
                }
            }
        } else {
            // This branch has no null check on actionLayout, unlike the one above.
            this.actionLayout.setVisibility(ListView.GONE);
        }
    }
}
