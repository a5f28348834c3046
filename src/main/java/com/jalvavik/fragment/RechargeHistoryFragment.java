/*
 * Lets the user pick a date range and fetches the logged-in user's recharge history for it from a
 * server as XML, listing each record. onViewCreated puts today's date in both fields and ties each
 * field to a date picker whose listener writes the choice back. The go button reads the user id
 * from the session and the dates from the fields to build the request URL. RechargeHistoryTask
 * shows a progress dialog, downloads and parses the XML off the UI thread, then sets a
 * TransactionListAdapter on the list view.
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
import com.jalvavik.adapter.TransactionListAdapter;
import com.jalvavik.model.Profile;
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

public class RechargeHistoryFragment extends Fragment {
    public EditText fromDateField;
    public EditText toDateField;
    /**
     * Day-month-year text mirroring the pickers' last choice; the request reads the text fields
     * instead, and a click on a field sets its string to null until a date is chosen.
     */
    public String toDate;
    public String fromDate;
    public ListView transactionList;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Calendar calendar = Calendar.getInstance();
        SessionManager sessionManager = new SessionManager(getActivity().getApplicationContext());
        // The result is discarded; the go listener reads the session again on each press.
        sessionManager.getUserDetails();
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
        // Receives the date chosen in the to-date picker and looks the field up through the
        // activity again instead of using toDateField, then shows the text the request will send.
        final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                toDate = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(month) + "-"
                        + String.valueOf(year);
                ((EditText) getActivity().findViewById(R.id.etxt_todate)).setText(toDate);

            }
        };
        // Same as the to-date listener, for the start date and its field.
        final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                fromDate = String.valueOf(dayOfMonth) + "-"
                        + String.valueOf(month) + "-"
                        + String.valueOf(year);
                ((EditText) getActivity().findViewById(R.id.etxt_fromdate)).setText(fromDate);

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
                // The session is read on every press, and its userid entry becomes the ID
                // parameter.
                HashMap<String, String> user = sessionManager.getUserDetails();
                // the dates shown, which stay when a picker is dismissed without a choice
                String url = "http://" + getResources().getString(R.string.domain) + "/RechargeDetailsMobileApps?opcode=ALL&startdate="
                        + fromDateField.getText() + "&enddate=" + toDateField.getText() + "&ID="
                        + user.get("userid");
                // The logged URL has opcode fixed to ALL, startdate and enddate from the fields'
                // text, and ID from the stored user id.
                Log.d("link", url);
                // execute runs doInBackground off the UI thread; onPreExecute and onPostExecute
                // run on it, before and after.
                new RechargeHistoryTask()
                        .execute(url);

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
    private class RechargeHistoryTask extends AsyncTask<String, Void, ArrayList<Profile>> {
        ProgressDialog pd;

        @Override
        protected ArrayList<Profile> doInBackground(String... paths) {
            Profile profile;
            // Returned even when a step fails, so the caller gets whatever rows were parsed before
            // the error, or none.
            ArrayList<Profile> profiles = new ArrayList<Profile>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                URL url = new URL(paths[0]);
                Document doc = builder.parse(url.openConnection()
                        .getInputStream());
                // Each ITEM element becomes one Profile, kept in document order.
                NodeList nodes = doc.getElementsByTagName("ITEM");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                for (int i = 0; i < nodes.getLength(); i++) {
                    profile = new Profile();
                    Element element = (Element) nodes.item(i);
                    NodeList customer_mobileno = element
                            .getElementsByTagName("CUSTOMERMOBILENO");
                    NodeList datetime = element
                            .getElementsByTagName("DATE");
                    NodeList recharge_amount = element
                            .getElementsByTagName("OPERATORNAME");
                    NodeList adminCharge = element
                            .getElementsByTagName("AMOUNT");
                    NodeList closingBalance = element
                            .getElementsByTagName("CLOSINGBALANCE");
                    NodeList status = element
                            .getElementsByTagName("STATUS");
                    NodeList ptid = element.getElementsByTagName("PTID");
                    NodeList operartorTrans = element
                            .getElementsByTagName("OPARETORTRANSID");
                    NodeList retailerCommission = element
                            .getElementsByTagName("RETCOMMISSION");
                    // Only the first match of each tag is read; the tags go into the setters as
                    // written: CUSTOMERMOBILENO to pinCode, DATE to remarks, OPERATORNAME to
                    // phone, AMOUNT to fax, CLOSINGBALANCE to notes, STATUS to website, PTID to
                    // country, OPARETORTRANSID to department and RETCOMMISSION to designation.
                    Element line = (Element) customer_mobileno.item(0);
                    profile.setPinCode(MainActivity.getElementText(line));
                    line = (Element) datetime.item(0);
                    profile.setRemarks(MainActivity.getElementText(line));
                    line = (Element) recharge_amount.item(0);
                    profile.setPhone(MainActivity.getElementText(line));
                    line = (Element) adminCharge.item(0);
                    profile.setFax(MainActivity.getElementText(line));
                    line = (Element) closingBalance.item(0);
                    profile.setNotes(MainActivity.getElementText(line));
                    line = (Element) status.item(0);
                    profile.setWebsite(MainActivity.getElementText(line));
                    line = (Element) ptid.item(0);
                    profile.setCountry(MainActivity.getElementText(line));
                    line = (Element) operartorTrans.item(0);
                    profile.setDepartment(MainActivity.getElementText(line));
                    line = (Element) retailerCommission.item(0);
                    profile.setDesignation(MainActivity.getElementText(line));
                    profiles.add(profile);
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
            return profiles;
        }

        @Override
        protected void onPostExecute(ArrayList<Profile> profiles) {
            super.onPostExecute(profiles);
            // Dismissed before the list is built, so the dialog closes even if the adapter step
            // below fails.
            if (pd != null) {
                pd.dismiss();
            }
            try {
                // an empty result replaces the earlier search's rows too
                TransactionListAdapter adapter = new TransactionListAdapter(getActivity().getApplicationContext(), profiles, getActivity());
                // Looked up through the activity on each result; if this or the adapter throws,
                // the trace is printed and the list keeps its previous adapter.
                transactionList = (ListView) getActivity().findViewById(R.id.listtransaction);
                transactionList.setAdapter(adapter);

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
