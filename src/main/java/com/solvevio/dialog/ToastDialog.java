/*
 * Toast-like dialog that shows a text message in an undimmed window. Touches outside the window
 * reach the screen behind it. onCreate fills in the message and starts an instant fade-in. fadeOut
 * runs a 100 ms fade to transparent, and a listener object is attached to each animation.
 */
package com.solvevio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvevio.R;
import com.solvevio.utils.StringValidator;

public class ToastDialog extends BaseDialog {
	private LinearLayout toastLayout = null;
	private TextView toastTextView = null;
	String message = "";
	Context context12;
	public ToastDialog(@NonNull Context context, String message) {
		super(context);
		this.context12 = context;
		this.message   = message;
	}

	/**
	 * Must run after onCreate, because toastLayout stays null until then.
	 */
	static void fadeOut(ToastDialog toastDialog) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(100);
		alphaAnimation.setAnimationListener(new ToastFadeOutListener(toastDialog));
		toastDialog.toastLayout.startAnimation(alphaAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.view_custom_toast);

		if (getWindow() != null) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// FLAG_NOT_TOUCH_MODAL passes touches outside the dialog's bounds to the windows
			// behind instead of holding them in the dialog.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			getWindow().setBackgroundDrawable(context12.getResources().getDrawable(R.drawable.aritaum_toast_border));
		}

		toastLayout = findViewById(R.id.ll_custom_toast);
		toastTextView = findViewById(R.id.toast_text_view);

		if (toastTextView != null) {
			// An empty or invalid message leaves the layout's own text in place.
			if (StringValidator.getInstance().isValidString(message)) {
				toastTextView.setText(message);
			}
		}

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		// Zero duration with fillAfter shows the layout at full opacity at once while still firing
		// the fade-in listener.
		alphaAnimation.setDuration(0);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setAnimationListener(new ToastFadeInListener(this));

		toastLayout.setVisibility(View.VISIBLE);
		toastLayout.startAnimation(alphaAnimation);
	}

}
