/*
 * Dialog offering three ways to share one link: KakaoTalk, Facebook's web share page, or the
 * clipboard. Each button runs its action and then dismisses the dialog. A click is tracked on
 * entry and its event ended on exit. Each share method returns false when it could not act, for
 * example when the link is not a valid string. getShareText puts the message above the link, and
 * start turns a missing target app into a logged false result.
 */
package com.solvevio.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solvevio.R;
import com.solvevio.data.ProductPriceInfo;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.KakaoCommerceUtil;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.facebook.CallbackManager;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * 공유하기 팝업 (카카오톡 / 페이스북 / URL 복사).
 * kakaoType R.string.str_kakao_commerce_type shares the product's price template
 * (KakaoCommerceUtil); any other type (R.string.str_kakao_scrap_type, web pages) shares the page
 * link with its message. The Kakao and Facebook SDKs are not part of this build: KakaoTalk gets a
 * share intent and Facebook its web share page, so the image URL (a Kakao scrap thumbnail) and the
 * host's Facebook CallbackManager, which only those SDKs read, are not used here.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The encoded link is appended directly as the u query parameter.
     */
    private static final String FACEBOOK_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";

    private final String shareUrl;
    private final String message;
    private final String kakaoType;
    private final ProductPriceInfo shareTemplate;

    public ShareDialog(Context context, String shareUrl, String message, String imageUrl, String kakaoType,
                       ProductPriceInfo shareTemplate, CallbackManager callbackManager) {
        super(context);
        this.shareUrl = shareUrl;
        this.message = message;
        this.kakaoType = kakaoType;
        this.shareTemplate = shareTemplate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android throws if a
        // feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_round_popup);

        findViewById(R.id.iv_share_close).setOnClickListener(this);
        findViewById(R.id.ll_share_kakao).setOnClickListener(this);
        findViewById(R.id.ll_share_facebook).setOnClickListener(this);
        findViewById(R.id.ll_share_url_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same path and method name are passed to endEvent below, and endEvent runs for every
        // click, including ids that match no case.
        int id = UiHelper.trackEventAndGetViewId("com/solvevio/dialog/ShareDialog", "onClick", v);
        switch (id) {
            case R.id.iv_share_close:
                dismiss();
                break;
            case R.id.ll_share_kakao:
                shareKakao();
                // The dialog closes whether or not the share succeeded; the boolean result is not
                // used here.
                dismiss();
                break;
            case R.id.ll_share_facebook:
                shareFacebook();
                dismiss();
                break;
            case R.id.ll_share_url_copy:
                copyUrl();
                dismiss();
                break;
            default:
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/dialog/ShareDialog", "onClick");
    }

    /**
     * The commerce type with a template goes through KakaoCommerceUtil; otherwise the message and
     * link go to KakaoTalk, or the store page opens when it is not installed.
     */
    boolean shareKakao() {
        // A commerce type with no template falls through to the plain link share below.
        if (isCommerceType() && shareTemplate != null) {
            return KakaoCommerceUtil.getInstance().shareThroughCommerceTemplate(context, shareTemplate);
        }
        if (!StringValidator.getInstance().isValidString(shareUrl)) {
            return false;
        }

        String kakaoPackage = context.getString(R.string.str_kakao_package_name);
        try {
            // Used only as an installation check: getPackageInfo throws NameNotFoundException when
            // KakaoTalk is missing.
            context.getPackageManager().getPackageInfo(kakaoPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            AppManager.getInstance().moveToGooglePlayStoreKakaoTalk(context);
            return false;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Restricting the intent to the KakaoTalk package sends it straight there instead of
        // opening a chooser.
        sendIntent.setPackage(kakaoPackage);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
        return start(sendIntent);
    }

    /** Opens Facebook's web share page for the link. */
    boolean shareFacebook() {
        if (!StringValidator.getInstance().isValidString(shareUrl)) {
            return false;
        }
        // Uri.encode escapes the link's own ?, = and & characters, so a link like a?b=1&c stays
        // whole inside u as a%3Fb%3D1%26c.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_SHARE_URL + Uri.encode(shareUrl)));
        return start(intent);
    }

    /** Puts the link on the clipboard and says so. */
    boolean copyUrl() {
        if (!StringValidator.getInstance().isValidString(shareUrl)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareUrl));
        // The context must be an Activity here; any other Context throws ClassCastException.
        AppManager.getInstance().showToastPopup((Activity) context, context.getString(R.string.str_share_url_copied));
        return true;
    }

    private boolean isCommerceType() {
        // Called on the resource string, so a null kakaoType just gives false.
        return context.getString(R.string.str_kakao_commerce_type).equals(kakaoType);
    }

    /** The message (or the template's product name) above the link. */
    String getShareText() {
        String title = message;
        if (!StringValidator.getInstance().isValidString(title) && shareTemplate != null) {
            title = shareTemplate.getProductName();
        }
        // For example, message "Hi" and link "L" give "Hi\nL"; with no valid message and no
        // template, only "L" is shared.
        return StringValidator.getInstance().isValidString(title) ? title + "\n" + shareUrl : shareUrl;
    }

    private boolean start(Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // A missing handler for the intent is logged and reported as false instead of crashing
            // the click.
            Logger.LogE("ShareDialog share error\t" + e.getMessage());
            return false;
        }
    }
}
