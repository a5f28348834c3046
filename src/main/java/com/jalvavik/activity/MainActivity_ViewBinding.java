package com.jalvavik.activity;

import android.support.annotation.CallSuper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvavik.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source,R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source,R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source,R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.name_card = Utils.listOf(Utils.findRequiredViewAsType(source,R.id.card_view1, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view2, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view3, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view4, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view5, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view6, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view7, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view8, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view9, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view10, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view11, "field 'name_card'", CardView.class), Utils.findRequiredViewAsType(source,R.id.card_view12, "field 'name_card'", CardView.class));
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
