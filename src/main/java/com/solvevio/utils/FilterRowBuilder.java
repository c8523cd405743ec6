package com.solvevio.utils;

import com.solvevio.adapter.BaseRowAdapter.Row;
import com.solvevio.adapter.MainBigSaleAdapter;
import com.solvevio.data.AcquireFilterRemainderData;
import com.solvevio.data.EventGroupData;
import com.solvevio.data.PageData;
import com.solvevio.data.ProductWithOptionData;
import com.solvevio.network.response.ResponseMainBigSale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of the big-sale tab below its banner: each event group (title, products, more
 * button) and, when the event offers it, the filterable product area (category tabs, the filter
 * and sort row, the first product page and its more row). The view types are those that
 * MainBigSaleAdapter creates its holders for.
 */
public class FilterRowBuilder {

    static final int ROW_GROUP_TITLE = 71;
    static final int ROW_GROUP_PRODUCT = 72;
    static final int ROW_GROUP_MORE = 73;
    static final int ROW_FILTER_CATEGORY = 1996;
    static final int ROW_FILTER = 1997;
    static final int ROW_FILTER_PRODUCTS = 1998;
    static final int ROW_FILTER_MORE = 1999;

    /**
     * The event's category flag: "Y" (in any case) shows the filterable product area.
     */
    public boolean checkFilterBigSale(String flagEventCategory) {
        return "Y".equalsIgnoreCase(flagEventCategory);
    }

    public void makeRowForFilter(ResponseMainBigSale response, boolean filterVisible, List<Row<?>> rows) {
        if (response == null) {
            return;
        }

        List<EventGroupData> groups = response.getEventGroup();
        if (groups != null) {
            for (EventGroupData group : groups) {
                addGroupRows(group, rows);
            }
        }

        if (filterVisible) {
            addFilterRows(response, rows);
        }
    }

    private void addGroupRows(EventGroupData group, List<Row<?>> rows) {
        rows.add(Row.create(group, ROW_GROUP_TITLE));
        if (group.getProducts() != null) {
            for (ProductWithOptionData product : group.getProducts()) {
                rows.add(Row.create(product, ROW_GROUP_PRODUCT));
            }
        }

        // Same paging rule as MainBigSaleAdapter.add_row_MoreButton: a more button while pages
        // remain.
        PageData page = group.getPage();
        if (page == null) {
            return;
        }
        page.setN_grp_seqno(group.getN_grp_seqno());
        try {
            int nowPage = Integer.parseInt(page.getI_iNowPageNo());
            int recordCount = Integer.parseInt(page.getI_iRecordCnt());
            int pageSize = Integer.parseInt(page.getI_iPageSize());
            if (pageSize <= 0) {
                return;
            }
            int pageCount = recordCount / pageSize + (recordCount % pageSize > 0 ? 1 : 0);
            if (nowPage < pageCount) {
                rows.add(Row.create(page, ROW_GROUP_MORE));
            }
        } catch (NumberFormatException e) {
            Logger.LogE("Big sale group page not numeric\t" + e.getMessage());
        }
    }

    private void addFilterRows(ResponseMainBigSale response, List<Row<?>> rows) {
        if (!CommonUtil.getInstance().isListEmpty(response.getFilterCategoryList())) {
            rows.add(Row.create(response.getFilterCategoryList(), ROW_FILTER_CATEGORY));
        }

        AcquireFilterRemainderData filterData = response.getAcquireFilterRemainderData();
        if (filterData != null) {
            rows.add(Row.create(filterData, ROW_FILTER));
        }

        ArrayList<ProductWithOptionData> firstPage = null;
        for (Map.Entry<Integer, ArrayList<ProductWithOptionData>> entry : response.getAcquireProductMap().entrySet()) {
            firstPage = entry.getValue();
            break;
        }
        if (CommonUtil.getInstance().isListEmpty(firstPage)) {
            return;
        }
        rows.add(Row.create(firstPage, ROW_FILTER_PRODUCTS));

        // As for later pages: a more row only after a full page with products left.
        if (filterData != null && firstPage.size() == MainBigSaleAdapter.PRD_PRODUCT_SIZE
                && filterData.getTotalCnt() > firstPage.size()) {
            rows.add(Row.create(null, ROW_FILTER_MORE));
        }
    }
}
