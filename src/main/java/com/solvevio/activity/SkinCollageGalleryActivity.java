/*
 * Lets the user pick exactly two images from the device's photo buckets and pass them to the skin
 * collage editing screen. When storage permission is granted, initViews binds the views and
 * adapters. loadFilters then fetches the bucket list in the background, reorders it, shows it, and
 * starts GalleryCursorLoader to fill the three-column grid. All three adapters share selectedPaths
 * through one SelectionListener, and the selection count drives the guide text and the
 * split-editing button. Changes to external images are debounced through RefreshHandler, which
 * clears the selection and reloads. initViews must run before any selection, filter or reset
 * method, because those use the views it assigns.
 */
package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.GridSpacingItemDecoration;
import com.solvevio.R;
import com.solvevio.adapter.GalleryAdapter;
import com.solvevio.adapter.SelectedGalleryAdapter;
import com.solvevio.adapter.SkinGalleryFilterAdapter;
import com.solvevio.async.AsyncCallback;
import com.solvevio.async.AsyncExecutor;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.GalleryBucket;
import com.solvevio.dialog.CommonDialog;
import com.solvevio.dialog.GuideDialog;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.GalleryPhotoSaver;
import com.solvevio.view.LoadingProgressView;
import com.solvevio.widget.shadowlayout.ShadowLayout;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SkinCollageGalleryActivity extends BaseActivity {
    /**
     * Caps selectedPaths and is the exact count split editing needs; the edit call reads indices 0
     * and 1, so that call relies on this value being 2.
     */
    public static final int MAX_IMAGE_SIZE = 2;

    /**
     * Assigned in initViews and used by loadFilters' background call, so loadFilters only works
     * after initViews has run.
     */
    GalleryPhotoSaver mediaFetcher;

    private SkinGalleryFilterAdapter filterAdapter;
    private ArrayList<GalleryBucket> filterList = new ArrayList<>();
    GalleryAdapter contentsAdapter;
    private SelectedGalleryAdapter selectedAdapter;
    private RefreshHandler refreshHandler;

    /**
     * Order of selection is kept: the first path picked becomes the first image sent to the
     * editor. onSelected toggles by contains(), so a path never appears twice.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private String guideFormat;

    RecyclerView contentsRecycler;
    private RecyclerView filterRecycler;
    ConstraintLayout emptyLayout;
    private ConstraintLayout permissionDeniedLayout;
    private ShadowLayout filterLayout;
    private TableLayout selectedFilterTable;
    private AppCompatTextView selectedFilterText;
    private AppCompatImageView selectedFilterImage;
    private LoadingProgressView loadingView;
    GalleryBucket selectedFilter;
    private ConstraintLayout rootFilterLayout;
    private AppCompatTextView selectGuideText, splitEditingText;
    private ConstraintLayout selectedLayout;

    /**
     * Set at the start of initViews; the camera result and the refresh handler check it so they
     * don't bind views a second time.
     */
    private boolean viewsInitialized = false;

    /**
     * The Handler is made on the thread that builds the activity, so onChange is delivered there.
     * refreshHandler is assigned in onCreate just before this observer is registered, so it is
     * non-null when onChange runs.
     */
    private ContentObserver mediaObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 400ms 내 여러번 호출시, 마지막것만 처리
            refreshHandler.removeMessages(1);
            refreshHandler.sendEmptyMessageDelayed(1, 400);
        }
    };

    /**
     * guideFormat must take one integer argument; it and selectGuideText are set in initViews
     * before the first call.
     */
    private void updateGuideText(int size) {
        selectGuideText.setText(String.format(guideFormat, size));
    }

    /**
     * doOnLoading shows the spinner and collapses the filter panel. call() fetches buckets through
     * mediaFetcher. doOnComplete reorders them, shows them and then starts the grid load. Only the
     * error path hides the spinner here.
     */
    private void loadFilters() {
        new AsyncExecutor().executeAsync(new AsyncCallback<ArrayList<GalleryBucket>>() {

            @Override
            public void doOnError(String errorMsg) {
                UiHelper.logVerbose("doOnError ", errorMsg);
                hideLoadingView();
            }

            @Override
            public void doOnLoading() {
                showLoadingView();
                resetFilterView();
            }

            @Override
            public ArrayList<GalleryBucket> call() throws Exception {
                return mediaFetcher.fetchFilter();
            }

            @Override
            public void doOnComplete(ArrayList<GalleryBucket> list) {

                if (filterList != null) {
                    filterList.clear();
                }

                synchronized (this) {
                    // With the preference flag set, an "ARITAUM" bucket is appended unless one
                    // already exists; the contains check depends on GalleryBucket's equals.
                    if (new PreferenceStore().getBoolean("pref_is_skin_collage_make_folder", false)) {
                        GalleryBucket bucket = new GalleryBucket("ARITAUM", "ARITAUM");

                        if (!list.contains(bucket)) {
                            list.add(bucket);
                        }
                    }
                }

                // Moves the "ARITAUM" bucket to just after the "전체" bucket. Example: [전체, A, B,
                // ARITAUM] gives allIndex 0 at i=0; at i=3 it is removed and reinserted at 1,
                // giving [전체, ARITAUM, A, B]. Entries that are null or have no name are skipped.
                int allIndex = 0;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) == null || list.get(i).getBucketName() == null) {
                            continue;
                        }

                        if (list.get(i).getBucketName().equals("전체")) {
                            allIndex = i;
                        }

                        if (list.get(i).getBucketName().equals("ARITAUM")) {
                            GalleryBucket b = list.get(i);
                            list.remove(i);
                            list.add(allIndex + 1, b);
                        }
                    }
                }

                // The grid loader starts only after updateFilterList has picked selectedFilter
                // from the bucket marked selected, so the first content load sees the chosen
                // filter.
                filterList = list;
                updateFilterList();

                new AsyncExecutor().executeAsync(new GalleryCursorLoader(SkinCollageGalleryActivity.this));
            }
        });
    }

    /**
     * `this` inside this listener is the holder itself, not the activity; the holder's `activity`
     * field gives access to the screen.
     */
    private final SingleClickListener clickListener = new SkinCollageGalleryHolder(this) {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.imgCamera:
                case R.id.tvNoneTakePicture:
                    WebNavigator.getInstance().moveSkinCollageCamera(activity);
                    break;
                case R.id.imgClose:
                    final GalleryFinishDialogListener listener = new GalleryFinishDialogListener(this);
                    new CommonDialog(context).setContents(R.string.skin_collage_popup_exit)
                            .setNegativeButton(R.string.str_negative)
                            .setPositiveButton(R.string.str_positive)
                            .setListener(listener).show();
                    break;
                case R.id.clRootFilter:
                case R.id.imgSelectedFilter:
                case R.id.tvSelectedFilter:
                    toggleFilterVisibility();
                    break;
                case R.id.tvSplitEditing:
                    // The button is also disabled below two picks, so with fewer paths nothing
                    // happens.
                    if (selectedPaths.size() == MAX_IMAGE_SIZE) {
                        WebNavigator.getInstance().moveSkinCollageEdit(activity, selectedPaths.get(0), selectedPaths.get(1));
                    }
                    break;
            }
        }
    };

    /**
     * One instance is given to the filter, grid and selected-strip adapters, so every selection
     * change goes through selectedPaths here.
     */
    private final SelectionListener selectionListener = new SelectionListener() {
        @Override
        public boolean isSelected(String path) {
            if (selectedPaths.size() == 0) {
                return false;
            } else {
                return selectedPaths.contains(path);
            }
        }

        @Override
        public void onSelected(int position, String path, View indicator) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
                indicator.setVisibility(View.GONE);

                selectedAdapter.setDataList(selectedPaths);
            } else if (MAX_IMAGE_SIZE > selectedPaths.size()) {
                selectedPaths.add(path);
                indicator.setVisibility(View.VISIBLE);

                selectedAdapter.setDataList(selectedPaths);
            }

            // With 1 path the strip is shown with splitting disabled, with 2 splitting is enabled,
            // and with 0 the strip is hidden.
            if (selectedPaths.size() > 0) {
                selectedLayout.setVisibility(View.VISIBLE);

                if (selectedPaths.size() == MAX_IMAGE_SIZE) {
                    splitEditingText.setEnabled(true);
                } else {
                    splitEditingText.setEnabled(false);
                }
            } else {
                selectedLayout.setVisibility(View.GONE);
            }
            updateGuideText(selectedPaths.size());
        }

        @Override
        public void onSelectedCancel(String path) {
            selectedPaths.remove(path);
            contentsAdapter.notifyDataSetChanged();
            selectedAdapter.setDataList(selectedPaths);
            if (selectedPaths.size() > 0) {
                selectedLayout.setVisibility(View.VISIBLE);
                // A removal from at most two paths leaves at most one, so splitting is disabled
                // whenever the strip stays visible.
                splitEditingText.setEnabled(false);
            } else {
                selectedLayout.setVisibility(View.GONE);
            }
            updateGuideText(selectedPaths.size());
        }

        @Override
        public void onFilter(GalleryBucket bucket) {
            // Compares by reference. Choosing the current bucket just closes the panel; another
            // bucket closes it, relabels it and reloads the grid. The selection is kept across
            // bucket changes.
            if (selectedFilter == bucket) {
                toggleFilterVisibility();
            } else {
                toggleFilterVisibility();
                selectedFilter = bucket;
                selectedFilterText.setText(bucket.getBucketName());

                new AsyncExecutor().executeAsync(new GalleryCursorLoader(SkinCollageGalleryActivity.this));

            }
        }
    };

    private void initViews() {
        viewsInitialized = true;

        // permissionDeniedLayout is assigned in onCreate before any path that reaches here.
        permissionDeniedLayout.setVisibility(View.GONE);

        // 가이드 초기화
        if (!new PreferenceStore().getBoolean("pref_is_skin_collage_guide_show", false)) {
            new GuideDialog(context).show();
            new PreferenceStore().setBoolean("pref_is_skin_collage_guide_show", true);
        }

        mediaFetcher = new GalleryPhotoSaver(context);

        rootFilterLayout = findViewById(R.id.clRootFilter);
        filterLayout = findViewById(R.id.clFilter);
        selectedFilterTable = findViewById(R.id.tlSelectedFilter);
        selectedFilterText = findViewById(R.id.tvSelectedFilter);
        selectedFilterImage = findViewById(R.id.imgSelectedFilter);
        filterAdapter = new SkinGalleryFilterAdapter(selectionListener);
        filterRecycler = findViewById(R.id.rvFilter);
        filterRecycler.setAdapter(filterAdapter);
        rootFilterLayout.setOnClickListener(clickListener);
        selectedFilterImage.setOnClickListener(clickListener);
        selectedFilterText.setOnClickListener(clickListener);

        contentsAdapter = new GalleryAdapter(selectionListener);
        contentsRecycler = findViewById(R.id.rvContents);
        // Three columns with a size_1 gap; the decoration and the layout manager are set before
        // the adapter.
        contentsRecycler.addItemDecoration(new GridSpacingItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.size_1)));
        contentsRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        contentsRecycler.setAdapter(contentsAdapter);
        emptyLayout = findViewById(R.id.clEmpty);

        guideFormat = context.getString(R.string.fmt_skin_collage_gallery_selected_guide);
        selectGuideText = findViewById(R.id.tvSelectGuide);
        // Shows the guide with a count of 0 before anything is picked.
        updateGuideText(0);

        selectedAdapter = new SelectedGalleryAdapter(selectionListener);
        RecyclerView selectRecycler = findViewById(R.id.rvSelected);
        selectRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        selectRecycler.setAdapter(selectedAdapter);
        splitEditingText = findViewById(R.id.tvSplitEditing);
        splitEditingText.setOnClickListener(clickListener);

        selectedLayout = findViewById(R.id.clSelected);
    }

    /**
     * Clears picks and redraws the grid so no item still shows an indicator. It then resets the
     * strip, hides it and disables splitting. It dereferences views from initViews.
     */
    private void resetSelection() {
        selectedPaths.clear();
        contentsAdapter.notifyDataSetChanged();
        selectedAdapter.setReset();
        selectedLayout.setVisibility(View.GONE);
        splitEditingText.setEnabled(false);
        updateGuideText(selectedPaths.size());

    }

    /**
     * For a non-empty list, the first bucket with isSelected sets the label and selectedFilter; if
     * none is marked, selectedFilter keeps its earlier value. The panel height is capped at
     * 0.60625 of the real display height. Example: a 2400px display gives a cap of 1455; 13 items
     * of 120px (1560) are clamped to 1455, while 10 items (1200) use wrap_content.
     */
    private void updateFilterList() {
        if (filterList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            filterAdapter.setDataList(filterList);

            for (GalleryBucket b : filterList) {
                if (b.isSelected()) {
                    selectedFilterText.setText(b.getBucketName());
                    selectedFilter = b;
                    break;
                }
            }
            selectedFilterTable.setVisibility(View.VISIBLE);
            selectedFilterTable.setEnabled(true);

            final Resources resources = getResources();
            int itemHeight = resources.getDimensionPixelOffset(R.dimen.height_skin_collage_filter_item);
            int listHeight = (filterList.size() * itemHeight);

            Point size = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(size);

            int maxHeight = (int) (size.y * 0.60625);

            // The cast assumes filterLayout sits in a ConstraintLayout; any other parent throws
            // ClassCastException here.
            ViewGroup.MarginLayoutParams parms = (ConstraintLayout.LayoutParams) filterLayout.getLayoutParams();
            if (listHeight > maxHeight) {
                parms.height = maxHeight;
            } else {
                parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            filterLayout.setLayoutParams(parms);
        } else {
            // With no buckets, the selector stays visible but disabled, and the empty layout is
            // shown.
            selectedFilterTable.setVisibility(View.VISIBLE);
            selectedFilterTable.setEnabled(false);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point so package code holding the activity can hide the spinner through the
     * private method.
     */
    static void hideLoadingView(SkinCollageGalleryActivity activity) {
        activity.hideLoadingView();
    }

    /**
     * Panel visibility and the arrow image's selected state are switched together so the two stay
     * in step.
     */
    private void toggleFilterVisibility() {
        if (rootFilterLayout.getVisibility() == View.VISIBLE) {
            rootFilterLayout.setVisibility(View.GONE);
            selectedFilterImage.setSelected(false);
        } else {
            rootFilterLayout.setVisibility(View.VISIBLE);
            selectedFilterImage.setSelected(true);
        }
    }

    /**
     * loadingView is only assigned in onCreate's fresh-start branch, hence the null check; it is
     * registered with AppManager before being shown.
     */
    private void showLoadingView() {
        if (loadingView != null) {
            AppManager.getInstance().registerLoadingProgressView(loadingView);
            loadingView.setCenterLayout();
            loadingView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Null checks let this run even if the views are not yet bound. Both lists scroll to the top
     * so a reload starts from the first item.
     */
    private void resetFilterView() {

        if (rootFilterLayout != null) {
            rootFilterLayout.setVisibility(View.GONE);
        }

        if (selectedFilterImage != null) {
            selectedFilterImage.setSelected(false);
        }

        if (filterRecycler != null) {
            filterRecycler.scrollToPosition(0);
        }

        if (contentsRecycler != null) {
            contentsRecycler.scrollToPosition(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs for every finish, including those from dialogs and from onActivityResult, so the
        // exit animation is always a slide to the right.
        overridePendingTransition(R.anim.anim_in_hold, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edit screen can request exit or a selection reset. Request code 3001 re-checks
        // storage permission and builds the screen if it is now granted. A camera refresh rebuilds
        // only if the screen was not built yet, then resets and reloads.
        switch (requestCode) {
            case CommonConstants.REQUEST_SKIN_COLLAGE_EDIT:

                switch (resultCode) {
                    case CommonConstants.RESULT_SKIN_COLLAGE_EXIT:
                        finish();
                        break;
                    case CommonConstants.RESULT_SKIN_COLLAGE_SELECTED_RESET:
                        resetSelection();
                        break;
                }

                break;
            case 3001:
                if (hasPermissions(STORAGE)) {
                    // Unlike the camera case, this does not check viewsInitialized before calling
                    // initViews.
                    initViews();
                    loadFilters();
                }
                break;
            case CommonConstants.REQUEST_SKIN_COLLAGE_CAMERA:
                if (resultCode == CommonConstants.RESULT_SKIN_COLLAGE_PERMISSION_REFRESH) {

                    if(!viewsInitialized) {
                        initViews();
                    }

                    resetSelection();
                    loadFilters();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through the same exit text as the close button instead of
        // finishing at once.
        final SkinCollageGalleryExitListener listener = new SkinCollageGalleryExitListener(this);
        new CommonDialog(context)
                .setContents(R.string.skin_collage_popup_exit)
                .setNegativeButton(R.string.str_negative)
                .setPositiveButton(R.string.str_positive)
                .setListener(listener)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Render timing brackets the whole creation body; endRender runs in both branches.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);

        // Only a fresh start builds the screen. A restored instance clears the task, starts
        // MainActivity and ends the process with System.exit(0).
        if (null == savedInstanceState) {
            super.onCreate(null);
            setContentView(R.layout.activity_skin_collage_gallery);

            findViewById(R.id.imgCamera).setOnClickListener(clickListener);
            findViewById(R.id.tvNoneTakePicture).setOnClickListener(clickListener);
            findViewById(R.id.imgClose).setOnClickListener(clickListener);

            permissionDeniedLayout = findViewById(R.id.clPermissionDenied);

            AppCompatTextView guideText = findViewById(R.id.tvGalleryPermissionDeniedContents);
            // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                guideText.setText(Html.fromHtml(getString(R.string.skin_collage_gallery_permission_denied_guide)));
            } else {
                guideText.setText(Html.fromHtml(getString(R.string.skin_collage_gallery_permission_denied_guide), Html.FROM_HTML_MODE_LEGACY));
            }

            loadingView = findViewById(R.id.v_loading);
            loadingView.setCenterLayout();

            // Without permission, the request result arrives in onRequestPermissionsResult, which
            // builds the screen or offers the settings dialog.
            if (hasPermissions(STORAGE)) {
                initViews();
                loadFilters();
            } else {
                requestRuntimePermissions(STORAGE, CommonConstants.REQUEST_PERMISSIONS_STORAGE);
            }

            refreshHandler = new RefreshHandler(activity);

            // notifyForDescendants is true, so a change under any image URI below the external
            // content URI triggers a debounced reload.
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        } else {
            finishAffinity();
            startActivity(new Intent(this, MainActivity.class));
            System.exit(0);
            super.onCreate(savedInstanceState);
        }
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so media changes stop reaching this screen once it
        // is destroyed.
        getContentResolver().unregisterContentObserver(mediaObserver);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CommonConstants.REQUEST_PERMISSIONS_STORAGE:
                // On denial, a dialog offers the app settings screen through
                // GalleryAppSettingDialogListener. Its content is the same guide text shown in the
                // denied layout.
                if (allPermissionsGranted(grantResults)) {
                    initViews();
                    loadFilters();
                } else {

                    final GalleryAppSettingDialogListener listener = new GalleryAppSettingDialogListener(this);

                    new CommonDialog(context)
                            .setContents(R.string.skin_collage_gallery_permission_denied_guide)
                            .setNegativeButton(R.string.str_cancel)
                            .setPositiveButton(R.string.skin_collage_permission_setting)
                            .setListener(listener)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        // Registered on every resume so AppManager points at this screen whenever it returns to
        // the front.
        AppManager.getInstance().setCurrentActivity(this);
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * The gallery's click listener, which keeps its screen so that the exit dialog's listener
     * (GalleryFinishDialogListener) can close it.
     */
    abstract static class SkinCollageGalleryHolder extends SingleClickListener {
        final SkinCollageGalleryActivity activity;

        SkinCollageGalleryHolder(SkinCollageGalleryActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * isSelected lets adapters draw state from selectedPaths. onSelected gets the tapped item's
     * indicator view to toggle it. onSelectedCancel removes from the strip. onFilter switches
     * buckets.
     */
    public interface SelectionListener {
        boolean isSelected(String path);

        void onSelected(int position, String path, View indicator);

        void onSelectedCancel(String path);

        void onFilter(GalleryBucket bucket);
    }

    @SuppressLint("HandlerLeak")
    private final class RefreshHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public RefreshHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            Activity activity = activityRef.get();
            // Reloads only while the activity is still reachable and storage permission is still
            // granted, so revoking permission stops refreshes.
            if (activity != null && hasPermissions(STORAGE)) {

                // The screen may not be built yet if permission was granted outside this screen,
                // so it is built here first.
                if(!viewsInitialized) {
                    initViews();
                }

                resetSelection();
                loadFilters();
            }
        }
    }
}
