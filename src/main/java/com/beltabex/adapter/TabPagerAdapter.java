package com.beltabex.adapter;

import android.support.v4.a.j;
import android.support.v4.a.o;
import android.support.v4.a.t;

import com.beltabex.fragment.BenificiaryRegister;
import com.beltabex.fragment.PaymentFragment;

public class TabPagerAdapter extends t {
    int pageCount;
    public TabPagerAdapter(o fragmentManager, int NumberOfTabs) {
        super(fragmentManager);
        this.pageCount = NumberOfTabs;
    }

    @Override
    public j a(int position) {
        switch (position){
            case 0:
                PaymentFragment tab1 = new PaymentFragment();
                return tab1;
            case 1:
                BenificiaryRegister tab2 = new BenificiaryRegister();
                return tab2;

            default:
                return null;
        }


    }

    @Override
    public int b() {
        return pageCount;
    }
}
