/*
 * Decides whether a "more" button row still has pages to load and stores the answer as a tag on
 * the more layout, which callers reach through getMoreView.
 */
package com.solvevio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.helpers.UiHelper;

import com.solvevio.R;
import com.solvevio.data.PageData;

public class MoreButtonViewHolder extends BaseItemViewHolder<PageData> {

    private PageData pageData = null;
    private LinearLayout moreLayout = null;

    private MoreButtonViewHolder(View itemView) {
        super(itemView);
        moreLayout = rootView.findViewById(R.id.ll_more);
    }

    public static MoreButtonViewHolder newInstance(ViewGroup parent) {
        View v = UiHelper.inflateView(parent, R.layout.view_big_sale_more, parent, false);
        return new MoreButtonViewHolder(v);
    }

    public LinearLayout getMoreView() {
        return moreLayout;
    }

    @Override
    public void onBindView(PageData pageData) {
        this.pageData = pageData;

        // 최초 조회시 요청한 코드
        int grpCode = pageData.getN_grp_seqno();
        // 현재 페이지 번호
        int iNowPageNo = Integer.parseInt(pageData.getI_iNowPageNo());
        // 요청한 페이지 번호
        int iReqPageNo = Integer.parseInt(pageData.getI_iNowPageNo()) + 1;
        // 전체 데이터 수
        int iRecordCnt = Integer.parseInt(pageData.getI_iRecordCnt());
        // 한페이지에 보여주는 데이터 수
        int iPageSize = Integer.parseInt(pageData.getI_iPageSize());
        // 전체 페이지 수
        int iAllPageCount = iRecordCnt / iPageSize;

        // Rounds the page count up: 45 records with page size 20 give 45 / 20 = 2, and the
        // remainder 5 adds a third page. Page size must be non-zero and the page fields must parse
        // as integers.
        if (iRecordCnt % iPageSize > 0) {
            iAllPageCount += 1;
        }

        // Joins group code, next page number and adapter position; for example group 7, current
        // page 1 and position 5 give "7_2_5".
        String tag = grpCode + "_" + iReqPageNo + "_" + getAdapterPosition();

        // On the last page, e.g. page 3 of 3, the tag becomes the fixed marker "endData" instead.
        if (iNowPageNo < iAllPageCount) {
            moreLayout.setTag(tag.trim());
        } else {
            moreLayout.setTag("endData");
        }
    }
}
