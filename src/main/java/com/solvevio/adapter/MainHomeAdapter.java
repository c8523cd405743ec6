/*
 * Builds the home screen list from a home response: an optional plan-event banner row, rows made
 * from dynamic contents, and a footer row, while saving footer link values to preferences.
 * setPersonalContent later adds or removes personal store and coupon rows next to the first GI0005
 * card depending on login state. onCreateViewHolder maps each view type to its holder, keeps the
 * personal banner holder so banner counts can be pushed to it, and passes itself to some holders
 * as the no-data listener whose callbacks remove rows.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.UiHelper;
import com.solvevio.common.AppGlobals;
import com.solvevio.data.DynamicContentsData;
import com.solvevio.listener.DefaultCountListener;
import com.solvevio.listener.NoDataListener;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseMainHome;
import com.solvevio.preference.PreferenceStore;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.AutoPlayViewHolder;
import com.solvevio.viewholder.BannerInfiniteViewHolder;
import com.solvevio.viewholder.BannerProductViewHolder;
import com.solvevio.viewholder.PersonalBannerViewHolder;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.BrandGroupViewHolder;
import com.solvevio.viewholder.BrandRecommendProductViewHolder;
import com.solvevio.viewholder.CarouselController;
import com.solvevio.viewholder.CurationCo0007ViewHolder;
import com.solvevio.viewholder.CurationRecobellViewHolder;
import com.solvevio.viewholder.CurationViewHolder;
import com.solvevio.viewholder.CurationNr003ViewHolder;
import com.solvevio.viewholder.CurationNr005ViewHolder;
import com.solvevio.viewholder.DynamicContentsViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.EventBannerViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.HomeCurationBannerViewHolder;
import com.solvevio.viewholder.RecomCurationViewHolder;
import com.solvevio.viewholder.ReviewCurationViewHolder;
import com.solvevio.viewholder.BrandBannerViewHolder;
import com.solvevio.viewholder.CategorySaleViewHolder;
import com.solvevio.viewholder.RecobellProductViewHolder;
import com.solvevio.viewholder.RollingEventViewHolder;
import com.solvevio.viewholder.RowTypeGI0005_ProductViewHolder_V2;
import com.solvevio.viewholder.ScrollBannerViewHolder;
import com.solvevio.viewholder.ServiceShortcutViewHolder;
import com.solvevio.viewholder.WeatherCardViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainHomeAdapter extends BaseRowAdapter implements NoDataListener
{
    /**
     * Last response given to setItems, cast to the home response type.
     */
    private ResponseMainHome homeResponse = null;
    /**
     * Set when a type-208 holder is created; stays null until then, so banner count calls do
     * nothing before it.
     */
    private PersonalBannerViewHolder bannerViewHolder = null;
    /**
     * Passed to each personal banner holder created.
     */
    private DefaultCountListener countListener;

    public MainHomeAdapter(Context context, DefaultCountListener countListener)
    {
        this.context = context;
        this.countListener = countListener;
    }

    /**
     * Has an empty body; the flag is ignored.
     */
    public void setIsRefresh(boolean isRefresh)
    {
    }

    public void resetAdapter()
    {
        // Stops the inherited count-down timer, if one exists, before the row list is replaced
        // through UiHelper.
        if (countDownTimer != null)
        {
            countDownTimer.stop();
        }
        items = UiHelper.clearAndNewList(items);
    }

    public void setItems(BaseResponse response)
    {
        if (homeResponse != null)
        {
            homeResponse = null;
        }
        // The cast requires a home response; any other response type throws ClassCastException.
        homeResponse = (ResponseMainHome) response;

        List<Row> rows = new ArrayList<>();
        if (homeResponse.getPlanEvents() != null && homeResponse.getPlanEvents().size() > 0)
        {
            // The first plan event decides the banner style: flag "y" in any case gives type 2,
            // the infinite banner; a null first event, a flag that fails validation or any other
            // value gives type 2222, the event banner. The whole plan-event list goes into that
            // one row.
            if (homeResponse.getPlanEvents().get(0) != null
                && StringValidator.getInstance().isValidString(homeResponse.getPlanEvents().get(0).getV_home_renewal_app_flag()))
            {
                if (homeResponse.getPlanEvents().get(0).getV_home_renewal_app_flag().equalsIgnoreCase("y"))
                {
                    rows.add(Row.create(homeResponse.getPlanEvents(), 2));
                } else
                {
                    rows.add(Row.create(homeResponse.getPlanEvents(), 2222));
                }
            } else
            {
                rows.add(Row.create(homeResponse.getPlanEvents(), 2222));
            }
        }
        // Does nothing unless a personal banner holder has been created.
        plusBannerCountInAdapter(0);
        // Dynamic content rows follow the banner row, in the order createItems returns them.
        rows.addAll(createItems(homeResponse.getDynamicContents()));

        // Footer values are saved only when valid, so a response without them leaves earlier saved
        // values in place.
        PreferenceStore store = new PreferenceStore();

        if (StringValidator.getInstance().isValidString(homeResponse.getIniEscrowPopupUrl()))
        {
            // The escrow popup URL and the notice title and URL are each stored under a fixed key,
            // independently of one another.
            store.setString("preference_footer_inisis", homeResponse.getIniEscrowPopupUrl());
        }

        if (homeResponse.getNoticeVo() != null)
        {
            if (StringValidator.getInstance().isValidString(homeResponse.getNoticeVo().getV_title()))
            {
                store.setString("preference_footer_notice_title", homeResponse.getNoticeVo().getV_title());
            }
            if (StringValidator.getInstance().isValidString(homeResponse.getNoticeVo().getV_url()))
            {
                store.setString("preference_footer_notice_url", homeResponse.getNoticeVo().getV_url());
            }
        }
        // Type 100 with no data is the footer row, placed after every other row built here.
        rows.add(Row.create(null, 100));

        setRows(rows);

        // A full data-set refresh follows the new rows.
        notifyDataSetChanged();
    }

    /**
     * Sends a local broadcast with action MY_EVENT; receivers registered in this app for that
     * action get it.
     */
    public void notifyItemRecobell()
    {
        Intent intent = new Intent("MY_EVENT");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Both no-data callbacks drop the row at the reported position.
     */
    @Override
    public void noEvent(int position)
    {
        removeRows(position);
    }

    @Override
    public void noImage(int position)
    {
        removeRows(position);
    }

    public void plusBannerCountInAdapter(int initCount)
    {
        if (bannerViewHolder != null)
        {
            bannerViewHolder.plusCountInViewHolder(initCount);
        }
    }

    /**
     * Only delegates to the base binding.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseItemViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);

    }

    /**
     * When logged in, finds the first GI0005 dynamic card and inserts a p_store row (type 27) and
     * a p_coupon row (type 28) right after it, skipping any that already exist, so repeated calls
     * add no duplicates. When logged out, removes personal rows instead. If no GI0005 card exists
     * while logged in, nothing changes.
     */
    public void setPersonalContent()
    {
        int i;

        if (AppGlobals.gIsLoginStatus)
        {
            int posiDynamic = -1;

            // The first match wins; later GI0005 cards are not used as the anchor.
            for (i = 0; getItemCount() > i; i++)
            {
                if (this.getItem(i) instanceof DynamicContentsData &&
                    "GI0005".equals(((DynamicContentsData) this.getItem(i)).getV_card_typecd()))
                {
                    // Index after the card, so new rows go directly below it: a card at 3 gives 4,
                    // and store and coupon land at 4 and 5.
                    posiDynamic = i + 1;
                    break;
                }
            }

            if (posiDynamic > -1)
            {
                // New rows gather here before a single insert, keeping their relative order.
                ArrayList<Row> items = new ArrayList<>();
                Logger.LogD("=========================*** set coupon login refresh");

                // Store and coupon rows are checked separately, so one can be added while the
                // other already exists.
                boolean dupliStoreDropYn = false;
                DynamicContentsData pDynamicContentsData = new DynamicContentsData();

                for (i = 0; getItemCount() > i; i++)
                {
                    if (this.getItem(i) instanceof DynamicContentsData)
                    {
                        DynamicContentsData dyData = (DynamicContentsData) this.getItem(i);

                        if ("GI0005".equals(dyData.getV_card_typecd()))
                        {
                            if ("p_store".equals(dyData.getPersnal_type()))
                            {
                                dupliStoreDropYn = true;
                                break;
                            }
                        }
                    }
                }

                if (!dupliStoreDropYn)
                {
                    pDynamicContentsData.setV_card_typecd("GI0005");
                    pDynamicContentsData.setPersnal_type("p_store");
                    items.add(Row.create(pDynamicContentsData, 27));
                }

                boolean dupliCouponDropYn = false;
                for (i = 0; getItemCount() > i; i++)
                {
                    if (this.getItem(i) instanceof DynamicContentsData)
                    {
                        DynamicContentsData dyData = (DynamicContentsData) this.getItem(i);

                        if ("GI0005".equals(dyData.getV_card_typecd()))
                        {
                            if ("p_coupon".equals(dyData.getPersnal_type()))
                            {
                                dupliCouponDropYn = true;
                                break;
                            }
                        }
                    }
                }
                if (!dupliCouponDropYn)
                {
                    DynamicContentsData dynamicContentsData2 = new DynamicContentsData();
                    dynamicContentsData2.setV_card_typecd("GI0005");
                    dynamicContentsData2.setPersnal_type("p_coupon");
                    items.add(Row.create(dynamicContentsData2, 28));
                }

                if (items.size() > 0)
                {
                    // Inserted into the backing row list in store-then-coupon order.
                    this.items.addAll(posiDynamic, items);
                }
            }
        } else
        {
            for (i = 0; getItemCount() > i; i++)
            {
                if (this.getItem(i) instanceof DynamicContentsData)
                {
                    DynamicContentsData dyData = (DynamicContentsData) this.getItem(i);
                    if ("GI0005".equals(dyData.getV_card_typecd())
                        && "p_store".equals(dyData.getPersnal_type())
                        || "p_coupon".equals(dyData.getPersnal_type()))
                    {
                        // After a removal i is stepped back, so the row that moved into
                        // index i is checked next.
                        this.removeRows(i);
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public @NonNull BaseItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // you should register here all @{code ItemViewHolder(s)}
        switch (viewType)
        {
            // 2222 and 2 are the two plan-event banner styles chosen in setItems.
            case 2222:
                return EventBannerViewHolder.newInstance(parent);
            case 208:
                // The assignment keeps this holder for plusBannerCountInAdapter; when several are
                // created, the last one is kept.
                return bannerViewHolder = PersonalBannerViewHolder.newInstance(parent, viewType, countListener);
            case 2:
                return BannerInfiniteViewHolder.newInstance(parent);

            case ROW_TYPE_CO0001:
                return BrandBannerViewHolder.newInstance(parent, viewType);
            case ROW_TYPE_BN0001_V2:
                return CategorySaleViewHolder.newInstance(parent, viewType);

            case 13:
                return DynamicContentsViewHolder.newInstance(parent, viewType);
            case 14:
                return ServiceShortcutViewHolder.newInstance(parent, viewType);

            case 11:
                return BrandGroupViewHolder.newInstance(parent, viewType, true);
            case 18:
                return BrandRecommendProductViewHolder.newInstance(parent, viewType, true);

            case 15:
                return RecobellProductViewHolder.newInstance(parent, viewType);

            case ROW_TYPE_CO0004:
                return CurationViewHolder.newInstance(parent, true, true, viewType);

            case 16:
                return ReviewCurationViewHolder.newInstance(parent);
            case 12:
                return RecomCurationViewHolder.newInstance(parent, true, viewType);

            case 26:
                return BannerProductViewHolder.newInstance(parent, viewType);
            case ROW_TYPE_GI0005_PRODUCT_V2:
                return RowTypeGI0005_ProductViewHolder_V2.newInstance(parent, viewType);

            case 29:
                return CurationNr003ViewHolder.newInstance(parent, viewType);
            case 31:
                return CurationNr005ViewHolder.newInstance(parent, viewType);

            case ROW_TYPE_CO0006:
                return CurationRecobellViewHolder.newInstance(parent, viewType, true);
            case ROW_TYPE_CO0007:
                return CurationCo0007ViewHolder.newInstance(parent, true, true, viewType);

            case 17:
                // Holders given this adapter receive it as their NoDataListener, whose callbacks
                // remove rows.
                return ScrollBannerViewHolder.newInstance(parent, this);
            case 100:
                return FooterViewHolder.newInstance(parent);
            case ROW_TYPE_BN0001_V1:
                return WeatherCardViewHolder.newInstance(parent, viewType);
            case 19:
                return HomeCurationBannerViewHolder.newInstance(parent, this);
            case ROW_TYPE_GI0004_NR001_V2:
                return CarouselController.newInstance(parent, viewType, true);
            case 209:
                return RollingEventViewHolder.newInstance(parent, this);
            case 210:
                return AutoPlayViewHolder.newInstance(parent, this);

            // Any type not listed here gets an empty holder.
            default:
            {
                return EmptyViewHolder.newInstance(parent);
            }
        }
    }

}
