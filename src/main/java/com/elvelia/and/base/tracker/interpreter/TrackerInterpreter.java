/*
 * Base of all interpreters. Subclasses turn a GADataModel into their own result type T through
 * doAction. getEventType gives them one shared classification of the model into the integer
 * constants declared here, or -1 when none applies.
 */
package com.elvelia.and.base.tracker.interpreter;

import com.elvelia.and.base.tracker.model.GADataModel;

public abstract class TrackerInterpreter<T> {
    /**
     * Codes that getEventType returns; getEventType never returns EVENT_TYPE_AIQUA, which
     * subclasses can still match in their switches.
     */
    public static final int EVENT_TYPE_PAGE_VIEW = 0;
    public static final int EVENT_TYPE_GENERAL_EVENT = 1;
    public static final int EVENT_TYPE_SEARCH_RESULT = 2;
    public static final int EVENT_TYPE_ADD_CART = 3;
    public static final int EVENT_TYPE_PRODUCT_DETAIL = 4;
    public static final int EVENT_TYPE_CHECKOUT1_CARTLIST = 5;
    public static final int EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK = 6;
    public static final int EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK = 7;
    public static final int EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE = 8;
    public static final int EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK = 9;
    public static final int EVENT_TYPE_PURCAHSE = 10;
    public static final int EVENT_TYPE_REGISTRATION = 11;
    public static final int EVENT_TYPE_LOGIN = 12;
    public static final int EVENT_TYPE_BRAZE = 13;
    public static final int EVENT_TYPE_INSIDER = 14;
    public static final int EVENT_TYPE_AIQUA = 15;

    abstract public T doAction(GADataModel model);

    /**
     * Checks run in a fixed order and ignore case, and null fields simply don't match because the
     * literal is the receiver. model.type is tested first (P, BE, IE), so a type of "p" with
     * category "Ecommerce" is still a page view. Then category decides, with action and, for
     * checkout2, label. A checkout2 whose label is neither cartbtn nor prdbtn, or an unlisted
     * Ecommerce action, ends at -1.
     */
    public int getEventType(GADataModel model) {
        if (model == null)
            return -1;

        if ("P".equalsIgnoreCase(model.type))
            return EVENT_TYPE_PAGE_VIEW;
        else if ("BE".equalsIgnoreCase(model.type))
            return EVENT_TYPE_BRAZE;
        else if ("IE".equalsIgnoreCase(model.type))
            return EVENT_TYPE_INSIDER;
        else if ("GNB".equalsIgnoreCase(model.category))
            return EVENT_TYPE_GENERAL_EVENT;
        else if ("REGISTER".equalsIgnoreCase(model.category) && "complete register".equalsIgnoreCase(model.action))
            return EVENT_TYPE_REGISTRATION;
        else if ("login".equalsIgnoreCase(model.category) && "login complete".equalsIgnoreCase(model.action))
            return EVENT_TYPE_LOGIN;
        else if ("Ecommerce".equalsIgnoreCase(model.category)) {
            if ("search".equalsIgnoreCase(model.action))
                return EVENT_TYPE_SEARCH_RESULT;
            else if ("addToCart".equalsIgnoreCase(model.action))
                return EVENT_TYPE_ADD_CART;
            else if ("product".equalsIgnoreCase(model.action))
                return EVENT_TYPE_PRODUCT_DETAIL;
            else if ("checkout1".equalsIgnoreCase(model.action))
                return EVENT_TYPE_CHECKOUT1_CARTLIST;
            else if ("checkout2".equalsIgnoreCase(model.action) && "cartbtn".equalsIgnoreCase(model.label))
                return EVENT_TYPE_CHECKOUT2_CARTLIST_PURCHASE_BTN_CLICK;
            else if ("checkout2".equalsIgnoreCase(model.action) && "prdbtn".equalsIgnoreCase(model.label))
                return EVENT_TYPE_CHECKOUT2_PRD_PURCHASE_BTN_CLICK;
            else if ("checkout3".equalsIgnoreCase(model.action))
                return EVENT_TYPE_CHECKOUT3_CARTLIST_ORDER_PAGE;
            else if ("checkout4".equalsIgnoreCase(model.action))
                return EVENT_TYPE_CHECKOUT4_CARTLIST_ORDER_PAGE_BTN_CLICK;
            else if ("purchase".equalsIgnoreCase(model.action))
                return EVENT_TYPE_PURCAHSE;
        }

        return -1;
    }
}
