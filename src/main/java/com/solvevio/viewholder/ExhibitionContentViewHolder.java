/*
 * Shows one exhibition event as a clickable background image, title, date range and vertical
 * product list, or a no-data message when bound with null. onBindView stores the event and fills
 * the views, caching the image path and event name that onClick later passes on. onClick sends a
 * tagging event and opens the event's mobile page through WebNavigator, bracketed by start and end
 * events on IMQAMpmAgent. The product list uses its own ProductAdapter, which is also handed to
 * the base class through parentAdapterRef.
 */
package com.solvevio.viewholder;

import app.helpers.UiHelper;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvevio.R;
import com.solvevio.network.response.ExhibitionEvent;
import com.solvevio.utils.WebNavigator;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.widget.glide.GlideUtil;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExhibitionContentViewHolder extends BaseItemViewHolder<ExhibitionEvent> implements View.OnClickListener {
    private com.solvevio.adapter.ProductAdapter productAdapter = null;
    private AppCompatImageView backgroundImage;
    private TextView subTitle;
    private View periodView = null;
    private TextView periodText;
    private TextView noDataText;
    private RecyclerView productList;

    private ExhibitionEvent exhibition;
    /**
     * Both formats are created on the first non-null bind and reused on later binds of this
     * holder; they are used only from onBindView.
     */
    private SimpleDateFormat dateParser = null;
    private SimpleDateFormat dateFormatter = null;
    public static Activity mActivity;

    /**
     * Cached from the last bind and passed to the share page in onClick. Both are reset or
     * overwritten on every non-null bind.
     */
    private String imagePath = "";
    private String eventName = "";

    public ExhibitionContentViewHolder(@NonNull View itemView) {
        super(itemView);
        backgroundImage = itemView.findViewById(R.id.iv_productBackground);
        // All four header views share this listener, so a tap on any of them opens the same event
        // page.
        backgroundImage.setOnClickListener(this);
        periodView = itemView.findViewById(R.id.view_exhibition_title_period);
        periodView.setOnClickListener(this);
        subTitle = itemView.findViewById(R.id.tv_exhibition_subTitle);
        subTitle.setOnClickListener(this);
        periodText = itemView.findViewById(R.id.tv_exhibition_period);
        periodText.setOnClickListener(this);
        noDataText = itemView.findViewById(R.id.tv_view_no_data);

        productList = itemView.findViewById(R.id.rv_exhibition_product);
        productAdapter = new com.solvevio.adapter.ProductAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(layoutManager);
        productList.addItemDecoration(new ProductItemDecoration());
        productList.setAdapter(productAdapter);

        // Exposes the inner product adapter through the base class field parentAdapterRef.
        parentAdapterRef = productAdapter;
    }

    public static ExhibitionContentViewHolder newInstance(ViewGroup parent) {
        View view = UiHelper.inflateView(parent, R.layout.item_main_exhibition_product_background, parent, false);
        return new ExhibitionContentViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // starts the IMQA click event and returns the clicked view's id
        switch (UiHelper.trackEventAndGetViewId("com/aritaum1/viewholder/ExhibitionContentViewHolder", "onClick", v)) {
            case R.id.iv_productBackground:
            case R.id.tv_exhibition_subTitle:
            case R.id.tv_exhibition_period:
            case R.id.view_exhibition_title_period:
                // A tap before any bind, or after a null bind, only closes the event and navigates
                // nowhere.
                if(exhibition == null) {
                    IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/ExhibitionContentViewHolder", "onClick");
                    return;
                }

                // Tagging failures are caught and logged, so they never stop the navigation below.
                try {
                    AmoreTagger tagger = AmoreTagger.getInstance();
                    tagger.sendEvt("MAIN", "\uae30\ud68d\uc804", exhibition.getV_eventnm());
                } catch (Exception e) {
                    Logger.LogE("Amore Tagging ExhibitionContentViewHolder Error: " + e.getMessage());
                } finally {
                    Logger.LogD("Amore Tagging ExhibitionContentViewHolder finally");
                }
                // Casts context to Activity, so the holder must be inflated from an Activity
                // context. eventName and imagePath are the values cached by the last bind.
                WebNavigator.getInstance().moveEventForShareWebActivity((Activity) context,
                        exhibition.getV_mobile_url(),
                        exhibition.getType(),
                        exhibition.getV_eventcd(),
                        eventName, imagePath);
                break;
        }
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/viewholder/ExhibitionContentViewHolder", "onClick");
    }

    @Override
    public void onBindView(ExhibitionEvent item) {
        this.exhibition = item;

        // A null item shows only the no-data text. INVISIBLE rather than GONE keeps the hidden
        // views' space in the layout.
        if (item == null) {
            noDataText.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.INVISIBLE);
            subTitle.setVisibility(View.INVISIBLE);
            periodText.setVisibility(View.INVISIBLE);
            productList.setVisibility(View.INVISIBLE);
        } else {
            noDataText.setVisibility(View.INVISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.VISIBLE);
            periodText.setVisibility(View.VISIBLE);
            productList.setVisibility(View.VISIBLE);

            StringValidator validator = StringValidator.getInstance();

            if (validator.isValidString(exhibition.getV_mobile_img_path())) {
                String url = exhibition.getV_mobile_img_path();
                imagePath = exhibition.getV_mobile_img_path();
                GlideUtil.with().load(url).scaleType(GlideUtil.ScaleType.FIT_XY).into(backgroundImage);
            } else {
                // Reset so a recycled holder does not share or show the previous item's image.
                imagePath = "";
                Glide.with(backgroundImage).clear(backgroundImage);
                backgroundImage.setImageDrawable(null);
            }

            subTitle.setText(exhibition.getV_eventnm());
            eventName = exhibition.getV_eventnm();

            if (dateParser == null) {
                dateParser = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            }

            if (dateFormatter == null) {
                dateFormatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            }

            try {
                // Both dates are expected as yyyyMMdd and shown as yyyy.MM.dd joined by "~". If
                // either date fails to parse, the stack trace is printed and the period text is
                // not set in this bind.
                Date startDate = dateParser.parse(exhibition.getV_event_st_dt());
                Date endDate = dateParser.parse(exhibition.getV_event_en_dt());

                periodText.setText(String.format("%s~%s", dateFormatter.format(startDate), dateFormatter.format(endDate)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Replaces the list contents with this event's products and redraws the whole list.
            productAdapter.setItems(exhibition.getProdList());
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds margin_size_8 pixels below every product row; no other side is offset.
     */
    private class ProductItemDecoration extends RecyclerView.ItemDecoration {
        private int margin = 0;

        ProductItemDecoration() {
            this.margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_size_8);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = margin;
        }
    }
}
