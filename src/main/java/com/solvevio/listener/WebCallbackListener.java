package com.solvevio.listener;

import java.util.ArrayList;

/**
 * 웹뷰에서 입력된 콜백 리스너
 */
public interface WebCallbackListener {
    /**
     * Delivers the arguments passed in from the web view callback.
     */
    void responseWebCallBack(ArrayList<String> arrayList);
}
