/*
 * Forwards any click, ignoring its index, to the owning view holder's listener as a popup
 * selection carrying a new BuyOptionData built from the holder's optionData.
 */
package com.solvevio.viewholder;

import com.solvevio.listener.IndexClickListener;
import com.solvevio.data.BuyOptionData;

class BuyOptionClickListener implements IndexClickListener {
	final OptionDetailSelectViewHolder owner;

	BuyOptionClickListener(OptionDetailSelectViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(int index) {
		this.owner.listener.onSelectedItemWithPopup(new BuyOptionData(this.owner.optionData));
	}
}
