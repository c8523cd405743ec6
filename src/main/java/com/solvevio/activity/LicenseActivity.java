/*
 * Shows a licence text bundled as an app asset under a back-button header. onCreate sets the
 * header title and divider, reads the whole asset into a String through onReadText, builds a
 * TextView in code with the bundled font, and appends it to the layout container. The lifecycle
 * overrides record render timing and register the activity with AppManager.
 */
package com.solvevio.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.solvevio.R;
import com.solvevio.common.AppGlobals;
import com.solvevio.utils.AppManager;
import com.solvevio.view.AritaumHeaderView;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.IOException;
import java.io.InputStream;

public class LicenseActivity extends AppCompatActivity {
    public Context mContext;
    private AritaumHeaderView headerView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().setCurrentActivity(this);

        // setContentView runs after setCurrentActivity but before any findViewById, which needs
        // the inflated layout.
        setContentView(R.layout.activity_license);

        headerView = findViewById(R.id.aritaum_header_view);
        headerView.setHeaderType(AritaumHeaderView.HEADER_TYPE_BACK, LicenseActivity.this);
        headerView.setHeaderTitle(getResources().getString(R.string.str_setting_license));
        headerView.setHeaderDivider(true);

        // The cast below requires license_linear_layout to be a LinearLayout in activity_license.
        View licenseLinearLayout = findViewById(R.id.license_linear_layout);
        TextView licenseTextView = new TextView(this);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), AppGlobals.APPLE_GOTHIC_NEO_TTF_STR);
        licenseTextView.setText(onReadText("LICENSE-1.0.txt"));
        licenseTextView.setTypeface(typeface);
        // The text fills the container width and grows in height to fit the whole licence.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        licenseTextView.setLayoutParams(params);
        ((LinearLayout) licenseLinearLayout).addView(licenseTextView);

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * Sizes a buffer from available() and fills it with a single read, then decodes it with the
     * platform default charset. If the asset can't be opened or read, the stack trace is printed
     * and null is returned. setText(null) then shows an empty view.
     */
    public String onReadText(String strFileName){
        AssetManager mAssetManager = getAssets();
        InputStream mInputStream = null;
        String mString = null;
        try {
            mInputStream = mAssetManager.open(strFileName);
            int nSize = mInputStream.available();
            byte[] bBuffer = new byte[nSize];
            mInputStream.read(bBuffer);
            mInputStream.close();
            mString = new String(bBuffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mString;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Registers again on resume so AppManager points here after returning from another screen.
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }
}
