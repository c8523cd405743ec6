/*
 * Shows a vertical best-product section. Its items come either from a product list already held on
 * the bound DynamicContentsData, or from a request queued on ActionQueue whose answer
 * RecobellConverter turns into ProductWithOptionData. setAdapterItem fills the titles, the adapter
 * and the update-date label, and stores the list back on the bound data so a later bind of the
 * same data skips the request. A java.util.Timer drives a repeating CarouselTask whose runs are
 * posted to the list's UI thread; playCarousel, resetScrollTimer, stopScrollTimer and
 * deleteScrollTimer manage that timer.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.activity.MainActivity;
import com.solvevio.adapter.ProductOptionAdapter;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.manager.ScrollingLinearLayoutManager;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellRequestAction;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarouselController extends BaseItemViewHolder<DynamicContentsData> implements View.OnClickListener {
    private ConstraintLayout rootLayout;
    private TextView mainTitleText;
    private TextView mainSubTitleText;
    private RecyclerView bestList;
    private ScrollingLinearLayoutManager bestLayoutManager;
    ProductOptionAdapter productAdapter;
    private TextView allBestText;
    private ImageView allSeeArrow;
    private TextView updateDateText;
    private ConstraintLayout showAllLayout;
    private boolean isHome;
    /**
     * Replaced together with carouselTask by resetScrollTimer. A fresh pair is needed each time
     * because a cancelled Timer accepts no new tasks and a TimerTask can be scheduled only once.
     */
    private Timer scrollTimer;
    private CarouselTask carouselTask;
    /**
     * The last bound data; setAdapterItem reads its titles and writes the fetched product list
     * back into it.
     */
    private DynamicContentsData contentsData;

    int carouselCount = 0;


    /**
     * An error, a null body or a null result list each hide the whole section; otherwise the
     * converted list is passed to setAdapterItem.
     */
    private final ResponseCallback responseListener = new ResponseCallback<RecobellData>() {

        @Override
        public void onResponseError(String error) {
            rootLayout.setVisibility(View.GONE);

            Logger.LogE("onResponseError == " + error);
        }

        @Override
        public void onResponseResult(RecobellData body) {
            if (body != null && body.getResults() != null) {
                new RecobellConverter(body, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> productlist) {
                        setAdapterItem(productlist);
                    }
                }).execute();
            } else {
                rootLayout.setVisibility(View.GONE);
            }


        }
    };

    /**
     * A null list hides the section. Otherwise the section is shown, and the title and subtitle
     * are each shown only when StringValidator accepts their text; the adapter's items are then
     * replaced and fully redrawn.
     */
    private void setAdapterItem(List<ProductWithOptionData> productlist) {
        if (productlist != null) {
            rootLayout.setVisibility(View.VISIBLE);
            if (contentsData != null) {
                if (StringValidator.getInstance().isValidString(contentsData.getV_main_content())) {
                    mainTitleText.setVisibility(View.VISIBLE);
                    mainTitleText.setText(contentsData.getV_main_content());
                } else {
                    mainTitleText.setVisibility(View.GONE);
                }
                if (StringValidator.getInstance().isValidString(contentsData.getV_main_content2())) {
                    mainSubTitleText.setVisibility(View.VISIBLE);
                    mainSubTitleText.setText(contentsData.getV_main_content2());
                } else {
                    mainSubTitleText.setVisibility(View.GONE);
                }
                if (allBestText != null) {
                    allBestText.setVisibility(View.VISIBLE);
                }
                if (allSeeArrow != null) {
                    allSeeArrow.setVisibility(View.VISIBLE);
                }


            }
            // The same list is then stored on the bound data's product holder, so the next
            // onBindView with this data takes the cached branch instead of sending a new request.
            productAdapter.setItems(productlist);
            productAdapter.notifyDataSetChanged();


            //업데이트 날짜 표시
            contentsData.getHomeRecobellProductData().setProducts_m001(productlist);
            // The first product's update time stands for the whole list; an empty list, a null
            // first item or a zero time leaves updateDateText unchanged.
            if (!contentsData.getHomeRecobellProductData().getProducts_m001().isEmpty() && contentsData.getHomeRecobellProductData().getProducts_m001().get(0)!=null && contentsData.getHomeRecobellProductData().getProducts_m001().get(0).getUpdateDate() != 0) {

                long unix_nUpdate_date = contentsData.getHomeRecobellProductData().getProducts_m001().get(0).getUpdateDate();
                if (unix_nUpdate_date != 0) {
                    // The non-ASCII characters around the month, day, hour and minute fields are
                    // literal text. Formatting uses the device's default locale and time zone, and
                    // new Date reads the stored value as milliseconds since the epoch.
                    SimpleDateFormat format = new SimpleDateFormat("업데이트 일시:MM월 dd일 HH:mm");
                    Date date = new Date(unix_nUpdate_date);
                    if (updateDateText != null) {
                        updateDateText.setText(format.format(date));
                    }
                }
            }


        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Views are looked up once here and the list gets its layout manager, while the adapter is
     * created anew on every bind.
     */
    private CarouselController(View itemView, int parentViewType, boolean isHome) {
        super(itemView);
        this.isHome = isHome;
        this.parentViewType = parentViewType;
        rootLayout = (ConstraintLayout) itemView.findViewById(R.id.root_layout);
        mainTitleText = (TextView) itemView.findViewById(R.id.tv_title_best_main1);
        mainSubTitleText = (TextView) itemView.findViewById(R.id.tv_title_best_main2);
        bestList = (RecyclerView) itemView.findViewById(R.id.rv_best_five);
        allBestText = (TextView) itemView.findViewById(R.id.tv_all_best);
        allSeeArrow = (ImageView) itemView.findViewById(R.id.iv_all_see_arrow);
        updateDateText = (TextView) itemView.findViewById(R.id.tv_update_best);
        showAllLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_show_all);
        bestLayoutManager = new ScrollingLinearLayoutManager(context, RecyclerView.VERTICAL, false, 100);
        bestList.setLayoutManager(bestLayoutManager);
        showAllLayout.setOnClickListener(this);

    }

    public static CarouselController newInstance(ViewGroup parent, int parentViewType, boolean isHome) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr001_new, parent, false);
        return new CarouselController(view, parentViewType, isHome);
    }

    public void changeCarouselCount(int count) {
        this.carouselCount = count;
    }

    @Override
    public void onBindView(DynamicContentsData contentsData) {

        // Set first because setAdapterItem reads this field, whether it is reached from the cached
        // branch below or later from the response callback.
        this.contentsData = contentsData;

        // Every bind restarts the timer; playCarousel cancels the previous schedule first, so
        // repeated binds leave one schedule running.
        playCarousel();


        // A new adapter per bind drops the previous binding's items; the list stays empty until
        // setAdapterItem fills it.
        productAdapter = new ProductOptionAdapter(context, 153, this,
                isHome, true, false, true );
        productAdapter.setParentViewType(parentViewType);
        productAdapter.oneItemOpen(0);
        bestList.setAdapter(productAdapter);


        //베스트제품가져오기

        /** 리스트가 null 일 경우 데이터 요청 **/
        if ((this.contentsData.getHomeRecobellProductData() != null) && (this.contentsData.getHomeRecobellProductData().getProducts_m001() == null)) {

            // Runs when product data exists but has no list yet, and the answer arrives in
            // responseListener. When the product data itself is null, neither branch runs and the
            // section keeps its current visibility.
            ActionQueue.getInstance().addAction(new RecobellRequestAction(context, CarouselController.class.getSimpleName(), "m001", 5, responseListener));
            ActionQueue.getInstance().runNext();
        } else if ((this.contentsData.getHomeRecobellProductData() != null) && (this.contentsData.getHomeRecobellProductData().getProducts_m001() != null)) {
            /** 리스트에 데이터가 있으면 set **/
            setAdapterItem(this.contentsData.getHomeRecobellProductData().getProducts_m001());
        }

    }

    /**
     * trackEventAndGetViewId returns the id used by the switch. The label passed to it must match the one
     * given to endEvent below so the pair is closed on every path, including unmatched ids.
     */
    @Override
    public void onClick(View view) {
        switch (UiHelper.trackEventAndGetViewId("com/solvevio/viewholder/RowTypeGI0004_NR001ViewHolder_V2", "onClick", view)) {
            case R.id.cl_show_all:
                try {
                    // A tagging failure is caught and logged so it cannot prevent the tab switch
                    // below.
                    AmoreTagger.getInstance().sendEvt("MAIN", "베스트_PRD", "전체보기");
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEventEtc Error\t"));
                }
                // 베스트 상품 전체보기 화면으로 이동
                MainActivity.setMainTab(context, "MW0000014", context.getResources().getString(R.string.str_best_seller_more_error_popup));
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR001ViewHolder_V2", "onClick");

    }

    public void playCarousel() {
        // Timer.schedule with a period runs at fixed delay, so each run is spaced from the actual
        // start of the one before.
        resetScrollTimer();
        // 1초후에 2.5초간격으로
        scrollTimer.schedule(carouselTask, 1000, 2500);
    }


    /**
     * 스크롤 타이머를 정지한 뒤 새 타이머와 작업을 만든다.
     */
    public void resetScrollTimer() {
        // Must come first: the old timer is cancelled before its reference is overwritten and
        // lost.
        stopScrollTimer();
        carouselTask = new CarouselTask();
        scrollTimer = new Timer();
    }

    /**
     * 스크롤 타이머 정지
     */
    public void stopScrollTimer() {
        // cancel stops the timer thread once any running task ends, and purge drops cancelled
        // tasks from its queue; both are harmless on an already cancelled timer.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
        }

        if (carouselTask != null) {
            carouselTask.cancel();
        }
    }


    /**
     * Only drops references and cancels nothing; call stopScrollTimer first, or the timer keeps
     * running the task. playCarousel still works afterwards because resetScrollTimer recreates
     * both.
     */
    public void deleteScrollTimer() {
        if (scrollTimer != null) {
            scrollTimer = null;
        }

        if (carouselTask != null) {
            carouselTask = null;
        }
    }

    public class CarouselTask extends TimerTask {
        final CarouselController carousel = CarouselController.this;

        /**
         * Runs on the Timer's background thread; each run posts a new AutoScrollTask built with
         * this task to the list.
         */
        @Override
        public void run() {
            //중요. 메인 UI 쓰레드에서 실행되도록 예약해 준다
            bestList.post(new AutoScrollTask(this));
        }
    }
}
