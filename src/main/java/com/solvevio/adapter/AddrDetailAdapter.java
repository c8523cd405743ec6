/*
 * Binds a list of AddrDetailData entries into RecyclerView rows, each showing the road address,
 * jibun address and zip number fields as text. The list is held by reference and refilled in place
 * by setData, which then asks for a full redraw. Each created holder receives the adapter's
 * AddressReceiveListener and attaches an AddressSelectClickListener to every view referenced by
 * the row's constraint Group. The holder's own onClick reports the clicked view through UiHelper
 * and closes an IMQAMpmAgent event.
 */
package com.solvevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.solvevio.R;
import com.solvevio.data.AddrDetailData;
import com.solvevio.listener.AddressReceiveListener;
import com.solvevio.utils.Logger;
import com.solvevio.utils.StringValidator;

import app.helpers.UiHelper;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.util.ArrayList;
import java.util.List;

public class AddrDetailAdapter extends RecyclerView.Adapter<AddrDetailAdapter.AddrDetailViewHolder> {

    /**
     * Shared with the caller: the constructor stores the given list itself, and setData clears and
     * refills this same object, so changes on either side show on both. Null gives an empty
     * adapter.
     */
    List<AddrDetailData> addrList;
    /**
     * Handed to every holder in onCreateViewHolder; the adapter itself never calls it.
     */
    AddressReceiveListener clickListener;

    /**
     * The Context argument is not kept; only the listener and the list are stored.
     */
    public AddrDetailAdapter(Context context, AddressReceiveListener clickListener,
                             List<AddrDetailData> addrList) {
        this.clickListener = clickListener;
        this.addrList = addrList;
    }

    @Override
    public int getItemCount() {
        return (null == addrList ? 0 : addrList.size());
    }

    /**
     * Clears and refills the existing list in place, so a list given to the constructor is emptied
     * too. A null argument throws.
     */
    public void setData(List<AddrDetailData> list) {
        // Copying before the clear keeps the new items when the caller passes the adapter's own
        // list. For example, setData(addrList) with 3 entries would otherwise clear them and add
        // back nothing.
        List<AddrDetailData> newItems = new ArrayList<>(list);
        if (addrList != null) {
            addrList.clear();
        }
        else {
            addrList = new ArrayList<>();
        }
        addrList.addAll(newItems);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull AddrDetailViewHolder holder, int position) {
        // Binds only happen for positions below getItemCount, so addrList is non-null and the
        // index is in range here.
        AddrDetailData curData = addrList.get(position);

        String roadAddr = curData.getRoadAddrPart1();
        String jibunAddr = curData.getJibunAddr();
        String zipNo = curData.getZipNo();

        // Views show the value when it is valid and are cleared for a missing field.
        if (StringValidator.getInstance().isValidString(roadAddr)) {
            holder.mRoadAddrTextView.setText(roadAddr);
        }
        else {
            holder.mRoadAddrTextView.setText("");
        }

        if (StringValidator.getInstance().isValidString(jibunAddr)) {
            holder.mJibunAddrTextView.setText(jibunAddr);
        }
        else {
            holder.mJibunAddrTextView.setText("");
        }

        // Zip numbers of any length are shown unchanged once they pass the validity check.
        if (StringValidator.getInstance().isValidString(zipNo)) {

            if (zipNo.length() < 5) {
                holder.mZipnoTextView.setText(zipNo);
            }
            else {
                holder.mZipnoTextView.setText(zipNo);
            }
        }
        else {
            holder.mZipnoTextView.setText("");
        }
    }

    @NonNull
    @Override
    public AddrDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot false lets the RecyclerView add the row itself while still
        // applying the parent's layout params.
        View view = inflater.inflate(R.layout.item_detail_addr, parent, false);

        return new AddrDetailViewHolder(view, clickListener);
    }

    public class AddrDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AddressReceiveListener listener;
        final AddrDetailAdapter adapter = AddrDetailAdapter.this;

        public ConstraintLayout        mClDetailAddress;
        public Group                   mAddrGroup;

        public TextView                mRoadAddrTextView;
        public TextView                mJibunAddrTextView;
        public TextView                mZipnoTextView;

        public AddrDetailViewHolder(@NonNull View itemView, AddressReceiveListener clickListener) {
            super(itemView);
            this.listener = clickListener;

            // Views are looked up once here, so each bind only sets text.
            initView(itemView);
        }

        public void initView(View itemView) {

            mClDetailAddress                = itemView.findViewById(R.id.cl_detail_address);
            mRoadAddrTextView               = itemView.findViewById(R.id.road_addr_textview);
            mJibunAddrTextView              = itemView.findViewById(R.id.jibun_addr_textview);
            mZipnoTextView                  = itemView.findViewById(R.id.zipno_textview);

            mAddrGroup                      = itemView.findViewById(R.id.group_addr);

            // A constraint Group only lists member ids, so the click listener is set on each
            // referenced view found in this row. Every member gets its own
            // AddressSelectClickListener wrapping this holder.
            int[] arrIds = mAddrGroup.getReferencedIds();
            for (int id : arrIds) {
                View view = itemView.findViewById(id);
                view.setOnClickListener(new AddressSelectClickListener(this));
            }
        }

        @Override
        public void onClick(View view) {
            // The id returned by the UiHelper call decides the case, and only the group_addr id is
            // logged. The IMQAMpmAgent event is ended for every click either way.
            switch (UiHelper.trackEventAndGetViewId("com/solvevio/adapter/AddrDetailAdapter$AddrDetailViewHolder",
                    "onClick", view)) {
                case R.id.group_addr:
                    Logger.LogD("CLICKED");
                    break;
            }
            IMQAMpmAgent.getInstance()
                    .endEvent("com/solvevio/adapter/AddrDetailAdapter$AddrDetailViewHolder", "onClick");
        }
    }
}
