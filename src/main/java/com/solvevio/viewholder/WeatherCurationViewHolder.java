/*
 * Shows a weather card with a horizontal list of products chosen for the current weather.
 * onBindView uses weather already cached in the DynamicContentsData, or else calls
 * requestWeatherData, which looks up the nearby area code and queues a WeatherAction.
 * weatherCallback keeps the weather code and calls bindWeather, which fills the card and either
 * reuses the cached product list or queues a RecobellProductAction whose converted result reaches
 * setAdapterItem. The static pm10Mode flag picks whether the pm10 or the ultrv section drives the
 * code, the index text and the background. The loading flag keeps dismissLoadingProgress from
 * hiding the spinner while a weather request runs.
 */
package com.solvevio.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.ItemDecoration.HorizontalRecyclerDecoration;
import com.solvevio.R;
import com.solvevio.adapter.BaseRowAdapter;
import com.solvevio.adapter.ProductOptionListAdapter;
import com.solvevio.convert.RecobellConverter;
import com.solvevio.data.CardWeatherData;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.data.RecobellData;
import com.solvevio.listener.EmptyResponseListener;
import com.solvevio.listener.ProductConvertListener;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.RecobellProductAction;
import com.solvevio.network.action.WeatherAction;
import com.solvevio.storage.database.RealmCommandUtil;
import com.solvevio.utils.CommonUtil;
import com.solvevio.utils.ImageLoader;
import com.solvevio.view.FrescoImageView;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UiHelper;
/**
 * 날씨 큐레이션
 */
