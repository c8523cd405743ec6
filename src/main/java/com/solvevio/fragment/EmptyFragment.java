/*
 * Fragment that inflates empty_layout as its root and overrides requestData, needOnShowToUser and
 * requestEmptyData with empty bodies, so it never fetches or shows data.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class EmptyFragment extends BaseSearchPlatformFragment {
    public String TAG = EmptyFragment.class.getSimpleName();

    public EmptyFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so mContext is set before any lifecycle code that reads
        // it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mMainRootView = inflater.inflate(R.layout.empty_layout, container, false);

        return mMainRootView;
    }


    @Override
    public void requestData(boolean isFirst) {

    }

    @Override
    public void needOnShowToUser() {

    }

    @Override
    public void requestEmptyData() {
    }

}
