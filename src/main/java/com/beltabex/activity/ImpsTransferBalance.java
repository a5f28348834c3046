/*
 * Two-tab IMPS payment screen. After binding its views, onCreate adds the "Transfer Money" and
 * "Benificiary Registration" tabs and builds a TabPagerAdapter sized to that tab count. It links
 * the pager and the tab strip both ways, so a swipe moves the tab highlight and a tab tap moves
 * the pager. A result for request code 1 is forwarded to the caller, and a tap outside the focused
 * text field hides the soft keyboard.
 */
package com.beltabex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.adapter.TabPagerAdapter;

public class ImpsTransferBalance extends AppCompatActivity {

    @BindView(AppResources.ViewIds.tabsimps)
    TabLayout tabLayout;

    @BindView(AppResources.ViewIds.viewpagerimps)
    ViewPager viewPager;

    @BindView(AppResources.ViewIds.app_bar)
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_imps_transfer_balance);
        ButterKnife.bind(this);
        toolbar.setTitle("IMPS Payment");


        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("Transfer Money"));
        tabLayout.addTab(tabLayout.newTab().setText("Benificiary Registration"));
        // GRAVITY_CENTER centres the tabs in the strip instead of stretching them across its
        // width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        //Creating our pager adapter
        TabPagerAdapter adapter =new TabPagerAdapter(getSupportFragmentManager(),tabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setOffscreenPageLimit(1);
        // The adapter's page count comes from getTabCount, so both tabs have to be added before
        // the adapter is built; here that count is 2.
        viewPager.setAdapter(adapter);


        //Adding onTabSelectedListener to swipe views
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This listener moves the pager when a tab is tapped; the page change listener added on
        // the line before moves the tab highlight when the pager is swiped.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is passed back unchanged to whoever started this screen, and this screen
        // then finishes.
        if(requestCode==1)
        {
            setResult(resultCode,data);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Only taps and drags are checked, only while a text field has focus, and text fields
        // whose class name starts with android.webkit. are excluded.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen touch into the view's parent coordinates. For a view at
            // screen x 100 with getLeft 20, a raw x of 50 gives 50 + 20 - 100 = -30, which is left
            // of 20, so the touch counts as outside and the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent( ev );
    }

}
