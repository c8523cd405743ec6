/*
 * Shows shipping address management as tabs over a ViewPager2, plus an address edit view that is
 * laid over the tabs and pages. The pages change only when a tab is tapped. The title text acts as
 * the screen's mode. With the management title, closing returns RESULT_CODE_JUST_CLOSE and
 * finishes; with the revise title, closing hides the edit view and goes back to management. The
 * pager adapter and the edit view call back through ViewPagerInitListener and
 * ReviseViewVisibleListener to open the edit view, return to the first tab and refresh data.
 * onCreate must fill titleList before it builds the adapter and the tabs, because both read it.
 */
package com.solvevio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.solvevio.R;
import com.solvevio.adapter.ShipAddrPagerAdapter;
import com.solvevio.common.AppGlobals;
import com.solvevio.common.CommonConstants;
import com.solvevio.data.ShippingAddress;
import com.solvevio.listener.ReviseViewVisibleListener;
import com.solvevio.listener.SingleClickListener;
import com.solvevio.listener.ViewPagerInitListener;
import com.solvevio.utils.AppManager;
import com.solvevio.utils.ImageLoader;
import com.solvevio.utils.Logger;
import com.solvevio.view.AddrWriteView;
import com.google.android.material.tabs.TabLayout;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;

public class ShippingAddressActivity extends AppCompatActivity implements ViewPagerInitListener, ReviseViewVisibleListener {

    TabLayout tabLayout;
    ViewPager2 viewPager;
    ShipAddrPagerAdapter adapter;
    ImageView closeImageView;
    AddrWriteView addrWriteView;
    ConstraintLayout closeLayout = null;
    /**
     * Filled from the shipping_address_titles array in bindingTabTitle; its order sets both the
     * tab order and the page list handed to the adapter.
     */
    ArrayList<String> titleList = new ArrayList<>();
    TextView titleTextView;

