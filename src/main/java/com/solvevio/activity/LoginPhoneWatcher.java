/*
 * Text watcher for the phone login screen that hides the name info text on every text change in
 * the watched field, and leaves the other hooks empty.
 */
package com.solvevio.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginPhoneWatcher implements TextWatcher
{
    LoginPhoneWatcher(LoginPhoneActivity activity) { mActivity = activity; }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Skipped when the view is null.
        if (mActivity.nameInfoText != null)
        {
            mActivity.nameInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    final LoginPhoneActivity mActivity;
}
