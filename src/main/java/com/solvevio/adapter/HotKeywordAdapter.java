/*
 * Shows hot keywords as tag-style rows prefixed with "# ", drawing one selected position in a
 * highlight color and background. Bound views are cached by position in two maps so changeColor
 * can recolor rows on screen without a rebind. selectedIdx is kept so rows bound later get the
 * right style. A row click only forwards the view and its adapter position to the
 * ViewSelectedListener; moving the highlight is left to whoever calls changeColor.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.KeywordsData;
import com.solvevio.listener.ViewSelectedListener;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.HashMap;
import java.util.List;

public class HotKeywordAdapter extends RecyclerView.Adapter<HotKeywordAdapter.HotKeywordViewHolder> {

    List<KeywordsData> keywordList;
    ViewSelectedListener clickListener = null;

    /**
     * Keyed by the position a view was last bound at. A recycled view can sit under several old
     * keys, which is why its tag is checked before use.
     */
    HashMap<Integer, TextView> textViewMap = new HashMap<Integer, TextView>();
    HashMap<Integer, LinearLayout> layoutMap = new HashMap<Integer, LinearLayout>();

    /**
     * Starts at 0, so the first keyword shows highlighted before any selection.
     */
    int selectedIdx = 0;

    Context context;

    public HotKeywordAdapter(Context context, List<KeywordsData> list, ViewSelectedListener listener) {
        this.context = context;
        this.keywordList = list;
        this.clickListener = listener;
    }

    /**
     * Loops over the cached keys and only touches views whose tag still matches their key.
     */
    public void changeColor(int idx) {
        selectedIdx = idx;
        for (Integer i : textViewMap.keySet()) {
            TextView tv = textViewMap.get(i);
            // For example, a TextView bound at position 0 and later rebound at 12 appears under
            // keys 0 and 12 with tag 12, so only key 12 recolors it.
            if (tv == null || !i.equals(tv.getTag())) {
                continue;
            }
            if (i == idx) {
                textViewMap.get(i).setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
            } else {
                textViewMap.get(i).setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_666666));
            }
        }

        for (Integer i : layoutMap.keySet()) {
            // The text view's tag vouches for the layout too, since both maps are filled from the
            // same holder in the same bind.
            TextView tv = textViewMap.get(i);
            if (tv == null || layoutMap.get(i) == null || !i.equals(tv.getTag())) {
                continue;
            }
            if (i == idx) {
                layoutMap.get(i).setBackgroundResource(R.drawable.bg_tag_color_ee2d7a);
            } else {
                layoutMap.get(i).setBackgroundResource(R.drawable.bg_tag);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(keywordList != null){
            return keywordList.size();
        } else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HotKeywordViewHolder holder, int position) {
        holder.keywordText.setText(UiHelper.newBuilderWith("# ").append(keywordList.get(position).getKeyword()).toString());
        // The tag is the position this view now shows, and it is what changeColor compares against
        // the map key.
        holder.keywordText.setTag(position);
        // The position last selected by changeColor (0 at start) is drawn highlighted on bind.
        if (position == selectedIdx) {
            holder.keywordText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_ee2d7a));
            holder.keywordLayout.setBackgroundResource(R.drawable.bg_tag_color_ee2d7a);
        } else {
            holder.keywordText.setTextColor(CommonUtil.getInstance().getColor(context, R.color.color_666666));
            holder.keywordLayout.setBackgroundResource(R.drawable.bg_tag);
        }

        // Entries are added on every bind and never removed, so the maps grow to one key per
        // position ever bound.
        textViewMap.put(position, holder.keywordText);
        layoutMap.put(position, holder.keywordLayout);
    }

    @NonNull
    @Override
    public HotKeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_hot_keyword,parent,false);
        return new HotKeywordViewHolder(view);
    }

    // Holder
    public class  HotKeywordViewHolder extends RecyclerView.ViewHolder{

        LinearLayout keywordLayout;
        TextView keywordText;

        public HotKeywordViewHolder(View itemView) {
            super(itemView);

            initView();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMQAMpmAgent.getInstance()
                            .startEvent("com/solvevio/adapter/HotKeywordAdapter$HotKeywordViewHolder$1", "onClick");
                    // The position is read at click time, so it follows inserts and removals. It
                    // can be RecyclerView.NO_POSITION (-1) and is passed on as is.
                    int pos = getAdapterPosition();

                    if (null != clickListener) {
                        clickListener.onSelected(v, pos);
                    }
                    IMQAMpmAgent.getInstance()
                            .endEvent("com/solvevio/adapter/HotKeywordAdapter$HotKeywordViewHolder$1", "onClick");
                }
            });
        }

        public void initView() {
            keywordText    = itemView.findViewById(R.id.item_hotkeyword_textview);
            keywordLayout  = itemView.findViewById(R.id.item_hotkeyword_linear_layout);
        }
    }
}
