/*
 * Turns a tap on an address row into a callback. It looks up the holder's current row in the
 * adapter's addrList and passes that row's zip number as a string together with the first
 * road-address part.
 */
package com.solvevio.adapter;

import android.view.View;

/**
 * Click handler for one address row; reports that row's zip number and first road-address part to
 * the view holder's listener.
 */
public final class AddressSelectClickListener implements android.view.View.OnClickListener
{
    public final AddrDetailAdapter.AddrDetailViewHolder viewHolder;

    @Override
    public final void onClick(View it)
    {
        // The position is read at click time rather than captured at bind time, so the row
        // reported is the one currently under the holder.
        String zipNo = String.valueOf(viewHolder.adapter.addrList.get(viewHolder.getAdapterPosition()).getZipNo());
        // getAdapterPosition is read again here; both reads give the same row as long as the list
        // does not change between them.
        String roadOrLandAddr = viewHolder.adapter.addrList.get(viewHolder.getAdapterPosition()).getRoadAddrPart1();
        viewHolder.listener.onReceiveAddress(zipNo, roadOrLandAddr);
    }

    public AddressSelectClickListener(AddrDetailAdapter.AddrDetailViewHolder holder)
    {
        viewHolder = holder;
    }
}
