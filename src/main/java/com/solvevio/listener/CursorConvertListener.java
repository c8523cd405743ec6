/*
 * Callback that hands over a database Cursor once a conversion step completes.
 */
package com.solvevio.listener;

import android.database.Cursor;

public interface CursorConvertListener {
    void onConvertComplete(Cursor cursor);
}