    /**
     * Shared by the close image and the layout around it, so a tap on either one goes through
     * handleClose.
     */
    private SingleClickListener closeClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View view) {

            switch (view.getId()) {
                case R.id.shipping_close_imgview:
                case R.id.cl_shipping_close:
                    handleClose();
                    break;
            }

        }
    };

    /**
     * <pre>
     *   닫기 처리
     *   배송지 관리 타이틀이면 결과를 돌려주고 종료, 배송지 수정 타이틀이면 수정 View를 숨기고 배송지 관리로 돌아감.
     * </pre>
     * */
    private void handleClose() {
        // The branch is chosen by comparing the shown title with the two title strings; any other
        // title just finishes without setting a result.
        if(titleTextView != null) {
            if(titleTextView.getText().equals(getString(R.string.str_addr_management_title_text))) {
                setResult(CommonConstants.RESULT_CODE_JUST_CLOSE,new Intent());
                finish();
            } else if(titleTextView.getText().equals(getString(R.string.str_addr_revise_title_text))) { // 배송지 수정 타이틀의 경우
                // When the edited data matches the clicked data, the saved snapshot is copied back
                // into gClickedAddrHashMap and then cleared, so the next edit starts from an empty
                // snapshot.
                if (AppGlobals.gIsRevisedDataAndClickedDataSame) { // true : 데이터가 변경되지 않았을 때
                    AppGlobals.gClickedAddrHashMap.putAll(AppGlobals.gRevisedDataAndClickedDataSameHashMap);
                    AppGlobals.gRevisedDataAndClickedDataSameHashMap.clear();
                    Logger.LogD("Close Button GlobalVariable.gClickedAddrHashMap data : " + AppGlobals.gClickedAddrHashMap.toString());
                }
                if(addrWriteView != null) {
                    addrWriteView.setVisibility(View.GONE);
                    // Putting the management title back switches the mode, so the next close
                    // finishes the screen instead of hiding the edit view.
                    titleTextView.setText(getString(R.string.str_addr_management_title_text));
                }
            } else {
                finish();
            }
        }
    }

    /**
     * 현재 포커스된 뷰의 키보드를 내린다. */
    public static void hideKeyboard(Activity activity) {
        // Finds whichever view holds focus and asks the input method manager to hide the keyboard
        // attached to that view's window.
        if(activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            View view = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Tab Title 바인딩 */
    public void bindingTabTitle() {
        String[] titles = getResources().getStringArray(R.array.shipping_address_titles);
        // onCreate calls this once, before the adapter and the tabs read titleList.
        for(int i=0; i< titles.length ; i++) {
            titleList.add(i, titles[i]);
        }
    }

    /** Tab Title 스타일 설정
        선택된 첫 번째 tab과 나머지 tab의 글씨 색상, 배경을 다르게 지정 */
    public void bindingTabTitleState(TabLayout tabLayout) {

        if(tabLayout == null) {
            return;
        }

        // Tabs are added before onCreate registers the selection listener, so their first look is
        // set by hand. Index 0 gets the selected colour and no background; every other tab gets
        // the unselected colour and the bg_tab_layout background, the same styling the listener
        // applies later.
        for(int i=0; i<titleList.size(); i++) {
            if (i == 0) {
                tabLayout.addTab(this.tabLayout.newTab().setText(titleList.get(i)));
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                TextView txtView = view.findViewById(R.id.event_tab_title_textview);
                txtView.setText(titleList.get(i));
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                txtView.setTextColor(getResources().getColor(R.color.color_ee2d7a));
                txtView.setGravity(Gravity.CENTER);
                // The inflated TextView becomes the tab's custom view; the selection listener
                // later casts getCustomView back to TextView to restyle it.
                tabLayout.getTabAt(i).setCustomView(txtView);

            } else {
                tabLayout.addTab(this.tabLayout.newTab().setText(titleList.get(i)));
                View view = LayoutInflater.from(this).inflate(R.layout.tab_title_layout, null);
                TextView txtView = view.findViewById(R.id.recruit_tab_title_textview);
                txtView.setText(titleList.get(i));
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                txtView.setTextColor(getResources().getColor(R.color.color_e3e3e3));
                txtView.setGravity(Gravity.CENTER);
                txtView.setBackground(ResourcesCompat.getDrawable(ImageLoader.mContext.getResources(), R.drawable.bg_tab_layout, null));
                tabLayout.getTabAt(i).setCustomView(txtView);
            }
        }
    }

    /** EditText에 포커스가 있을 때 화면 터치시 keyboard 자동으로 내려가게 함. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        // Only ACTION_UP and ACTION_MOVE on a focused EditText are checked, and views whose class
        // name starts with android.webkit are skipped.
        if(v != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {

            // The keyboard is hidden only when the touch falls outside the focused field's screen bounds.
            int[] screenCoords = new int[2];
            v.getLocationOnScreen(screenCoords);
            float x = ev.getRawX();
            float y = ev.getRawY();

            // Example: for a field at screen x 100 with width 200, touches with 100 <= x < 300
            // keep the keyboard up, while a touch at x 300 or x 50 hides it; the same test runs on
            // y with the height.
            if(x < screenCoords[0] || x >= screenCoords[0] + v.getWidth() ||
                    y < screenCoords[1] || y >= screenCoords[1] + v.getHeight()) {
                hideKeyboard(this);
            }
        }

        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    /** setContentView 하고 뷰 초기화 진행. */
    public void initView() {

        titleTextView = findViewById(R.id.shipping_addr_manage_textview);
        viewPager = findViewById(R.id.addr_viewpager2);
        tabLayout = findViewById(R.id.addr_tab_layout);
        closeImageView = findViewById(R.id.shipping_close_imgview);
        addrWriteView = findViewById(R.id.addr_write_view);
        closeLayout = findViewById(R.id.cl_shipping_close);

        // initView must run after setContentView, since every lookup here reads the inflated
        // layout.
        closeImageView.setOnClickListener(closeClickListener);
        closeLayout.setOnClickListener(closeClickListener);

    }



    /** 기기 Back Key시 닫기 버튼 눌렀을때와 같은 처리 후 종료 */
    @Override
    public void onBackPressed() {

        // handleClose runs first, so its result and the restore of the global map happen before
        // the default back handling.
        handleClose();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startRender and endRender wrap each lifecycle callback for the render-timing agent;
        // endRender comes last so the whole setup falls inside the measured span.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        AppManager.getInstance().setCurrentActivity(this);

        // titleList has to be filled before the adapter is built and before the tabs are created
        // from it.
        bindingTabTitle();

        initView();

        // With swiping off, the pager moves only through setCurrentItem in the tab listener, which
        // keeps tab and page in step.
        viewPager.setUserInputEnabled(false);  // page swipe 막음

        adapter = new ShipAddrPagerAdapter(this, titleList, this, this);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);

        bindingTabTitleState(tabLayout);

        /** tab의 title을 클릭했을 때 tab, viewpager와 상호작용 하도록 설정 */
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.LogD("tab.getPosition() : " + tab.getPosition());
                // The tab position is used directly as the page index, so tabs and pages must stay
                // in the same order.
                viewPager.setCurrentItem(tab.getPosition(), true);

                /** custom_tab 글씨 색상, 배경 변경해주어야 함 */
                TextView txv = (TextView) tab.getCustomView();
                txv.setTextColor(getResources().getColor(R.color.color_ee2d7a));  // Selected tab title text color
                txv.setBackground(null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.LogD("tab.getPosition() onTabUnselected : " + tab.getPosition());
                TextView txv2 = (TextView)tab.getCustomView();
                txv2.setTextColor(getResources().getColor(R.color.color_e3e3e3));  // Unselected tab title text color
                txv2.setBackground(ResourcesCompat.getDrawable(ImageLoader.mContext.getResources(), R.drawable.bg_tab_layout, null));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        /** 선택된 page 로그 */
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.LogD("onPageSelected position : " + position);
            }
        });

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * 첫 번째 tab으로 이동하고 데이터를 갱신한다.
     **/
    @Override
    public void onInitViewPager(int position) {
        // Selecting tab 0 fires onTabSelected, which moves the pager to page 0 and restyles the
        // tabs; after that the adapter reloads its data.
        TabLayout.Tab tab = tabLayout.getTabAt(0); // tab 정보
        tabLayout.selectTab(tab); // tab 설정
        adapter.refreshData();
    }

    /** isClicked면 수정 View를 숨기고 첫 번째 tab으로 돌아가 데이터를 갱신한다. */
    @Override
    public void onInitViewPagerWithGone(int position, boolean isClicked) {
        // Does nothing unless isClicked is true. Otherwise it hides the edit view, selects tab 0,
        // refreshes the adapter and puts back the management title, in that order.
        if(isClicked) {
            if(addrWriteView != null) {
                addrWriteView.setVisibility(View.GONE);
            }
            TabLayout.Tab tab = tabLayout.getTabAt(0); // tab 정보
            tabLayout.selectTab(tab); // tab 설정
            adapter.refreshData();
            if(titleTextView != null) {
                titleTextView.setText(getString(R.string.str_addr_management_title_text));
            }
        }
    }

    /**
     * 배송지 수정 버튼 클릭시 수정 가능한 레이아웃 show.
     **/
    @Override
    public void onVisibleReviseView(ShippingAddress shippingAddress) {
        if(addrWriteView != null) {
            addrWriteView.setVisibility(View.VISIBLE);
            // The edit view gets this activity as its listener, so it can later call
            // onInitViewPager or onInitViewPagerWithGone to come back here.
            addrWriteView.setViewPagerInitListner(this);
            // Setting the revise title puts the screen in edit mode; handleClose checks for it and
            // hides this view instead of finishing.
            titleTextView.setText(getString(R.string.str_addr_revise_title_text));
            addrWriteView.setUserDataToView(shippingAddress);
        }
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
