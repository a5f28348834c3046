/*
 * Lets the user file a complaint about a recharge named by the "trid" extra. onCreate shows the id
 * and fills a spinner with fixed reasons, and onItemSelected keeps the chosen reason in
 * selectedReason. submitComplain builds a request URL from the reason and the id and runs
 * ComplainSubmitTask. The task shows a progress dialog and parses the XML reply in the background.
 * Back on the UI thread, it either reports that no recharge was found or returns to MainActivity.
 */
package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.R;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ComplainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    /**
     * Transaction id from the starting intent; it is shown in the prompt and sent as the TID
     * parameter.
     */
    public String trid;
    /**
     * Last reason picked in the spinner; it stays null until the spinner reports a selection.
     */
    public String selectedReason;
    /**
     * Cancel button handler; it behaves exactly like the back key.
     */
    public void cancelComplain(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        toolbar.setTitle("Complain");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        trid=getIntent().getStringExtra("trid");
        TextView textView=(TextView)findViewById(R.id.textView22);
        // The id is followed by "?" to close the prompt text.
        textView.setText(trid+"?");

        Spinner spinner=(Spinner)findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        // Fixed list of complaint reasons; the text of the chosen entry is what the server
        // receives.
        List<String> reasonList=new ArrayList<String>();
        reasonList.add("Customer Not Got Balance");
        reasonList.add("Wrong Operator Recharge");
        reasonList.add("Wrong Sub ID Recharge");
        reasonList.add("Wrong Number Recharge");
        reasonList.add("Wrong Amount Recharge");
        reasonList.add("Late Recharge Success");
        reasonList.add("Wrong Benifit Recharge");
        reasonList.add("Double Recharge Success");

        ArrayAdapter<String> myAdapter=new ArrayAdapter<String>(ComplainActivity.this,android.R.layout.simple_spinner_item,reasonList);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                ;
        spinner.setAdapter(myAdapter);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedReason=parent.getItemAtPosition(position).toString();

    }

    public void submitComplain(View view) {

        // Mobile is sent empty. The reason is not URL-encoded; instead, the spaces are stripped
        // from the whole URL below.
        String url="http://"+  getResources().getString(R.string.domain)+
                "/RechargeComplain?Type=1&Message="+selectedReason+"&TID="+trid+"&Mobile=";
        // Removes every space, including any inside trid, so "Customer Not Got Balance" is sent as
        // "CustomerNotGotBalance".
        url=url.replaceAll(" ","");
        Log.d("link",url);

        new ComplainSubmitTask().execute(new String[]{url});
    }
    /**
     * Posts the complaint and reads the reply. Because of the raw AsyncTask types, the result is
     * cast to ArrayList<String> when it is passed along.
     */
    private class ComplainSubmitTask extends AsyncTask{
        ProgressDialog progressDialog;
        /**
         * For each COMPLAINDETAILS element it appends the STATUS text. It then adds ERRORMSG when
         * the status is "0" (two entries), or MSG and RECHARGEID otherwise (three entries). The
         * parse and network exceptions caught here leave the list empty or partial.
         */
        protected ArrayList<String> fetchComplainStatus(String... urls) {
            ArrayList<String> statuses=new ArrayList<String>();
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(new URL(urls[0]).openConnection().getInputStream());
                NodeList nodes = doc.getElementsByTagName("COMPLAINDETAILS");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    // Uses MainActivity's static helper to read each child's text.
                    String status = MainActivity.getElementText((Element) element.getElementsByTagName("STATUS").item(0));
                    Log.e("status",status);
                    statuses.add(status);

                    if(status.equals("0")) {
                        String message = MainActivity.getElementText((Element) element.getElementsByTagName("ERRORMSG").item(0));
                        statuses.add(message);
                        Log.e("message", message);
                    }
                    else{
                        String message = MainActivity.getElementText((Element) element.getElementsByTagName("MSG").item(0));
                        statuses.add(message);
                        Log.e("message", message);
                        String id = MainActivity.getElementText((Element) element.getElementsByTagName("RECHARGEID").item(0));
                        statuses.add(id);

                    }

                }
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }

            return statuses;
        }
        /**
         * Shown on the UI thread before the request starts and dismissed in showResult.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(ComplainActivity.this);
            progressDialog.setMessage("Submitting complain...");
            progressDialog.show();
        }
        /**
         * Only the first entry decides the outcome: "0" means the server found no such recharge,
         * and any other value counts as success. An empty list makes get(0) throw; the catch logs
         * it and no toast appears, although the dialog is already dismissed.
         */
        protected void showResult(ArrayList<String> statuses) {
            super.onPostExecute(statuses);
            if (progressDialog != null)
                progressDialog.dismiss();
            try {

                Log.d("stat",statuses.get(0));
                if (statuses.get(0).equals("0")) {

                    Toast.makeText(ComplainActivity.this, "No Such Recharge Found", Toast.LENGTH_SHORT).show();
                }
                else {


                    Toast.makeText(ComplainActivity.this, "Complain Send Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ComplainActivity.this, MainActivity.class);
                    // If MainActivity is already in the task, the activities above it, including
                    // this one, are closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    // Called right after finish so the slide-left animation replaces the default
                    // transition.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because submitComplain passes a String[] holding the URL.
            return fetchComplainStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((ArrayList<String>) o);
        }
    }
}
