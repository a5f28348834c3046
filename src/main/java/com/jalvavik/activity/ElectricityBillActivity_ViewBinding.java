/*
 * Binds the five EditText views into target.editTexts in the order name, account number, amount,
 * mobile number, due date. Binding fails if any id is missing or its view is not an EditText.
 * unbind clears the list and may run only once.
 */
package com.jalvavik.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvavik.R;

public class ElectricityBillActivity_ViewBinding implements Unbinder {
  private ElectricityBillActivity target;

  public ElectricityBillActivity_ViewBinding(ElectricityBillActivity target, View source) {
    this.target = target;

    target.editTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.editName, "field 'editTexts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editAcNo, "field 'editTexts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editAmt, "field 'editTexts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editMobile, "field 'editTexts'", EditText.class), 
        Utils.findRequiredViewAsType(source, R.id.editDate, "field 'editTexts'", EditText.class));
  }

  @Override
  public void unbind() {
    ElectricityBillActivity target = this.target;
    // The first unbind nulls target, so any later call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTexts = null;
  }
}
