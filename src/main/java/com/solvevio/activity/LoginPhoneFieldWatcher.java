/*
 * Text watcher for the phone login screen that hides the auth info text whenever the watched
 * field's text changes; the before and after hooks do nothing.
 */
package com.solvevio.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginPhoneFieldWatcher implements TextWatcher
{
    LoginPhoneFieldWatcher(LoginPhoneActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Skipped when the view is null.
        if (mActivity.authInfoText != null)
        {
            mActivity.authInfoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) { }

    final LoginPhoneActivity mActivity;
}