public class WeatherCurationViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    private LinearLayout rootLayout;
    private LinearLayout titleLayout;
    private TextView mainTitleView;
    private TextView subTitleView;

    private RelativeLayout weatherLayout;
    private RelativeLayout weatherContentLayout;
    private TextView searchingView;
    private TextView weatherView;
    private ImageView weatherIconView;
    private ImageView refreshView;
    private FrescoImageView loadingImageView;
    private TextView placeView;
    private TextView jisuView;
    private ImageView weatherImageView;

    private RecyclerView listView;
    private ProductOptionListAdapter adapter;

    /**
     * Set on each onBindView and read by both callbacks, bindWeather and setAdapterItem, which
     * expect it to be non-null.
     */
    private DynamicContentsData contents;

    /**
     * True from requestWeatherData until weatherCallback answers; while it is true,
     * dismissLoadingProgress does nothing.
     */
    private boolean loading = false;

    /**
     * Weather code from the last accepted response; bindWeather sends it with the product request.
     */
    private String weatherCode;

    /**
     * Number of products asked for, passed to both the weather action and the product action.
     */
    private int productCount = 5;

    /**
     * Static, so every instance shares it and sees the value passed to the latest newInstance
     * call.
     */
    private static boolean pm10Mode;

    private final ResponseCallback weatherCallback = new ResponseCallback<CardWeatherData>() {

        @Override
        public void onResponseError(String errorMsg) {
            // The flag is reset and the searching text and spinner are hidden, so the refresh
            // button shows again for a retry.
            loading = false;
            searchingView.setVisibility(View.GONE);
            dismissLoadingProgress();
        }

        @Override
        public void onResponseResult(CardWeatherData data) {
            // The flag is cleared before bindWeather, so the dismissLoadingProgress call at its
            // end can restore the refresh button. A response without the section for the current
            // mode is ignored, leaving the searching text and the spinner as they are.
            loading = false;
            if (data != null) {
                if (pm10Mode) {
                    if (data.getPm10() != null) {
                        // Clears the best list, which bindWeather and setAdapterItem read and
                        // write in both modes.
                        if (contents.getBestRecobellProductData() != null && contents.getBestRecobellProductData().getProducts_c001() != null) {
                            contents.getBestRecobellProductData().getProducts_c001().clear();
                        }
                        weatherCode = data.getPm10().getV_weathercd();
                        bindWeather(data);
                        // Storing the weather in contents lets a later onBindView go straight to
                        // bindWeather without a new request.
                        contents.setWeather(data);
                    }
                } else {
                    if (data.getUltrvLife() != null) {
                        if (contents.getBestRecobellProductData() != null && contents.getBestRecobellProductData().getProducts_c001() != null) {
                            contents.getBestRecobellProductData().getProducts_c001().clear();
                        }
                        weatherCode = data.getUltrvLife().getV_weathercd();
                        bindWeather(data);
                        contents.setWeather(data);
                    }
                }
            }
        }
    };


    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseError(String errorMsg) {
            // A failed product request hides only the list; the weather part of the card stays.
            listView.setVisibility(View.GONE);
        }

        @Override
        public void onResponseResult(RecobellData data) {
            // 상품수가 null인 경우 노출하지 않음.
            if (data != null && data.getResults() != null && data.getResults().size() != 0) {
                rootLayout.setVisibility(View.VISIBLE);
                // The conversion is started with execute and calls back onConvertComplete with the
                // converted list, which setAdapterItem shows and caches.
                new RecobellConverter(data, new ProductConvertListener() {
                    @Override
                    public void onConvertComplete(ArrayList<ProductWithOptionData> productList) {
                        setAdapterItem(productList);
                    }
                }).execute();
            }
        }
    };

    /**
     * Uses context and rootView from BaseItemViewHolder, and builds the list decoration and
     * adapter once per holder.
     */
    private WeatherCurationViewHolder(View itemView, int parentViewType) {
        super(itemView);
        this.parentViewType = parentViewType;
        this.loading = false;
        rootLayout = rootView.findViewById(R.id.rl_root_layout);
        titleLayout = rootView.findViewById(R.id.ll_title_layout);
        mainTitleView = rootView.findViewById(R.id.text_main_title);
        subTitleView = rootView.findViewById(R.id.text_sub_title);
        weatherLayout = rootView.findViewById(R.id.rl_weather_layout);
        weatherContentLayout = rootView.findViewById(R.id.rl_weather_content_layout);
        searchingView = rootView.findViewById(R.id.text_weather_searching);
        weatherView = rootView.findViewById(R.id.text_weather);
        weatherIconView = rootView.findViewById(R.id.text_weather_icon);
        refreshView = rootView.findViewById(R.id.refresh_weather_image_view);
        loadingImageView = rootView.findViewById(R.id.loading_weather_image_view);
        placeView = rootView.findViewById(R.id.text_place);
        jisuView = rootView.findViewById(R.id.text_jisu);
        weatherImageView = rootView.findViewById(R.id.img_weather);

        listView = rootView.findViewById(R.id.main_tab_list_view);
        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_19, decoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_14, decoration);
        listView.addItemDecoration(decoration);

        // The adapter receives pm10Mode as it stands at construction, so a later newInstance with
        // another mode does not change this adapter.
        adapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_01, pm10Mode, true, false, true, true);
        adapter.setParentViewType(this.parentViewType);
        listView.setAdapter(adapter);

        // The listener is set once here, so a refresh can be tapped even when no weather has
        // loaded yet.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeGI0007_NT002ViewHolder$1", "onClick");

                // The spinner shows at once, before the permission or GPS check;
                // requestWeatherData runs only from that check's callback.
                showLoadingProgress();

                // From Android 6.0 (API 23) runtime permissions apply, so the permission flow is
                // used there and a GPS check below it; both paths cast context to Activity.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CommonUtil.getInstance().servicePermissionAction((Activity) context, CommonUtil.TYPE_SERVICE.WEATHER, new EmptyResponseListener() {
                        @Override
                        public void onResponseResult() {
                            requestWeatherData();
                        }
                    });
                } else {
                    CommonUtil.getInstance().checkEnableGPS((Activity) context, new EmptyResponseListener() {
                        @Override
                        public void onResponseResult() {
                            requestWeatherData();
                        }
                    });
                }

                IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0007_NT002ViewHolder$1", "onClick");
            }
        });
    }

    /**
     * In pm10 mode the weather code comes from the pm10 section, and the ultrv titles are bound
     * only when an ultrv section is present.
     */
    private void bindWeather(CardWeatherData weatherdata) {

        if(weatherdata != null) {

            // The code is read from the section for the current mode, which weatherCallback checks
            // is present before calling. Products are requested or reused only when that code is
            // non-empty.
            if (!TextUtils.isEmpty(pm10Mode ? weatherdata.getPm10().getV_weathercd() : weatherdata.getUltrvLife().getV_weathercd())) {
                // A request is made only when there is no cached list or it is empty.
                // weatherCallback empties the list before calling, so a fresh response refetches
                // products while a plain rebind reuses them.
                if (contents.getBestRecobellProductData() == null || contents.getBestRecobellProductData().getProducts_c001() == null
                        || contents.getBestRecobellProductData().getProducts_c001().size() == 0) {
                    // The request carries the weatherCode field set in weatherCallback, with the
                    // "c001" key and productCount as its size.
                    ActionQueue.getInstance().addAction(new RecobellProductAction(context, "c001", productCount, weatherCode, recobellCallback));
                    ActionQueue.getInstance().runNext();
                } else {
                    setAdapterItem(contents.getBestRecobellProductData().getProducts_c001());
                }
            }

            searchingView.setVisibility(View.GONE);
            weatherContentLayout.setVisibility(View.VISIBLE);

            titleLayout.setVisibility(View.VISIBLE);

            // The titles come from the ultrv section in both modes; without it, the main title
            // keeps its earlier text and the subtitle is hidden.
            if(weatherdata.getUltrvLife() != null && !TextUtils.isEmpty(weatherdata.getUltrvLife().getV_title1())) {
                mainTitleView.setText(weatherdata.getUltrvLife().getV_title1());
            }
            if(weatherdata.getUltrvLife() != null && !TextUtils.isEmpty(weatherdata.getUltrvLife().getV_title2())) {
                subTitleView.setText(weatherdata.getUltrvLife().getV_title2());
                subTitleView.setVisibility(View.VISIBLE);
            } else {
                subTitleView.setVisibility(View.GONE);
            }

            // The icon is shown only together with a temperature text; otherwise it keeps its
            // earlier visibility.
            if(!TextUtils.isEmpty(weatherdata.getV_t3h())) {
                weatherView.setText(weatherdata.getV_t3h());
                weatherIconView.setVisibility(View.VISIBLE);
            }

            // The place reads as the two address steps joined by one space and is set only when
            // both are non-empty.
            if(!TextUtils.isEmpty(weatherdata.getV_addr_step1()) && !TextUtils.isEmpty(weatherdata.getV_addr_step2())) {
                placeView.setText(weatherdata.getV_addr_step1() + " " + weatherdata.getV_addr_step2());
            }

            if (pm10Mode) {
                if (!TextUtils.isEmpty(weatherdata.getPm10().getV_title2())) {
                    jisuView.setText(weatherdata.getPm10().getV_title2());
                }
                // In pm10 mode, parseColor is given Color.BLACK as its default; in ultrv mode an
                // empty color uses the fixed gray resource instead.
                weatherLayout.setBackgroundColor(CommonUtil.getInstance().parseColor(weatherdata.getPm10().getV_color(), Color.BLACK));
            } else {
                String grade = "";
                if (weatherdata.getUltrvLife() != null) {
                    // Grades "1" to "5" map to their own string resources; any other grade leaves
                    // grade empty. For example, grade "3" with index value 7 gives the label, a
                    // space, 7 and the grade-3 text in parentheses, while grade "9" ends in "()".
                    if ("1".equals(weatherdata.getUltrvLife().getV_ultrv_life_grade())) {
                        grade = context.getResources().getString(R.string.str_ultrv_life_01);
                    } else if ("2".equals(weatherdata.getUltrvLife().getV_ultrv_life_grade())) {
                        grade = context.getResources().getString(R.string.str_ultrv_life_02);
                    } else if ("3".equals(weatherdata.getUltrvLife().getV_ultrv_life_grade())) {
                        grade = context.getResources().getString(R.string.str_ultrv_life_03);
                    } else if ("4".equals(weatherdata.getUltrvLife().getV_ultrv_life_grade())) {
                        grade = context.getResources().getString(R.string.str_ultrv_life_04);
                    } else if ("5".equals(weatherdata.getUltrvLife().getV_ultrv_life_grade())) {
                        grade = context.getResources().getString(R.string.str_ultrv_life_05);
                    }

                    jisuView.setText(context.getResources().getString(R.string.str_ultrv_life) + " " +
                            weatherdata.getUltrvLife().getV_ultrv_life() + " (" + grade + ")");
                }

                // Ultrv mode expects the ultrv section to be present here, as weatherCallback
                // checks before calling.
                if (!TextUtils.isEmpty(weatherdata.getUltrvLife().getV_color())) {
                    weatherLayout.setBackgroundColor(CommonUtil.getInstance().parseColor(weatherdata.getUltrvLife().getV_color(), Color.BLACK));
                } else {
                    weatherLayout.setBackgroundColor(context.getResources().getColor(R.color.color_99a7b4));
                }
            }

            setWeatherBackground(weatherImageView, weatherdata);
        } else {
            // With null data only the icon is hidden; the searching text and the rest of the card
            // stay as they were.
            weatherIconView.setVisibility(View.GONE);
        }

        // Does nothing while loading is still true, so callers that reach bindWeather during a
        // request keep the spinner.
        dismissLoadingProgress();

    }

    public static WeatherCurationViewHolder newInstance(ViewGroup parent, boolean pm10Mode, int type) {
        // The static mode is set before construction so the new adapter receives this value.
        WeatherCurationViewHolder.pm10Mode = pm10Mode;
        View view = UiHelper.inflateView(parent, R.layout.view_recom_curation_nt002, parent, false);
        return new WeatherCurationViewHolder(view, type);
    }

    /**
     * Restores the refresh button and hides the spinner, unless a weather request is in progress.
     */
    public void dismissLoadingProgress() {

        if(loading) {
            return;
        }

        if(refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }

        if(loadingImageView != null) {
            loadingImageView.setVisibility(View.INVISIBLE);
        }
    }


    public void requestWeatherData() {

        // Hides the weather content behind the searching text until bindWeather shows it again;
        // the request itself waits for the nearby area code lookup.
        loading = true;
        searchingView.setVisibility(View.VISIBLE);
        weatherContentLayout.setVisibility(View.GONE);

        showLoadingProgress();

        RealmCommandUtil.getInstance().getNearAreaCode(context, new EmptyResponseListener() {
            @Override
            public void onResponseResult() {
                // The WeatherAction gets an empty weather code, and is added to the shared queue
                // followed by runNext, as with the product request.
                ActionQueue.getInstance().addAction(new WeatherAction(context, "c001", productCount, "", weatherCallback));
                ActionQueue.getInstance().runNext();
            }
        });
    }

    public void setAdapterItem(List<ProductWithOptionData> productList) {

        // A null list changes nothing; an empty list is still set and leaves a visible but empty
        // list.
        if (productList != null) {
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(productList);
            adapter.notifyDataSetChanged();

            // Caches the list in contents so a rebind skips the request, when
            // getBestRecobellProductData() is non-null.
            if (contents.getBestRecobellProductData() != null) {
                contents.getBestRecobellProductData().setProducts_c001(productList);
            }
        }
    }

    public void showLoadingProgress() {
        if(refreshView != null) {
            refreshView.setVisibility(View.INVISIBLE);
        }

        // The neutral gray replaces the mode color while loading, until bindWeather sets the color
        // again.
        weatherLayout.setBackgroundColor(context.getResources().getColor(R.color.color_99a7b4));
        if(loadingImageView != null) {
            // The refresh drawable is loaded into the spinner view each time, with the loader's
            // own loading image turned off.
            ImageLoader.with().load(R.drawable.weather_refresh).setLoadingImage(false).showImage(loadingImageView);
            loadingImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindView(DynamicContentsData contents) {
        // Weather cached in contents is reused, so rebinding a recycled holder to the same item
        // needs no weather request.
        this.contents = contents;

        if (contents.getWeather() == null) {
            requestWeatherData();
        } else {
            bindWeather(this.contents.getWeather());
        }
    }
}
