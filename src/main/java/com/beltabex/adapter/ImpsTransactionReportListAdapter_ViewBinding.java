package com.beltabex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.beltabex.AppResources;

public class ImpsTransactionReportListAdapter_ViewBinding implements Unbinder {
  private ImpsTransactionReportListAdapter target;

  public ImpsTransactionReportListAdapter_ViewBinding(ImpsTransactionReportListAdapter target,
      View source) {
    this.target = target;

    target.textViews = b.a(new TextView[]{b.b(source, AppResources.ViewIds.textusername, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtaccno, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtbenname, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtbenmobile, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtopenbal, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtamt, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtcharge, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtclosbal, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtdatetime, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtreceitid, "field 'textViews'", TextView.class), b.b(source, AppResources.ViewIds.txtbanktid, "field 'textViews'", TextView.class)});
    target.imageView = b.b(source, AppResources.ViewIds.status, "field 'imageView'", ImageView.class);
    target.button = b.b(source, AppResources.ViewIds.btnupdate, "field 'button'", Button.class);
  }
}
