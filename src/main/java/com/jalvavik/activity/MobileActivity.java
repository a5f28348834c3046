package com.jalvavik.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvavik.R;

public class MobileActivity extends FragmentActivity {
    String flag;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        ButterKnife.bind(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        switch (getIntent().getStringExtra("count")) {
            case "1":
                tabLayout.addTab(tabLayout.newTab().setText("Mobile Recharge"));
                toolbar.setTitle("Prepaid ");
                break;
            case "2":
                tabLayout.addTab(tabLayout.newTab().setText("DTH Recharge"));
                toolbar.setTitle("DTH ");
                break;
            case "3":
                tabLayout.addTab(tabLayout.newTab().setText("Datacard Recharge"));
                toolbar.setTitle("Datacard ");
                break;
            case "4":
                tabLayout.addTab(tabLayout.newTab().setText("Postpaid Recharge"));
                toolbar.setTitle("Postpaid ");
                break;

        }
        tabLayout.addTab(tabLayout.newTab().setText("Recharge Report"));
        tabLayout.addTab(tabLayout.newTab().setText("Transaction Status"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        final com.jalvavik.adapter.pager.MainPagerAdapter adapter = new com.jalvavik.adapter.pager.MainPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        try {
            flag = getIntent().getStringExtra("flag");
            if (flag.equals("1")) {
                viewPager.setCurrentItem(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
