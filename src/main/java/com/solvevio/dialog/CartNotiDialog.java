/*
 * Short confirmation dialog with two looks: an undimmed cart-add frame animation for
 * DIALOG_TYPE_CART_ADD, or a rounded restock notice with close and confirm buttons for any other
 * type. show records the show time and, unless the constructor's isOut flag was true, asks
 * waitMsecClose to close it once waitTime ms have passed. Callers can also close it through the
 * DialogCloseListener from getListener. Every close goes through exitDialog, which also fires the
 * optional DismissCompleteListener.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.listener.DialogCloseListener;
import com.solvevio.utils.ActivityStackManager;

import io.ralvotro.mpm.IMQAMpmAgent;

public class CartNotiDialog extends BaseDialog {

	public static final int DIALOG_TYPE_CART_ADD = 1;
	public static final int DIALOG_TYPE_NOTI_REQUEST = 2;
	public static final int DIALOG_TYPE_NOTI_CANCEL = 3;

	public static final int CLOSE_TYPE_WAIT = 1;
	public static final int CLOSE_TYPE_NOW = 2;

	public static final int DEFAULT_WAIT_TIME_MESC = 1500;

	private int dialogType = DIALOG_TYPE_CART_ADD;

	private long waitTime = 0;
	private long showTime = 0;
	private boolean manualDismiss = false;

	private ImageView cartAnimView = null;

	private DismissCompleteListener completeDismissListener = null;

	/**
	 * auto dismiss wait handler
	 */

	private DismissHandler dismissHandler = null;

	public CartNotiDialog(@NonNull Context context, int dialogType, boolean isOut){
		super(context);

		this.dialogType = dialogType;



		this.waitTime = DEFAULT_WAIT_TIME_MESC;
		// When true, show does not start the timed close, so closing comes only from the buttons
		// or the listener.
		this.manualDismiss = isOut;

	}

	public void exitDialog(){

		if(!((Activity) context).isFinishing() && this.isShowing())
		{
			this.dismiss();
		}

		// Fires even when nothing was dismissed above, for example when the activity is finishing.
		if(this.completeDismissListener != null)
		{
			this.completeDismissListener.onCompleteDismiss();
		}

	}

	private DialogCloseListener listener = new DialogCloseListener() {
		@Override
		public void onCloseDialog(final int type) {

			// Any type other than CLOSE_TYPE_WAIT, unknown values included, closes at once.
			if(type == CLOSE_TYPE_WAIT)
			{
				waitMsecClose();
			}
			else
			{
				exitDialog();
			}

		}

		@Override
		public void setCompleteDismiss(final DismissCompleteListener listener) {
			completeDismissListener = listener;
		}
	};

	public DialogCloseListener getListener () {
		return listener;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if(this.dialogType == DIALOG_TYPE_CART_ADD) // 장바구니 담기 animation dialog
		{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			this.setContentView(R.layout.dialog_cart_add);
			cartAnimView = findViewById(R.id.img_cart_ani);
			cartAnimView.setImageResource(R.drawable.animation_cart_add);
			// The cast holds only while the drawable resource is a frame animation list.
			AnimationDrawable cartFrameAnimation= ((AnimationDrawable)cartAnimView.getDrawable());

			cartFrameAnimation.start();

		}
		else // 재입고 신청, 재입고 신청 취소 - dialog
		{
			this.setContentView(R.layout.dialog_noti_request_cancel);

			this.getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

			ImageView closeBtn = findViewById(R.id.img_close_btn);
			ImageView notiIcon = findViewById(R.id.img_noti_icon);
			TextView notiMessage = findViewById(R.id.tv_noti_message_text);
			TextView notiAddInfo = findViewById(R.id.tv_noti_add_desc);
			TextView comfirmBtn = findViewById(R.id.tv_confirm_btn);

			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					IMQAMpmAgent.getInstance().startEvent("com/solvevio/dialog/TimeOutPopupDialog$2", "onClick");
					exitDialog();
					IMQAMpmAgent.getInstance().endEvent("com/solvevio/dialog/TimeOutPopupDialog$2", "onClick");
				}
			});

			comfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					IMQAMpmAgent.getInstance().startEvent("com/solvevio/dialog/TimeOutPopupDialog$3", "onClick");
					exitDialog();
					IMQAMpmAgent.getInstance().endEvent("com/solvevio/dialog/TimeOutPopupDialog$3", "onClick");
				}
			});

			int resIcon = R.drawable.popupnoticerequest;
			int resMeesage = R.string.str_noti_request_message;

			// DIALOG_TYPE_NOTI_REQUEST keeps the defaults above; cancel swaps icon and text and
			// hides the extra description.
			if(this.dialogType == DIALOG_TYPE_NOTI_CANCEL)
			{
				resIcon = R.drawable.popupnoticecancel;
				resMeesage = R.string.str_noti_cancel_message;
				notiAddInfo.setVisibility(View.GONE);
			}

			notiIcon.setImageResource(resIcon);
			notiMessage.setText(resMeesage);

		}

		// Created here, so waitMsecClose depends on onCreate having run; Dialog.show runs onCreate
		// before showing, which covers the call in show.
		dismissHandler = new DismissHandler();

	}

	@Override
	public void show() {
		super.show();
		showTime = System.currentTimeMillis();

		if(manualDismiss == false)
		{
			waitMsecClose();
		}
	}

	public void waitMsecClose(){

		// With waitTime 1500: called 400 ms after show, diffTime is 400 and a message is posted
		// for 1100 ms; called 2000 ms after, it closes at once. If show never ran, showTime is 0,
		// so diffTime exceeds waitTime and it closes at once.
		long diffTime = (System.currentTimeMillis() - showTime) ;

		if(diffTime < waitTime)
		{
			dismissHandler.sendEmptyMessageDelayed(0, waitTime-diffTime);
		}
		else
		{
			exitDialog();
		}

	}


	/**
	 * Bound to the looper of the thread that builds it in onCreate. A delayed message is dropped
	 * without closing when ActivityStackManager reports that the dialog cannot be dismissed.
	 */
	private class DismissHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			if(ActivityStackManager.getInstance().isDismissAble(activityName ,dialogId)) {
				exitDialog();
			}
		}
	}

	/**
	 * dialog 가 close 되는 시점
	 */

	public interface DismissCompleteListener {
		void onCompleteDismiss();
	}
}
