/*
 * Stand-in for PlayerUIController of the v8-era YouTube player library, which the registry does
 * not serve. The stand-in player draws no controls; it keeps whether the full-screen button is
 * to be offered.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public class PlayerUIController {

    private boolean fullscreenButtonVisible = true;

    public void showFullscreenButton(boolean show) {
        fullscreenButtonVisible = show;
    }

    public boolean isFullscreenButtonVisible() {
        return fullscreenButtonVisible;
    }
}
