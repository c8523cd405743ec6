/*
 * Builds and updates the rows of a two-column RecyclerView for a big-sale event screen from a
 * ResponseMainBigSale. setItems turns the response into a banner, rows from FilterRowBuilder and a
 * closing footer, and setRecyclerView sets span sizes and product spacing on a grid layout
 * manager. A tap on a more button queues a MainBigSaleAction, and moreCallback puts that group's
 * next page where the button was. Filter, sort, layout and more events from the view holders reach
 * filterListener, which swaps product rows for a loading row and queues an AcquireProductAction
 * after a short delay. productCallback then puts a product list row where the loading row was;
 * productResponse, apiCalling and apiCallType carry the state across these steps.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.data.BigSalePopupData;
import com.solvevio.data.EventGroupData;
import com.solvevio.data.PageData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.listener.ResponseCallback;
import com.solvevio.network.action.AcquireProductAction;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.MainBigSaleAction;
import com.solvevio.network.response.BaseResponse;
import com.solvevio.network.response.ResponseAcquireProduct;
import com.solvevio.network.response.ResponseMainBigSale;
import com.solvevio.utils.CountdownHandler;
import com.solvevio.utils.FilterRowBuilder;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;
import com.solvevio.viewholder.AcquireBrandFilterViewHolder;
import com.solvevio.viewholder.AcquireFilterCategoryViewHolder;
import com.solvevio.viewholder.BaseItemViewHolder;
import com.solvevio.viewholder.BigSaleBannerViewHolder;
import com.solvevio.viewholder.BigSaleGroupTitleViewHolder;
import com.solvevio.viewholder.BigSaleMoreViewHolder;
import com.solvevio.viewholder.EmptyViewHolder;
import com.solvevio.viewholder.FilterRowViewHolder;
import com.solvevio.viewholder.FooterViewHolder;
import com.solvevio.viewholder.LoadingViewHolder;
import com.solvevio.viewholder.MoreButtonViewHolder;
import com.solvevio.viewholder.ProductItemViewHolder;
import com.solvevio.viewholder.ProductRowViewHolder;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class MainBigSaleAdapter extends BaseRowAdapter implements View.OnClickListener
{
    /**
     * Product-list state (page number, selected filters, product map) taken from the main response
     * in setItems; null until then, and requestNextPage and the filter handlers skip their work on
     * it while it is null.
     */
    private ResponseMainBigSale productResponse;
    /**
     * Set by setRecyclerView and handed to every group title holder on bind; null before that
     * call.
     */
    private RecyclerView recyclerView = null;
    /**
     * Adapter position parsed from the tapped more button's tag; moreCallback removes the row here
     * and inserts the new page at the same index, so it must still point at that button when the
     * response arrives. -1 until the first tap.
     */
    private int clickedPosition = -1;
    /**
     * Last full response passed to setItems; moreCallback appends each loaded page to the matching
     * group in it, so it keeps every product shown so far.
     */
    private ResponseMainBigSale mainResponse = null;
    /**
     * Chosen list layout, changed by onPrdListLayoutType and read by holders through getPrdType;
     * resetData sets it back to grid.
     */
    private boolean gridLayout = true;
    /**
     * Size of a full product page; productCallback adds a more row only when a page holds exactly
     * this many products and the total count is larger.
     */
    public static final int PRD_PRODUCT_SIZE = 20;
    /**
     * Set to true by requestNextPage and back to false when productCallback handles a result or an
     * error; holders read it through isApiCall.
     */
    private boolean apiCalling = false;
    /**
     * Records which action started the pending product request, so productCallback can pick where
     * the new list row goes and which rows to redraw.
     */
    private AcquireApiCallType apiCallType = AcquireApiCallType.CTG;

    public enum AcquireApiCallType
    {
        CTG, BRAND, ETC, MORE    // category filter, brand filter, sorting, more button
    }

    /**
     * Values handed back by getPrdType for the grid and line layouts.
     */
    public static final int PRD_GRID = 1;
    public static final int PRD_LINE = 2;

    /**
     * Stores only the context; rows arrive later through setItems.
     */
    public MainBigSaleAdapter(@NonNull Context context)
    {
        this.context = context;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each view type gets its own holder; the filter, product list and more holders share
        // filterListener, so their events come back to this adapter, and any unknown type falls
        // back to EmptyViewHolder so a holder is always returned.
        BaseItemViewHolder baseItemViewHolder = null;
        switch (viewType)
        {
            case 999:
                baseItemViewHolder = LoadingViewHolder.newInstance(parent);
                break;
            case ROW_TYPE_BIG_SALE_BANNER:
                baseItemViewHolder = BigSaleBannerViewHolder.newInstance(parent);
                break;
            case ROW_TYPE_BIG_SALE_GROUP_TITLE:
                baseItemViewHolder = BigSaleGroupTitleViewHolder.newInstance(parent);
                break;
            case ROW_TYPE_BIG_SALE_PRODUCT:
                baseItemViewHolder = ProductItemViewHolder.newInstance(parent, viewType);
                break;
            case ROW_TYPE_BIG_SALE_MORE:
                baseItemViewHolder = MoreButtonViewHolder.newInstance(parent);
                break;
            case 100:
                baseItemViewHolder = FooterViewHolder.newInstance(parent);
                break;
            case 1995:
                baseItemViewHolder = AcquireBrandFilterViewHolder.newInstance(parent, filterListener);
                break;
            case 1996:
                baseItemViewHolder = AcquireFilterCategoryViewHolder.newInstance(parent, filterListener);
                break;
            case ROW_TYPE_ACQUIRE_REMAINDER_SORT:
                baseItemViewHolder = FilterRowViewHolder.newInstance(parent, filterListener);
                break;
            case ROW_TYPE_ACQUIRE_PRODUCT_LIST:
                baseItemViewHolder = ProductRowViewHolder.newInstance(parent, filterListener);
                break;
            case ROW_TYPE_ACQUIRE_PRODUCT_MORE:
                baseItemViewHolder = BigSaleMoreViewHolder.newInstance(parent, filterListener);
                break;
            default:
                baseItemViewHolder = EmptyViewHolder.newInstance(parent);
                break;
        }

        return baseItemViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder item, int position)
    {
        // The base class binds the row first; then title holders get the RecyclerView and each
        // more button gets this adapter as its click listener, which is how its taps reach
        // onClick.
        super.onBindViewHolder(item, position);

        if (item instanceof BigSaleGroupTitleViewHolder)
        {
            ((BigSaleGroupTitleViewHolder)item).setMainTabRecyclerView(recyclerView);
        }

        if (item instanceof MoreButtonViewHolder)
        {
            ((MoreButtonViewHolder)item).getMoreView().setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        int viewId = UiHelper.trackEventAndGetViewId("com/aritaum1/adapter/MainBigSaleAdapter", "onClick", v);
        // Only the more button id is handled; any other id skips straight to the end-event call.
        switch (viewId)
        {
            case R.id.ll_more:
                // tag format: groupNumber_nextPage_adapterPosition
                String info = v.getTag().toString();
                // For a tag of "3_2_15" this gives group 3, next page 2 and position 15. A tag
                // with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
                // non-numeric part throws NumberFormatException.
                String[] infoInt = info.split("_");
                UiHelper.appendAndLogDebug(UiHelper.newBuilderWith("[groupNumber] :: ").append(infoInt[0]).append(" [nextPage] :: ").append(infoInt[1]).append(" [adapterPosition] :: "), infoInt[2]);
                int groupNumber = Integer.parseInt(infoInt[0]);
                int nextPage = Integer.parseInt(infoInt[1]);
                clickedPosition = Integer.parseInt(infoInt[2]);
                // The action is queued and runNext starts it; its result reaches moreCallback,
                // which uses clickedPosition set just above.
                ActionQueue.getInstance().addAction(new MainBigSaleAction(context, groupNumber, nextPage, moreCallback));
                ActionQueue.getInstance().runNext();
                break;

        }

        // Uses the same class and method key strings as the trackEventAndGetViewId call at the top
        // of this method.
        IMQAMpmAgent.getInstance().endEvent("com/aritaum1/adapter/MainBigSaleAdapter", "onClick");
    }

    public void resetAdapter()
    {
        // Puts the list returned by UiHelper.copyList in place of items; unlike resetData it
        // leaves the layout, filter and request state unchanged.
        items = UiHelper.copyList(items);
    }

    @Override
    public void resetData()
    {
        // Besides the rows, the layout returns to grid, productResponse is dropped so
        // requestNextPage and the filter handlers do nothing until setItems runs again, apiCalling
        // is cleared and the call type goes back to CTG.
        items = UiHelper.copyList(items);
        gridLayout = true;
        if (productResponse != null)
        {
            productResponse = null;
        }
        apiCalling = false;
        apiCallType = AcquireApiCallType.CTG;
    }

    /**
     * Sets the item decoration and the span size of each view type for the grid layout.
     */
    public void setRecyclerView(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        // The layout manager must already be set on the RecyclerView and be a GridLayoutManager; a
        // null one makes setSpanSizeLookup throw.
        GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        // Call this once per RecyclerView: each call adds another decoration, and their offsets
        // add up.
        recyclerView.addItemDecoration(new ProductItemDecoration(context));

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Full-width rows take 2 spans and each product item takes 1, so with a span count
                // of 2 products sit two per line; view types not listed here return -1.
                int res = 1;
                switch (getItemViewType(position))
                {
                    case ROW_TYPE_BIG_SALE_BANNER:
                    case ROW_TYPE_BIG_SALE_GROUP_TITLE:
                    case ROW_TYPE_BIG_SALE_MORE:
                    case 100:
                    case 999:
                    case 1995:
                    case 1996:
                    case ROW_TYPE_ACQUIRE_REMAINDER_SORT:
                    case ROW_TYPE_ACQUIRE_PRODUCT_LIST:
                    case ROW_TYPE_ACQUIRE_PRODUCT_MORE:
                        res = 2;
                        break;
                    case ROW_TYPE_BIG_SALE_PRODUCT:
                        res = 1;
                        break;
                    default:
                        res = -1;
                        break;
                }

                return res;
            }
        });
    }

    /**
     * Adds spacing around product item cells only, in pixels worked out from dp once in the
     * constructor; every other holder gets no offsets.
     */
    public class ProductItemDecoration extends RecyclerView.ItemDecoration
    {
        private final int leftGap;
        private final int rightGap;
        private final int middleGap;
        private final int topGap;
        private final int bottomGap;

        public ProductItemDecoration(@NonNull Context context)
        {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

            // applyDimension scales dp by screen density and the cast drops any fraction; at
            // density 2.0, 6 dp becomes 12 px and 19 dp becomes 38 px.
            leftGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
            rightGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
            middleGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, displayMetrics);
            topGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics);
            bottomGap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, displayMetrics);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            // Uses the child's adapter position for the left or right choice below and its holder
            // type to decide whether any spacing applies.
            int position = parent.getChildAdapterPosition(view);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            if (holder instanceof ProductItemViewHolder)
            {
                outRect.top = topGap;
                outRect.bottom = bottomGap;
                // The parity of the adapter position, not of the column, picks the side with the
                // wide gap: position 4 gets 19 dp on the left and 6 dp on the right, and position
                // 5 gets 6 dp left and 19 dp right.
                if (position % 2 == 0)
                {
                    outRect.left = middleGap;
                    outRect.right = rightGap;
                }
                else
                {
                    outRect.left = leftGap;
                    outRect.right = middleGap;
                }
            }
        }
    }

    public void setGroupTitlePosition()
    {
        // The first pass records the name and row index of every EventGroupData row; the second
        // gives each such group the same full list, so any group title holder can list every group
        // and its position. For groups at rows 2 and 25, both receive entries for rows 2 and 25.
        List<BigSalePopupData> list = new ArrayList<>();
        for (int i = 0; getItemCount() > i; i++)
        {
            if (getItem(i) instanceof EventGroupData)
            {
                EventGroupData itemData = (EventGroupData)getItem(i);
                BigSalePopupData popupData = new BigSalePopupData();
                popupData.setName(itemData.getV_groupnm());
                popupData.setRowPosition(i);
                list.add(popupData);
            }
        }

        for (int i = 0; getItemCount() > i; i++)
        {
            if (getItem(i) instanceof EventGroupData)
            {
                EventGroupData itemData = (EventGroupData)getItem(i);
                if (itemData.getGroupnmList() != null && itemData.getGroupnmList().size() > 0)
                {
                    // Clearing before adding keeps repeated calls from stacking duplicate entries,
                    // since setItems and moreCallback both rerun this after rows move.
                    itemData.getGroupnmList().clear();
                }
                itemData.getGroupnmList().addAll(list);
            }
        }
    }

    public void setItems(BaseResponse baseResponse)
    {
        if (mainResponse != null)
        {
            mainResponse = null;
        }
        mainResponse = (ResponseMainBigSale)baseResponse;
        if (mainResponse.getResponseAcquireProduct() != null)
        {
            // Product state comes from the nested response and starts at the page number that was
            // requested, so requestNextPage asks for the page after it.
            productResponse = mainResponse.getResponseAcquireProduct();
            productResponse.setPageNo(mainResponse.getReqVo().getI_iNowPageNo());
        }
        List<Row<?>> items = new ArrayList<>();
        long day = 0L;
        long hour = 0L;

        if (mainResponse.getEventMng() != null)
        {
            // The remaining day and hour strings are parsed only when isValidString accepts them;
            // otherwise 0 goes to the countdown for that value, and a string that passes the check
            // but is not a whole number throws NumberFormatException.
            if (StringValidator.getInstance().isValidString(mainResponse.getEventMng().getV_remaining_dtm()))
            {
                day = Long.parseLong(mainResponse.getEventMng().getV_remaining_dtm());
            }

            if (StringValidator.getInstance().isValidString(mainResponse.getEventMng().getV_remaining_dtm2()))
            {
                hour = Long.parseLong(mainResponse.getEventMng().getV_remaining_dtm2());
            }
            CountdownHandler.getInstance().setData(day, hour);
            // The banner is always the first row when event data is present; filter rows follow it
            // only when the event category flag passes the check.
            items.add(Row.create(mainResponse.getEventMng(), ROW_TYPE_BIG_SALE_BANNER)); // banner
            if (StringValidator.getInstance().isValidString(mainResponse.getEventMng().getV_flag_event_category()))
            {
                String v_flag_event_category = mainResponse.getEventMng().getV_flag_event_category();
                FilterRowBuilder filterRowBuilder = new FilterRowBuilder();
                boolean visible = filterRowBuilder.checkFilterBigSale(v_flag_event_category);
                // FilterRowBuilder appends its rows to items directly, with visible deciding how
                // the filter rows are built.
                filterRowBuilder.makeRowForFilter(mainResponse, visible, items);
            }
            else
            {
                Logger.LogD(" There is no 'v_flag_event_category'.");
            }
        }

        // The footer is always the last row, so a response without event data still yields a
        // single footer row.
        Row<?> itemFooter = Row.create(null, 100);
        items.add(itemFooter);

        // Rows are set first because setGroupTitlePosition reads them through getItem, and only
        // then is the whole list redrawn.
        setRows(items);
        setGroupTitlePosition();
        notifyDataSetChanged();
    }

    private final ResponseCallback moreCallback = new ResponseCallback<ResponseMainBigSale>()
    {
        @Override
        public void onResponseResult(ResponseMainBigSale mainBigSale)
        {
            // A null result is ignored, and errors are ignored too, so the tapped more button
            // stays in place.
            if (mainBigSale == null)
            {
                return;
            }
            setUpdateProductAdapter(mainBigSale);
        }

        @Override
        public void onResponseError(String error)
        {
        }
    };

    public void setUpdateProductAdapter(BaseResponse response)
    {
        if (response == null)
        {
            return;
        }
        // Only the first event group of the response is used, and only when it has products;
        // otherwise the rows are left as they are.
        ResponseMainBigSale responseMainBigSale = (ResponseMainBigSale)response;
        List<Row<?>> items = new ArrayList<>();

        if (responseMainBigSale.getEventGroup() != null && responseMainBigSale.getEventGroup().size() > 0)
        {
            if (responseMainBigSale.getEventGroup().get(0).getProducts() != null && responseMainBigSale.getEventGroup().get(0).getProducts().size() > 0)
            {
                // ProductList
                add_row_ProductList(items, responseMainBigSale.getEventGroup().get(0).getProducts());
                add_row_MoreButton(items, responseMainBigSale.getEventGroup().get(0));
                // Removing the row at clickedPosition first means the inserted rows take the
                // tapped button's place.
                removeRows(clickedPosition);
                this.items.addAll(clickedPosition, items);
                // Group titles below the insertion point have moved, so their recorded positions
                // are rebuilt.
                setGroupTitlePosition();

                for (int i = 0; mainResponse.getEventGroup().size() > i; i++)
                {
                    // Groups are matched by n_grp_seqno; the search stops at the first match, and
                    // if none matches mainResponse is left unchanged.
                    if (responseMainBigSale.getEventGroup().get(0).getN_grp_seqno() == mainResponse.getEventGroup().get(i).getN_grp_seqno())
                    { // keep the loaded products and page in the original group
                        mainResponse.getEventGroup().get(i).getProducts().addAll(responseMainBigSale.getEventGroup().get(0).getProducts());
                        mainResponse.getEventGroup().get(i).setPage(responseMainBigSale.getEventGroup().get(0).getPage());
                        return;
                    }
                }
            }
        }
    }

    /**
     * ProductItem Adapter data
     */
    public void add_row_ProductList(List<Row<?>> rows, List<ProductWithOptionData> items)
    {
        // Adds one product row per item in list order; an empty list adds nothing.
        for (int i = 0; items.size() > i; i++)
        {
            rows.add(Row.create(items.get(i), ROW_TYPE_BIG_SALE_PRODUCT));
        }
    }

    /**
     * ProductItem More Button
     */
    public void add_row_MoreButton(List<Row<?>> rows, EventGroupData item)
    {
        // The page data is tagged with the group's n_grp_seqno, so the more row built from it
        // carries the group number.
        PageData pageData = item.getPage();
        pageData.setN_grp_seqno(item.getN_grp_seqno());
        // These page fields must be numeric strings, or parseInt throws NumberFormatException; a
        // page size of 0 makes the division throw ArithmeticException.
        int nowPage = Integer.parseInt(pageData.getI_iNowPageNo());
        int allcnt = Integer.parseInt(pageData.getI_iRecordCnt());
        int pageSize = Integer.parseInt(pageData.getI_iPageSize());
        // The page count is the record count divided by the page size, rounded up: 45 records at
        // 20 per page give 2 with a remainder of 5, so 3 pages, and the button shows on pages 1
        // and 2 but not on page 3.
        int allpageNo = allcnt / pageSize;

        if ((allcnt % pageSize) > 0)
        {
            allpageNo += 1;
        }
        if (nowPage < allpageNo)
        {
            rows.add(Row.create(pageData, ROW_TYPE_BIG_SALE_MORE)); // more button
        }
    }

    /**
     * Receives every event from the filter, product list and more holders; each filter or sort
     * change clears the product rows and loads page 1 again, while onMore loads the next page
     * after the rows already shown.
     */
    private FilterEventListener filterListener = new FilterEventListener()
    {
        @Override
        public int getFilterCtgPosition()
        {
            // Before setItems supplies product state, the first category position, 0, is reported.
            return (productResponse == null) ? 0 : productResponse.getFilterCategoryPosition();
        }

        @Override
        public int getPrdType()
        {
            return gridLayout ? PRD_GRID : PRD_LINE;
        }

        @Override
        public void onMore()
        {
            // The more row is removed and a loading row goes right after the last product list
            // row, at the same index, so the count is unchanged and notifyItemChanged is enough.
            items.remove(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_MORE));
            final int nonShowPosition = items.lastIndexOf(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
            if (nonShowPosition != RecyclerView.NO_POSITION)
            {
                items.add(nonShowPosition + 1, Row.create(null, 999));
                notifyItemChanged(nonShowPosition + 1);
            }
            // MORE tells productCallback to insert the new list after the last product list row.
            apiCallType = AcquireApiCallType.MORE;
            requestNextPage(MainBigSaleAdapter.this);
        }

        @Override
        public boolean isApiCall()
        {
            return apiCalling;
        }

        @Override
        public void onFilterCategory(int position, String filter)
        {
            if (productResponse != null)
            {
                // Position 0 clears the category filter with an empty string; any other position
                // stores the given filter.
                if (position == 0)
                {
                    productResponse.setSelectedFilterCategory("");
                }
                else
                {
                    productResponse.setSelectedFilterCategory(filter);
                }

                productResponse.setFilterCategoryPosition(position);
                // A new category drops the brand choice back to the first entry and resets the
                // other options before the reload.
                productResponse.getAcquireFilterRemainderData().clearSelectedFilterBrand();
                productResponse.getAcquireFilterRemainderData().setSelectedFilterBrand(0, true);
                productResponse.getAcquireFilterRemainderData().resetOptions();
            }

            apiCallType = AcquireApiCallType.CTG;
            resetProductRows(MainBigSaleAdapter.this);
            requestNextPage(MainBigSaleAdapter.this);
        }

        @Override
        public void onFilterBrand(int position, String ids, boolean check)
        {
            // Only position 0 resets the other options; the chosen brands are read later by
            // requestNextPage through getSelectedFilterBrandList.
            if (position == 0 && productResponse != null && productResponse.getAcquireFilterRemainderData() != null)
            {
                productResponse.getAcquireFilterRemainderData().resetOptions();
            }

            apiCallType = AcquireApiCallType.BRAND;
            resetProductRows(MainBigSaleAdapter.this);
            requestNextPage(MainBigSaleAdapter.this);
        }

        @Override
        public void onPrdListLayoutType(boolean layout)
        {
            MainBigSaleAdapter.this.gridLayout = layout;
            // Only product list rows redraw; the range spans from the first to the last such row,
            // so rows 10 and 12 give a redraw of 10 to 12, three rows.
            int startPosition = items.indexOf(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
            int endPosition = items.lastIndexOf(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
            if (startPosition != RecyclerView.NO_POSITION && (startPosition == endPosition))
            {
                notifyItemChanged(startPosition);
            }
            else if (startPosition != RecyclerView.NO_POSITION && endPosition != RecyclerView.NO_POSITION && startPosition != endPosition)
            {
                notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }
        }

        @Override
        public void onSortOrder(String sort)
        {
            if (productResponse != null && productResponse.getAcquireFilterRemainderData() != null)
            {
                // The chosen sort is stored, and the list then reloads from page 1 with call type
                // ETC.
                productResponse.getAcquireFilterRemainderData().setSelectedSortOrder(sort);
            }
            apiCallType = AcquireApiCallType.ETC;
            resetProductRows(MainBigSaleAdapter.this);
            requestNextPage(MainBigSaleAdapter.this);
        }

        @Override
        public void onSortPrice(String price)
        {
            if (productResponse != null && productResponse.getAcquireFilterRemainderData() != null)
            {
                // Same flow as onSortOrder, but for the price sort.
                productResponse.getAcquireFilterRemainderData().setSelectedSortPrice(price);
            }
            apiCallType = AcquireApiCallType.ETC;
            resetProductRows(MainBigSaleAdapter.this);
            requestNextPage(MainBigSaleAdapter.this);
        }
    };

    /**
     * Callbacks from the filter, product list and more holders, plus the state they read back:
     * whether a request is running, the layout type and the selected category position.
     */
    public interface FilterEventListener
    {
        void onFilterCategory(int position, String tctid);

        void onFilterBrand(int position, String ids, boolean check);

        void onPrdListLayoutType(boolean grid);

        void onSortOrder(String sort);

        void onSortPrice(String price);

        void onMore();

        boolean isApiCall();

        int getPrdType();

        int getFilterCtgPosition();
    }

    // Removes the product list rows and shows a loading row below the filter row.
    static void resetProductRows(MainBigSaleAdapter adapter)
    {
        // Page 0 makes requestNextPage ask for page 1.
        if (adapter.productResponse != null)
        {
            adapter.productResponse.setPageNo(0);
        }

        // The filter row is found before removal; product rows removed below it don't shift its
        // index, and if there is no filter row, -1 + 1 puts the loading row at the top.
        int areaPosition = adapter.items.indexOf(Row.create(null, ROW_TYPE_ACQUIRE_REMAINDER_SORT));
        List<Row<?>> removeList = new ArrayList<>();
        removeList.add(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
        removeList.add(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_MORE));
        // removeAll drops every product list and more row, not just the first of each.
        adapter.items.removeAll(removeList);
        adapter.items.add(areaPosition + 1, Row.create(null, 999));
        if (adapter.productResponse != null && adapter.productResponse.getAcquireFilterRemainderData() != null)
        {
            adapter.productResponse.getAcquireFilterRemainderData().setEmpty(false);
        }
        adapter.notifyDataSetChanged();
    }

    static void requestNextPage(@NonNull MainBigSaleAdapter adapter)
    {
        // Without product state nothing is requested and apiCalling is left as it is.
        if (adapter.productResponse != null)
        {
            adapter.apiCalling = true;
            // The page number is fixed now, but the filter values are read inside the delayed
            // task, so changes made during the 100 ms are included.
            final int nextPage = adapter.productResponse.getPageNo() + 1;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> {
                ActionQueue.getInstance().addAction((new AcquireProductAction(adapter.context, adapter.productCallback, nextPage, adapter.productResponse.getSelectedFilterCategory(), adapter.productResponse.getAcquireFilterRemainderData().getSelectedSortPrice(),
                        adapter.productResponse.getAcquireFilterRemainderData().getSelectedSortOrder(), adapter.productResponse.getAcquireFilterRemainderData().getSelectedFilterBrandList())));
                ActionQueue.getInstance().runNext();
            }, 100);
        }
    }

    private final ResponseCallback productCallback = new ResponseCallback<ResponseAcquireProduct>()
    {
        @Override
        public void onResponseResult(ResponseAcquireProduct responseAcquireProduct)
        {
            // The loading row is removed first, so every index looked up below is the one after
            // its removal.
            final int loadingPosition = items.indexOf(Row.create(null, 999));
            if (loadingPosition != RecyclerView.NO_POSITION)
            {
                items.remove(loadingPosition);
            }
            if (responseAcquireProduct != null && productResponse != null)
            {
                // The page key is the response's current page, or 1 when it has no remainder data.
                int selectPageKey = responseAcquireProduct.getAcquireFilterRemainderData() != null ? responseAcquireProduct.getAcquireFilterRemainderData().getNowPageNo() : 1;
                int totalCnt = 0;

                if (responseAcquireProduct.getAcquireFilterRemainderData() != null)
                {
                    // A negative total count is not copied, so the stored count keeps its old
                    // value.
                    if (responseAcquireProduct.getAcquireFilterRemainderData().getTotalCnt() >= 0)
                    {
                        totalCnt = responseAcquireProduct.getAcquireFilterRemainderData().getTotalCnt();
                        if (productResponse.getAcquireFilterRemainderData() != null)
                        {
                            productResponse.getAcquireFilterRemainderData().setTotalCnt(totalCnt);
                        }
                    }
                }

                if (responseAcquireProduct.getAcquireFilterRemainderData() != null && responseAcquireProduct.getAcquireFilterRemainderData().getNowPageNo() >= 0)
                {
                    int remainderPageKey = responseAcquireProduct.getAcquireFilterRemainderData().getNowPageNo();

                    if (productResponse.getAcquireFilterRemainderData() != null)
                    {
                        productResponse.getAcquireFilterRemainderData().setNowPageNo(remainderPageKey);
                    }
                }

                // Page 1 starts a fresh list: the remainder data is reinitialised for the current
                // call type and stored products are cleared; later pages only update the page
                // number.
                if (selectPageKey == 1)
                {
                    productResponse.getAcquireFilterRemainderData().initData(responseAcquireProduct.getAcquireFilterRemainderData(), apiCallType);
                    productResponse.getAcquireProductMap().clear();
                }
                else
                {
                    productResponse.getAcquireFilterRemainderData().setNowPageNo(responseAcquireProduct.getPageNo());
                }

                if (responseAcquireProduct.getAcquireProductList(selectPageKey) != null && responseAcquireProduct.getAcquireProductList(selectPageKey).size() > 0)
                {
                    // A non-empty page is stored under its key and becomes the current page, so
                    // the next request asks for the page after it.
                    productResponse.addAcquirePrdList(selectPageKey, responseAcquireProduct.getAcquireProductList(selectPageKey));
                    productResponse.setPageNo(selectPageKey);
                    int startPosition = 0;
                    int insertPosition = 0;
                    int notifyCount = 0;

                    // startPosition and notifyCount cover the rows to redraw. CTG redraws the
                    // category row, the filter row and the new product row; BRAND redraws the
                    // filter row and the new row; MORE and sorting redraw the row before the new one
                    // (after a sort, the filter row with its new count). The new row takes the place
                    // of the loading row, whose view type differs, so it is bound anew.
                    switch (apiCallType)
                    {
                        case CTG:
                            startPosition = items.indexOf(Row.create(null, 1996));
                            // For a filter row at 5 and the category row at 4, the new list goes
                            // to row 6 and rows 4 to 6 are redrawn.
                            insertPosition = items.indexOf(Row.create(null, ROW_TYPE_ACQUIRE_REMAINDER_SORT)) + 1;
                            notifyCount = 3;
                            break;
                        case BRAND:
                            startPosition = items.indexOf(Row.create(null, ROW_TYPE_ACQUIRE_REMAINDER_SORT));
                            insertPosition = startPosition + 1;
                            notifyCount = 2;
                            break;
                        case MORE:
                            // MORE inserts after the last product list row and redraws that row.
                            startPosition = items.lastIndexOf(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
                            insertPosition = startPosition + 1;
                            notifyCount = 1;
                            break;
                        default:
                            startPosition = items.lastIndexOf(Row.create(null, ROW_TYPE_ACQUIRE_REMAINDER_SORT));
                            insertPosition = startPosition + 1;
                            notifyCount = 1;
                            break;
                    }

                    // The new row is put where the loading row was; its view type differs, so the
                    // RecyclerView builds it with a new holder.
                    items.add(insertPosition, Row.create(responseAcquireProduct.getAcquireProductList(selectPageKey), ROW_TYPE_ACQUIRE_PRODUCT_LIST));

                    // The more row is added only for a full page with more left: a total of 45
                    // with a page of 20 adds it, a page of 5 does not, and a total of 20 with 20
                    // shown does not.
                    if (responseAcquireProduct.getAcquireFilterRemainderData() != null && responseAcquireProduct.getAcquireProductList(selectPageKey) != null && responseAcquireProduct.getAcquireProductList(selectPageKey).size() > 0 && (responseAcquireProduct.getAcquireFilterRemainderData().getTotalCnt() > responseAcquireProduct.getAcquireProductList(selectPageKey).size()) && (responseAcquireProduct.getAcquireProductList(selectPageKey).size() == PRD_PRODUCT_SIZE))
                    {
                        // a full page with more products left: add the more row
                        final int nonShowPosition = items.lastIndexOf(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_LIST));
                        items.add(nonShowPosition + 1, Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_MORE));
                        notifyItemInserted(nonShowPosition + 1);
                    }

                    if (startPosition != RecyclerView.NO_POSITION)
                    {
                        notifyItemRangeChanged(startPosition, notifyCount);
                    }
                }
                else
                {
                    // With no products on page 1, the category and filter rows that are present
                    // are redrawn from the category row on, and the loading row's removal is
                    // reported; other cases redraw the whole list.
                    if (responseAcquireProduct.getPageNo() == 1)
                    {
                        int redrawCount = 0;
                        final int categoryRowPosition = items.indexOf(Row.create(null, 1996));
                        if (categoryRowPosition != RecyclerView.NO_POSITION)
                        {
                            redrawCount++;
                        }
                        final int filterRowPosition = items.indexOf(Row.create(null, ROW_TYPE_ACQUIRE_REMAINDER_SORT));
                        if (filterRowPosition != RecyclerView.NO_POSITION)
                        {
                            redrawCount++;
                        }
                        int rangeStart = items.indexOf(Row.create(null, 1996));
                        if (rangeStart != RecyclerView.NO_POSITION)
                        {
                            notifyItemRemoved(loadingPosition);
                            notifyItemRangeChanged(rangeStart, redrawCount);
                        }
                        else
                        {
                            notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        notifyDataSetChanged();
                    }
                }

                // Clearing the flag lets the holders start another request.
                apiCalling = false;
            }
            else
            {
                // Without a result or product state, only the loading row's removal is reported.
                notifyItemRemoved(loadingPosition);
            }
        }

        @Override
        public void onResponseError(String error)
        {
            // Every row of the listed types is removed, including loading and more rows, the whole
            // list is redrawn, and apiCalling is cleared so another request can start.
            List<Row<?>> removeList = new ArrayList<>();
            removeList.add(Row.create(null, 68));
            removeList.add(Row.create(null, ROW_TYPE_ACQUIRE_PRODUCT_MORE));
            removeList.add(Row.create(null, 999));
            items.removeAll(removeList);
            notifyDataSetChanged();
            apiCalling = false;
        }
    };
}
