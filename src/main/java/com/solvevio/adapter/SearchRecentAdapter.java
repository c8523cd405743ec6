/*
 * RecyclerView adapter for recent search words, showing at most three. Each row passes its
 * position and word to one ItemClickDeleteListener, through onClick for a tap on the word and
 * onDelete for a tap on the delete area. Both handlers are wrapped in IMQAMpmAgent start and end
 * events. addData must be called before rows appear, since words starts null and getItemCount then
 * reports 0.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.UiHelper;
import com.solvevio.R;
import com.solvevio.listener.ItemClickDeleteListener;

import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchRecentAdapter extends RecyclerView.Adapter<SearchRecentAdapter.SearchRecentViewHolder> {

    /**
     * Null until addData runs. It may be a subList view of the caller's list, so changes the
     * caller makes to that list show through.
     */
    private List<String> words;

    private LayoutInflater inflater;
    private final ItemClickDeleteListener listener;

    public SearchRecentAdapter(Context context, ItemClickDeleteListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * A null argument becomes an empty list, so the adapter then shows zero rows rather than
     * keeping old ones.
     */
    public void addData(List<String> words)
    {
        if(words == null)
        {
            words = new ArrayList<>();
        }

        // 최대 3개까지만 표시
        if(words.size() > 3)
            this.words = words.subList(0,3);
        else
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public void resetData() {
        // Swaps words for what UiHelper.clearAndNewList returns. No change notification is sent
        // here, unlike addData.
        words = UiHelper.clearAndNewList(words);
    }

    public class SearchRecentViewHolder extends RecyclerView.ViewHolder
    {
        TextView wordText;
        LinearLayout deleteLayout;

        SearchRecentViewHolder(View itemView)
        {
            super(itemView);
            wordText = itemView.findViewById(R.id.word_name_text_view);
            deleteLayout = itemView.findViewById(R.id.ll_delete);
            ImageView removeImageView = itemView.findViewById(R.id.remove_word_image_view);
        }
    }

    @Override
    public void onBindViewHolder(SearchRecentViewHolder holder, final int position) {
        // position and word are captured at bind time, so both listeners report the values the row
        // had when it was last bound.
        final String word = words.get(position);
        holder.wordText.setText(word);
        holder.wordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event start and end calls bracket the listener call so the agent can time
                // this click.
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/SearchRecentListAdapter$1", "onClick");
                if(listener != null)
                {
                    listener.onClick(position, word);
                }
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/SearchRecentListAdapter$1", "onClick");
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/SearchRecentListAdapter$2", "onClick");
                if(listener != null)
                {
                    listener.onDelete(position, word);
                }
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/SearchRecentListAdapter$2", "onClick");
            }
        });
    }
    @Override
    public SearchRecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_search_recent_row, parent, false);
        return new SearchRecentViewHolder(view);
    }
}
