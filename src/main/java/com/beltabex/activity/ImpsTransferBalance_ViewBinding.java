/*
 * ButterKnife view binding for ImpsTransferBalance. The constructor finds the toolbar, tab strip
 * and pager by id and assigns them to the activity fields, failing if any is missing. unbind
 * clears them.
 */
package com.beltabex.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;

public class ImpsTransferBalance_ViewBinding implements Unbinder {
  private ImpsTransferBalance target;

  public ImpsTransferBalance_ViewBinding(ImpsTransferBalance target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, AppResources.ViewIds.app_bar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.tabsimps, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, AppResources.ViewIds.viewpagerimps, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImpsTransferBalance target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
