/*
 * Shows a confirmation screen for a recharge and submits it to the server. onCreate reads the
 * operator, number, amount, balance, service type and list position from the starting intent,
 * fills the text views and picks a logo from one of four arrays. navigateToPayment shows the
 * progress bar and starts StatusFetchTask. The task builds a request URL from the number,
 * operator, amount and the session's user id and password, and parses the XML reply off the main
 * thread. It hands the collected transaction and TID strings to showResult, which opens
 * PayuSuccessActivity with them when the list is not empty.
 */
package com.jalvavik.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.R;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CheckOutActivity extends AppCompatActivity {
    String operatorCode;
    /**
     * Read from the starting intent in onCreate and reused later by the request URL and by the
     * extras passed to PayuSuccessActivity.
     */
    String serviceProvider,amount,number,balance;
    TextView providerText;
    TextView numberText;
    TextView amountText;
    /**
     * Service type code from the "count" extra; only the values "1" to "4" select a logo array in
     * onCreate.
     */
    public String serviceCount;
    ImageView providerImage;
    /**
     * User details from the session; the request URL takes its "userid" and "pass" entries.
     */
    HashMap<String,String>userDetails;
    SessionManager session;
    View checkoutView;
    int[] flags;
    ProgressBar progressBar;
    /**
     * Index into the logo array chosen by serviceCount; it is 0 when the "position" extra is
     * absent.
     */
    int position;
    private Handler handler = new Handler();
    private final int requestDelay=2000;
    /**
     * Shows or hides the circular progress bar. On API 13 and up it sets the visibility first,
     * then animates alpha to 1 or 0 over the platform's short animation time, and sets the same
     * visibility again when the animation ends so the final state holds.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            progressBar.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
    /*
    Operator logos for each service type, indexed by position
     */
    int[] prepaidLogos=new int[]{
            R.mipmap.aircel,
            R.mipmap.airtel,
            R.mipmap.bsnl,
            R.mipmap.bsnl,
            R.mipmap.idea,
            R.mipmap.loop,
            R.mipmap.mtnl,
            R.mipmap.mtnl,
            R.mipmap.mts,
            R.mipmap.relaince,
            R.mipmap.relaince,
            R.mipmap.tatadocomo,
            R.mipmap.tatadocomo,
            R.mipmap.tataindicom,
            R.mipmap.uninor_telnor,
            R.mipmap.uninor_telnor,
            R.mipmap.videocon,
            R.mipmap.videocon,
            R.mipmap.virgin,
            R.mipmap.virgin,
            R.mipmap.virgin,
            R.mipmap.vodafone, R.mipmap.relaince_jio

    };
    /**
     * DTH logos for service type "2"; for example, position 3 gives R.mipmap.sundirect.
     */
    int[] dthLogos=new int[]
            {
                    R.mipmap.airtel,
                    R.mipmap.bigtv,
                    R.mipmap.dishtv,
                    R.mipmap.sundirect,
                    R.mipmap.tatasky,
                    R.mipmap.videocond2h
            } ;
    /**
     * Data card logos for service type "3"; some operators appear twice, so two positions can show
     * the same logo.
     */
    int[] dataCardLogos=new int[]{
            R.mipmap.mtnl,
            R.mipmap.mts,
            R.mipmap.relaince,
            R.mipmap.relaince,
            R.mipmap.tataphoton,
            R.mipmap.vodafone,
            R.mipmap.aircel,
            R.mipmap.bsnl,
            R.mipmap.idea

    };
    /**
     * Postpaid logos for service type "4"; positions 1 to 3 all show the airtel logo.
     */
    int[] postpaidLogos=new int[]{R.mipmap.aircel,
            R.mipmap.airtel,R.mipmap.airtel,R.mipmap.airtel,
            R.mipmap.bsnl,R.mipmap.bsnl,R.mipmap.idea,R.mipmap.idea,
            R.mipmap.loop,R.mipmap.mts,R.mipmap.relaince,
            R.mipmap.tatadocomo,R.mipmap.tataindicom,R.mipmap.vodafone,};


    /**
     * Returns the text of the element's first child when that child is a text or CDATA node, and
     * an empty string otherwise. Only the first child is read, so <TID>123</TID> yields "123"
     * while an empty <TID/> yields "".
     */
    public String getElementText(Element e) {
        StringBuilder sb = new StringBuilder();
        Node elem = e.getFirstChild();
        if (elem instanceof CharacterData) {
            CharacterData cd = (CharacterData) elem;
            sb.append(cd.getData());
        }
        return sb.toString();
    }

    /**
     * Click handler that starts the recharge request. The task builds its URL from the activity's
     * fields and the userDetails read in onCreate, not from the locals read here.
     */
    public void navigateToPayment(View view) {

        try
        {
            SessionManager session = new SessionManager(getApplicationContext());
            HashMap<String, String> userDetails = session.getUserDetails();
            String userid=userDetails.get("userid");
            Log.d("userid",userid);
            Log.d("op_code",operatorCode);
            Log.d("amount",amount);
            Log.d("number",number);

            // The bar is shown before the task starts and hidden again in showResult.
            showProgress(true);
            // An empty String array is passed so that the cast to String[] in doInBackground
            // succeeds; the request itself uses the task's url field.
            new StatusFetchTask().execute(new String[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        // All setup shares one try block, so the first line that throws skips every later step,
        // such as setting the logo and the text views.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
            toolbar.setTitle("Payment");
            toolbar.setTitleTextColor(Color.WHITE);
            operatorCode = getIntent().getStringExtra("operator_code");
            serviceProvider = getIntent().getStringExtra("service_provider");
            progressBar =(ProgressBar)findViewById(R.id.circular_progress_bar);

            checkoutView =findViewById(R.id.checkout);
            flags=getIntent().getIntArrayExtra("flag");
            position=getIntent().getIntExtra("position",0);
            number = getIntent().getStringExtra("number");
            amount = getIntent().getStringExtra("amount");
            balance=getIntent().getStringExtra("balance");
            serviceCount=getIntent().getStringExtra("count");
            Log.d("bal::",balance);
            session=new SessionManager(getApplicationContext());
            userDetails=session.getUserDetails();
            providerImage = (ImageView) findViewById(R.id.imagview2);
            // The service type picks the logo set; the position picks the operator's logo
            switch(serviceCount) {

                // Prepaid example: positions 2 and 3 both give the bsnl logo.
                case "1":providerImage.setImageResource(prepaidLogos[position]);
                    break;
                case "2":providerImage.setImageResource(dthLogos[position]);
                    break;
                case "3":providerImage.setImageResource(dataCardLogos[position]);
                    break;
                case "4":providerImage.setImageResource(postpaidLogos[position]);
                    break;
                // Any other service type hides the logo instead of showing one.
                default:
                    providerImage.setVisibility(View.GONE);
            }


            providerText = (TextView) findViewById(R.id.textServiceProvider);
            numberText = (TextView) findViewById(R.id.textNumber);
            amountText = (TextView) findViewById(R.id.textAmount);
            // The labels are built by string concatenation, so a missing extra shows as "null"
            // after the prefix.
            providerText.setText("Service Provider : " + serviceProvider);
            numberText.setText("Number : " + number);
            amountText.setText("Amount : " + amount);
            Log.d("op_code", operatorCode);
            Log.d("uid", userDetails.get("userid"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Runs the recharge request on a background thread and returns its result to the UI thread. It
     * uses raw AsyncTask types, so doInBackground and onPostExecute cast to and from
     * ArrayList<String>.
     */
    private class StatusFetchTask extends AsyncTask {
        /**
         * Replies collected by fetchStatuses.
         */
        ArrayList<String> statuses;
        /**
         * Built when the task object is created, so it captures the number, operator, amount and
         * credentials as they are at that moment. The number, amount and password pass through
         * Uri.encode; the operator code and user id are appended unchanged.
         */
        String url="http://" +  getResources().getString(R.string.domain)+ "/MobileAppListener?mno="+Uri.encode(number)+"&opid="+operatorCode+"&amnt="+ Uri.encode(amount) + "&uid="+ userDetails.get("userid")+"&pass="+
                Uri.encode(userDetails.get("pass"));


        /**
         * Opens the URL, parses the XML, and for each STATUS element appends its TRANSACTION text
         * and then its TID text. The list therefore alternates as [transaction0, tid0,
         * transaction1, tid1, ...].
         */
        protected ArrayList<String> fetchStatuses(String... urls) {
            try {
                // A fresh list on each call, so repeated calls do not pile up entries.
                statuses = new ArrayList<>();
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(new URL(url).openConnection().getInputStream());

                NodeList nodes = doc.getElementsByTagName("STATUS");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                for (int i = 0; i < nodes.getLength(); i++) {

                    Element element = (Element) nodes.item(i);
                    // If a STATUS element lacks one of these children, getElementText receives
                    // null and throws. The generic catch then ends the loop, and the entries
                    // gathered so far are returned.
                    Element status = (Element) element.getElementsByTagName("TRANSACTION").item(0);
                    statuses.add(getElementText(status));
                    Log.d("tran", getElementText(status));

                    status=(Element)element.getElementsByTagName("TID").item(0);
                    Log.d("tid", getElementText(status));
                    statuses.add(getElementText(status));

                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            } catch (SAXException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Returning from finally discards any exception, so the caller gets the list,
                // empty or partial, and never an exception.
                return statuses;
            }
        }

        /**
         * Runs on the UI thread through onPostExecute. It hides the progress bar, then shows a
         * toast and stays on this screen when nothing was parsed, and otherwise forwards the
         * result.
         */
        protected void showResult(ArrayList<String> statuses) {
            super.onPostExecute(statuses);
            try {

                showProgress(false);
                if (statuses.isEmpty()) {
                    Toast.makeText(CheckOutActivity.this, "Recharge request not submitted.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Read from the intent again; it is the same "count" extra that onCreate stored in
                // serviceCount.
                String serviceCount=getIntent().getStringExtra("count");
                Intent intent = new Intent(CheckOutActivity.this, PayuSuccessActivity.class);
                // Passed in the alternating transaction/TID order built by fetchStatuses.
                intent.putStringArrayListExtra("list1", statuses);
                intent.putExtra("amount", amount);
                intent.putExtra("number",number);
                intent.putExtra("count",serviceCount);
                intent.putExtra("balance", balance);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // The params array is the String[] given to execute, so this cast holds.
            return fetchStatuses((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((ArrayList<String>) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
