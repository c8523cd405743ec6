/*
 * Turns a popup-dialog button index into navigation for a StoreModeActivity. The page title comes
 * from the store activity's resources, but the page is launched from whatever activity AppManager
 * reports as current.
 */
package com.solvevio.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

import java.util.Objects;

/**
 * The right button opens the store search web page on AppManager's current activity. The other
 * button does nothing.
 */
public final class StoreSearchDialogListener implements IndexClickListener {
    public final StoreModeActivity activity;
    
    @Override
    public final void onClick(int index) {
        AppCompatActivity host = this.activity;
        // A null activity fails here with a NullPointerException before any index is checked.
        Objects.requireNonNull(host);
        
        if (index == CommonPopupDialog.COMMON_DIALOG_RIGHT_BUTTON) {
            WebNavigator.getInstance().moveAritaumWebActivity(AppManager.getInstance().getCurrentActivity(), "/mweb/storemode/storeSearch.do", host.getResources().getString(R.string.store_mode_search_text));
        }
    }

    public StoreSearchDialogListener(StoreModeActivity storeModeActivity) {
        this.activity = storeModeActivity;
    }
}
