/*
 * Keeps app data from the server in the default Realm database and answers the queries the screens
 * make against it. Each set method stores the response list in a field, then an async transaction
 * reads that field and upserts the rows on a background Realm. Its success callback carries the
 * work on: store saves, for example, prune unused stores and then run a one-time remote check that
 * can call setStoreRealmDatabase again. Reads, the brand and category tree builders, and the
 * nearest-store lookup all share one `realm` field that is opened lazily. Because a Realm instance
 * belongs to the thread that opened it, these calls must stay on that thread.
 */
package com.solvevio.storage.database;

import android.content.Context;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.BrandTabData;
import com.solvevio.data.CartTotalData;
import com.solvevio.data.CategoryTree;
import com.solvevio.data.SplashImageInfo;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.listener.ResultMapListener;
import com.solvevio.listener.StoreResultListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.StoreInfoCheckAction;
import com.solvevio.network.response.ResponseCategory;
import com.solvevio.network.response.ResponseHotKeyword;
import com.solvevio.network.response.ResponseNewBrand;
import com.solvevio.network.response.ResponseRecommend;
import com.solvevio.network.response.ResponseStoreInfo;
import com.solvevio.network.response.ResponseWeather;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.storage.database.models.CartInformation;
import com.solvevio.storage.database.models.CategoryInformation;
import com.solvevio.storage.database.models.HotKeywordInformation;
import com.solvevio.storage.database.models.IntroImageInformation;
import com.solvevio.storage.database.models.NewBrandInformation;
import com.solvevio.storage.database.models.RecommendInformation;
import com.solvevio.storage.database.models.RegionInformation;
import com.solvevio.storage.database.models.StoreInformation;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.LocationHelper;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A singleton: callers reach it through getInstance() and share its one `realm` field. Most public
 * methods are synchronized on that instance, so reads and the scheduling of writes from different
 * callers do not overlap. Only the scheduling is covered; the transaction bodies run later on
 * Realm's background thread.
 */
public class RealmCommandUtil {

    public static final int TAG = 0;
    /**
     * Opened on first use by whichever method runs first, through Realm.getDefaultInstance(), and
     * never closed in this class. Later reads and the onSuccess/onError callbacks reuse it, so it
     * must be used only on the thread that opened it.
     */
    Realm realm;
    /**
     * Created when the class loads, so getInstance() only returns it and no caller ever sees a
     * null instance.
     */
    private static RealmCommandUtil instance = new RealmCommandUtil();
    /**
     * Holds the region list from the last weather response. The async transaction body reads this
     * field when it runs on the background thread, not when it is scheduled.
     */
    private List<RegionInformation> weatherList;
    /**
     * Hot keyword rows waiting to be upserted by setHotKeywordRealmDatabase's transaction.
     */
    private List<HotKeywordInformation> hotKeywordList;
    /**
     * Category rows from the last category response, read by the async upsert in
     * setCategoryRealmDatabase.
     */
    private List<CategoryInformation> categoryList;
    /**
     * Recommendation menu rows from the last response, read by the async upsert in
     * setRecommendRealmDatabase.
     */
    private List<RecommendInformation> recommendList;
    /**
     * Brand rows from the last new-brand response. forceNewBrandInformData loops over this list
     * and appends to it, so setNewBrandRealmDatabase must have run first or that loop dereferences
     * null.
     */
    private List<NewBrandInformation> newBrandList;
    /**
     * Store rows from the last store response, upserted by setStoreRealmDatabase before the prune
     * step runs.
     */
    private List<StoreInformation> storeList;
    /**
     * Cart rows handed in by the caller of setCartDataListRealmDatabase, copied by its
     * transaction.
     */
    private List<CartInformation> cartList;
    public static synchronized RealmCommandUtil getInstance() {
        return instance;
    }

    /**
     * Chooses how getBrandTabData builds its tab. NEW starts from the second level-1 brand entry.
     * TOTAL, the remaining constant and any other value all start from the first level-1 entry.
     */
    public enum BrandType{
        TOTAL, AMOREPACIFIC, NEW;
    }

    /**
     * Each constant sets the "lv" filter in getDepthBrandDatabase. ONE gives level 1, TWO gives
     * level 2 under one v_brand_mst, THREE gives level 3 under one v_brand_groupcd, and
     * THREE_TOTAL gives every level-3 row.
     */
    public enum DEPTH_BRAND{
        ONE ,TWO, THREE, THREE_TOTAL;
    }

    /**
     * Upserts the weather regions. On commit, WeatherDatabaseSaveCallback receives the preference
     * store, response and context, and failures go to SetCategoryErrorHandler.
     * response.getWeather() must be non-null, because its list is read before anything is
     * scheduled.
     */
    public synchronized void setWeatherRealmDatabase(final Context context, final ResponseWeather response) {
        // Created here rather than inside the callback, so the success handler gets it through its
        // constructor.
        final PreferenceStore pref = new PreferenceStore();
        this.weatherList = response.getWeather().getList();

        // Lazy open, repeated in every method, so any method can be the first call made on the
        // singleton.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Realm passes the lambda its own background instance (asyncRealm). The write must go
        // through that instance, because the shared field belongs to the calling thread.
        realm.executeTransactionAsync(asyncRealm -> {
            Logger.LogD("[setWeatherRealmDatabase] executeTransactionAsync execute");
            // copyToRealmOrUpdate overwrites rows whose primary key already exists and inserts the
            // rest. Rows missing from the list stay in the database.
            asyncRealm.copyToRealmOrUpdate(weatherList);
        }, new WeatherDatabaseSaveCallback(this, pref, response, context), SetCategoryErrorHandler.INSTANCE);
    }

