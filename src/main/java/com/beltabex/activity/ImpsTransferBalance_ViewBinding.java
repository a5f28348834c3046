package com.beltabex.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b;

import com.beltabex.AppResources;

public class ImpsTransferBalance_ViewBinding implements Unbinder {
  private ImpsTransferBalance target;

  public ImpsTransferBalance_ViewBinding(ImpsTransferBalance target, View source) {
    this.target = target;

    target.toolbar = b.b(source, AppResources.ViewIds.app_bar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = b.b(source, AppResources.ViewIds.tabsimps, "field 'tabLayout'", TabLayout.class);
    target.viewPager = b.b(source, AppResources.ViewIds.viewpagerimps, "field 'viewPager'", ViewPager.class);
  }
}
