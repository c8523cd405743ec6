/*
 * Callback passing the selected view together with its position.
 */
package com.solvevio.listener;

import android.view.View;

public interface ViewSelectedListener {
    void onSelected(View view, int selectedPos);
}
