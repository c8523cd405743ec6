/*
 * Feeds interpreted tracking models to the Insider SDK. init starts the SDK when the app context
 * is an Application and stores its singleton as the tracker. send runs each model through
 * InsiderInterpreter, whose result pairs an action header (action name, user attributes, optional
 * product) with event parameters. A valid result first updates the current user's custom
 * attributes, then is routed by action name to a purchase, add-to-cart or plain custom event, and
 * the first two also emit the custom event. Resetting and setting user data do nothing here.
 */
package com.elvelia.and.base.tracker.provider;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.elvelia.and.base.tracker.AmoreTracker;
import com.elvelia.and.base.tracker.interpreter.InsiderInterpreter;
import com.elvelia.and.base.tracker.interpreter.SimpleTrackerInterpreter;
import com.elvelia.and.base.tracker.interpreter.TrackerInterpreter;
import com.elvelia.and.base.tracker.model.GADataModel;
import com.elvelia.and.base.tracker.util.GACommonUserData;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderEvent;
import com.useinsider.insider.InsiderProduct;

import java.util.Date;
import java.util.Map;

public class InsiderTrackerProvider extends TrackerProvider<Insider, Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> {

    private String partnerName;

    /**
     * partnerID and notificationActivityClass are ignored; only the partner name and the
     * backlogging flag are used.
     */
    @Deprecated
    public InsiderTrackerProvider(String partnerName, String partnerID, Class notificationActivityClass, boolean enableBacklogging) {
        this(partnerName, enableBacklogging);
    }

    public InsiderTrackerProvider(String partnerName, boolean enableBacklogging) {
        // No tracker exists yet and init supplies it, so calls made before init see getTracker()
        // return null.
        super(null, enableBacklogging);
        trackingType = AmoreTracker.TrackingType.INSIDER;
        this.partnerName = partnerName;
    }

    @Override
    protected TrackerInterpreter<Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> createInterpreter() {
        return new InsiderInterpreter();
    }

    @Override
    public void init() {
        // The SDK is initialized only with an Application context, but the singleton is stored as
        // the tracker in every case, so with any other context type later calls reach an SDK that
        // was not initialized here.
        if (AmoreTracker.getContext() instanceof Application) {
            Application application = (Application) AmoreTracker.getContext();
            Insider.Instance.init(application, partnerName);
        }
        setTracker(Insider.Instance);
    }

    @Override
    public void resetUserData() {
        // do nothing
    }

    @Override
    public void setUserData(GACommonUserData userData) {
        // do nothing
    }

    @Override
    public void send(GADataModel dataModel) {
        // The interpreter runs outside the try, so an exception it throws propagates to the caller
        // instead of being logged.
        Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> parsedAnalysisModel = mTrackerInterpreter.doAction(dataModel);

        try {
            // Validation cannot throw, so by the time any later step throws, the result is known
            // to be non-null, and the catch below can read parsedAnalysisModel.first without a
            // check.
            if (isValidInterpreterResult(parsedAnalysisModel)) {
                updateUserAttribute(parsedAnalysisModel);

                // Action names match case-insensitively, so "Purchase" and "PURCHASE" both take
                // the purchase path; user attributes are always applied before any event is sent.
                if ("purchase".equalsIgnoreCase(parsedAnalysisModel.first.action)) {
                    sendPurchase(parsedAnalysisModel);
                } else if ("addToCart".equalsIgnoreCase(parsedAnalysisModel.first.action)) {
                    sendItemAddToCart(parsedAnalysisModel);
                } else {
                    sendCustomEvent(parsedAnalysisModel);
                }
            }
        } catch (Exception e) {
            Log.e(AmoreTracker.TAG, "    Insider tracker sending error = " + parsedAnalysisModel.first + ", properties : " + (parsedAnalysisModel.second != null ? parsedAnalysisModel.second : ""), e);
        }
    }

    /**
     * Requires a header, a non-null parameter map (which may be empty) and a non-empty action
     * name; any other result is dropped without logging.
     */
    private boolean isValidInterpreterResult(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> parsedAnalysisModel) {
        return parsedAnalysisModel != null && parsedAnalysisModel.first != null
                && parsedAnalysisModel.second != null && !TextUtils.isEmpty(parsedAnalysisModel.first.action);
    }

