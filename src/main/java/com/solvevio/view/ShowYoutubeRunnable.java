/*
 * A Runnable that, when run, calls showYoutubeView(true) on the youtube view held by its callback;
 * YoutubeViewRunnable posts it to the UI thread.
 */
package com.solvevio.view;

public final class ShowYoutubeRunnable implements Runnable
{
    public final CustomYoutubeView.YoutubeViewCallback owner;

    public ShowYoutubeRunnable(CustomYoutubeView.YoutubeViewCallback yvc)
    {
        this.owner = yvc;
    }

    @Override
    public final void run()
    {
        this.owner.youtubeView.showYoutubeView(true);
    }
}
