package com.jalvavik.adapter.pager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.beltabex.fragment.ImpsReport;
import com.jalvavik.R;
import com.jalvavik.fragment.BalanceReceiveFragment;
import com.jalvavik.fragment.RechargeHistoryFragment;

public class BalancePagerAdapter extends t {
    Activity activity;
    int pageCount;


    public BalancePagerAdapter(Activity activity, o fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
        this.activity=activity;
    }

    @Override
    public j a(int position) {
        j frag=null;
        switch (position){
            case 0:
                frag=new RechargeHistoryFragment();
                break;
            case 1:
                frag=new BalanceReceiveFragment();
                break;
            case 2:
                frag=new ImpsReport();
                Bundle b=new Bundle();
                b.putString("domain",this.activity.getResources().getString(R.string.domain));
                frag.g(b);
                break;

        }

        return frag;
    }

    @Override
    public int b() {
        return this.pageCount;
    }
}
