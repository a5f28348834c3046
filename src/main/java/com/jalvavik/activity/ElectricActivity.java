/*
 * Hosts a tabbed utility screen with a toolbar, tabs and a swipeable pager. The "count" extra
 * decides whether an Electric or a Gas recharge tab comes first, and report and status tabs follow
 * it. UtilityPagerAdapter receives the resulting tab count. Swiping the pager updates the selected
 * tab, tapping a tab moves the pager, and a "flag" extra of "1" opens the second page.
 */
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
import com.jalvavik.adapter.pager.UtilityPagerAdapter;

public class ElectricActivity extends FragmentActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through ElectricActivity_ViewBinding.
     */
    @BindView(R.id.app_bar) Toolbar toolbar;
    @BindView(R.id.tabs) TabLayout tabLayout;
    @BindView(R.id.viewpager) ViewPager viewPager;
    String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric);
        // This local hides the bound field of the same name; both are looked up by the same id.
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        toolbar.setTitle("Utility");
        ButterKnife.bind(this);
        tabLayout=(TabLayout)findViewById(R.id.tabs);
        String service_count=getIntent().getStringExtra("count");
        // Only "6" and "7" add a leading recharge tab; any other value leaves just the two tabs
        // below, so the adapter gets a count of 2. A null extra throws here, because switching on
        // a String dereferences it.
        switch (service_count){
            case "6":
                tabLayout.addTab(tabLayout.newTab().setText("Electric Recharge"));
                toolbar.setTitle("Electric ");
                break;
            case "7":
                tabLayout.addTab(tabLayout.newTab().setText("Gas Recharge"));
                toolbar.setTitle("Gas ");
                break;
        }
        tabLayout.addTab(tabLayout.newTab().setText("Recharge Report"));
        tabLayout.addTab(tabLayout.newTab().setText("Transaction Status"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Created after all tabs are added, so the count it receives matches the tabs shown.
        final UtilityPagerAdapter adapter=new UtilityPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        try
        {
            // A missing extra makes equals throw; the catch leaves the pager on its first page.
            flag=getIntent().getStringExtra("flag");
            if(flag.equals("1"))
            {
                // Page 1 is the second tab; the page change listener moves the tab indicator to
                // match.
                viewPager.setCurrentItem(1);
            }
        }
        catch (Exception  e)
        {
            e.printStackTrace();
        }

        // Tapping a tab moves the pager to the same index, the reverse of the page change listener
        // above.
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
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();


        return super.onOptionsItemSelected(item);
    }

}
