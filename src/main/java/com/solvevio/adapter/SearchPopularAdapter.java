/*
 * Shows popular search words as rows of text, each reporting its position and word to an
 * ItemClickListener when tapped. addData replaces the whole list and refreshes. Until then items
 * is null and getItemCount reports 0.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 인기 검색어 커스텀 리스트
 */
public class SearchPopularAdapter extends RecyclerView.Adapter<SearchPopularAdapter.PopularViewHolder > {

    // Data Members
    private List<String> items;

    // Common
    private LayoutInflater inflater;

    // Listener
    private ItemClickListener clickListener;


    public SearchPopularAdapter(Context context, ItemClickListener listener){
        inflater = LayoutInflater.from(context);
        this.clickListener = listener;
    }

    /**
     * 인기 검색어 데이터 추가
     */
    public void addData(List<String> data) {
        // The list is kept by reference, so later changes by the caller appear at the next bind.
        this.items = null == data ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * 전체 개수
     */
    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }


    /**
     * 데이터 초기화
     */

    public void resetData() {
        // No notify call is made here, so an attached view keeps its old rows until the caller
        // refreshes it.
        items = UiHelper.clearAndNewList(items);
    }

    // 해당 position 으로 바인딩(binding)하는 메소드
    @Override
    public void onBindViewHolder(SearchPopularAdapter.PopularViewHolder holder, int position) {
        final String data = items.get(position);
        holder.wordText.setText(data);
        // The lambda captures the position and word from bind time, so a click reports those
        // values until the row is bound again.
        holder.rootLayout.setOnClickListener(v -> {
            if(clickListener != null){
                clickListener.onClick(position, data);
            }
        });
    }

    // ViewHolder 가 필요할때 호출
    @Override
    public PopularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.view_search_popular_row, parent, false);
        return new PopularViewHolder(view);
    }

    // ViewHolder 클래스
    public class PopularViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView wordText;

         PopularViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so binding reuses them instead of
            // searching each time.
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
            wordText = (TextView) itemView.findViewById(R.id.word_name_text_view);
        }
    }

}
