/*
 * Placeholder search tab that inflates an empty layout and loads nothing, since requestData,
 * requestEmptyData and needOnShowToUser have empty bodies.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.solvevio.R;

public class AllSearchFragment extends BaseSearchFragment{

    public String TAG = AllSearchFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // initViews is not called here, so none of the search views are looked up for this tab.
        mMainRootView = inflater.inflate(R.layout.empty_layout, container, false);

        return mMainRootView;
    }

    @Override
    public void requestData(boolean isClearList) {

    }

    @Override
    public void requestEmptyData(){

    }

    @Override
    public void needOnShowToUser(){

    }
}
