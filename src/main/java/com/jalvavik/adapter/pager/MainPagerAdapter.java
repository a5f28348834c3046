/*
 * Supplies pager fragments by position: 0 gives PrepaidFragment, 1 gives RechargeHistoryFragment,
 * 2 gives ThirdTabFragment and 3 gives SecondaryFragment. The page count comes from the caller.
 */
package com.jalvavik.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvavik.fragment.PrepaidFragment;
import com.jalvavik.fragment.RechargeHistoryFragment;
import com.jalvavik.fragment.SecondaryFragment;
import com.jalvavik.fragment.ThirdTabFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    int pageCount;


    public MainPagerAdapter(FragmentManager fm,int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // frag starts as null, so any position above 3 returns null.
        Fragment frag=null;
        switch (position){
            case 0:
                frag=new PrepaidFragment();
                break;
            case 1:
                frag=new RechargeHistoryFragment();
                break;
            case 2:
                frag=new ThirdTabFragment();
                break;
            case 3:
                frag=new SecondaryFragment();
                break;

        }

        return frag;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}
