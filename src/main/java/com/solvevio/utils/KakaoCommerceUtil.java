package com.solvevio.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solvevio.R;
import com.solvevio.data.ProductPriceInfo;

/**
 * 카카오톡 커머스 템플릿 공유.
 * The Kakao SDK is not part of this build, so the commerce template (product name, title, prices,
 * discount and link) is written out as a message and handed to the KakaoTalk app through a share
 * intent. Without KakaoTalk installed the store page of the app is opened instead.
 */
public class KakaoCommerceUtil {

    private static KakaoCommerceUtil instance = null;

    public static synchronized KakaoCommerceUtil getInstance() {
        if (instance == null) {
            instance = new KakaoCommerceUtil();
        }
        return instance;
    }

    private KakaoCommerceUtil() {
    }

    /**
     * Returns false when there is nothing to share (no template or no link) or KakaoTalk could not
     * be reached.
     */
    public boolean shareThroughCommerceTemplate(Context context, ProductPriceInfo template) {
        if (context == null || template == null || !StringValidator.getInstance().isValidString(template.getUrl())) {
            return false;
        }

        String kakaoPackage = context.getString(R.string.str_kakao_package_name);
        if (!isInstalled(context, kakaoPackage)) {
            AppManager.getInstance().moveToGooglePlayStoreKakaoTalk(context);
            return false;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage(kakaoPackage);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, template.getProductName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, buildCommerceMessage(context, template));
        try {
            context.startActivity(sendIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.LogE("KakaoCommerceUtil share error\t" + e.getMessage());
            return false;
        }
    }

    /**
     * Title line (when set), product name, then the price: with a discount "rate% price (regular
     * price)", else the regular price alone, then the link.
     */
    String buildCommerceMessage(Context context, ProductPriceInfo template) {
        StringBuilder message = new StringBuilder();
        if (StringValidator.getInstance().isValidString(template.getTitle())) {
            message.append(template.getTitle()).append('\n');
        }
        if (StringValidator.getInstance().isValidString(template.getProductName())) {
            message.append(template.getProductName()).append('\n');
        }

        String moneyFormat = context.getString(R.string.fmt_money_number);
        int regularPrice = template.getRegularPrice();
        int discountPrice = template.getFixedDiscountPrice() > 0 ? template.getFixedDiscountPrice() : template.getDiscountPrice();

        if (template.getDiscountRate() > 0 && discountPrice > 0 && discountPrice < regularPrice) {
            message.append(String.format(context.getString(R.string.fmt_percent), template.getDiscountRate()))
                    .append(' ')
                    .append(String.format(moneyFormat, discountPrice))
                    .append(" (")
                    .append(String.format(moneyFormat, regularPrice))
                    .append(")\n");
        } else if (regularPrice > 0) {
            message.append(String.format(moneyFormat, regularPrice)).append('\n');
        }

        message.append(template.getUrl());
        return message.toString();
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
