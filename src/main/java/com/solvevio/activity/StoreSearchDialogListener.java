package com.solvevio.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.listener.IndexClickListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;

import java.util.Objects;

/**
 * Result code 2 opens the store search web page on AppManager's current activity. Any other code
 * does nothing.
 */
public final class StoreSearchDialogListener implements IndexClickListener {
    public final StoreModeActivity activity;
    
    @Override
    public final void onClick(int resultCode) {
        AppCompatActivity host = this.activity;
        // The null check runs before any result is handled, so a null activity fails even for
        // ignored codes.
        Objects.requireNonNull(host);
        
        if (resultCode == 2) {
            WebNavigator.getInstance().moveAritaumWebActivity(AppManager.getInstance().getCurrentActivity(), "/mweb/storemode/storeSearch.do", host.getResources().getString(R.string.store_mode_search_text));
        }
    }

    public StoreSearchDialogListener(StoreModeActivity storeModeActivity) {
        this.activity = storeModeActivity;
    }
}
