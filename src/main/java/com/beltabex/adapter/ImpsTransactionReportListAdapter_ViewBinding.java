/*
 * ButterKnife view binding for ImpsTransactionReportListAdapter. The constructor finds the eleven
 * text views, the status image and the update button in a row view and assigns them to the
 * adapter's fields. The adapter's getView creates this binding for each row it inflates. unbind
 * clears the fields.
 */
package com.beltabex.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;

public class ImpsTransactionReportListAdapter_ViewBinding implements Unbinder {
  private ImpsTransactionReportListAdapter target;

  public ImpsTransactionReportListAdapter_ViewBinding(ImpsTransactionReportListAdapter target,
      View source) {
    this.target = target;

    // The array order matches the @BindViews order in the adapter, so index 0 is the user name
    // view and index 10 is the bank transaction id view; every id is required.
    target.textViews = Utils.listOf(new TextView[]{Utils.findRequiredViewAsType(source, AppResources.ViewIds.textusername, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtaccno, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtbenname, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtbenmobile, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtopenbal, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtamt, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtcharge, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtclosbal, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtdatetime, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtreceitid, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, AppResources.ViewIds.txtbanktid, "field 'textViews'", TextView.class)});
    target.imageView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.status, "field 'imageView'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, AppResources.ViewIds.btnupdate, "field 'button'", Button.class);
  }

  @Override
  public void unbind() {
    ImpsTransactionReportListAdapter target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
    target.imageView = null;
    target.button = null;
  }
}
