/*
 * Drives a home card that shows local weather and fine-dust (pm10) data, plus a horizontal row of
 * products chosen for the weather code. onBindView reuses weather already cached on the
 * DynamicContentsData. If there is none, requestWeatherData shows the searching state and a
 * spinner, resolves a nearby area code, then queues a WeatherAction. weatherCallback records the
 * weather code, fills the card through bindWeatherData and caches the response on the shared data.
 * bindWeatherData either reuses the cached product list or queues a RecobellProductAction, whose
 * results are converted and passed to setAdapterItem. isRequesting keeps the spinner up while a
 * weather request is pending, and the refresh icon repeats the request after a permission or GPS
 * check.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class WeatherCardViewHolder extends BaseItemViewHolder<DynamicContentsData> {

    public static final int DEFAULT_POSITION = 0;

    private TextView mainTitleText;
    private TextView subTitleText;
    private RelativeLayout weatherLayout;
    private RelativeLayout weatherContentLayout;
    private TextView weatherText;
    private ImageView weatherIcon;
    private TextView searchingText;

    private TextView placeText;
    private TextView pm10Text;

    private ImageView weatherImage;

    private ImageView refreshImage;
    private FrescoImageView loadingImage;

    private RecyclerView productRecyclerView;
    private ProductOptionListAdapter productAdapter;
    /**
     * The same count is sent with both the weather request and the product request.
     */
    private int itemCount = 5;
    /**
     * Taken from the weather response and sent with the product request, so the products follow
     * the current weather.
     */
    private String weatherCode;

    /**
     * Shared row data that caches weather and products across rebinds. It is assigned only in
     * onBindView, and every method that reads it depends on a bind having run first.
     */
    private DynamicContentsData dynamicContents;

    private final ResponseCallback weatherCallback = new ResponseCallback<CardWeatherData>() {
        @Override
        public void onResponseResult(CardWeatherData data) {
            // Cleared before binding, so the dismissLoadingProgress call at the end of
            // bindWeatherData is not skipped.
            isRequesting = false;
            // Only a response with a pm10 part is bound and cached, which is what lets
            // bindWeatherData read getPm10() without a check.
            if (data != null && data.getPm10() != null) {
                if (dynamicContents.getHomeRecobellProductData() != null && dynamicContents.getHomeRecobellProductData().getProducts_c001() != null) {
                    if (dynamicContents.getHomeRecobellProductData().getProducts_c001().size() == 0) {
                        dynamicContents.getHomeRecobellProductData().getProducts_c001().clear();
                    }
                }
                // Stored before bindWeatherData, which may send it with the product request.
                weatherCode = data.getPm10().getV_weathercd();
                bindWeatherData(data);
                // Cached on the shared data so a later bind of this row skips the network request.
                dynamicContents.setWeather(data);
            }

        }

        @Override
        public void onResponseError(String afterString) {
            isRequesting = false;
            // On error the searching text is hidden, but weatherContentLayout stays hidden as
            // requestWeatherData left it.
            searchingText.setVisibility(View.GONE);
            dismissLoadingProgress();
        }
    };

    private final ResponseCallback recobellCallback = new ResponseCallback<RecobellData>() {
        @Override
        public void onResponseResult(RecobellData data) {
            // Missing or empty results leave the stored product list null, so a later bind with
            // cached weather asks for products again.
            if (data == null || data.getResults() == null || data.getResults().size() == 0) {
                return;
            }

            // The converter reports the converted list through onConvertComplete, which shows it
            // and stores it on the shared data.
            new RecobellConverter(data, new ProductConvertListener() {
                @Override
                public void onConvertComplete(ArrayList<ProductWithOptionData> prdList) {
                    setAdapterItem(prdList);
                }
            }).execute();
        }

        @Override
        public void onResponseError(String afterString) {
        }
    };

    /**
     * True from requestWeatherData until weatherCallback answers; dismissLoadingProgress does
     * nothing while it is set.
     */
    private boolean isRequesting = false;

    private WeatherCardViewHolder(View view, int parentViewType) {
        super(view);

        // Stored before the product adapter is built, because the adapter receives it below.
        this.parentViewType = parentViewType;

        mainTitleText = itemView.findViewById(R.id.text_main_title);
        subTitleText = itemView.findViewById(R.id.text_sub_title);
        weatherLayout = itemView.findViewById(R.id.rl_weather_layout);
        weatherContentLayout = itemView.findViewById(R.id.rl_weather_content_layout);
        weatherText = itemView.findViewById(R.id.text_weather);
        weatherIcon = itemView.findViewById(R.id.text_weather_icon);
        searchingText = itemView.findViewById(R.id.text_weather_searching);

        placeText = itemView.findViewById(R.id.text_place);
        pm10Text = itemView.findViewById(R.id.text_jisu);
        weatherImage = itemView.findViewById(R.id.img_weather);

        refreshImage = itemView.findViewById(R.id.refresh_weather_image_view);
        loadingImage = itemView.findViewById(R.id.loading_weather_image_view);
        productRecyclerView = itemView.findViewById(R.id.product_recycler_view);
        HorizontalRecyclerDecoration decoration = new HorizontalRecyclerDecoration(context);
        decoration.setType(HorizontalRecyclerDecoration.Type.PRD_ETC);
        UiHelper.setSpaceFromDimen(context, R.dimen.margin_size_29, decoration);
        UiHelper.setMarginRightFromDimen(context, R.dimen.margin_size_10, decoration);
        productRecyclerView.addItemDecoration(decoration);
        productAdapter = new ProductOptionListAdapter(context, BaseRowAdapter.PRODUCT_TYPE_07, true, true, false, true);
        productAdapter.setParentViewType(this.parentViewType);

        productRecyclerView.setAdapter(productAdapter);

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/viewholder/RowTypeGI0004_NR004ViewHolder$1", "onClick");
                // API 23 and above go through the runtime permission flow; older versions only
                // check that GPS is enabled. Both call requestWeatherData from their listener's
                // result, and both casts require the holder's context to be an Activity.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/viewholder/RowTypeGI0004_NR004ViewHolder$1", "onClick");
            }
        });
    }

    private void bindWeatherData(CardWeatherData weatherData) {
        if (weatherData != null) {
            // getPm10() is read without a null check; both callers pass only data whose pm10 part
            // is present.
            if (!TextUtils.isEmpty(weatherData.getPm10().getV_weathercd())) {
                // Products are requested only when the container exists and the list is null. If
                // the container is null, no products are shown.
                if (dynamicContents.getHomeRecobellProductData() != null && dynamicContents.getHomeRecobellProductData().getProducts_c001() == null) {
                    // The recommendation request uses weatherCode, stored from the latest response
                    // handled by this holder.
                    ActionQueue.getInstance().addAction(new RecobellProductAction(context, "c001", itemCount, weatherCode, recobellCallback));
                    ActionQueue.getInstance().runNext();
                } else if (dynamicContents.getHomeRecobellProductData() != null) {
                    // A product list that is already cached is shown again without a request. If
                    // the container itself is null, neither branch runs and no products are shown.
                    setAdapterItem(dynamicContents.getHomeRecobellProductData().getProducts_c001());
                }

            }
            // Runs on both the fresh-request and cached paths, replacing the searching text with
            // the weather content.
            searchingText.setVisibility(View.GONE);
            weatherContentLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(weatherData.getPm10().getV_title1())) {
                mainTitleText.setVisibility(View.VISIBLE);
                mainTitleText.setText(weatherData.getPm10().getV_title1());
            } else {
                mainTitleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(weatherData.getPm10().getV_title2())) {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(weatherData.getPm10().getV_title2());
            } else {
                subTitleText.setVisibility(View.GONE);
            }

            // Temperature text and icon are set only when a value is present; an empty value keeps
            // the previous text and icon state.
            if (!TextUtils.isEmpty(weatherData.getV_t3h())) {
                weatherText.setText(weatherData.getV_t3h());
                weatherIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(weatherData.getV_addr_step1())) {
                placeText.setText(weatherData.getV_addr_step1() + " " + weatherData.getV_addr_step2());
            }

            if (!TextUtils.isEmpty(weatherData.getPm10().getV_pm10value())) {
                // With a value, the line reads label, value, grade, for example "<label> 45
                // <grade>". Without a value it reads label and grade only.
                pm10Text.setText(context.getResources().getString(R.string.weather_pm10) + " " + weatherData.getPm10().getV_pm10value() + " " + getPm10GradeText(weatherData.getPm10().getV_pm10grade()));
            } else {
                pm10Text.setText(context.getResources().getString(R.string.weather_pm10) + " " + getPm10GradeText(weatherData.getPm10().getV_pm10grade()));
            }

            if (!TextUtils.isEmpty(weatherData.getPm10().getV_color())) {
                // The server color string is parsed with black as the fallback; a missing color
                // uses the same color_99a7b4 shown while loading.
                weatherLayout.setBackgroundColor(CommonUtil.getInstance().parseColor(weatherData.getPm10().getV_color(), Color.BLACK));
            } else {
                weatherLayout.setBackgroundColor(context.getResources().getColor(R.color.color_99a7b4));
            }

            setWeatherBackground(weatherImage, weatherData);
        } else {
            weatherIcon.setVisibility(View.GONE);
        }
        // Hides the spinner only when no request is pending.
        dismissLoadingProgress();
    }

    public static WeatherCardViewHolder newInstance(ViewGroup parent, int parentViewType) {
        View view = UiHelper.inflateView(parent, R.layout.view_home_curation_nr004, parent, false);
        return new WeatherCardViewHolder(view, parentViewType);
    }

    public void dismissLoadingProgress() {
        // Returns while a weather request is in flight, so a bind during the request does not
        // remove the spinner early.
        if (isRequesting) return;
        if (refreshImage != null) {
            refreshImage.setVisibility(View.VISIBLE);
        }
        if (loadingImage != null) {
            // INVISIBLE rather than GONE, so the loading image keeps its space in the layout.
            loadingImage.setVisibility(View.INVISIBLE);
        }
    }

    public void requestWeatherData() {
        // Set first, so nothing dismisses the spinner until weatherCallback answers.
        isRequesting = true;
        searchingText.setVisibility(View.VISIBLE);
        weatherContentLayout.setVisibility(View.GONE);
        showLoadingProgress();
        // The weather action is queued only inside this listener, after the nearby area code has
        // been resolved.
        RealmCommandUtil.getInstance().getNearAreaCode(context, new EmptyResponseListener() {
            @Override
            public void onResponseResult() {
                ActionQueue.getInstance().addAction(new WeatherAction(context, "c001", itemCount, "", weatherCallback));
                ActionQueue.getInstance().runNext();
            }
        });

    }


    /**
     * A null list is ignored. A non-null list is shown and written back to the shared data so
     * later binds reuse it. That needs getHomeRecobellProductData() to be non-null, which
     * bindWeatherData checks before it requests or passes a list.
     */
    public void setAdapterItem(List<ProductWithOptionData> productList) {
        if (productList != null) {
            productRecyclerView.setVisibility(View.VISIBLE);
            productAdapter.setItems(productList);
            productAdapter.notifyDataSetChanged();
            dynamicContents.getHomeRecobellProductData().setProducts_c001(productList);
        }
    }

    public void showLoadingProgress() {

        // Shown and hidden opposite to loadingImage, so only one of the two icons is visible at a
        // time.
        if (refreshImage != null) {
            refreshImage.setVisibility(View.INVISIBLE);
        }

        // 로딩 progress background : #99a7b4 fix
        weatherLayout.setBackgroundColor(context.getResources().getColor(R.color.color_99a7b4));

        if (loadingImage != null) {
            ImageLoader.with().load(R.drawable.weather_refresh)
                    .setLoadingImage(false)
                    .showImage(loadingImage);
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindView(DynamicContentsData dynamicContentsData) {
        // Null data returns at once and keeps the previous binding.
        if (dynamicContentsData == null) return;
        this.dynamicContents = dynamicContentsData;
        // Weather is cached only on a successful response, so until one succeeds every bind starts
        // a new request.
        if (dynamicContents.getWeather() == null) {
            requestWeatherData();
        } else {
            if (this.dynamicContents.getWeather() != null) {
                bindWeatherData(this.dynamicContents.getWeather());
            }
        }
    }
}
