/*
 * Left-menu page that shows brands in a vertical RecyclerView. The view is built once. The common
 * left-menu layout is inflated and its menu clicks are wired. The brand layout is then inflated
 * into contentFrame, and a BrandTabAdapter is attached and filled by setBrandData.
 */
package com.solvevio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BrandTabAdapter;

public class LeftMenuBrandFragment extends LeftMenuBaseFragment {
    
    /** Inflated View */
    private View rootView = null;
    
    /** 브랜드 어댑터 */
    private BrandTabAdapter brandAdapter = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached, so later calls return the same view without inflating again or
        // reloading brand data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_left_menu_common, container, false);
            context = getContext();
            activity = getActivity();

            setupMenuClicks(rootView);

            LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With contentFrame as root, the brand layout is attached to it and contentFrame is
            // returned, so the RecyclerView lookup searches inside it.
            View view = lf.inflate(R.layout.fragment_left_menu_brand, contentFrame);

            RecyclerView mRecyclerView = view.findViewById(R.id.brand_fragment_recycler_view);
            // Nested scrolling and item animations are turned off.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(null);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            brandAdapter = new BrandTabAdapter(context);
            mRecyclerView.setAdapter(brandAdapter);

            if (brandAdapter != null) {
                brandAdapter.setBrandData();
            }

        }
        return rootView;
    }
}
