/*
 * Looks up the dialog's views in a given root view and assigns them to PaymentDialog's annotated
 * fields, then clears those fields again on unbind.
 */
package com.beltabex.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PaymentDialog_ViewBinding implements Unbinder {
  private PaymentDialog target;

  public PaymentDialog_ViewBinding(PaymentDialog target, View source) {
    this.target = target;

    target.pineditext = Utils.findRequiredViewAsType(source, R.id.ipinedit, "field 'pineditext'", EditText.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.material_design_linear_spin_fade_loader2, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // The list is built in the order ld_message, resendIPIN, ld_error_message, btn_confirm, which
    // fixes the indices PaymentDialog uses. Each lookup fails with an exception if the view is
    // missing or of another type.
    target.textViews = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.ld_message, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.resendIPIN, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.ld_error_message, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    PaymentDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pineditext = null;
    target.avLoadingIndicatorView = null;
    target.textViews = null;
  }
}
