/*
 * Copies a compound button's checked state into the holder's defaultFlag field, writing "Y" when
 * checked and "N" when unchecked, so the flag always follows the latest toggle.
 */
package com.solvevio.viewholder;

import android.widget.CompoundButton;

public final class YesNoCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final NewAddressViewHolder holder;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            holder.defaultFlag = "Y";
        }
        else
        {
            holder.defaultFlag = "N";
        }
    }

    public YesNoCheckListener(NewAddressViewHolder holder)
    {
        this.holder = holder;
    }
}
