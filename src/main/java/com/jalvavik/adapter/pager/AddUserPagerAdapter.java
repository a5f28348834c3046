package com.jalvavik.adapter.pager;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.jalvavik.fragment.AddUserFragment;
import com.jalvavik.fragment.BalanceTransferFragment;
import com.jalvavik.fragment.UserTabFragment;

public class AddUserPagerAdapter extends t {
    int pageCount;

    public AddUserPagerAdapter(o fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public j a(int position) {
        j frag;
        switch(position){
            case 0:
                frag=new UserTabFragment();
                break;
            case 1:
                frag=new AddUserFragment();
                break;
            default:
                frag=new BalanceTransferFragment();
        }
        return frag;
    }

    @Override
    public int b() {
        return this.pageCount;
    }
}
