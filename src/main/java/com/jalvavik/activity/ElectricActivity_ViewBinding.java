/*
 * Fills ElectricActivity's toolbar, tab layout and view pager fields by looking up their ids in
 * the given root view, and fails if a view is missing or of another type. unbind leaves those
 * fields as they are.
 */
package com.jalvavik.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvavik.R;

public class ElectricActivity_ViewBinding implements Unbinder {
  private ElectricActivity target;

  public ElectricActivity_ViewBinding(ElectricActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }


    @Override
    public void unbind() {

    }
}
