/*
 * ButterKnife view binding for ImpsConsumerAuthActivity. The constructor finds each required view
 * in source by its id and assigns it to the matching activity field, failing if a view is missing
 * or has the wrong type. unbind clears those fields and the stored target.
 */
package com.beltabex.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltabex.AppResources;
import com.wang.avi.AVLoadingIndicatorView;

public class ImpsConsumerAuthActivity_ViewBinding implements Unbinder {
  private ImpsConsumerAuthActivity target;

  public ImpsConsumerAuthActivity_ViewBinding(ImpsConsumerAuthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class; the quoted field name
    // appears in the error raised when the view is missing.
    target.textInputLayout = Utils.findRequiredViewAsType(source, AppResources.ViewIds.textinputremitter, "field 'textInputLayout'", TextInputLayout.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.customerauth_loader, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.button = Utils.findRequiredViewAsType(source, AppResources.ViewIds.button, "field 'button'", Button.class);
    target.editTextremname = Utils.findRequiredViewAsType(source, AppResources.ViewIds.editrem_name, "field 'editTextremname'", EditText.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, AppResources.ViewIds.editrem_mobile, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
  }

  @Override
  public void unbind() {
    ImpsConsumerAuthActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.avLoadingIndicatorView = null;
    target.button = null;
    target.editTextremname = null;
    target.autoCompleteTextView = null;
  }
}
