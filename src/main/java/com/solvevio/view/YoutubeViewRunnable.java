/*
 * Can be run on any thread: it switches to the UI thread through the youtube view's activity and
 * there runs a ShowYoutubeRunnable built from the same callback.
 */
package com.solvevio.view;

public final class YoutubeViewRunnable implements Runnable
{
    public final CustomYoutubeView.YoutubeViewCallback owner;

    public YoutubeViewRunnable(CustomYoutubeView.YoutubeViewCallback yvc)
    {
        this.owner = yvc;
    }

    @Override
    public final void run()
    {
        this.owner.youtubeView.activity.runOnUiThread(new ShowYoutubeRunnable(this.owner));
    }
}
