/*
 * Lets the user pick a start and end date, then fetches the logged-in user's balance transfer
 * records from a server as XML and lists them. onViewCreated fills both date fields with today's
 * date and ties each field to a date picker whose listener writes the chosen date back into it. It
 * also ties the go button to a request built from the fields' text. TransferFetchTask shows a
 * progress dialog, downloads and parses the XML off the UI thread, then sets a
 * BalanceTransferReportAdapter on the list view.
 */
package com.jalvavik.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.beltabex.fragment.DatePickerFragment;
import com.jalvavik.R;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.adapter.BalanceTransferReportAdapter;
import com.jalvavik.model.CatalogItem;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BalanceTransferFragment extends Fragment {
    public EditText fromDateField;
    public EditText toDateField;
    /**
     * Day-month-year text mirroring the pickers' last choice; the request reads the text fields
     * instead, and a click on a field sets its string to null until a date is chosen.
     */
    public String toDate;
    public String fromDate;
    public ListView transferList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Calendar calendar = Calendar.getInstance();
        SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
        // Read once here and captured by the go listener, which takes the user id from it for
        // every request.
        final HashMap user = sessionManager.getUserDetails();
        // Looked up in the activity's view hierarchy rather than in the fragment's own view.
        fromDateField = (EditText) getActivity().findViewById(R.id.etxt_fromdate);
        toDateField = (EditText) getActivity().findViewById(R.id.etxt_todate);
        // Calendar.MONTH counts from zero, so one is added: day 5 of March (index 2) gives "5-3-"
        // followed by the year, with no zero padding.
        fromDate = calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.YEAR);
        toDate = calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.YEAR);
        fromDateField.setText(fromDate);
        toDateField.setText(toDate);
        // Receives the date chosen in the to-date picker, rebuilds the same day-month-year text
        // and shows it in the field, which is the value the request later sends.
        final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                toDate = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(month) + "-"
                        + String.valueOf(year);
                toDateField.setText(toDate);

            }
        };
        // Same as the to-date listener, for the start date.
        final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                fromDate = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(month) + "-"
                        + String.valueOf(year);
                fromDateField.setText(fromDate);

            }
        };

        fromDateField.setOnClickListener(new View.OnClickListener() {

            // Builds a new picker on every click, opening at today's date rather than at the date
            // already in the field, and sends the choice to the from-date listener.
            public void openDatePicker() {
                DatePickerFragment fromDatePickerFragment = new DatePickerFragment();
                Calendar cal = Calendar.getInstance();
                Bundle args = new Bundle();
                args.putInt("year", cal.get(Calendar.YEAR));
                args.putInt("month", cal.get(Calendar.MONTH));
                args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
                fromDatePickerFragment.setArguments(args);
                fromDatePickerFragment.setOnDateSetListener(fromDateListener);
                fromDatePickerFragment.show(getActivity().getSupportFragmentManager(), "Date Picker");
            }

            @Override
            public void onClick(View v) {
                // Cleared before the picker opens; only the from-date listener sets it again.
                fromDate = null;
                openDatePicker();

            }
        });

        toDateField.setOnClickListener(new View.OnClickListener() {

            // Mirror of the from-date picker, bound to the to-date listener.
            public void openDatePicker() {
                DatePickerFragment toDatePickerFragment = new DatePickerFragment();
                Calendar cal = Calendar.getInstance();
                Bundle args = new Bundle();
                args.putInt("year", cal.get(Calendar.YEAR));
                args.putInt("month", cal.get(Calendar.MONTH));
                args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
                toDatePickerFragment.setArguments(args);
                toDatePickerFragment.setOnDateSetListener(toDateListener);
                toDatePickerFragment.show(getActivity().getSupportFragmentManager(), "Date Picker");
            }

            @Override
            public void onClick(View v) {
                toDate = null;
                openDatePicker();

            }
        });
        // Each press starts a new task, so several requests can be in flight; each one sets its
        // own adapter on the list when it finishes.
        Button go = (Button) getActivity().findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.d("todate", String.valueOf(toDateListener));
                Log.d("fromdate", String.valueOf(fromDateListener));
                SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
                sessionManager.getUserDetails();
                // balstartdate and balenddate take the fields' text as shown, for example "5-3-"
                // plus the year, FromId takes the stored user id, and TranType is fixed to
                // transfer.
                String url = "http://" + getResources().getString(R.string.domain) + "/balTransferMobileApps?balstartdate=" + fromDateField.getText().toString() + "&balenddate="
                        + toDateField.getText().toString() + "&FromId=" + user.get("userid") + "&TranType=transfer";
                Log.d("link", url);
                // execute runs doInBackground off the UI thread; onPreExecute and onPostExecute
                // run on it, before and after.
                new TransferFetchTask().execute(url);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // Inflates fragment_two, the layout expected to hold the date fields, the go button and
        // the list view that onViewCreated and the task look up.
        return inflater.inflate(R.layout.fragment_two, container, false);
    }

    /**
     * Fetches and parses the single URL it is given; pd is created in onPreExecute and dismissed
     * in onPostExecute, both on the UI thread.
     */
    private class TransferFetchTask extends AsyncTask<String, Void, ArrayList<CatalogItem>> {
        ProgressDialog pd;

        @Override
        protected ArrayList<CatalogItem> doInBackground(String... paths) {
            // Returned even when a step fails, so the caller gets whatever rows were parsed before
            // the error, or none.
            ArrayList<CatalogItem> transfers = new ArrayList<CatalogItem>();
            CatalogItem transfer;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();
                URL url = new URL(paths[0]);
                Document doc = builder.parse(url.openConnection()
                        .getInputStream());
                // Each ITEM element becomes one CatalogItem, kept in document order.
                NodeList nodes = doc.getElementsByTagName("ITEM");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                for (int i = 0; i < nodes.getLength(); i++) {
                    transfer = new CatalogItem();
                    Element element = (Element) nodes.item(i);
                    NodeList code = element.getElementsByTagName("TOUSERNAME");
                    NodeList description = element
                            .getElementsByTagName("NAME");
                    NodeList label = element
                            .getElementsByTagName("TOPREBALENCE");
                    NodeList value = element
                            .getElementsByTagName("TRANSFERAMOUNT");
                    NodeList type = element
                            .getElementsByTagName("TOIDPOSTBALENCE");
                    NodeList group = element
                            .getElementsByTagName("FROMIDPOSTBALENCE");
                    NodeList limit = element.getElementsByTagName("DATE");
                    // Only the first match of each tag is read; the tags go into the setters as
                    // written: TOUSERNAME to code, NAME to description, TOPREBALENCE to title,
                    // TRANSFERAMOUNT to label, TOIDPOSTBALENCE to value, FROMIDPOSTBALENCE to type
                    // and DATE to group.
                    Element line = (Element) code.item(0);
                    transfer.setCode(MainActivity.getElementText(line));
                    line = (Element) description.item(0);
                    transfer.setDescription(MainActivity.getElementText(line));
                    Log.d("name", transfer.getDescription());
                    line = (Element) label.item(0);
                    transfer.setTitle(MainActivity.getElementText(line));
                    line = (Element) value.item(0);
                    transfer.setLabel(MainActivity.getElementText(line));
                    line = (Element) type.item(0);
                    transfer.setValue(MainActivity.getElementText(line));
                    line = (Element) group.item(0);
                    transfer.setType(MainActivity.getElementText(line));
                    line = (Element) limit.item(0);
                    transfer.setGroup(MainActivity.getElementText(line));
                    transfers.add(transfer);
                }
            } catch (MalformedURLException e) {
                // Every failure, down to any Throwable, is printed or dropped here, and the method
                // still returns the list built so far.
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (SAXException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (Throwable ignored) {
            }
            return transfers;
        }

        @Override
        protected void onPostExecute(ArrayList<CatalogItem> transfers) {
            super.onPostExecute(transfers);
            // Dismissed before the list is built, so the dialog closes even if the adapter step
            // below fails.
            if (pd != null) {
                pd.dismiss();
            }
            try {
                // an empty result replaces the earlier search's rows too
                BalanceTransferReportAdapter adapter = new BalanceTransferReportAdapter(getActivity().getApplicationContext(), transfers);
                // Looked up through the activity on each result; if this or the adapter throws,
                // the trace is printed and the list keeps its previous adapter.
                transferList = (ListView) getActivity()
                        .findViewById(R.id.listtransaction);
                transferList.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the download starts; onPostExecute reads the same
            // field to dismiss it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("just a sec.....");
            pd.show();
        }
    }

}
