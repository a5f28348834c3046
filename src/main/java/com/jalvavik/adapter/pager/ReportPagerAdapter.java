/*
 * Supplies pager fragments by position: 0 gives ElectricityOperatorFragment and 1 gives
 * BlankFragment. The caller sets the page count.
 */
package com.jalvavik.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvavik.fragment.BlankFragment;
import com.jalvavik.fragment.ElectricityOperatorFragment;

public class ReportPagerAdapter extends FragmentPagerAdapter {

    int pageCount;
    public ReportPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag;
        switch(position){
            case 0:
                frag=new ElectricityOperatorFragment();
                break;
            case 1:
                frag=new BlankFragment();
                break;

            // Every position other than 0 or 1 returns null.
            default:frag=null;
        }
        return frag;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}
