/*
 * Maps each event type from getEventType to its own overridable hook and returns what the hook
 * returns; each checkout variant gets a separate hook. Every hook returns null unless a subclass
 * overrides it, so a subclass implements only the events it reports, and the rest produce null.
 */
package com.elvelia.and.base.tracker.interpreter;

import com.elvelia.and.base.tracker.model.GADataModel;

public abstract class GenericTrackerInterpreter<T> extends TrackerInterpreter<T> {
    /**
     * Types with no hook return null without calling anything. These are EVENT_TYPE_BRAZE,
     * EVENT_TYPE_AIQUA, EVENT_TYPE_INSIDER, and the -1 of an unrecognised or null model.
     */
    @Override
    public T doAction(GADataModel model) {
        switch (getEventType(model)) {
        case EVENT_TYPE_ADD_CART:
            return getAddToCartValues(model);
        case EVENT_TYPE_PAGE_VIEW:
            return getCommonView(model);
        case EVENT_TYPE_SEARCH_RESULT:
            return getSearchResultValues(model);
        case EVENT_TYPE_PRODUCT_DETAIL:
            return getProductDetailValues(model);
        case EVENT_TYPE_CHECKOUT1_CARTLIST:
            return getCheckout1CartListValues(model);
        // getEventType tells the two checkout2 variants apart by label, and each goes to a
        // separate hook.
        case EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK:
            return getCheckout2CartListValues(model);
        case EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK:
            return getCheckout2PrdBtnValues(model);
        case EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE:
            return getCheckout3OrderPageCartListValues(model);
        case EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK:
            return getCheckout4OrderBtnValues(model);
        case EVENT_TYPE_PURCAHSE:
            return getPurchaseValues(model);
        case EVENT_TYPE_GENERAL_EVENT:
            return getCommonEvent(model);
        case EVENT_TYPE_REGISTRATION:
            return getRegisgtrationEventValues(model);
        case EVENT_TYPE_LOGIN:
            return getLoginEventValues(model);
        case EVENT_TYPE_BRAZE:
        case EVENT_TYPE_AIQUA:
            return null;
        default:
            return null;
        }
    }

    /**
     * Each default hook returns null, meaning there is nothing to send for that event.
     */
    protected T getCommonView(GADataModel model) {
        return null;
    }

    protected T getCommonEvent(GADataModel model) {
        return null;
    }

    protected T getSearchResultValues(GADataModel model) {
        return null;
    }

    protected T getAddToCartValues(GADataModel model) {
        return null;
    }

    protected T getCheckout1CartListValues(GADataModel model) {
        return null;
    }

    protected T getCheckout2CartListValues(GADataModel model) {
        return null;
    }

    protected T getCheckout2PrdBtnValues(GADataModel model) {
        return null;
    }

    protected T getCheckout3OrderPageCartListValues(GADataModel model) {
        return null;
    }

    protected T getCheckout4OrderBtnValues(GADataModel model) {
        return null;
    }

    protected T getProductDetailValues(GADataModel model) {
        return null;
    }

    protected T getPurchaseValues(GADataModel model) {
        return null;
    }

    protected T getRegisgtrationEventValues(GADataModel model) {
        return null;
    }

    protected T getLoginEventValues(GADataModel model) {
        return null;
    }
}
