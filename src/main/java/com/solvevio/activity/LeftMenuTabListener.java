/*
 * Swaps the left menu's content fragment when a tab is selected: positions 0, 1 and 2 show the
 * category, brand and recommend fragments. Tab text is restyled as well, with style 1 for the
 * selected tab and style 0 for the tab being left.
 */
package com.solvevio.activity;

import com.google.android.material.tabs.TabLayout;

class LeftMenuTabListener implements TabLayout.OnTabSelectedListener
{
    LeftMenuTabListener(LeftMenuActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Any other position swaps no fragment but still restyles the text.
        switch (mActivity.tabLayout.getSelectedTabPosition())
        {
            case 0:
                mActivity.replaceFragment(mActivity.categoryFragment);
                break;
            case 1:
                mActivity.replaceFragment(mActivity.brandFragment);
                break;
            case 2:
                mActivity.replaceFragment(mActivity.recommendFragment);
                break;
        }
        mActivity.setTabTextStyle(mActivity.tabLayout,tab.getPosition(),1);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {
        mActivity.setTabTextStyle(mActivity.tabLayout,tab.getPosition(),0);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    final LeftMenuActivity mActivity;
}
