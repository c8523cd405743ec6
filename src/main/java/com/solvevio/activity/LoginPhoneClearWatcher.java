/*
 * Text watcher for the phone login screen that hides the tel info text on any text change, so the
 * message goes away once the user edits the watched field.
 */
package com.solvevio.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginPhoneClearWatcher implements TextWatcher
{
    LoginPhoneClearWatcher(LoginPhoneActivity activity) { mActivity = activity; }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Skipped when the info view is null.
        if (mActivity.telInfoText != null)
        {
            mActivity.telInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    final LoginPhoneActivity mActivity;
}
