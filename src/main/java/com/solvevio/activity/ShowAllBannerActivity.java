/*
 * Shows a vertical list of banners passed in through the intent and closes with a slide-down
 * animation. onCreate reads the list stored under BUNDLE_DATA_BANNER_LIST and finishes at once if
 * the intent or the list is missing, or if the list is empty. The static gIsViewHolderAni flag is
 * set to true on each creation and cleared by the first scroll state change.
 */
package com.solvevio.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.adapter.BannerAdapter;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class ShowAllBannerActivity extends BaseActivity implements View.OnClickListener {

    public static final String BUNDLE_DATA_BANNER_LIST = "a";
    private RecyclerView bannerRecyclerView;
    /**
     * Public and static, so every instance shares it and other classes can read it; it stays true
     * only until the list first changes scroll state.
     */
    public static boolean gIsViewHolderAni = true;

    @Override
    public void finish() {
        // The null check covers the path where finish runs before bannerRecyclerView has been
        // assigned.
        super.finish();
        if (bannerRecyclerView != null) {
            bannerRecyclerView.stopScroll();
        }
        this.overridePendingTransition(R.anim.anim_popup_out_hold, R.anim.anim_popup_out_down);
    }

    @Override
    public void onClick(View v) {
        // Each click is wrapped in start and end event calls to the monitoring agent; only the
        // close image does anything.
        IMQAMpmAgent.getInstance().startEvent("com/aritaum1/activity/ShowAllBannerActivity", "onClick");
        switch (v.getId()) {
            case R.id.img_close: {
                finish();
                break;
            }
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/activity/ShowAllBannerActivity", "onClick");
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (gIsViewHolderAni) {
                gIsViewHolderAni = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_banner);

        if (getIntent() != null) {
            gIsViewHolderAni = true;

            findViewById(R.id.img_close).setOnClickListener(this);
            bannerRecyclerView = findViewById(R.id.rv_banner);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            bannerRecyclerView.setLayoutManager(layoutManager);

            // Clearing first leaves scrollListener as the only scroll listener on the list.
            bannerRecyclerView.clearOnScrollListeners();
            bannerRecyclerView.addOnScrollListener(scrollListener);
            ArrayList bannerList = getIntent().getParcelableArrayListExtra(BUNDLE_DATA_BANNER_LIST);
            // A null or empty extra ends the screen instead of showing an empty list.
            if (bannerList == null || bannerList.size() == 0) {
                finish();
            } else {
                BannerAdapter adapter = new BannerAdapter(context);
                adapter.setItems(bannerList);
                bannerRecyclerView.setAdapter(adapter);
            }
        } else {
            finish();
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

}
