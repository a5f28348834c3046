/*
 * Supplies the two pages of the IMPS payment pager: the payment fragment at position 0 and
 * beneficiary registration at position 1. The page count is taken from the constructor, and
 * ImpsTransferBalance passes its tab count of 2.
 */
package com.beltabex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltabex.fragment.BenificiaryRegister;
import com.beltabex.fragment.PaymentFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int pageCount;
    public TabPagerAdapter(FragmentManager fragmentManager, int NumberOfTabs) {
        super(fragmentManager);
        this.pageCount = NumberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new PaymentFragment();
            case 1:
                return new BenificiaryRegister();

            default:
                // Only positions 0 and 1 produce a fragment; any other position returns null.
                return null;
        }


    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
