package com.jalvavik.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.a.b;

import com.jalvavik.R;

public class BalanaceTransferActivity_ViewBinding implements Unbinder {
  private BalanaceTransferActivity target;

  public BalanaceTransferActivity_ViewBinding(BalanaceTransferActivity target, View source) {
    this.target = target;

    target.editTexts = b.a(
        b.b(source, R.id.editUserName, "field 'editTexts'", EditText.class),
        b.b(source, R.id.editNumber, "field 'editTexts'", EditText.class));
  }

  @Override
  public void unbind() {
    BalanaceTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTexts = null;
  }
}
