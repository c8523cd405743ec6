/*
 * Renders a horizontal strip of beauty-content sub-tabs, one chip per BeautyContentsTypesData
 * entry, styled by each entry's selected flag. Binding sets the label, text color and chip
 * background, and stores the adapter position in the chip's tag. The click handler reads that tag
 * and reports the entry's content type to the OnStringSelectedListener only if the entry is not
 * already selected. Every click is also sent to AmoreTagger and wrapped in an IMQAMpmAgent
 * start/end event pair.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.BeautyContentsTypesData;
import com.solvevio.listener.OnStringSelectedListener;
import com.solvevio.utils.AmoreTagger;
import com.solvevio.utils.CommonUtil;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.List;

public class BeautyHeaderAdapter extends RecyclerView.Adapter<BeautyHeaderAdapter.BeautyHeaderViewHolder> {
    private List<BeautyContentsTypesData> items;
    private Context context;
    private OnStringSelectedListener listener;

    /**
     * The list is kept by reference, not copied, so the caller's later edits only appear after a
     * notify call.
     */
    public BeautyHeaderAdapter(final Context context , final List<BeautyContentsTypesData> list, OnStringSelectedListener onStringSelectedListener) {
        this.context = context;
        this.listener = onStringSelectedListener;
        items = list;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public BeautyHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BeautyHeaderViewHolder(UiHelper.inflateView(parent, R.layout.view_beauty_header_child_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BeautyHeaderViewHolder headerViewHolder, int position) {
        // Null items makes binding a no-op, but getItemCount would already have failed on
        // items.size() before any bind.
        if(items == null)
            return;

        // The selected flag picks both the text color resource and the _p or _n round drawable, so
        // unselected chips are fully restyled when a holder is reused.
        if(items.get(position).isSelceted()){
            headerViewHolder.textView.setText(items.get(position).getV_sub_codenm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_ee2d7a, headerViewHolder.textView)
                    .setViewDrawable(context, headerViewHolder.layout, R.drawable.beauty_tip_round_p);

        }else{
            headerViewHolder.textView.setText(items.get(position).getV_sub_codenm());
            UiHelper.setTextColorFromUtil(CommonUtil.getInstance(), context, R.color.color_999999, headerViewHolder.textView)
                    .setViewDrawable(context, headerViewHolder.layout, R.drawable.beauty_tip_round_n);

        }

        // The position goes in the tag so the click handler looks up the row the holder currently
        // shows, not a value captured when the listener was created.
        headerViewHolder.layout.setTag(position);
        headerViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMQAMpmAgent.getInstance().startEvent("com/solvevio/adapter/BeautyHeaderAdapter$1", "onClick");
                Integer position = (Integer) v.getTag();
                // A click on the selected chip does not call the listener again, so re-tapping the
                // current tab never reloads.
                if (!items.get(position).isSelceted()) {
                    if(listener != null){
                        listener.onSelected(items.get(position).getV_beauty_contents_type());
                    }
                }
                // A tagging failure is logged and swallowed, so the endEvent call below still
                // runs.
                try{
                    AmoreTagger.getInstance().sendEventEtc(v.getId(), items.get(position).getV_sub_codenm());
                } catch (Exception e) {
                    UiHelper.logErrorException(e, UiHelper.newBuilderWith("Amore Tagging sendEvtMainBeautyTip Error\t"));
                }
                IMQAMpmAgent.getInstance().endEvent("com/solvevio/adapter/BeautyHeaderAdapter$1", "onClick");
            }
        });
    }

    public class BeautyHeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView textView;

        public BeautyHeaderViewHolder(View view) {
            super(view);

            layout = (LinearLayout) view.findViewById(R.id.ll_subtab);
            textView = (TextView) view.findViewById(R.id.text_beauty_content);
        }
    }

}
