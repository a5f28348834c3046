package com.jalvavik.adapter.pager;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.jalvavik.fragment.RechargeHistoryFragment;
import com.jalvavik.fragment.ThirdTabFragment;
import com.jalvavik.fragment.UtilityFragment;

public class UtilityPagerAdapter extends t {
    int pageCount;
    public UtilityPagerAdapter(o fm,int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public j a(int position) {
        j frag;
        switch (position){
            case 0:
                frag=new UtilityFragment();
                break;
            case 1:
                frag=new RechargeHistoryFragment();
                break;
            default:
                frag=new ThirdTabFragment();
        }
        return frag;
    }

    @Override
    public int b() {
        return this.pageCount;
    }
}