    /**
     * Copies the header attributes onto the current user, picking the setter by runtime type. Only
     * String, Double, Date, Integer, String[] and Boolean values are set, so a Long or Float is
     * logged in debug mode but not applied. The types exclude each other, so at most one setter
     * runs per entry.
     */
    private void updateUserAttribute(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> result) {
        Map<String, Object> properties = result.first.attributes;
        if (properties != null && !properties.isEmpty()) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if(AmoreTracker.getInstance().isDebugEnable()) {
                    Log.d(AmoreTracker.TAG, "    attribute key = " + entry.getKey() + ", value : " + entry.getValue());
                }
                if(entry.getValue() instanceof String) {
                    getTracker().getCurrentUser().setCustomAttributeWithString(entry.getKey(), (String) entry.getValue());
                }
                if(entry.getValue() instanceof Double) {
                    getTracker().getCurrentUser().setCustomAttributeWithDouble(entry.getKey(), (Double) entry.getValue());
                }
                if(entry.getValue() instanceof Date) {
                    getTracker().getCurrentUser().setCustomAttributeWithDate(entry.getKey(), (Date) entry.getValue());
                }
                if(entry.getValue() instanceof Integer) {
                    getTracker().getCurrentUser().setCustomAttributeWithInt(entry.getKey(), (Integer) entry.getValue());
                }
                if(entry.getValue() instanceof String[]) {
                    getTracker().getCurrentUser().setCustomAttributeWithArray(entry.getKey(), (String[]) entry.getValue());
                }
                if(entry.getValue() instanceof Boolean) {
                    getTracker().getCurrentUser().setCustomAttributeWithBoolean(entry.getKey(), (Boolean) entry.getValue());
                }
            }
        }
    }

    /**
     * Tags one event named after the action and adds each parameter using the same type dispatch
     * as the attributes, so unsupported types are skipped; build() is called only after all
     * parameters are added. Its own try logs a failure instead of passing it to send's catch.
     */
    private void sendCustomEvent(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> result) {
        if(AmoreTracker.getInstance().isDebugEnable()) {
            Log.d(AmoreTracker.TAG, "    Insider tracker sending CustomEvent = [" + result.first + "], properties : [" + (result.second != null ? result.second : "") + "]");
        }

        try {
            InsiderEvent event = getTracker().tagEvent(result.first.action);
            for (Map.Entry<String, Object> entry : result.second.entrySet()) {
                if(entry.getValue() instanceof String) {
                    event.addParameterWithString(entry.getKey(), (String) entry.getValue());
                }
                if(entry.getValue() instanceof Double) {
                    event.addParameterWithDouble(entry.getKey(), (Double) entry.getValue());
                }
                if(entry.getValue() instanceof Date) {
                    event.addParameterWithDate(entry.getKey(), (Date) entry.getValue());
                }
                if(entry.getValue() instanceof Integer) {
                    event.addParameterWithInt(entry.getKey(), (Integer) entry.getValue());
                }
                if(entry.getValue() instanceof String[]) {
                    event.addParameterWithArray(entry.getKey(), (String[]) entry.getValue());
                }
                if(entry.getValue() instanceof Boolean) {
                    event.addParameterWithBoolean(entry.getKey(), (Boolean) entry.getValue());
                }
            }
            event.build();
        } catch (Exception e) {
            Log.e(AmoreTracker.TAG, "    sendCustomEvent failed : ", e);
        }
    }

    /**
     * When the header carries a product, it is reported to the cart with a category array made of
     * the product category plus a fixed literal. The custom event below is sent in either case.
     */
    private void sendItemAddToCart(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> result) {
        SimpleTrackerInterpreter.Product product = result.first.product;
        if (product != null) {
            InsiderProduct insiderProduct = Insider.Instance.createNewProduct(product.prodCode, product.prodName, new String[]{product.category, "ETUDE"}, "ETUDE", product.price, product.currency);
            getTracker().itemAddedToCart(insiderProduct);

            if(AmoreTracker.getInstance().isDebugEnable()) {
                Log.d(AmoreTracker.TAG, "Insider tracker sendItemAddToCart : product.prodCode = " + product.prodCode +
                        ", product.prodName = " + product.prodName +
                        ", product.category  = " + product.category +
                        ", product.subCategory = " + product.subCategory +
                        ", product.price = " + product.price +
                        ", product.currency = " + product.currency);
            }
        }
        sendCustomEvent(result);
    }

    /**
     * Same flow as add-to-cart, but the product is reported as purchased under its order id.
     */
    private void sendPurchase(Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> result) {
        SimpleTrackerInterpreter.Product product = result.first.product;
        if (product != null) {
            InsiderProduct insiderProduct = Insider.Instance.createNewProduct(product.prodCode, product.prodName, new String[]{product.category, "ETUDE"}, "ETUDE", product.price, product.currency);
            getTracker().itemPurchased(product.orderId, insiderProduct);

            if(AmoreTracker.getInstance().isDebugEnable()) {
                Log.d(AmoreTracker.TAG, "Insider tracker sendPurchase : product.orderId = " + product.orderId +
                        ", product.prodCode = " + product.prodCode +
                        ", product.prodName = " + product.prodName +
                        ", product.category  = " + product.category +
                        ", product.subCategory = " + product.subCategory +
                        ", product.price = " + product.price +
                        ", product.currency = " + product.currency);
            }
        }
        sendCustomEvent(result);
    }
}
