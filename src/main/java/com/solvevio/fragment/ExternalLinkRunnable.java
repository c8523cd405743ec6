/*
 * Opens the given URL in any activity that handles an ACTION_VIEW intent, starting it from the
 * fragment held by the JS interface.
 */
package com.solvevio.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public final class ExternalLinkRunnable implements Runnable {
    public final MainAritaumTvFragment.AritaumJsInterface outer;
    public final String url;

    public ExternalLinkRunnable(MainAritaumTvFragment.AritaumJsInterface outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public final void run() {
        // If no installed app can handle the URL, the exception is caught and nothing happens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            outer.mainFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }
}
