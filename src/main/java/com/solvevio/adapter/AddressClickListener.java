/*
 * Handles index clicks from an address row: index 1 deletes that row's address by queueing a
 * delete request, which reports back to the owning view holder's result listener, and then
 * starting the queue. Any other index is ignored.
 */
package com.solvevio.adapter;

import com.solvevio.listener.IndexClickListener;
import com.solvevio.network.action.ActionQueue;
import com.solvevio.network.action.DeleteAddressAction;

import java.util.Objects;

public final class AddressClickListener implements IndexClickListener {

    public final AddrDefaultAdapter.AddressDefaultViewHolder owner;

    public AddressClickListener(AddrDefaultAdapter.AddressDefaultViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(int i) {
        Objects.requireNonNull(owner);
        if (i == 1) {
            // getAdapterPosition is read at click time, so the code comes from the row's current
            // place in addressList, not from where it was first bound.
            String addressCode = owner.addressList.get(owner.getAdapterPosition()).getV_addresscd();
            owner.registeredAddrCode = addressCode;
            ActionQueue.getInstance().addAction(new DeleteAddressAction(owner.context, owner.registerResultListener, addressCode));
            ActionQueue.getInstance().runNext();
        }
    }
}
