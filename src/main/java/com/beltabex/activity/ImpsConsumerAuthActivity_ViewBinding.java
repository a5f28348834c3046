package com.beltabex.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.a.b;

import com.beltabex.AppResources;
import com.wang.avi.AVLoadingIndicatorView;

public class ImpsConsumerAuthActivity_ViewBinding implements Unbinder {
  private ImpsConsumerAuthActivity target;

  public ImpsConsumerAuthActivity_ViewBinding(ImpsConsumerAuthActivity target, View source) {
    this.target = target;

    target.textInputLayout = b.b(source, AppResources.ViewIds.textinputremitter, "field 'textInputLayout'", TextInputLayout.class);
    target.avLoadingIndicatorView = b.b(source, AppResources.ViewIds.customerauth_loader, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    target.button = b.b(source, AppResources.ViewIds.button, "field 'button'", Button.class);
    target.editTextremname = b.b(source, AppResources.ViewIds.editrem_name, "field 'editTextremname'", EditText.class);
    target.autoCompleteTextView = b.b(source, AppResources.ViewIds.editrem_mobile, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
  }
}
