package com.jalvavik.adapter.pager;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.jalvavik.fragment.BlankFragment;
import com.jalvavik.fragment.ElectricityOperatorFragment;

public class ReportPagerAdapter extends t {

    int pageCount;
    public ReportPagerAdapter(o fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public j a(int position) {
        j frag;
        switch(position){
            case 0:
                frag=new ElectricityOperatorFragment();
                break;
            case 1:
                frag=new BlankFragment();
                break;

            default:frag=null;
        }
        return frag;
    }

    @Override
    public int b() {
        return this.pageCount;
    }
}