    /**
     * Upserts hot keywords. Both callbacks only log, so the caller gets no signal about whether
     * the write succeeded.
     */
    public synchronized void setHotKeywordRealmDatabase(final ResponseHotKeyword response) {
        this.hotKeywordList = response.getList();

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[setHotKeywordRealmDatabase] executeTransactionAsync execute");
                // This `realm` is the transaction parameter, which shadows the field, so the copy
                // goes to the background instance.
                realm.copyToRealmOrUpdate(hotKeywordList);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[setHotKeywordRealmDatabase] executeTransactionAsync onSuccess");
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[setHotKeywordRealmDatabase] executeTransactionAsync onError");
            }
        });
    }

    /**
     * Upserts the category rows. On commit, CategoryDatabaseSaveCallback continues with the
     * preference store, response and context; errors go to CategoryErrorLogger.
     */
    public synchronized void setCategoryRealmDatabase(final Context context, final ResponseCategory response) {
        final PreferenceStore pref = new PreferenceStore();

        categoryList = response.getCategory().getList();

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // The background body reads categoryList at the time it runs, through the captured `this`.
        realm.executeTransactionAsync(asyncRealm -> {
            Logger.LogD("[setCategoryRealmDatabase] executeTransactionAsync execute");
            asyncRealm.copyToRealmOrUpdate(categoryList);
        }, new CategoryDatabaseSaveCallback(this, pref, response, context), CategoryErrorLogger.INSTANCE);
    }

    /**
     * Upserts recommendation menus. The success callback is a RecommendDatabaseSaveCallback built
     * from the same preference store, response and context; errors are only logged.
     */
    public synchronized void setRecommendRealmDatabase(final Context context, final ResponseRecommend response) {
        final PreferenceStore pref = new PreferenceStore();

        recommendList = response.getRecommend().getList();

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[setRecommendRealmDatabase] executeTransactionAsync execute");
                realm.copyToRealmOrUpdate(recommendList);
            }
        }, new RecommendDatabaseSaveCallback(this, pref, response, context), new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[setRecommendRealmDatabase] executeTransactionAsync onError");
            }
        });
    }

    /**
     * Upserts the brand rows. NewBrandDatabaseSaveCallback runs on commit and
     * SetNewBrandErrorCallback runs on failure. getNewBrand() must be non-null, because it is read
     * twice before the transaction is scheduled.
     */
    public synchronized void setNewBrandRealmDatabase(final Context context, final ResponseNewBrand response) {
        final PreferenceStore pref = new PreferenceStore();

        newBrandList = response.getNewBrand().getList();

        Logger.LogD("New Brand Response " + response.getNewBrand().getList());

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        realm.executeTransactionAsync(asyncRealm -> {
            Logger.LogD("[setNewBrandRealmDatabase] executeTransactionAsync execute");
            asyncRealm.copyToRealmOrUpdate(newBrandList);
        }, new NewBrandDatabaseSaveCallback(this, pref, response, context), SetNewBrandErrorCallback.INSTANCE);
    }

    /**
     * Upserts the store list. Once it commits, the pruning step runs with the server's update
     * stamp. Rows saved by the server therefore exist before unused ones are deleted.
     */
    public synchronized void setStoreRealmDatabase(final Context context, final ResponseStoreInfo response) {
        storeList = response.getStore().getList();
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[setRecommendRealmDatabase] executeTransactionAsync execute");
                realm.copyToRealmOrUpdate(storeList);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[setStoreRealmDatabase] executeTransactionAsync onSuccess");
                // Runs on the calling thread after commit and starts a second async transaction.
                // The update stamp comes from the same response that was just saved.
                setValidStoreRealmDatabase(context, response.getStore().getUpdateDtm());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[setStoreRealmDatabase] executeTransactionAsync onError");
            }
        });
    }

    // Removes stores marked as unused, then checks once whether the store list needs an update
    public synchronized void setValidStoreRealmDatabase(final Context context, final String updateDtm) {
        final PreferenceStore pref = new PreferenceStore();
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // The background body deletes every store whose use_yn is "N". Stores with any other
        // value, or with none, are kept.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[setValidStoreRealmDatabase] executeTransactionAsync execute");
                RealmResults<StoreInformation> stores = realm.where(StoreInformation.class).equalTo("use_yn", "N").findAll();
                // Skips the delete call when nothing matches. Zero matching rows leaves the
                // database unchanged.
                if(stores != null && stores.size() > 0){
                    stores.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[setValidStoreRealmDatabase] executeTransactionAsync onSuccess");
                realm.where(StoreInformation.class).findAll();
                // The stamp is saved after every successful prune, whether or not the remote check
                // below runs.
                pref.setString("preference_store_dtm", updateDtm);
                // The remote check runs only while preference_store_initialize is false and the
                // stamp is a valid string. After one successful response the flag becomes true,
                // and later saves skip the check.
                if(!pref.getBoolean("preference_store_initialize", false) && StringValidator.getInstance().isValidString(updateDtm)){
                    // Queues a store-info request. Its callback compares the server's stamp with
                    // the local one and decides whether to download the store list again.
                    ActionQueue.getInstance().addAction(new StoreInfoCheckAction(context, new ResponseCallback<ResponseStoreInfo>() {
                        @Override
                        public void onResponseResult(ResponseStoreInfo resultData) {
                            // A new save happens only when the response has a store block and its
                            // update stamp differs from the trimmed local one. Example: local "A "
                            // is trimmed to "A"; a server "B" triggers a re-save, while a server
                            // "A" does not.
                            if(resultData.getStore() != null && !resultData.getStore().getUpdateDtm().equals(StringValidator.getInstance().getTrimString(updateDtm))){
                                Logger.LogD("\ucd5c\ucd08 \ub9e4\uc7a5 \uc815\ubcf4 \ud655\uc778 \uacb0\uacfc Realm \uc5c5\ub370\uc774\ud2b8\uac00 \ud544\uc694");
                                getInstance().setStoreRealmDatabase(context, resultData);
                            }else{
                                Logger.LogD("\ucd5c\ucd08 \ub9e4\uc7a5 \uc815\ubcf4 \ud655\uc778 \uacb0\uacfc Realm \uc5c5\ub370\uc774\ud2b8\uac00 \ubd88\ud544\uc694");
                            }
                            // Set only on a result, never in onResponseError. After an error, the
                            // next successful store save tries the check again.
                            pref.setBoolean("preference_store_initialize", true);
                        }
                        @Override
                        public void onResponseError(String errorMsg) {
                        }
                    }));
                    // Called right after the action is enqueued, to move the queue on to the next
                    // action.
                    ActionQueue.getInstance().runNext();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[setValidStoreRealmDatabase] executeTransactionAsync onError");
            }
        });
    }

    /**
     * Upserts the caller's cart rows. The listener is notified only after a successful commit. On
     * error it is never called, so a caller waiting on it must not block.
     */
    public synchronized void setCartDataListRealmDatabase(ArrayList<CartInformation> cartDataList, final EmptyResponseListener listener) {
        this.cartList = cartDataList;
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[setCartDataListRealmDatabase] executeTransactionAsync execute");
                realm.copyToRealmOrUpdate(cartList);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[setCartDataListRealmDatabase] executeTransactionAsync onSuccess");
                // The listener is optional; null means fire-and-forget.
                if(listener != null){
                    listener.onResponseResult();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[setCartDataListRealmDatabase] executeTransactionAsync onError");
            }
        });
    }


    /**
     * Deletes region rows in the shared DeleteRegionTransaction. ClearWeatherCallback receives the
     * context and the pending response, so it can continue once the delete commits.
     */
    public synchronized void clearWeatherRealmDatabase(final Context context, final ResponseWeather response) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        realm.executeTransactionAsync(DeleteRegionTransaction.INSTANCE, new ClearWeatherCallback(context, response), ClearWeatherErrorHandler.INSTANCE);
    }

    public synchronized void clearHotKeywordRealmDatabase(final ResponseHotKeyword response) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // Same pattern for hot keywords. The deletion body is a shared instance, and the response
        // travels inside the success callback.
        realm.executeTransactionAsync(DeleteHotKeywordTransaction.INSTANCE, new ClearHotKeywordCallback(response), ClearHotKeywordErrorCallback.INSTANCE);
    }

    public synchronized void clearCategoryRealmDatabase(final Context context, final ResponseCategory response) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Deletes category rows. On success, ClearCategoryCallback gets the context and the
        // response that triggered the clear.
        realm.executeTransactionAsync(DeleteCategoryTransaction.INSTANCE, new ClearCategoryCallback(context, response), ClearCategoryErrorHandler.INSTANCE);
    }

    public synchronized void clearRecommendRealmDatabase(final Context context, final ResponseRecommend response) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Deletes recommendation rows, then hands the context and response to
        // ClearRecommendCallback.
        realm.executeTransactionAsync(DeleteRecommendTransaction.INSTANCE, new ClearRecommendCallback(context, response), ClearRecommendErrorHandler.INSTANCE);
    }

    public synchronized void clearNewBrandRealmDatabase(final Context context, final ResponseNewBrand response) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Deletes brand rows, then continues through ClearNewBrandCallback with the context and
        // response; errors go to ClearBrandErrorHandler.
        realm.executeTransactionAsync(DeleteNewBrandTransaction.INSTANCE, new ClearNewBrandCallback(context, response), ClearBrandErrorHandler.INSTANCE);
    }

    /**
     * Empties the cart table in the background. Callers are not notified; both callbacks only log.
     */
    public synchronized void clearCartRealmDatabase() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Logger.LogD("[clearCartRealmDatabase] executeTransactionAsync execute");
                RealmResults<CartInformation> carts = realm.where(CartInformation.class).findAll();
                // An empty cart table skips the delete, so clearing an already empty cart is a
                // no-op.
                if(carts != null && carts.size() > 0){
                    carts.deleteAllFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[clearCartRealmDatabase] executeTransactionAsync onSuccess");
                realm.where(CartInformation.class).findAll();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[clearCartRealmDatabase] executeTransactionAsync onError");
            }
        });
    }

    // One-time cart cleanup on app version 3.1.6
    public synchronized void clearCartDataList() {
        // Both conditions must hold: the app version string must match exactly and
        // preference_is_db_cart_list must still be false. Any other version never touches the cart
        // here.
        if(CommonUtil.getInstance().getApplicationVersion().equals("3.1.6") && !new PreferenceStore().getBoolean("preference_is_db_cart_list", false)){
            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
            // This overload has no success or error callback, so completion and failure are both
            // silent.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(CartInformation.class).findAll().deleteAllFromRealm();
                    // Written in the same background body as the delete. Once it is true, the
                    // version check above stops every later call.
                    new PreferenceStore().setBoolean("preference_is_db_cart_list", true);
                }
            });
        }
    }

    /**
     * Deletes brand rows by exact v_brandnm_trim, synchronously. Each lookup removes at most the
     * first matching row, and a name with no row is skipped.
     */
    public synchronized void deleteNewBrandData() {
        List<String> brandNames = new ArrayList<>();
        brandNames.add("\ud398\uc774\uc2a4\ud54f");
        brandNames.add("\uc2a4\ud0a8\uc0b4\ub871");
        brandNames.add("\ud504\ub85c\uba54\uc774\ud06c\uc5c5\uc2a4\ud29c\ub514\uc624");
        brandNames.add("\ud504\ub85c\uba54\uc774\ud06c\uc5c5\uc2a4\ud29c\ub514\uc624");
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // executeTransaction runs on the calling thread and blocks until commit. The lambda's
        // instance is the same object as the field, which is why the queries inside can use
        // `realm`.
        realm.executeTransaction(transactionRealm -> {
            for (int index = 0; index < brandNames.size(); index++) {
                NewBrandInformation brandInformation = realm.where(NewBrandInformation.class)
                        .equalTo("v_brandnm_trim", brandNames.get(index)).findFirst();
                if (brandInformation != null) {
                    brandInformation.deleteFromRealm();
                }
            }
        });
    }

    // Adds the beauty service entries when none of them is in the brand list
    public synchronized void forceNewBrandInformData() {
        boolean hasServiceBrand = false;
        // Scans the in-memory list only, not the database. Any one of the three names found in any
        // entry is enough to skip the additions.
        for (int index = 0; index < newBrandList.size(); index++) {
            // isValidString is checked first, so an entry with a null name is skipped instead of
            // failing in equals.
            if (StringValidator.getInstance().isValidString(newBrandList.get(index).getV_brandnm_trim()) && (newBrandList.get(index).getV_brandnm_trim()
                    .equals("\ud398\uc774\uc2a4\ud54f")
                    || newBrandList.get(index).getV_brandnm_trim().equals("\uc2a4\ud0a8\uc0b4\ub871")
                    || newBrandList.get(index).getV_brandnm_trim().equals("\ud504\ub85c\uba54\uc774\ud06c\uc5c5"))) {
                hasServiceBrand = true;
            }
        }
        // The entries are appended only to newBrandList, and this method writes nothing to Realm.
        // The list from the response must therefore accept add().
        if (!hasServiceBrand) {
            NewBrandInformation faceFitInformation = new NewBrandInformation();
            // lv "3" puts these entries in the same tier that THREE_TOTAL and the brand searches
            // read.
            faceFitInformation.setLv("3");
            faceFitInformation.setV_brandnm_trim("\ud398\uc774\uc2a4\ud54f");
            faceFitInformation.setV_brandnm_en_trim("\uc5bc\uad74\uc6b4\ub3d9");
            faceFitInformation.setV_image_path("https://cdn.cosmetics-shop.example/UPLOAD/UPLOAD_IMAGE/BS_LOGO/202011/IMG1606ydJ726077829.png");
            faceFitInformation.setV_image2_path("https://www.cosmetics-shop.example/mweb/beautyservice/beauty_service_program.do?i_sServicecd=BS008");
            newBrandList.add(faceFitInformation);
            NewBrandInformation skinSalonInformation = new NewBrandInformation();
            skinSalonInformation.setLv("3");
            skinSalonInformation.setV_brandnm_trim("\uc2a4\ud0a8\uc0b4\ub871");
            skinSalonInformation.setV_brandnm_en_trim("\uc0b4\ub871");
            skinSalonInformation.setV_image_path("https://cdn.cosmetics-shop.example/UPLOAD/UPLOAD_IMAGE/BS_LOGO/202009/IMG1599QPJ203848827.png");
            skinSalonInformation.setV_image2_path("https://www.cosmetics-shop.example/mweb/beautyservice/beauty_service_program.do?i_sServicecd=BS007");
            newBrandList.add(skinSalonInformation);
            NewBrandInformation makeupInformation = new NewBrandInformation();
            makeupInformation.setLv("3");
            makeupInformation.setV_brandnm_trim("\ud504\ub85c\uba54\uc774\ud06c\uc5c5\uc2a4\ud29c\ub514\uc624");
            makeupInformation.setV_brandnm_en_trim("\ud504\ub85c\uba54\uc774\ud06c\uc5c5");
            makeupInformation.setV_image_path("https://cdn.cosmetics-shop.example/UPLOAD/UPLOAD_IMAGE/BS_LOGO/202009/IMG1598UNs948003980.png");
            makeupInformation.setV_image2_path("https://www.cosmetics-shop.example/mweb/beautyservice/beauty_service_program.do?i_sServicecd=BS009");
            newBrandList.add(makeupInformation);
            NewBrandInformation makeupStudioInformation = new NewBrandInformation();
            makeupStudioInformation.setLv("3");
            makeupStudioInformation.setV_brandnm_trim("\ud504\ub85c\uba54\uc774\ud06c\uc5c5\uc2a4\ud29c\ub514\uc624");
            makeupStudioInformation.setV_brandnm_en_trim("\uba54\uc774\ud06c\uc5c5\uc2a4\ud29c\ub514\uc624");
            makeupStudioInformation.setV_image_path("https://cdn.cosmetics-shop.example/UPLOAD/UPLOAD_IMAGE/BS_LOGO/202009/IMG1598UNs948003980.png");
            makeupStudioInformation.setV_image2_path("https://www.cosmetics-shop.example/mweb/beautyservice/beauty_service_program.do?i_sServicecd=BS009");
            newBrandList.add(makeupStudioInformation);
        }
    }

    /**
     * Returns a new ArrayList that holds the managed result objects. They are still bound to this
     * thread's Realm, so they are not detached copies.
     */
    public synchronized ArrayList<CartInformation> getCartDataListRealmDatabase() {
        ArrayList<CartInformation> objects = new ArrayList<>();
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmResults<CartInformation> results = realm.where(CartInformation.class).findAll();
        objects.clear();
        objects.addAll(results);

        return objects;
    }

    // Counts distinct products per cart type
    public synchronized CartTotalData getCartTotalFromListRealmDatabase() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // distinct("productCd") collapses rows of one type that share a product code, so
        // quantities per product do not affect the count.
        RealmResults<CartInformation> cartOrderDatabase = realm.where(CartInformation.class).equalTo("type", "O").distinct("productCd").findAll();
        RealmResults<CartInformation> cartTakeDatabase = realm.where(CartInformation.class).equalTo("type", "T").distinct("productCd").findAll();
        RealmResults<CartInformation> cartScannerDatabase = realm.where(CartInformation.class).equalTo("type", "S").distinct("productCd").findAll();


        CartTotalData result = new CartTotalData();
        // Order and take counts are added together, while scanner items are counted on their own.
        // Example: O rows A, A, B give 2, T row C gives 1, and S row A gives 1, so the total is 3
        // and the scanner total is 1. A product in both O and T counts twice.
        result.setCartTotal(cartOrderDatabase.size() + cartTakeDatabase.size());
        result.setCartTotalScanner(cartScannerDatabase.size());

        return result;
    }

    public synchronized CategoryInformation getEqualCategoryCdInfoRealmDatabase(final Context context, final String categoryCd) {
        // A null or empty code returns null before the database is opened.
        if (categoryCd == null || "".equals(categoryCd)) {
            return null;
        }

        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        RealmQuery<CategoryInformation> query = realm.where(CategoryInformation.class);
        query.equalTo("v_categorycd", categoryCd);

        // findFirst returns null when no category has this code.
        return query.findFirst();
    }

    /**
     * Reads every stored hot keyword and returns only the names. An empty table yields an empty
     * list, never null.
     */
    public synchronized ArrayList<String> getHotKeywordRealmDatabase(final Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmQuery<HotKeywordInformation> query = realm.where(HotKeywordInformation.class);
        ArrayList<HotKeywordInformation> objects = new ArrayList<>();
        objects.addAll(query.findAll());
        arrayList.clear();
        for(int i =0; i < objects.size(); i++){
            arrayList.add(objects.get(i).getKeywordName());
        }

        return arrayList;
    }


    /**
     * Level values are stored as strings, so "1" is matched as text. The RealmResults returned are
     * live and confined to this thread.
     */
    public synchronized RealmResults<CategoryInformation> get1DepthCategoryRealmDatabase(final Context context) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmQuery<CategoryInformation> query = realm.where(CategoryInformation.class);
        query.equalTo("lv", "1");
        return query.findAll();
    }

    /**
     * The two conditions are combined with AND: the row must be level "2" and must sit under the
     * given parent code.
     */
    public synchronized RealmResults<CategoryInformation> get2DepthCategoryRealmDatabase(final Context context, String upperCategoryCd) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmQuery<CategoryInformation> query = realm.where(CategoryInformation.class);
        query.equalTo("v_ucategorycd", upperCategoryCd);
        query.equalTo("lv", "2");
        return query.findAll();
    }

    /**
     * Generic form of the child lookup. It takes the level string and parent code, and unlike its
     * neighbours it is not synchronized.
     */
    public RealmResults<CategoryInformation> getChildDepthCategoryRealmDatabase(String lv, String upperCategoryCd) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm.where(CategoryInformation.class).equalTo("lv", lv).equalTo("v_ucategorycd", upperCategoryCd).findAll();
    }

    public synchronized List<IntroImageInformation> getIntroImageRealmDatabase(String linkEtc, long timeMillis) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmQuery<IntroImageInformation> query = realm.where(IntroImageInformation.class);

        // Matches the rows for one stamp whose window contains the given time, with both ends
        // included. Example: start 1000 and end 2000 match at 1000, 1500 and 2000, but not at
        // 2001.
        query
            .equalTo("updateDtm", linkEtc)
            .greaterThanOrEqualTo("endTimeMillis", timeMillis)
            .lessThanOrEqualTo("startTimeMillis", timeMillis);

        return query.findAll();
    }

    public synchronized void updateIntroImageRealmDatabase(final Context context, String updateDtm, List<SplashImageInfo> splashImageList) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        // The whole replacement happens inside SplashImageTransaction, built from the context,
        // stamp and image list. Its result callbacks are shared singletons.
        realm.executeTransactionAsync(new SplashImageTransaction(context, updateDtm, splashImageList), UpdateIntroImageSuccessCallback.INSTANCE, UpdateIntroImageErrorCallback.INSTANCE);
    }

    /**
     * Top-tier recommendation menus, matched on lv "1" and returned as live results.
     */
    public synchronized RealmResults<RecommendInformation> get1DepthRecommendRealmDatabase(final Context context) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        RealmQuery<RecommendInformation> query = realm.where(RecommendInformation.class);
        query.equalTo("lv", "1");

        return query.findAll();
    }


    /**
     * Child menus: the parent menu id and lv "2" must both match.
     */
    public synchronized RealmResults<RecommendInformation> get2DepthRecommendRealmDatabase(final Context context, String upperMenuId) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        RealmQuery<RecommendInformation> query = realm.where(RecommendInformation.class);
        query.equalTo("v_umenuid", upperMenuId);
        query.equalTo("lv", "2");

        return query.findAll();
    }

    // Updates the distance of every region from the current location
    public synchronized void getNearAreaCode(final Context context, final EmptyResponseListener listener){
        // The location helper is called with true here. The callback writes each region's distance
        // and then reports through the listener.
        LocationHelper.getInstance().getLocation(context, true, new NearAreaCommand(this) {
            @Override
            public void onResult(HashMap<String, Double> locationHashMap, float locationAccuracy) {
                if (locationHashMap != null) {
                    Logger.LogD("\ud604\uc7ac \uc704\uce58 \uc704\ub3c4 \uac12 : " + locationHashMap.get("LATITUDE"));
                    Logger.LogD("\ud604\uc7ac \uc704\uce58 \uacbd\ub3c4 \uac12 : " + locationHashMap.get("LONGITUDE"));
                }

                if (realm == null) {
                    realm = Realm.getDefaultInstance();
                }

                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<RegionInformation> regionInformationsList = realm.where(RegionInformation.class).findAll();

                        for (RegionInformation regionInformation : regionInformationsList) {
                            // Without a location every region gets distance 0, so any later
                            // ordering by distance treats them all as equal.
                            if (locationHashMap != null) {
                                regionInformation.setDistance(LocationHelper.getInstance().distanceInfo(locationHashMap.get("LATITUDE"), locationHashMap.get("LONGITUDE"), regionInformation.getLatitude(), regionInformation.getLongitude()));
                            } else {
                                regionInformation.setDistance(0);
                            }
                        }
                    }
                }, new NearAreaCodeSuccess(this, locationHashMap, context, listener), new NearAreaCodeError(this, context, listener));
            }
        });
    }

    // Finds the nearest store, or the default store when no location is known
    public synchronized void getNearStore(final Context context, final HashMap<String, Double> currentLocation, final StoreResultListener listener){
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        // Distances are written inside a background transaction, so the sort in onSuccess sees
        // them already committed.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<StoreInformation> stores = realm.where(StoreInformation.class).findAll();
                for (StoreInformation storeInformation : stores) {
                    if (currentLocation != null) {
                        // Stores without both coordinates get 9999 instead of a computed distance.
                        // A null location gives every store 9999 as well.
                        if (storeInformation.getLatitude() != null && storeInformation.getLongitude() != null) {
                            storeInformation.setDistance(LocationHelper.getInstance().distanceInfo(currentLocation.get("LATITUDE"), currentLocation.get("LONGITUDE"), storeInformation.getLatitude(), storeInformation.getLongitude()));
                        } else {
                            storeInformation.setDistance(9999);
                        }

                    } else {
                        storeInformation.setDistance(9999);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[getNearStoreInfo] executeTransactionAsync OnSuccess");
                StoreInformation storeInformation = null;
                // The count check keeps first() from running on an empty result, where it would
                // throw. Without a location, or with no stores, the method falls back to the base
                // store.
                if (currentLocation != null && realm.where(StoreInformation.class).count() > 0) {
                    // After the ascending sort, the smallest stored distance comes first; that row
                    // is the nearest store.
                    storeInformation = realm.where(StoreInformation.class).sort("distance", Sort.ASCENDING).findAll().first();
                    if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                        try {
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The base store code comes from a string resource. findFirst gives null when
                    // no store has that code, and null is what the listener then receives.
                    storeInformation = realm.where(StoreInformation.class).equalTo("stor_cd", context.getResources().getString(R.string.base_store_code)).findFirst();
                    if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                        try {
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (listener != null) {
                    listener.onResult(storeInformation);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[getNearStoreInfo] executeTransactionAsync onError");
                StoreInformation storeInformation = realm.where(StoreInformation.class).equalTo("stor_cd", context.getResources().getString(R.string.base_store_code)).findFirst();
                if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                    try {
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onResult(storeInformation);
                }
            }
        });
    }

    // Same as above, but the distance is offset by the location accuracy
    public synchronized void getNearStore(final Context context, final HashMap<String, Double> currentLocation, final float locationAccuracy, final StoreResultListener listener){
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<StoreInformation> stores = realm.where(StoreInformation.class).findAll();
                for (StoreInformation storeInformation : stores) {
                    if (currentLocation != null) {
                        if (storeInformation.getLatitude() != null && storeInformation.getLongitude() != null) {
                            // The stored value is the absolute difference between the computed
                            // distance and the accuracy. Example: 150 and 40 give 110, while 30
                            // and 40 give 10 rather than -10.
                            storeInformation.setDistance(Math.abs(LocationHelper.getInstance().distanceInfo(currentLocation.get("LATITUDE"), currentLocation.get("LONGITUDE"), storeInformation.getLatitude().doubleValue(), storeInformation.getLongitude().doubleValue()) - locationAccuracy));
                        } else {
                            storeInformation.setDistance(9999);
                        }

                    } else {
                        // This overload writes 0 here instead of 9999. Either way, a null location
                        // sends onSuccess to the base-store branch, so the value only changes the
                        // stored field.
                        storeInformation.setDistance(0);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Logger.LogD("[getNearStoreInfo] executeTransactionAsync OnSuccess");
                StoreInformation storeInformation = null;
                // Same selection rule as the other overload: take the smallest adjusted distance
                // when a location exists and at least one store is stored.
                if (currentLocation != null && realm.where(StoreInformation.class).count() > 0) {
                    storeInformation = realm.where(StoreInformation.class).sort("distance", Sort.ASCENDING).findAll().first();
                    if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                        try {
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                            Logger.LogD("\uac00\uc7a5 \uac00\uae4c\uc6b4 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Fallback to the resource-defined base store. A missing row reaches the
                    // listener as null.
                    storeInformation = realm.where(StoreInformation.class).equalTo("stor_cd", context.getResources().getString(R.string.base_store_code)).findFirst();
                    if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                        try {
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                            Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (listener != null) {
                    listener.onResult(storeInformation);
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Logger.LogD("[getNearStoreInfo] executeTransactionAsync onError");
                // On error the base store is looked up as well, so a failed distance update still
                // answers the caller.
                StoreInformation storeInformation = realm.where(StoreInformation.class).equalTo("stor_cd", context.getResources().getString(R.string.base_store_code)).findFirst();
                if(!CommonUtil.getInstance().isEmpty(storeInformation)){
                    try {
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc774\ub984 : " + storeInformation.getStoreName());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \ucf54\ub4dc : " + storeInformation.getStoreCode());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c1 : " + storeInformation.getAddress1());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uc8fc\uc18c2 : " + storeInformation.getAddress2());
                        Logger.LogD("\uae30\ubcf8 \ub9e4\uc7a5 \uac70\ub9ac : " + storeInformation.getDistance());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onResult(storeInformation);
                }
            }
        });
    }

    // Uses the current location when GPS and the permission are available
    public synchronized void getNearStoreInfo(final Context context, final StoreResultListener listener){
        // With GPS off or the location permission missing, the shared location is cleared and the
        // search runs with no location. That returns the base store.
        if(!CommonUtil.getInstance().isEnableGPS(context) || !CommonUtil.getInstance().isActiveLocationPermission(context)){
            AppGlobals.gCurrentLocationHashMap = null;
            getNearStore(context, null, listener);
        } else {
            LocationHelper.getInstance().getLocation(context, false, new ResultMapListener() {
                @Override
                public void onResult(HashMap<String, Double> locationHashMap, float locationAccuracy) {
                    if (locationHashMap != null) {
                        // The fix is published in AppGlobals so other code can read the latest
                        // location.
                        AppGlobals.gCurrentLocationHashMap = locationHashMap;
                        Logger.LogD("\ud604\uc7ac \uc704\uce58 \uc704\ub3c4 \uac12 : " + AppGlobals.gCurrentLocationHashMap.get("LATITUDE"));
                        Logger.LogD("\ud604\uc7ac \uc704\uce58 \uacbd\ub3c4 \uac12 : " + AppGlobals.gCurrentLocationHashMap.get("LONGITUDE"));
                        Logger.LogD("\ud604\uc7ac \uc704\uce58 \uc624\ucc28 \ubc94\uc704 : " + locationAccuracy);

                        // Without a listener no search is run at all, because nothing would
                        // receive its result.
                        if (listener != null) {
                            getNearStore(context, AppGlobals.gCurrentLocationHashMap, locationAccuracy, listener);
                        }
                    } else {
                        if (listener != null) {
                            // When this lookup fails, the global still holds whatever it held
                            // before, possibly an earlier fix. That value is used without any
                            // accuracy adjustment.
                            getNearStore(context, AppGlobals.gCurrentLocationHashMap, listener);
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes a null brandInfo. Only ONE and THREE_TOTAL ignore that argument.
     */
    public synchronized List<NewBrandInformation> getDepthBrandDatabase(final DEPTH_BRAND depth){
        return getDepthBrandDatabase(depth, null);
    }

    public synchronized List<NewBrandInformation> getDepthBrandDatabase(final DEPTH_BRAND depth, String brandInfo){
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        RealmQuery<NewBrandInformation> query = realm.where(NewBrandInformation.class);
        // Each DEPTH_BRAND constant has its own case, so no current value reaches the default
        // branch.
        switch (depth){
            case ONE:
                query.equalTo("lv", "1");
                break;
            case TWO:
                query.equalTo("lv", "2");
                query.equalTo("v_brand_mst", brandInfo);
                break;

            case THREE:
                query.equalTo("lv", "3");
                query.equalTo("v_brand_groupcd", brandInfo);
                break;

            case THREE_TOTAL:
                query.equalTo("lv", "3");
                break;

            default:
                return null;
        }

        // copyFromRealm returns unmanaged copies. They do not change when the database changes and
        // are not tied to the Realm.
        return realm.copyFromRealm(query.findAll());
    }

    /**
     * Needs at least two level-1 brands and starts from the second one. It walks that brand's
     * level-2 rows under its v_brand_mst and builds a tab from the first row with both a group
     * name and a group code. In every other case it returns null.
     */
    public BrandTabData getNewBrandData(List<NewBrandInformation> depthBrandData) {
        if(!CommonUtil.getInstance().isListEmpty(depthBrandData) && depthBrandData.size() > 1){
            List<NewBrandInformation> depthThreeBrandData;
            NewBrandInformation newBrandInformation = depthBrandData.get(1);
            if (StringValidator.getInstance().isValidString(newBrandInformation.getV_brand_mst())) {
                String brandMst = newBrandInformation.getV_brand_mst();

                // The monitor is reentrant, so the synchronized getDepthBrandDatabase calls inside
                // can take the same lock again when this is the singleton.
                synchronized (this) {
                    List<NewBrandInformation> depthTwoBrandData = getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.TWO, brandMst);
                    for(NewBrandInformation innerInfo : depthTwoBrandData){
                        synchronized (this) {
                            // Rows missing a group name or group code are skipped, so the tab
                            // comes from the first complete group. Example: if the first level-2
                            // row has a blank name and the second has group G, the tab is built
                            // from G.
                            if (!StringValidator.getInstance().isValidString(innerInfo.getV_brand_groupnm()) || !StringValidator.getInstance().isValidString(innerInfo.getV_brand_groupcd())) {
                                continue;
                            }
                            String middleTabName = innerInfo.getV_brand_groupnm();
                            String middleTabGroupCd = innerInfo.getV_brand_groupcd();

                            // Loads the level-3 brands whose v_brand_groupcd equals that group
                            // code, as detached copies.
                            depthThreeBrandData = getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE, middleTabGroupCd);

                            return new BrandTabData(middleTabName, depthThreeBrandData);
                        }
                    }
                }

            }
        }

        return null;
    }

    /**
     * Exact brand lookup on the level-3 tier. Spaces are removed from the input first: "Face Fit"
     * becomes "FaceFit".
     */
    public synchronized NewBrandInformation getSearchBrandInfo(final String brandName){
        if (!StringValidator.getInstance().isValidString(brandName)) {
            return null;
        }
        try{

            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }

            String replaceString = brandName.replace(" ", "");
            RealmQuery<NewBrandInformation> query = realm.where(NewBrandInformation.class);
            query.equalTo("lv", "3");
            // The Korean-style name field must match exactly. The English name field is compared
            // without regard to case.
            query.equalTo("v_brandnm_trim", replaceString).or().equalTo("v_brandnm_en_trim", replaceString, Case.INSENSITIVE);
            query.findAll();
            Logger.LogD("BrandInfo Count\t" + query.count());
            // count runs the query, and findFirst returns the first match. No match gives null.
            if(query.count() >= 1){
                return query.findFirst();
            }
            return null;
        }catch (Exception e){
            Logger.LogD("getSearchBrandInfo Exception\t" + e.getMessage());
        }
        return null;
    }

    /**
     * Substring search over level-3 brands. Results are sorted by v_brandnm_trim, and null is
     * returned instead of an empty result.
     */
    public synchronized RealmResults<NewBrandInformation> getSearchPlatformBrandInfo(final String brandName){
        if (!StringValidator.getInstance().isValidString(brandName)) {
            return null;
        }
        try{

            if (realm == null) {
                realm = Realm.getDefaultInstance();
            }
            String replaceString = brandName.replace(" ", "");
            RealmQuery<NewBrandInformation> query = realm.where(NewBrandInformation.class);
            query.equalTo("lv", "3");
            // contains on both name fields lets partial input match. Example: "Fit" matches any
            // trimmed name containing "Fit".
            query.contains("v_brandnm_trim", replaceString).or().contains("v_brandnm_en_trim", replaceString, Case.INSENSITIVE).sort("v_brandnm_trim", Sort.ASCENDING);
            if(query.count() >= 1){
                return query.findAll();
            }
            return null;
        }catch (Exception e){
            Logger.LogD("getSearchPlatformBrandInfo Exception\t" + e.getMessage());
        }
        return null;
    }

    /**
     * Same walk as getNewBrandData, but it starts from the first level-1 brand, so one entry is
     * enough.
     */
    public BrandTabData getAmorepacificBrandData(List<NewBrandInformation> depthBrandData) {
        List<NewBrandInformation> depthThreeBrandData;
        if (!CommonUtil.getInstance().isListEmpty(depthBrandData)) {
            NewBrandInformation newBrandInformation = depthBrandData.get(0);
            if (StringValidator.getInstance().isValidString(newBrandInformation.getV_brand_mst())) {
                String brandMst = newBrandInformation.getV_brand_mst();

                synchronized (this) {
                    List<NewBrandInformation> depthTwoBrandData = getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.TWO, brandMst);
                    // Only the first level-2 row with a usable group name and group code produces
                    // the tab; later groups are not read.
                    for(NewBrandInformation innerInfo : depthTwoBrandData){
                        synchronized (this) {
                            if (!StringValidator.getInstance().isValidString(innerInfo.getV_brand_groupnm()) || !StringValidator.getInstance().isValidString(innerInfo.getV_brand_groupcd())) {
                                continue;
                            }
                            String middleTabName = innerInfo.getV_brand_groupnm();
                            String middleTabGroupCd = innerInfo.getV_brand_groupcd();
                            depthThreeBrandData = getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.THREE, middleTabGroupCd);

                            return new BrandTabData(middleTabName, depthThreeBrandData);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the level-1 brands on every call, then hands them to the builder that the brand type
     * selects.
     */
    public synchronized BrandTabData getBrandTabData(BrandType brandType){
        List<NewBrandInformation> depthBrandData = getInstance().getDepthBrandDatabase(RealmCommandUtil.DEPTH_BRAND.ONE);
        switch (brandType){
            case AMOREPACIFIC:
                return getInstance().getAmorepacificBrandData(depthBrandData);
            case NEW:
                return getInstance().getNewBrandData(depthBrandData);
            case TOTAL:
            default:
                return getInstance().getAmorepacificBrandData(depthBrandData);
        }
    }

    /**
     * Builds a two-level tree: one node for each level-1 category with a valid code, holding its
     * level-2 children. The level-1 query runs twice, once for the emptiness check and once for
     * the loop.
     */
    public synchronized List<CategoryTree> getCategoryData(Context context){
        List<CategoryTree> categoryTree = new ArrayList<>();
        if (!CommonUtil.getInstance().isListEmpty(getInstance().get1DepthCategoryRealmDatabase(context))) {
            RealmResults<CategoryInformation> primaryCategoryList = getInstance().get1DepthCategoryRealmDatabase(context);
            for (int count=0; count<primaryCategoryList.size(); count++) {
                if (primaryCategoryList.get(count) != null) {
                    if (StringValidator.getInstance().isValidString(primaryCategoryList.get(count).getCategoryCd())) {
                        String parentCategoryCd = primaryCategoryList.get(count).getCategoryCd();
                        // Children are matched by parent code and level "2". Their objects stay
                        // managed even after being copied into the ArrayList.
                        RealmResults<CategoryInformation> categoryInformations = getInstance().get2DepthCategoryRealmDatabase(context, parentCategoryCd);
                        ArrayList<CategoryInformation> arrayList = new ArrayList<>();
                        arrayList.addAll(categoryInformations);
                        categoryTree.add(new CategoryTree(primaryCategoryList.get(count), arrayList));
                    }
                }
            }
        }

        // An empty tree is returned as null, so callers must check for null rather than for an
        // empty list.
        if (!CommonUtil.getInstance().isListEmpty(categoryTree)) {
            return categoryTree;
        } else {
            return null;
        }
    }
}
