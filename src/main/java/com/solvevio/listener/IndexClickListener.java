/*
 * Callback reporting a click by its integer index alone.
 */
package com.solvevio.listener;

public interface IndexClickListener {
    void onClick(int index);
}
