/*
 * Fills BalanaceTransferActivity.editTexts with the two EditTexts found in the source view, in the
 * order editUserName then editNumber. unbind releases both the target and its list.
 */
package com.jalvavik.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvavik.R;

public class BalanaceTransferActivity_ViewBinding implements Unbinder {
  private BalanaceTransferActivity target;

  public BalanaceTransferActivity_ViewBinding(BalanaceTransferActivity target, View source) {
    this.target = target;

    target.editTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.editUserName, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, R.id.editNumber, "field 'editTexts'", EditText.class));
  }

  @Override
  public void unbind() {
    BalanaceTransferActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTexts = null;
  }
}
