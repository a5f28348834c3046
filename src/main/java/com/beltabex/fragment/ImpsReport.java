/*
 * Shows a transaction report for the logged-in user over a date range. When the view is created,
 * it reads the domain from the fragment arguments and the user id from the session, sets both date
 * fields to today, and runs TransactionReportTask for today at once. Tapping either date field
 * opens a DatePickerFragment whose listener rewrites that field. The go button requests the report
 * again using whatever text the two fields show. TransactionReportTask downloads XML and turns
 * each ITEM into a Remittance; back on the main thread it fills the activity's report ListView, or
 * shows a toast when loading failed.
 */
package com.beltabex.fragment;

import android.app.DatePickerDialog;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.adapter.ImpsTransactionReportListAdapter;
import com.beltabex.beneficiary.Remittance;
import com.beltabex.payment.RemitterCheckTask;
import com.beltabex.session.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ImpsReport extends Fragment{



    private ListView reportListView;
    @BindViews({AppResources.ViewIds.fromdate,AppResources.ViewIds.todate})
    List<EditText> dobimps;
    @BindView(AppResources.ViewIds.loader)
    AVLoadingIndicatorView avLoadingIndicatorView;

    private HashMap<String,String> userDetails;

    /**
     * startDate and endDate mirror the picked dates, but the go button builds its request from the
     * fields' text, so it only logs these two.
     */
    private String domain,startDate,endDate;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutIds.fragment_imps_report, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One try covers the whole setup. An early exception, such as getArguments returning null,
        // therefore skips every listener after it and only prints a stack trace.
        try {

            domain = getArguments().getString("domain");

            final Calendar c = Calendar.getInstance();

            userDetails = new SessionManager(getActivity().getApplicationContext()).getCredentials();

            // Calendar.MONTH counts from 0, hence the +1. Numbers are not zero padded, so a
            // DAY_OF_MONTH of 7 with MONTH 0 starts the string 7-1-. Both dates are today, so the
            // first report covers a single day.
            startDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
            endDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);



            // The user id is read from the session credentials under the key userid. The values
            // are joined into the query string as they stand.
            String link = "http://" + domain + "/DMRReportAndroid?username=" + userDetails.get("userid") + "&start_date=" + startDate + "&end_date=" + endDate;
            Log.d("link", link);

            // The first report is requested before any listener is attached; its rows arrive later
            // on the main thread through onPostExecute.
            new TransactionReportTask().execute(link);

            dobimps.get(0).setText(startDate);
            dobimps.get(1).setText(endDate);


            final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    endDate = "";
                    // The picker's monthOfYear is zero-based like Calendar.MONTH, so it also gets
                    // +1 to match the format used for today's dates.
                    endDate = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);

                    Log.d("dateto",endDate);

                    dobimps.get(1).setText(endDate);

                }
            };

            final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    startDate = "";
                    startDate = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);

                    Log.d("dateto", startDate);

                    dobimps.get(0).setText(startDate);

                }
            };


            // A click clears startDate before the picker opens. If the picker is dismissed without
            // a choice, startDate stays null while the field keeps its earlier text.
            dobimps.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startDate= null;

                    showDatePicker();

                }
                public void showDatePicker(){


                    DatePickerFragment date = new DatePickerFragment();
           /**
            * Set Up Current Date Into dialog
            */
                    Calendar calendar = Calendar.getInstance();
                    // The picker is seeded with today's year, zero-based month and day under the
                    // keys year, month and day, whatever date the field currently shows.
                    Bundle args = new Bundle();
                    args.putInt("year", calendar.get(Calendar.YEAR));
                    args.putInt("month", calendar.get(Calendar.MONTH));
                    args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                    date.setArguments(args);
           /**
            * Set Call back to capture selected date
            */
                    date.setOnDateSetListener(startDateListener);
                    date.show(getActivity().getSupportFragmentManager(), "Date Picker");
                }

            });


            // Same flow as the from-date field, except that it clears endDate and attaches
            // listener, which writes the to-date field.
            dobimps.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    endDate= null;

                    showDatePicker();
                }
                public void showDatePicker(){


                    DatePickerFragment date = new DatePickerFragment();
           /**
            * Set Up Current Date Into dialog
            */
                    Calendar calendar = Calendar.getInstance();
                    Bundle args = new Bundle();
                    args.putInt("year", calendar.get(Calendar.YEAR));
                    args.putInt("month", calendar.get(Calendar.MONTH));
                    args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                    date.setArguments(args);
           /**
            * Set Call back to capture selected date
            */
                    date.setOnDateSetListener(listener);
                    date.show(getActivity().getSupportFragmentManager(), "Date Picker");
                }

            });



            // The button is looked up directly rather than bound. A layout without this id leaves
            // go null, and the setOnClickListener call then throws into the surrounding catch.
            Button go = (Button)view.findViewById(AppResources.ViewIds.go);

            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Log.d("todate", String.valueOf(startDate));
                    Log.d("fromdate", String.valueOf(endDate));


                   // the dates shown, which stay when a picker is dismissed without a choice
                   String link = "http://" + domain + "/DMRReportAndroid?username=" + userDetails.get("userid") + "&start_date=" + dobimps.get(0).getText() + "&end_date=" + dobimps.get(1).getText();
                    Log.d("link", link);

                    try {

                        // Each press starts a new task without cancelling earlier ones, so
                        // whichever task finishes last sets the list.
                        new TransactionReportTask().execute(link);


                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }

                }
            });






        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * Each lifecycle override delegates to a named helper: doInBackground to fetchTransactions,
     * onPostExecute to showTransactions, onProgressUpdate to updateProgress, and onCancelled with
     * a result to hideLoaderOnCancel. The helpers call the matching super methods themselves.
     */
    public class TransactionReportTask extends AsyncTask<String, Void, ArrayList<Remittance>> {


        public TransactionReportTask() {
        }


        /**
         * Returns one Remittance per ITEM element, or an empty list when the reply has no ITEM.
         * Any exception makes it return null, which is the failure signal that showTransactions
         * checks for.
         */
        protected ArrayList<Remittance> fetchTransactions(String... params) {


            ArrayList<Remittance> transactionList = new ArrayList<Remittance>();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // refuse external entities where the parser supports these features
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                URL url = new URL(params[0]);
                URLConnection urlConnection = url.openConnection();
                Document document = db.parse(urlConnection.getInputStream());
                NodeList nodes = document.getElementsByTagName("ITEM");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));


                // Tag names are matched exactly as written, including OPENNINGBAL and RECIEPTID.
                // Each value comes from the first matching descendant of its ITEM.
                for (int i = 0; i < nodes.getLength(); i++) {

                    Remittance remitterDetails = new Remittance();

                    Element element = (Element) nodes.item(i);

                    Element userName = (Element) element.getElementsByTagName("USERNAME").item(0);
                    remitterDetails.setUserName(RemitterCheckTask.getElementText(userName));

                    Element accNo = (Element) element.getElementsByTagName("ACCOUNTNO").item(0);
                    remitterDetails.setAccountNumber(RemitterCheckTask.getElementText(accNo));

                    Element accName = (Element) element.getElementsByTagName("BENEFICIARYNAME").item(0);
                    remitterDetails.setAccountName(RemitterCheckTask.getElementText(accName));

                    Element mobNo = (Element) element.getElementsByTagName("BENEFICIARYMOBILE").item(0);
                    remitterDetails.setMobile(RemitterCheckTask.getElementText(mobNo));

                    Element openingBalance = (Element) element.getElementsByTagName("OPENNINGBAL").item(0);
                    remitterDetails.setOpeningBalance(RemitterCheckTask.getElementText(openingBalance));

                    Element status = (Element) element.getElementsByTagName("STATUS").item(0);
                    remitterDetails.setStatus(RemitterCheckTask.getElementText(status));

                    Element amount = (Element) element.getElementsByTagName("AMOUNT").item(0);
                    remitterDetails.setAmount(RemitterCheckTask.getElementText(amount));


                    Element charge = (Element) element.getElementsByTagName("CHARGE").item(0);
                    remitterDetails.setCharge(RemitterCheckTask.getElementText(charge));

                    Element closingBalance = (Element) element.getElementsByTagName("CLOSINGBAL").item(0);
                    remitterDetails.setClosingBalance(RemitterCheckTask.getElementText(closingBalance));

                    Element dateAndTime = (Element) element.getElementsByTagName("DATEANDTIME").item(0);
                    remitterDetails.setDateTime(RemitterCheckTask.getElementText(dateAndTime));

                    Element recieptId = (Element) element.getElementsByTagName("RECIEPTID").item(0);
                    remitterDetails.setReceiptId(RemitterCheckTask.getElementText(recieptId));

                    Element banktransaction = (Element) element.getElementsByTagName("BANKTRANSACTIONID").item(0);
                    remitterDetails.setBankTransactionId(RemitterCheckTask.getElementText(banktransaction));


                    transactionList.add(remitterDetails);

                }
                // On success, the finally block overrides this return but returns the same list.
                // After an exception, transactionList has been set to null, so finally returns
                // null.
                return transactionList;

            } catch (MalformedURLException e) {
                e.printStackTrace();
                transactionList = null;
            } catch (IOException e) {
                e.printStackTrace();
                transactionList = null;
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                transactionList = null;
            } catch (SAXException e) {
                e.printStackTrace();
                transactionList = null;
            } catch (Exception e) {
                e.printStackTrace();
                transactionList = null;
            } finally {

                return transactionList;
            }
        }


        /**
         * Runs on the main thread. The loader is hidden first, so it disappears on both success
         * and failure.
         */
        protected void showTransactions(ArrayList<Remittance> transactionList) {
            super.onPostExecute(transactionList);

            try {

                if(avLoadingIndicatorView!=null)
                avLoadingIndicatorView.setVisibility(View.GONE);
                if (transactionList == null) {
                    Toast.makeText(getActivity(), "Report could not be loaded, try again.", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The ListView is searched in the whole activity, not in this fragment's view. If
                // the fragment is detached, getActivity is null and the resulting exception is
                // caught and printed.
                reportListView = (ListView) getActivity().findViewById(AppResources.ViewIds.listimpsreport);
                ImpsTransactionReportListAdapter impsTransactionReportListAdapter = new ImpsTransactionReportListAdapter(getActivity(), transactionList,avLoadingIndicatorView);
                reportListView.setAdapter(impsTransactionReportListAdapter);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        protected void updateProgress(Void... values) {
            super.onProgressUpdate(values);

        }


        /**
         * AsyncTask's onCancelled with a result calls the no-argument onCancelled, which is
         * overridden below to hide the loader as well. A cancelled task therefore hides it twice,
         * and the second call changes nothing.
         */
        protected void hideLoaderOnCancel(ArrayList<Remittance> remitterDetailses) {
            super.onCancelled(remitterDetailses);

            if(avLoadingIndicatorView!=null)
            avLoadingIndicatorView.setVisibility(View.GONE);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The indicator can be null, for example after the binding's unbind has cleared it,
            // hence the check before each use.
            if(avLoadingIndicatorView!=null)
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Remittance> doInBackground(String... params) {
            return fetchTransactions(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Remittance> remitterDetailses) {
            showTransactions(remitterDetailses);

        }


        @Override
        protected void onCancelled(ArrayList<Remittance> remitterDetailses) {
            hideLoaderOnCancel(remitterDetailses);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if(avLoadingIndicatorView!=null)
            avLoadingIndicatorView.setVisibility(View.GONE);
        }
    }




}
