/*
 * Sends an amount from the logged-in user to another user. onCreate reads the target username and
 * balance from the launching intent and puts the username in the first text field. fundTransfer
 * builds a GET URL from the session user id and password, the typed amount and the target, then
 * starts TransferTask. TransferTask shows a progress dialog, parses the XML reply on a background
 * thread and collects the RESPONSE and STATUS text of each BALANCETRANSFER element. Back on the UI
 * thread, it opens UserManagenetActivity when the first response is "SUCCESS" and shows a failure
 * toast otherwise.
 */
package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.jalvavik.R;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BalanaceTransferActivity extends AppCompatActivity {
    /**
     * amount is refreshed from the second field on each transfer. toUsername and balance come from
     * the "username" and "balance" intent extras in onCreate.
     */
    String amount, toUsername,balance;
    /**
     * The list follows the order of the ids in the annotation: index 0 is editUserName and index 1
     * is editNumber. It stays null until ButterKnife.bind runs in onCreate.
     */
    @BindViews(value={R.id.editUserName,R.id.editNumber})
    List<EditText> editTexts;


    /**
     * Takes a View so it can serve as a click handler. The password and amount pass through
     * Uri.encode, and toUsername is appended as read from the intent.
     */
    public void fundTransfer(View view){
      amount=this.editTexts.get(1).getText().toString();
        SessionManager sessionManager=new SessionManager(getApplicationContext());
        HashMap<String,String> s=sessionManager.getUserDetails();
        String link="http://"+this.getResources().getString(R.string.domain)+"/balTranMobileApps?uid="+s.get("userid")+"&pass="+Uri.encode(s.get("pass"))+"&amnt="+Uri.encode(amount)+"&touid="+toUsername;
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new TransferTask().execute(link);


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balanace_transfer);
        // Binding must follow setContentView so the views exist, and must precede editTexts.get(0)
        // below, which would otherwise hit a null list.
        ButterKnife.bind(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.app_bar);
        toolbar.setTitle("Fund Transfer");
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        toolbar.setTitleTextColor(-1);

       this.toUsername=getIntent().getStringExtra("username");
        this.balance=getIntent().getStringExtra("balance");
         this.editTexts.get(0).setText(this.toUsername);

    }
    /**
     * Runs with the request URL as its parameter and returns the list of reply strings to the UI
     * thread.
     */
    private class TransferTask extends AsyncTask<String,Integer,ArrayList<String>> {
        ProgressDialog progressDialog;

        /**
         * Fills the list in pairs: for each BALANCETRANSFER element, the RESPONSE text, then the
         * STATUS text. One element gives [response, status], and two give four entries. Any
         * exception stops the loop and returns whatever was gathered, which may be an empty list.
         */
        protected ArrayList<String>fetchTransferResult(String... paths) {


            ArrayList<String> list=new ArrayList<>();

            try{


                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    URL url = new URL(paths[0]);
                    Document doc = db.parse(url.openConnection().getInputStream());
                    NodeList nodes = doc.getElementsByTagName("BALANCETRANSFER");
                    Log.e("nodes Length",String.valueOf(nodes.getLength()));
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element ele2= (Element) nodes.item(i);
                        Element element=(Element)ele2.getElementsByTagName("RESPONSE").item(0);
                        list.add(MainActivity.getElementText(element));
                        Log.d("res",MainActivity.getElementText(element));
                        Element element1=(Element)ele2.getElementsByTagName("STATUS").item(0);
                        list.add(MainActivity.getElementText(element1));
                        Log.d("stat",MainActivity.getElementText(element1));


                    }



               }catch (MalformedURLException mue){
                    mue.printStackTrace();
                } catch (IOException ioe){
                    ioe.printStackTrace();
                } catch (ParserConfigurationException pce){
                    pce.printStackTrace();
                } catch (SAXException se){
                    se.printStackTrace();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }catch (Throwable t) {

            }
            return list;
        }
        /**
         * Only index 0, the first RESPONSE text, decides the outcome. An empty list makes get(0)
         * throw, and the catch below swallows it, so the dialog closes with no toast.
         */
        protected void showResult(ArrayList<String> reslut) {
            // super here is AsyncTask.onPostExecute, whose default does nothing.
            super.onPostExecute(reslut);

            if (progressDialog != null)
                progressDialog.dismiss();



            try {
                if(reslut.get(0).equals("SUCCESS")){
                    Toast.makeText(BalanaceTransferActivity.this,"Fund Transfer Successfully",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(BalanaceTransferActivity.this,UserManagenetActivity.class);
                   // finish() after starting the next screen removes this one from the back stack.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    BalanaceTransferActivity.this.finish();
                }
                else{
                    Toast.makeText(BalanaceTransferActivity.this,"Fund Transfer Not Successfully",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is created on the UI thread before background work starts. showResult
            // dismisses it.
            this.progressDialog = new ProgressDialog(BalanaceTransferActivity.this);
            progressDialog.setMessage("Authenticating.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(ArrayList<String> resut) {
            showResult(resut);
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {

            return fetchTransferResult(params);

        }
    }


}
