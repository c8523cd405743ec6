/*
 * Inflates the event header and wires its three buttons, each to its own listener class that
 * receives this holder. Binding sets nothing, so the header shows only what the layout and those
 * listeners provide.
 */
package com.solvevio.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvevio.R;
import com.solvevio.data.ProductData;

/**
 * 이벤트 헤더 뷰 홀더
 */
public class EventHeaderViewHolder extends BaseItemViewHolder<ProductData> {

    private EventHeaderViewHolder(View view) {
        super(view);
        itemView.findViewById(R.id.lin_beauty_experience).setOnClickListener(new EventHeaderClickListener(this));
        itemView.findViewById(R.id.lin_beauty_sampling).setOnClickListener(new SamplingButtonClickListener(this));
        itemView.findViewById(R.id.lin_beauty_event).setOnClickListener(new EventButtonClickListener(this));
    }

    /**
     * The holder is built only through this factory, since the constructor is private.
     */
    public static EventHeaderViewHolder newInstance(ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_event_header_layout, parent, false);
        return new EventHeaderViewHolder(view);
    }

    @Override
    public void onBindView(ProductData data) {
    }
}
