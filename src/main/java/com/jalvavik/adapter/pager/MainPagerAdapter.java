package com.jalvavik.adapter.pager;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.jalvavik.fragment.PrepaidFragment;
import com.jalvavik.fragment.RechargeHistoryFragment;
import com.jalvavik.fragment.SecondaryFragment;
import com.jalvavik.fragment.ThirdTabFragment;

public class MainPagerAdapter extends t {
    int pageCount;


    public MainPagerAdapter(o fm,int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public j a(int position) {
        j frag=null;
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
    public int b() {
        return this.pageCount;
    }
}
