/*
 * Shows three report tabs in a ViewPager whose pages come from BalancePagerAdapter. Two listeners
 * keep tab taps and page swipes in step.
 */
package com.jalvavik.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalvavik.R;
import com.jalvavik.adapter.pager.BalancePagerAdapter;

/**
 * Reports: recharges, balance received and IMPS transfers.
 */
public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Reports");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.addTab(tabLayout.newTab().setText("Recharge Report"));
        tabLayout.addTab(tabLayout.newTab().setText("Balance Received"));
        tabLayout.addTab(tabLayout.newTab().setText("IMPS Report"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is given getTabCount(), which is 3 at this point, so tabs must be added
        // before this line for the count to include them. Tab position i is shown as page i.
        viewPager.setAdapter(new BalancePagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swipes move the tab indicator through this listener, while the tab listener below moves
        // the pager on taps. Removing either leaves tabs and pages out of step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
