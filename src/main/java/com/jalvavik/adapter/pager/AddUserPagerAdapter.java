/*
 * Supplies pager fragments by position: 0 gives UserTabFragment, 1 gives AddUserFragment, and any
 * other position gives BalanceTransferFragment. The page count comes from the caller, so a count
 * of 4 would show BalanceTransferFragment on both of the last two pages.
 */
package com.jalvavik.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvavik.fragment.AddUserFragment;
import com.jalvavik.fragment.BalanceTransferFragment;
import com.jalvavik.fragment.UserTabFragment;

public class AddUserPagerAdapter extends FragmentPagerAdapter {
    int pageCount;

    public AddUserPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is already attached for that
        // position, so a new instance is built only in that case.
        Fragment frag;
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
    public int getCount() {
        return this.pageCount;
    }
}
