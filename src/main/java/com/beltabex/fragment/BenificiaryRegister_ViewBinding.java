/*
 * Connects BenificiaryRegister's annotated fields to views in the inflated layout and clears them
 * again on unbind. The loader, the button and the four text fields are required lookups that fail
 * at bind time if a view is absent. The two bank spinners are optional and may stay null, which is
 * why the fragment picks between them by API level.
 */
package com.beltabex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

public class BenificiaryRegister_ViewBinding implements Unbinder {
  private BenificiaryRegister target;

  public BenificiaryRegister_ViewBinding(BenificiaryRegister target, View source) {
    this.target = target;

    target.impstransballoader = Utils.findRequiredViewAsType(source, AppResources.ViewIds.impsregisterloader, "field 'impstransballoader'", AVLoadingIndicatorView.class);
    target.button = Utils.findRequiredViewAsType(source, AppResources.ViewIds.btnregister, "field 'button'", Button.class);
    target.spinner_bankname = Utils.findOptionalViewAsType(source, AppResources.ViewIds.spinner_bankname, "field 'spinner_bankname'", Spinner.class);
    target.mbanknamespinner = Utils.findOptionalViewAsType(source, AppResources.ViewIds.editbankname, "field 'mbanknamespinner'", SearchableSpinner.class);
    // The list order must match the @BindViews order in BenificiaryRegister, since the fragment
    // reads positions 0 to 3 as mobile, name, account number and IFSC.
    target.editTexts = Utils.listOf(
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.ben_mobileno, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.ben_name, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.acc_no, "field 'editTexts'", EditText.class),
        Utils.findRequiredViewAsType(source, AppResources.ViewIds.ifsc, "field 'editTexts'", EditText.class));
  }

  @Override
  public void unbind() {
    BenificiaryRegister target = this.target;
    // A second unbind throws. target is cleared before the fields, so afterwards the binding keeps
    // no reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.impstransballoader = null;
    target.button = null;
    target.spinner_bankname = null;
    target.mbanknamespinner = null;
    target.editTexts = null;
  }
}
