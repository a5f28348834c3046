/*
 * Binds PaymentFragment's annotated view fields to views in an inflated layout and clears them
 * again; ButterKnife.bind(this, view) in PaymentFragment constructs it. The constructor assigns
 * each field once, and unbind sets them to null so the fragment stops holding those views.
 */
package com.beltabex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

public class PaymentFragment_ViewBinding implements Unbinder
{
  private PaymentFragment target;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source)
  {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textverify, "field 'text'", TextView.class);
    // The two spinners are looked up as optional and may be null; PaymentFragment populates just
    // one of them, chosen by SDK level. The other lookups fail if the id is missing from source.
    target.searchableSpinner = Utils.findOptionalViewAsType(source, AppResources.ViewIds.accountname_spinner, "field 'searchableSpinner'", SearchableSpinner.class);
    target.impstransballoader = Utils.findRequiredViewAsType(source, AppResources.ViewIds.impstransballoader, "field 'impstransballoader'", AVLoadingIndicatorView.class);
    target.button = Utils.findRequiredViewAsType(source, AppResources.ViewIds.buttonproceed, "field 'button'", Button.class);
    target.spinner = Utils.findOptionalViewAsType(source, AppResources.ViewIds.spinner_accname, "field 'spinner'", Spinner.class);
    target.editTexts = Utils.listOf(new EditText[]{
      Utils.findRequiredViewAsType(source, AppResources.ViewIds.amt, "field 'editTexts'", EditText.class), 
      Utils.findRequiredViewAsType(source, AppResources.ViewIds.acc_no, "field 'editTexts'", EditText.class), 
      Utils.findRequiredViewAsType(source, AppResources.ViewIds.remarks, "field 'editTexts'", EditText.class)});
  }

  @Override
  public void unbind()
  {
    PaymentFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.searchableSpinner = null;
    target.impstransballoader = null;
    target.button = null;
    target.spinner = null;
    target.editTexts = null;
  }
}
