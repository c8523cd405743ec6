/*
 * Exercises the shared RealmCommandUtil singleton against the default Realm under Robolectric.
 * Each test writes through a set or update method, runs the main looper so that any work the write
 * posted there has run, then reads back through the matching getter. setUp empties the four model
 * tables and drops the singleton's kept Realm, so every test starts from an empty store whatever
 * order JUnit runs them in. The asserted counts and paths pin down the cart total rules, the
 * category depth lookups, the hot keyword list and the splash image time window.
 */
package com.solvevio.storage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.SplashImageInfo;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.network.response.ResponseHotKeyword;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.models.CartInformation;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.storage.database.models.HotKeywordInformation;
import com.solvevio.storage.database.models.IntroImageInformation;
import com.solvevio.utils.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local database as the app's storage code uses it: the cart kept on the device, the
 * categories and hot keywords of the start-up sync, and the splash images of the current time.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    /**
     * Robolectric's application context, passed to the category, keyword and intro image calls
     * that take one.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One singleton serves every test; setUp resets its kept Realm before each one.
     */
    private final RealmCommandUtil db = RealmCommandUtil.getInstance();

    @Before
    public void setUp() throws Exception {
        // RealmCommandUtil keeps the Realm it opened first; each test is a fresh app with its own.
        Field realm = RealmCommandUtil.class.getDeclaredField("realm");
        // setAccessible lets the test write the field through reflection whatever its declared
        // access.
        realm.setAccessible(true);
        realm.set(db, null);
        // The tables are emptied in one transaction on the default instance, so rows left by an
        // earlier test cannot change the sizes and totals asserted below.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(CartInformation.class);
            r.delete(CategoryInformation.class);
            r.delete(HotKeywordInformation.class);
            r.delete(IntroImageInformation.class);
        });
    }

    /**
     * Runs everything queued on the main looper; the tests call it after each write and before
     * reading back.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an unmanaged cart row from the four fields the cart rules read: order type, product
     * code, option code and count.
     */
    private static CartInformation cart(String type, String product, String option, int count) {
        CartInformation item = new CartInformation();
        item.setType(type);
        item.setProductCd(product);
        item.setOptionCd(option);
        item.setCount(count);
        return item;
    }

    @Test
    public void cartKeptOnTheDeviceIsReadBackAndTellsTheListener() {
        // A one-element array so the listener lambda can record that it was called.
        final boolean[] saved = {false};
        db.setCartDataListRealmDatabase(new ArrayList<>(Arrays.asList(
                cart(CartInformation.TYPE_NORMAL_ORDER, "P100", "O1", 2),
                cart(CartInformation.TYPE_BEAUTY_TAKEOUT, "P200", "O1", 1))), () -> saved[0] = true);
        // The listener's call is checked only after the looper has run.
        idle();

        assertTrue(saved[0]);
        List<CartInformation> stored = db.getCartDataListRealmDatabase();
        assertEquals(2, stored.size());
        assertEquals("P100", stored.get(0).getProductCd());
        assertEquals(2, stored.get(0).getCount());
    }

    @Test
    public void cartTotalCountsEachProductOncePerTypeAndScannerApart() {
        // A null listener is passed here, so the write must work without a callback.
        db.setCartDataListRealmDatabase(new ArrayList<>(Arrays.asList(
                cart("O", "P100", "O1", 1),
                cart("O", "P100", "O2", 1),   // same product, other option: counted once
                cart("O", "P300", "O1", 1),
                cart("T", "P200", "O1", 1),
                cart("S", "P400", "O1", 1),
                cart("S", "P400", "O2", 1))), null);
        idle();

        // Traced: type "O" holds P100 twice and P300, counted as 2 products; "T" holds P200, 1
        // more, so the total is 3. The two "S" rows share P400 and go to the scanner count
        // instead, giving 1.
        CartTotalData total = db.getCartTotalFromListRealmDatabase();
        assertEquals(3, total.getCartTotal());
        assertEquals(1, total.getCartTotalScanner());
    }

    @Test
    public void clearingTheCartRemovesEveryType() {
        // One "O" row and one "S" row, so the clear is seen to reach the scanner type too.
        db.setCartDataListRealmDatabase(new ArrayList<>(Arrays.asList(cart("O", "P1", "O1", 1), cart("S", "P2", "O1", 1))), null);
        idle();
        db.clearCartRealmDatabase();
        idle();

        // Both the row list and the computed total drop to zero after the clear.
        assertEquals(0, db.getCartDataListRealmDatabase().size());
        assertEquals(0, db.getCartTotalFromListRealmDatabase().getCartTotal());
    }

    @Test
    public void firstRunCategoriesFromTheBundledFileAreFoundByDepthAndParent() {
        // The category sync below runs with this preference set to true.
        new PreferenceStore().setBoolean("preference_category_initialize", true);
        // The response is parsed by Gson from the category.txt asset bundled with the app.
        ResponseCategory response = new Gson().fromJson(AppManager.getInstance().loadJSONFromAsset(context, "category.txt"), ResponseCategory.class);
        db.setCategoryRealmDatabase(context, response);
        idle();

        // Depth 1 must give more than one category, each with level "1".
        List<CategoryInformation> top = db.get1DepthCategoryRealmDatabase(context);
        assertTrue(top.size() > 1);
        for (CategoryInformation c : top) {
            assertEquals("1", c.getLv());
        }
        // The first top category is used as parent; each depth 2 row returned must point back to
        // it and carry level "2".
        String parent = top.get(0).getCategoryCd();
        List<CategoryInformation> children = db.get2DepthCategoryRealmDatabase(context, parent);
        assertTrue(children.size() > 0);
        for (CategoryInformation c : children) {
            assertEquals(parent, c.getUcategoryCd());
            assertEquals("2", c.getLv());
        }
        // An exact code lookup returns the row for a known code and null for an unknown one.
        assertNotNull(db.getEqualCategoryCdInfoRealmDatabase(context, parent));
        assertNull(db.getEqualCategoryCdInfoRealmDatabase(context, "NO_SUCH"));
    }

    @Test
    public void hotKeywordsAreStoredAndReadAsNames() {
        // Gson maps the list of v_keywordnm entries; the stored names come back in list order.
        ResponseHotKeyword response = new Gson().fromJson(
                "{\"total\":\"2\",\"list\":[{\"v_keywordnm\":\"쿠션\"},{\"v_keywordnm\":\"선크림\"}]}", ResponseHotKeyword.class);
        db.setHotKeywordRealmDatabase(response);
        idle();

        assertEquals(Arrays.asList("쿠션", "선크림"), db.getHotKeywordRealmDatabase(context));
    }

    @Test
    public void splashImagesAreThoseOfTheBatchWhoseWindowHoldsTheTime() {
        // Two images whose windows touch: the first ends one second before the second starts.
        List<SplashImageInfo> images = Arrays.asList(new Gson().fromJson(
                "[{\"v_img_url\":\"http://127.0.0.1:9/a.jpg\",\"v_st_dtm\":\"20261201000000\",\"v_en_dtm\":\"20261210235959\"},"
                        + "{\"v_img_url\":\"http://127.0.0.1:9/b.jpg\",\"v_st_dtm\":\"20261211000000\",\"v_en_dtm\":\"20261231235959\"}]",
                SplashImageInfo[].class));
        // Both images are stored under one batch key, the same key the first two lookups below
        // pass.
        db.updateIntroImageRealmDatabase(context, "20261201000000", images);
        idle();

        // A lookup at the second image's start time finds only that image; its file path ends in
        // the batch key and its position, 2 for the second entry.
        long start = images.get(1).getStartTime();
        List<IntroImageInformation> found = db.getIntroImageRealmDatabase("20261201000000", start);
        assertEquals(1, found.size());
        assertTrue(found.get(0).getFilePath(), found.get(0).getFilePath().endsWith("intro_20261201000000_2.jpg"));
        // both ends count as inside
        assertEquals(1, db.getIntroImageRealmDatabase("20261201000000", images.get(0).getEndTime()).size());
        // Another batch key finds nothing, even at a time inside a stored window.
        assertEquals(0, db.getIntroImageRealmDatabase("20200101000000", start).size());
    }
}
