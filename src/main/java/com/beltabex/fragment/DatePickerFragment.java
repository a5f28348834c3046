/*
 * Shows a date-picker dialog that opens on a date taken from the arguments bundle and reports the
 * picked date to a listener set from outside; setArguments copies the "year", "month" and "day"
 * ints into fields that onCreateDialog later hands to the dialog.
 */
package com.beltabex.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class DatePickerFragment extends DialogFragment
{


  private int year;
  private int month;
  private int day;
  DatePickerDialog.OnDateSetListener dateSetListener;

  /**
   * Must be called before onCreateDialog, which reads the listener only once, when it builds the
   * dialog.
   */
  public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener)

  {
    dateSetListener = listener;
    

  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // year, month and day stay 0 unless setArguments restores them from a saved bundle.
    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);

    return datePickerDialog;
  }

  /**
   * Missing keys read as 0. The month goes to DatePickerDialog unchanged, and that dialog counts
   * January as 0. The bundle itself must be non-null.
   */
  @Override
  public void setArguments(Bundle savedInstanceState)
  {
    super.setArguments(savedInstanceState);
   year= savedInstanceState.getInt("year");
   month = savedInstanceState.getInt("month");
   day= savedInstanceState.getInt("day");
  }


}
