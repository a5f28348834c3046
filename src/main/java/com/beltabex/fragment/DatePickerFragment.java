package com.beltabex.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.a.i;

public class DatePickerFragment extends i
{


  private int year;
  private int month;
  private int day;
  DatePickerDialog.OnDateSetListener dateSetListener;

  public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener)

  {
    dateSetListener = listener;
    

  }

  @Override
  public Dialog c(Bundle savedInstanceState)
  {
    // year, month and day stay 0 unless g restores them from a saved bundle.
    DatePickerDialog datePickerDialog = new DatePickerDialog(l(), dateSetListener, year, month, day);

    return datePickerDialog;
  }

  @Override
  public void g(Bundle savedInstanceState)
  {
    super.g(savedInstanceState);
   // savedInstanceState must be non-null here. A missing key reads as 0.
   year= savedInstanceState.getInt("year");
   month = savedInstanceState.getInt("month");
   day= savedInstanceState.getInt("day");
  }


}
