/*
 * Collects an electricity bill payment from five text fields and sends it to the server as the
 * query of an HTTP GET. The server answers in XML, and the text of its STATUS/TRANSACTION element
 * decides the outcome. onCreate reads the operator and provider from the launching intent and the
 * user id and password from the session. It presets the due date to today and lets the date field
 * open a picker. The transact button builds the URL from the shared fields, checks the inputs and
 * starts PaymentTask. PaymentTask fetches and parses on a background thread, then either returns
 * to MainActivity or shows a failure toast.
 */
package com.jalvavik.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.jalvavik.R;
import com.beltabex.fragment.DatePickerFragment;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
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

public class ElectricityBillActivity extends AppCompatActivity
{

    /**
     * The list order gives each index its meaning: 0 name, 1 account number, 2 amount, 3 mobile, 4
     * due date. The click handler and the date callback address fields only by these indexes.
     */
    @BindViews({R.id.editName, R.id.editAcNo, R.id.editAmt, R.id.editMobile, R.id.editDate})
    List<EditText> editTexts;

    public String providerName;
    public Button transactButton;
    /**
     * Held as day-month-year with no zero padding, so day 5 of month index 2 becomes "5-3-"
     * followed by the year. It is set in onCreate and by the picker, and read when the URL is
     * built.
     */
    public String dueDate;

    public String serviceProvider;
    public String operatorCode;
    public String customerName;
    public String accountNumber;
    public String amount;
    public String mobileNumber;

    public String userId;
    public String password;
    /**
     * Written by fetchStatus on the background thread and returned as the task's result.
     */
    public String status;

    /**
     * Starts the picker on today's date; the month is passed zero-based, as Calendar gives it. The
     * chosen date comes back through dateSetListener.
     */
    public void showDatePicker()
    {
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setOnDateSetListener(dateSetListener);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day)
        {
            // DatePicker months are zero-based, hence month + 1, matching the format used in
            // onCreate.
            dueDate = String.valueOf(day)
                    + "-" + String.valueOf(month + 1) + "-"
                    + String.valueOf(year);
            // Shows the date in field 4; the next transact press sends this value as due_date.
            editTexts.get(4).setText(dueDate);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill);


        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Electric Bill Payment");
        toolbar.setTitleTextColor(Color.WHITE);

        Intent intent = getIntent();
        // Both serviceProvider and providerName come from the same "service_provider" extra;
        // operatorCode is later sent as opid.
        serviceProvider = intent.getStringExtra("service_provider");

        operatorCode = intent.getStringExtra("operator_code");
        providerName = intent.getStringExtra("service_provider");

        SessionManager session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        // These credentials go into every payment URL built below.
        userId = user.get("userid");
        password = user.get("pass");
        Log.d("userid",userId);
        Calendar calendar = Calendar.getInstance();
        TextView textView = (TextView) findViewById(R.id.textView4);
        textView.setText(serviceProvider);

        transactButton = (Button) findViewById(R.id.transact);
        // Preset so a payment can be sent without opening the picker.
        dueDate = calendar.get(Calendar.DAY_OF_MONTH) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.YEAR);
        editTexts.get(4).setText(dueDate);

        // Tapping the due date field opens the picker instead of relying on typed input.
        editTexts.get(4).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDatePicker();
            }
        });


        transactButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                customerName = editTexts.get(0).getText().toString();
                accountNumber = editTexts.get(1).getText().toString();
                amount = editTexts.get(2).getText().toString();
                mobileNumber = editTexts.get(3).getText().toString();
                // The link is built before validation. Only the password, account number and
                // customer name are URI-encoded; the mobile number, amount, operator code, user id
                // and due date go in as they are.
                String link = "http://" + getResources().getString(R.string.domain) + "/MobileAppListener?mno=" + mobileNumber + "&opid=" + operatorCode + "" +
                        "&amnt=" + amount + "&uid=" + userId + "&pass=" + android.net.Uri.encode(password) + "&acc_num=" + android.net.Uri.encode(accountNumber) + "&due_date=" + dueDate
                        + "&cust_name=" + android.net.Uri.encode(customerName);

                // Checks run in order, and only the first failing field gets an error; the task
                // starts only when all four pass.
                if (customerName.isEmpty())
                {
                    editTexts.get(0).setError("Need to enter a name");

                } else if (accountNumber.isEmpty())
                {
                    editTexts.get(1).setError("Need to enter an account number");
                }else if (amount.isEmpty() || amount.trim().length()<2)
                {
                    editTexts.get(2).setError("Need to enter amount greater than 1");
                } else if (mobileNumber.isEmpty() || mobileNumber.trim().length()<10)
                {
                    editTexts.get(3).setError("Need to enter valid mobile number of 10 digits");

                } else
                {
                    new PaymentTask().execute(new String[]{link});

                }


            }

        });


    }

    /**
     * A raw AsyncTask, so doInBackground and onPostExecute take Object and cast to the types used
     * here.
     */
    private class PaymentTask extends AsyncTask
    {

        ProgressDialog progressDialog;


        /**
         * Opens the URL and parses the response body as an XML DOM with entity reference expansion
         * turned off. For each STATUS element it reads the first TRANSACTION child, so with
         * several STATUS elements the last one wins. Any exception is printed, and the return in
         * finally hands back whatever status held at that moment.
         */
        protected String fetchStatus(String... urls)
        {
            // a failed request leaves no status, not the one of an earlier payment
            status = null;

            try
            {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                URL url = new URL(urls[0]);
                URLConnection con = url.openConnection();
                Document result = builder.parse(con.getInputStream());
                NodeList nodes = result.getElementsByTagName("STATUS");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Element e = (Element) nodes.item(i);

                    NodeList nl = e.getElementsByTagName("TRANSACTION");
                    Element element = (Element) nl.item(0);
                    status = MainActivity.getElementText(element);
                    Log.e("status", status);

                }

            } catch (SAXException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } catch (ParserConfigurationException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            finally
            {
                return status;
            }
        }


        /**
         * Runs on the main thread after the fetch and dismisses the progress dialog first. Only an
         * exact, case-sensitive "SUCCESS" opens MainActivity and finishes this screen. Any other
         * value is shown in a toast: "FAIL" becomes "Recharge failed.", and null gives the same
         * text.
         */
        protected void showResult(String result)
        {


            super.onPostExecute(result);
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            try
            {
                Log.d("status",String.valueOf(result));
                if ("SUCCESS".equals(result))
                {
                    Toast.makeText(ElectricityBillActivity.this, "Electric Bill Payment Successful!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ElectricityBillActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                    finish();
                } else
                {
                    Toast.makeText(ElectricityBillActivity.this, result == null ? "Recharge failed." : "Recharge " + result.toLowerCase() + "ed.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            // execute was given a String[], so the varargs array casts back to String[].
            return fetchStatus((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown before the request starts and dismissed in showResult.
            progressDialog = new ProgressDialog(ElectricityBillActivity.this);
            progressDialog.setMessage("Wait! Submitting...");
            progressDialog.show();
        }
    }
}
