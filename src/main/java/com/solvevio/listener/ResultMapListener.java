/*
 * Callback that delivers a map of string keys to doubles, plus a float distance.
 */
package com.solvevio.listener;

import java.util.HashMap;

public interface ResultMapListener {
    void onResult(HashMap<String, Double> resultMap, float distance);
}
