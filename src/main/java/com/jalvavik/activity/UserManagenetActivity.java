/*
 * Shows three user-management tabs in a ViewPager fed by AddUserPagerAdapter, reusing the
 * activity_mobile layout that ReportActivity also inflates.
 */
package com.jalvavik.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.jalvavik.R;
import com.jalvavik.adapter.pager.AddUserPagerAdapter;

/**
 * The distributor's users: the users under me, a form to add one, and the report of the balance
 * transferred to them.
 */
public class UserManagenetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Users");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.addTab(tabLayout.newTab().setText("Users"));
        tabLayout.addTab(tabLayout.newTab().setText("Add User"));
        tabLayout.addTab(tabLayout.newTab().setText("Transfer Report"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The page count passed to the adapter is the tab count, 3 here, so any new tab must be
        // added above this line. Unlike BalancePagerAdapter, this adapter takes no context.
        viewPager.setAdapter(new AddUserPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps select the page at the same index, and the page-change listener above moves the
        // indicator on swipes, so the two stay in step. Tab order here must match page order in
        // the adapter.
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
