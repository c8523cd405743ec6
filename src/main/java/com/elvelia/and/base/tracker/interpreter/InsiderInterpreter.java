/*
 * Handles only events whose type is EVENT_TYPE_INSIDER. Purchase, add-to-cart and every other
 * action all produce the same pair: the header from makeActionHeader and the model's properties
 * map, passed on as the same object rather than copied.
 */
package com.elvelia.and.base.tracker.interpreter;

import android.util.Pair;

import com.elvelia.and.base.tracker.model.GADataModel;

import java.util.Map;

public class InsiderInterpreter extends SimpleTrackerInterpreter<Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>>> {
    @Override
    protected int getEventTypeForInterpreter() {
        return EVENT_TYPE_INSIDER;
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doPurchaseAction(GADataModel model) {
        return new Pair<>(makeActionHeader(model), model.properties);
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doAdd2CartAction(GADataModel model) {
        return new Pair<>(makeActionHeader(model), model.properties);
    }

    @Override
    protected Pair<SimpleTrackerInterpreter.ActionHeader, Map<String, Object>> doGenericEventAction(GADataModel model) {
        return new Pair<>(makeActionHeader(model), model.properties);
    }
}
