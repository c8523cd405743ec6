/*
 * Callback that delivers the ProductWithOptionData list once conversion completes.
 */
package com.solvevio.listener;

import com.solvevio.data.ProductWithOptionData;

import java.util.ArrayList;

public interface ProductConvertListener {
    void onConvertComplete(ArrayList<ProductWithOptionData> productDataArrayList);
}
