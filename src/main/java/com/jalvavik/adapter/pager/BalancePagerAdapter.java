/*
 * Supplies pager fragments by position: 0 gives RechargeHistoryFragment, 1 gives
 * BalanceReceiveFragment, and 2 gives ImpsReport with the domain string as an argument. Any other
 * position returns null. The activity is kept only to read that resource.
 */
package com.jalvavik.adapter.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltabex.fragment.ImpsReport;
import com.jalvavik.R;
import com.jalvavik.fragment.BalanceReceiveFragment;
import com.jalvavik.fragment.RechargeHistoryFragment;

public class BalancePagerAdapter extends FragmentPagerAdapter {
    Activity activity;
    int pageCount;


    public BalancePagerAdapter(Activity activity, FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
        this.activity=activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag=null;
        switch (position){
            case 0:
                frag=new RechargeHistoryFragment();
                break;
            case 1:
                frag=new BalanceReceiveFragment();
                break;
            case 2:
                frag=new ImpsReport();
                // The domain is passed under the key "domain" in the arguments Bundle.
                // setArguments is called here, before the pager attaches the fragment.
                Bundle b=new Bundle();
                b.putString("domain",this.activity.getResources().getString(R.string.domain));
                frag.setArguments(b);
                break;

        }

        return frag;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }
}
