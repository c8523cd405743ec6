/*
 * Makes an EditText focusable in touch mode and requests focus on it. It then asks the
 * InputMethodManager, taken from the host holder's context, to show the soft keyboard for that
 * field. Focus is requested first so that the keyboard opens for this field.
 */
package com.solvevio.viewholder;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class FocusShowRunnable implements Runnable
{
    public final NewAddressViewHolder host;

    public final EditText editText;

    @Override
    public final void run()
    {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager)host.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public FocusShowRunnable(NewAddressViewHolder holder, EditText editText)
    {
        this.host = holder;
        this.editText = editText;
    }
}
