/*
 * Checks the share text the commerce utility builds from a ProductPriceInfo: title, product name,
 * a price line and the product URL, joined by newlines. The price line depends on the discount
 * figures, and a template with an empty URL makes the share call return false.
 */
package com.solvevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.solvevio.data.ProductPriceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commerce share message: a discount shows rate, sale price and regular price; no link, no share. */
@RunWith(RobolectricTestRunner.class)
public class KakaoCommerceUtilTest {

    /**
     * Title, name and URL are fixed so that only the three price figures differ between tests.
     */
    private static ProductPriceInfo template(int regular, int discount, int rate) {
        ProductPriceInfo t = new ProductPriceInfo();
        t.setTitle("미스트랄");
        t.setProductName("수분 가득 토너 200ml");
        t.setRegularPrice(regular);
        t.setDiscountPrice(discount);
        t.setDiscountRate(rate);
        t.setUrl("/shop/product/productView.do?i_sProductcd=PRD0001");
        return t;
    }

    @Test
    public void discountedPriceShowsRateSalePriceAndRegularPrice() {
        Context context = RuntimeEnvironment.getApplication();
        // With rate 18, sale price 18000 and regular price 22000 the line is the rate, the grouped
        // sale price, then the regular price in parentheses.
        assertEquals("미스트랄\n수분 가득 토너 200ml\n18% 18,000원 (22,000원)\n/shop/product/productView.do?i_sProductcd=PRD0001",
                KakaoCommerceUtil.getInstance().buildCommerceMessage(context, template(22000, 18000, 18)));
    }

    @Test
    public void withoutADiscountOnlyTheRegularPriceShows() {
        Context context = RuntimeEnvironment.getApplication();
        // With rate 0 and a sale price equal to the regular price, only the regular price appears.
        assertEquals("미스트랄\n수분 가득 토너 200ml\n12,000원\n/shop/product/productView.do?i_sProductcd=PRD0001",
                KakaoCommerceUtil.getInstance().buildCommerceMessage(context, template(12000, 12000, 0)));
    }

    @Test
    public void templateWithoutALinkIsNotShared() {
        ProductPriceInfo t = template(12000, 12000, 0);
        // Only the URL is emptied, so the false result comes from the missing link.
        t.setUrl("");
        assertFalse(KakaoCommerceUtil.getInstance().shareThroughCommerceTemplate(RuntimeEnvironment.getApplication(), t));
    }
}
