package com.solvevio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.solvevio.R;

/**
 * Builder-style wrapper around an AlertDialog with a shared round layout; setters may be chained
 * before show().
 */
public class CommonDialog {

    // alert dialog
    private AlertDialog alertDialog;
    // 열린 팝업창 check
    public static boolean gIsShowing = false;
    private final Context context;
    private final View contentView;

    private boolean cancelable = false;
    private ButtonClickListener listener;

    // 제목
    private AppCompatTextView titleView;
    // 내용
    private AppCompatTextView contentsTextView;
    // 확인 버튼
    private AppCompatTextView positiveButtonView;
    // 취소 버튼
    private AppCompatTextView negativeButtonView;

    /**
     * 다이얼로그 취소 가능 여부 설정
     * @param cancelable true / false
     * @return CommonDialog
     */
    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public interface ButtonClickListener {
        void onClick(int buttonIndex);
    }
    // positive button (확인용도)
    public static final int BUTTON_POSITIVE = 1;
    // negative button (취소용도)
    public static final int BUTTON_NEGATIVE = 2;


    /**
     * content contents 설정
     * @param resId text string id
     * @return CommonDialog
     */
    public CommonDialog setContents(@StringRes int resId) {
        return setContents(context.getString(resId));
    }

    /**
     * CommonDialog button 클릭 listener 설정
     * @param listener click listener
     * @return CommonDialog
     */
    public CommonDialog setListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * setNegativeButton text
     * @param resId text string id
     * @return CommonDialog
     */
    public CommonDialog setNegativeButton(@StringRes int resId) {
        return setNegativeButton(context.getString(resId));
    }

    /**
     * setPositiveButton text
     * @param resId text string id
     * @return CommonDialog
     */
    public CommonDialog setPositiveButton(@StringRes int resId) {
        return setPositiveButton(context.getString(resId));
    }

    /**
     * setTitle text string id
     * @param resId text string id
     * @return CommonDialog
     */
    public CommonDialog setTitle(@StringRes int resId) {
        return setTitle(context.getString(resId));
    }

    /**
     * constructor
     * @param context Activity context
     */
    public CommonDialog(@NonNull Context context) {
        this.context = context;
        // The context must be an Activity; any other Context throws ClassCastException here.
        this.contentView = LayoutInflater.from((Activity) context).inflate(R.layout.dialog_round_common, null);
    }

    /**
     * Common Dialog 창 닫기
     */
    private void dismissDialog() {
        // Skips dismiss once the activity is finishing, so gIsShowing stays true in that case.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (alertDialog != null) {
            // 창 닫기 boolean value false
            gIsShowing = false;
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Common Dialog 창 여는 method
     */
    public void show() {
        // android alert dialog builder
        alertDialog = new AlertDialog
                .Builder(context)
                .setView(contentView)
                .setCancelable(cancelable)
                .create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (alertDialog.getWindow() != null) {
            // 다이얼로그 백그라운드 투명하게 만들기
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // center 정렬
            alertDialog.getWindow().setGravity(Gravity.CENTER);
        }

        final View rootView = contentView.findViewById(R.id.clRoot);
        rootView.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        final int dialogFixedWidth = context.getResources()
                                .getDimensionPixelSize(R.dimen.common_dialog_width_300);
                        if (alertDialog.getWindow() != null) {
                            alertDialog.getWindow()
                                    .setLayout(dialogFixedWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        rootView.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        return false;
                    }
                });
        // The flag is set before the posted show runs, so for a moment it reads true even if show
        // later fails.
        if (!((Activity) context).isFinishing() && (alertDialog != null) && !alertDialog.isShowing()) {
            // 창이 열려있다는걸 나타내는 boolean type
            gIsShowing = true;
            try {
                // new Handler() binds to the calling thread's Looper, so show must be called from
                // a thread that has one, normally the main thread.
                Handler showHandler = new Handler();
                showHandler.post(() -> {
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                        // 창 열기 실패시 gIsShowing false 값으로 변경
                        gIsShowing = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // 창 열기 실패시 gIsShowing false 값으로 변경
                gIsShowing = false;
            }
        }
    }

    /**
     * content contents 설정
     * @param contents text
     * @return CommonDialog
     */
    public CommonDialog setContents(@Nullable String contents) {
        if (contentsTextView == null) contentsTextView = contentView.findViewById(R.id.tvContents);
        // 내용이 없으면 숨김
        if (contents == null || contents.isEmpty()) {
            contentsTextView.setVisibility(View.GONE);
        } else {
            contents = contents.replaceAll("\n", "<br>");
            // Html.fromHtml(String) is deprecated from API 24 (N), so the flagged overload is used
            // there.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                //noinspection deprecation
                contentsTextView.setText(Html.fromHtml(contents));
            } else {
                contentsTextView.setText(Html.fromHtml(contents, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        return this;
    }

    /**
     * setNegativeButton text 설정
     * @param text text
     * @return CommonDialog
     */
    public CommonDialog setNegativeButton(String text) {
        if (negativeButtonView == null) negativeButtonView = contentView.findViewById(R.id.tvNegative);
        negativeButtonView.setVisibility(View.VISIBLE);
        negativeButtonView.setText(text);
        // Buttons close the dialog first and then report which one was pressed; the listener is
        // optional.
        negativeButtonView.setOnClickListener(view -> {
            dismissDialog();
            if (listener != null) listener.onClick(BUTTON_NEGATIVE);
        });
        return this;
    }

    /**
     * setPositiveButton text 설정
     * @param text text
     * @return CommonDialog
     */
    public CommonDialog setPositiveButton(String text) {
        if (positiveButtonView == null) positiveButtonView = contentView.findViewById(R.id.tvPositive);
        positiveButtonView.setText(text);
        positiveButtonView.setOnClickListener(view -> {
            dismissDialog();
            if (listener != null) listener.onClick(BUTTON_POSITIVE);
        });
        return this;
    }

    /**
     * setTitle text 설정
     * @param text text
     * @return CommonDialog
     */
    public CommonDialog setTitle(String text) {
        if (titleView == null) titleView = contentView.findViewById(R.id.tvTitle);
        // An empty title hides the view, the same rule as for contents.
        if (text == null || text.isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                //noinspection deprecation
                titleView.setText(Html.fromHtml(text));
            } else {
                titleView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            }
        }
        return this;
    }
}
