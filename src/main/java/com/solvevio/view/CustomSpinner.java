/*
 * A spinner that reports when its popup opens and closes. Opening is signalled from performClick.
 * Closing is inferred from the window regaining focus while the opened flag is set, or triggered
 * directly through performClosedEvent.
 */
package com.solvevio.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    public interface SpinnerEventsListener{
        void onSpinnerOpened(Spinner spinner);
        void onSpinnerClosed(Spinner spinner);
    }

    /**
     * Set on click and cleared on close, so that each opening yields at most one close event.
     */
    private boolean opened = false;
    private SpinnerEventsListener listener;

    public boolean hasBeenOpened(){
        return opened;
    }

    // Regaining window focus after the popup was opened means it has been closed
    @Override
    public void onWindowFocusChanged(boolean hasBeenOpened){
        // The parameter is the framework's window-focus flag. A sequence of click, focus lost,
        // then focus regained fires exactly one close, and later focus gains do nothing because
        // opened is already false.
        if(hasBeenOpened() && hasBeenOpened) performClosedEvent();
    }

    @Override
    public boolean performClick(){
        // The flag is set and the listener notified before super shows the popup.
        opened = true;
        if(listener != null)listener.onSpinnerOpened(this);
        return super.performClick();
    }

    public void performClosedEvent(){
        // Clearing the flag first keeps later focus changes from repeating the close callback.
        opened = false;
        if(listener != null)listener.onSpinnerClosed(this);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener){
        listener = onSpinnerEventsListener;
    }

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

}
