/*
 * Shows the device's image library in a three-column grid and returns the selected image paths to
 * the caller. onCreate reads the selection limit from the launching intent and sizes each cell to
 * about a third of the screen width. It then runs a first MediaStore query and starts a
 * CursorConvertTask, which queries again on a background thread and posts back through a Handler.
 * The shared listener then either gives the cursor to the adapter or shows the empty layout.
 * onClick returns the adapter's selected paths through setResult, onActivityResult routes
 * navigation after a login screen returns, and lifecycle methods are wrapped in paired startRender
 * and endRender calls.
 */
package com.solvevio.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.ItemDecoration.ThreeColumnDecoration;
import com.solvevio.adapter.PhotoAlbumAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.dialog.CommonPopupDialog;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.listener.CursorConvertListener;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class SelectAlbumActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Set to this in onCreate; used for getDisplay on newer platforms and for the profile
     * agreement popup.
     */
    private Context activityContext;
    private TextView cancelTextView, choiceTextView;
    private RecyclerView recyclerView;
    private LinearLayout noPhotoLayout;

    private PhotoAlbumAdapter adapter = null;

    /**
     * onCreate overwrites this from the intent extra, whose own default is 1, so 4 lasts only when
     * the fresh-launch branch of onCreate does not run.
     */
    private int maxSize = 4;

    /**
     * Called from the task's Handler, so it runs on the thread that created the task, which is the
     * main thread in onCreate. The adapter is attached to the RecyclerView only here, so the grid
     * stays empty until the background query finishes. A null cursor closes the screen, and an
     * empty one swaps the grid for the no-photo layout.
     */
    private CursorConvertListener listener = new CursorConvertListener()
    {
        @Override
        public void onConvertComplete(Cursor cursor)
        {
            if( cursor != null )
            {
                if( cursor.getCount() > 0 )
                {
                    adapter.setCursor( cursor );
                    recyclerView.setAdapter( adapter );
                }
                else
                {
                    recyclerView.setVisibility( View.GONE );
                    noPhotoLayout.setVisibility( View.VISIBLE );
                }
            }
            else
            {
                finish();
            }
        }
    };

    public class CursorConvertTask implements Runnable
    {
        /**
         * Used as the message's what value; handleMessage ignores it and always notifies.
         */
        public final int WORK_DONE = 0;
        Cursor cursor;
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage( msg );
                notifyConvertComplete();
            }
        };

        /**
         * Shadows the activity's listener field; only the instance passed to the constructor is
         * notified.
         */
        private CursorConvertListener listener;

        public CursorConvertTask(Cursor cursor, CursorConvertListener listener)
        {
            this.cursor = cursor;
            this.listener = listener;
        }

        /**
         * Passes whichever cursor is current after run, either the new query result or the
         * constructor's cursor.
         */
        protected void notifyConvertComplete()
        {
            if( listener != null )
            {
                listener.onConvertComplete( cursor );
            }
        }

        /**
         * Each call starts a new thread that runs run once.
         */
        public final void execute()
        {
            (new Thread( this )).start();
        }

        @Override
        public void run()
        {
            // A non-null result replaces the cursor passed in the constructor, which is closed.
            // If the query returns null, the constructor's cursor is kept.
            Cursor newCursor = queryImageCursor();
            if( newCursor != null )
            {
                if( cursor != null )
                {
                    cursor.close();
                }
                cursor = newCursor;
            }

            // Sent whether or not the query succeeded, so the listener is always notified, with
            // the original cursor if the new query returned null.
            handler.sendEmptyMessage( WORK_DONE );
        }
    }

    /**
     * Requests only the file path column of external images. Returns null if the resolver does,
     * and both callers check for that. Runs on the main thread from onCreate and on a worker
     * thread from CursorConvertTask.
     */
    private Cursor queryImageCursor()
    {
        // 1. Init Column
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.Media.DATA };
        String order = MediaStore.Images.Media._ID;
        // Builds an order clause such as "_id desc", so the highest IDs, usually the newest
        // images, come first.
        String sort = order + " desc";
        Cursor imageCursor = getContentResolver().query( images, projection, null, null, sort );

        return imageCursor;
    }

    /**
     * Every exit goes through here: cancel, choice, back, and the listener's null-cursor case. All
     * of them therefore get the slide-out animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition( R.anim.anim_in_hold, R.anim.anim_slide_out_right );
    }

    /**
     * Only the login request code is handled. Each of its three result codes reads the same
     * move-page extras, but in different ways.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult( requestCode, resultCode, intent );

        if( requestCode == CommonConstants.REQUEST_CODE_LOGIN )
        {
            if( resultCode == CommonConstants.RESULT_CODE_LOGIN_SUCCESS )
            {
                Logger.LogD( "Login Success!!" );

                PreferenceStore preferenceStore = new PreferenceStore();

                // The flag defaults to true, so when it is unset the marketing popup is shown and
                // the later navigation steps are skipped.
                if( preferenceStore.getBoolean( "preference_first_login_popup_active", true ) )
                {
                    // 로그인 이후 마케팅 동의 팝업 노출
                    AppManager.getInstance().requestMarketingAgreePopup( this );
                    return;
                }

                // 최초 로그인 이후 프로파일 등록/동의 팝업 노출
                if( StringValidator.getInstance().isValidString( AppGlobals.gIsBeautyProfileRegister )
                        && AppGlobals.gIsBeautyProfileRegister.equalsIgnoreCase( "Y" )
                        && !preferenceStore.getBoolean( "preference_beauty_profile_agree_popup_expose", false ) )
                {
                    AppManager.getInstance().showBeautyProfileAgreePopup( activityContext );
                    return;
                }

                // Navigation after login needs the move-type extra. If the page extra is missing,
                // the target stays "DEFAULT".
                if( intent.hasExtra( "INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN" ) )
                {
                    String moveUri = "DEFAULT";

                    if( intent.hasExtra( "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN" ) )
                    {
                        moveUri = intent.getStringExtra( "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN" );
                    }

                    // A missing type falls back to the normal type, which only logs and does not
                    // navigate.
                    int moveType = intent.getIntExtra( "INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL );
                    switch( moveType )
                    {
                        case CommonConstants.MOVE_TYPE_NORMAL:
                            Logger.LogD( "RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NORMAL" );
                            break;
                        case CommonConstants.MOVE_TYPE_NATIVE:
                            Logger.LogD( "RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_NATIVE" );
                            AppManager.getInstance().requestMoveNativePage( this, moveUri );
                            break;
                        case CommonConstants.MOVE_TYPE_WEB:
                            Logger.LogD( "RESULT_CODE_LOGIN_SUCCESS : MOVE_TYPE_WEB" );
                            // When no title extra is supplied, the web page opens with an empty
                            // title.
                            if( intent.hasExtra( "INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN" ) )
                            {
                                String title = intent.getStringExtra( "INTENT_TYPE_MOVE_PAGE_TITLE_AFTER_LOGIN" );
                                AppManager.getInstance().requestMoveWebPage( this, moveUri, title );
                            }
                            else
                            {
                                AppManager.getInstance().requestMoveWebPage( this, moveUri, "" );
                            }
                            break;
                    }
                }
            }
            else if( resultCode == CommonConstants.RESULT_CODE_NO_MEMBER_LOGIN_SUCCESS )
            {
                // Non-member login goes straight to the order-list web page, using the page extra
                // as the address.
                String moveAddress = intent.getStringExtra( "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN" );
                WebNavigator.getInstance().moveOrderListWebActivity( this, moveAddress );
            }
            else if( resultCode == CommonConstants.RESULT_CODE_SNS_LOGIN_SUCCESS )
            {
                // For social login, only the native move type navigates; the normal and web types
                // do nothing here.
                String moveUri = "DEFAULT";

                if( intent.hasExtra( "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN" ) )
                {
                    moveUri = intent.getStringExtra( "INTENT_TYPE_MOVE_PAGE_AFTER_LOGIN" );
                }

                int moveType = intent.getIntExtra( "INTENT_TYPE_MOVE_TYPE_AFTER_LOGIN", CommonConstants.MOVE_TYPE_NORMAL );
                if( moveType == CommonConstants.MOVE_TYPE_NATIVE )
                {
                    // Native Move
                    Logger.LogD( "RESULT_CODE_SNS_LOGIN_SUCCESS : MOVE_TYPE_NATIVE" );
                    AppManager.getInstance().requestMoveSNSNativePage( this, moveUri );
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // finish is the override above, so leaving with back uses the same exit animation.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view)
    {
        // trackEventAndGetViewId returns the clicked view id. endEvent below pairs with it and must run on
        // every path, so no branch returns early.
        switch ( UiHelper.trackEventAndGetViewId( "com/aritaum1/activity/SelectAlbumActivity", "onClick", view ) )
        {
            case R.id.select_album_cancel_text_view:
                finish();
                break;

            case R.id.select_album_choice_text_view:
                {
                    // With nothing selected, a one-button dialog explains the count check and the
                    // screen stays open.
                    if( adapter == null || adapter.getSelectPhotoList().size() == 0 )
                    {
                        // 사진 선택 개수 체크
                        AppManager.getInstance().showCommonOneButtonDialog( this , getResources().getString( R.string.select_album_count_check_message ),
                                getResources().getString( R.string.select_album_check_dialog_accept ),
                                CommonPopupDialog.COMMON_DIALOG_OPTION_CLOSE_DIALOG, null);
                    }
                    else
                    {
                        ArrayList<String> mArrayList = adapter.getSelectPhotoList();
                        Intent intent = new Intent();
                        // The key comes from a string resource, so the caller must read the list
                        // with the same resource string. The result code is an app constant, not
                        // RESULT_OK.
                        intent.putExtra( getResources().getString( R.string.file_upload_path_key ), mArrayList );
                        setResult( CommonConstants.SELECT_ALBUM_PARENT_VALUE_RESULT_CODE, intent );
                        finish();
                    }
                }
                break;
        }
        IMQAMpmAgent.getInstance().endEvent( "com/aritaum1/activity/SelectAlbumActivity", "onClick" );
    }

    /**
     * The screen is built only on a fresh launch. When the activity is recreated with saved state,
     * the app is restarted instead.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        IMQAMpmAgent.getInstance().startRender( this, ActivityRenderData.CREATED );
        if( savedInstanceState == null )
        {
            super.onCreate( savedInstanceState );
            setContentView( R.layout.activity_select_album );
            AppManager.getInstance().setCurrentActivity( this );

            activityContext = this;

            Intent intent = getIntent();
            // The adapter uses this value as the upper limit on how many photos can be selected.
            maxSize = intent.getIntExtra( getResources().getString( R.string.file_upload_max_size_key ), 1 );

            // ui
            cancelTextView = findViewById( R.id.select_album_cancel_text_view );
            choiceTextView = findViewById( R.id.select_album_choice_text_view );
            recyclerView = findViewById( R.id.select_album_recycler_view );
            noPhotoLayout = findViewById( R.id.select_album_no_photo_layout );
            recyclerView.setFocusable( false );

            cancelTextView.setOnClickListener( this );
            choiceTextView.setOnClickListener( this );

            // 기기 가로 사이즈
            int screenW;
            // From API 30, the size comes from the context's display through getRealSize, which
            // includes system decoration areas. Older versions use the window manager's default
            // display through getSize.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
            {
                Display display = activityContext.getDisplay();
                Point point = new Point();
                display.getRealSize( point );
                screenW = point.x;
            }
            else
            {
                Display display = getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize( point );
                screenW = point.x;
            }

            // adapter init
            adapter = new PhotoAlbumAdapter( (int) ( (float) screenW * 0.33f ) );
            adapter.setSelectMaxSize( maxSize );

            // 그리드 레이아웃 매니저
            GridLayoutManager mLayoutManager = new GridLayoutManager( this, 3 );
            mLayoutManager.setSmoothScrollbarEnabled( true );

            // 아이템 데코레이션
            RecyclerView.ItemDecoration decoration = new ThreeColumnDecoration( this );
            recyclerView.addItemDecoration( decoration );
            recyclerView.setLayoutManager( mLayoutManager );

            // cursor
            Cursor oldCursor = queryImageCursor();
            if( oldCursor != null )
            {
                CursorConvertTask cursorConvertTask = new CursorConvertTask( oldCursor, listener );
                cursorConvertTask.execute();
            }
            // endRender is called before returning so the CREATED render started at the top is
            // closed on this path too.
            IMQAMpmAgent.getInstance().endRender( this, ActivityRenderData.CREATED );
            return;
        }

        // The restart is requested before super.onCreate. No layout or adapter is set up on this
        // path.
        AppManager.getInstance().restartApplication( this );
        super.onCreate( savedInstanceState );
        IMQAMpmAgent.getInstance().endRender( this, ActivityRenderData.CREATED );
    }

    @Override
    protected void onResume()
    {
        // Paired start and end calls bracket each lifecycle callback, with the current activity
        // re-registered on every resume.
        IMQAMpmAgent.getInstance().startRender( this, ActivityRenderData.RESUMED );
        super.onResume();
        AppManager.getInstance().setCurrentActivity( this );
        IMQAMpmAgent.getInstance().endRender( this, ActivityRenderData.RESUMED );
    }

    @Override
    protected void onStart()
    {
        // Only the render span wraps onStart; it does no other work.
        IMQAMpmAgent.getInstance().startRender( this, ActivityRenderData.STARTED );
        super.onStart();
        IMQAMpmAgent.getInstance().endRender( this, ActivityRenderData.STARTED );
    }
}
