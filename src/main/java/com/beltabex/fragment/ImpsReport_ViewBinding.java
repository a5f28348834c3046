/*
 * Binds ImpsReport's loader and its two date fields as required views, failing at bind time if any
 * is missing. unbind nulls them and may run only once; a second call throws.
 */
package com.beltabex.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;
import com.wang.avi.AVLoadingIndicatorView;

public class ImpsReport_ViewBinding implements Unbinder {
  private ImpsReport target;

  public ImpsReport_ViewBinding(ImpsReport target, View source) {
    this.target = target;

    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.loader, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // From date first, then to date, matching the positions ImpsReport reads.
    target.dobimps = Utils.listOf(
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.fromdate, "field 'dobimps'", EditText.class),
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.todate, "field 'dobimps'", EditText.class));
  }

  @Override
  public void unbind() {
    ImpsReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avLoadingIndicatorView = null;
    target.dobimps = null;
  }
}
