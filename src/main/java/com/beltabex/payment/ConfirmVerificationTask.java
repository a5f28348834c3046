/*
 * Fetches a verification-confirmation XML document from the URL given as the first execute
 * argument, turns it into a list of strings on the background thread, and reports it on the UI
 * thread. doInBackground hands off to fetchConfirmation, and onPostExecute to showConfirmation.
 * showConfirmation dismisses the supplied progress dialog and shows the status and message in a
 * toast. On a non-empty result it then starts a RemitterCheckTask with the constructor's host and
 * the mobile number from its PaymentDetails.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.beltabex.beneficiary.PaymentDetails;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfirmVerificationTask extends AsyncTask<String , Void , ArrayList<String>> {
     /**
      * Only its mobile number is read, as the first argument to the follow-up RemitterCheckTask.
      */
     PaymentDetails response ;
    Activity activity;
    private final String host;
    /**
     * May be null, which showConfirmation checks before dismissing it; the task itself never shows
     * the dialog.
     */
    private final ProgressDialog progressDialog;

    public ConfirmVerificationTask(Activity activity , PaymentDetails response , ProgressDialog progressDialog , String host) {
        this.activity = activity;
        this.host = host;
        this.response = response;
        this.progressDialog = progressDialog;

    }

    // Result holds status and message; on success also account name, account number, bank transaction id and IFSC.
    protected ArrayList<String> fetchConfirmation(String... urls) {
        ArrayList<String> result = new ArrayList<>();
        try {

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                // Only urls[0] is used, as a complete request URL, and any further arguments are
                // ignored; an empty argument array throws inside the try and leaves result empty.
                URL url = new URL(urls[0]);
                URLConnection urlc = url.openConnection();

                dBuilder = dbFactory.newDocumentBuilder();

                // The body is parsed straight from the connection stream; any network or parse
                // failure jumps to the catch blocks below, so result keeps only the entries
                // already added.
                Document doc = dBuilder.parse(urlc.getInputStream());
                NodeList nodes = doc.getElementsByTagName("CONFIRMVERIFICATION");

                // Each CONFIRMVERIFICATION element appends its own entries in turn, so two
                // elements give [status1, message1, ..., status2, message2, ...], yet
                // showConfirmation reads only indexes 0 and 1.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element2 = (Element) nodes.item(i);
                    NodeList status =  element2.getElementsByTagName("STATUS");

                    Element line = (Element) status.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("stat",stat);
                    result.add(stat);

                    NodeList messagelist =  element2.getElementsByTagName("MESSAGE");
                    Element linemessage = (Element) messagelist.item(0);
                    String message = RemitterCheckTask.getElementText(linemessage);
                    result.add(message);
                    // Only an exact, case-sensitive SUCCESS adds the four account fields; any
                    // other status contributes just two entries, e.g. [FAILED, reason].
                    if (stat.equals("SUCCESS")){
                        NodeList accname =  element2.getElementsByTagName("ACCOUNTNAME");

                        Element accountname = (Element) accname.item(0);
                        String account = RemitterCheckTask.getElementText(accountname);
                        result.add(account);

                        NodeList accnum =  element2.getElementsByTagName("ACCOUNTNUMBER");

                        Element accountnumber = (Element) accnum.item(0);
                        String accountnum = RemitterCheckTask.getElementText(accountnumber);

                        result.add(accountnum);

                        NodeList banktransaction =  element2.getElementsByTagName("BANKTRANSACTIONID");

                        Element bankid =(Element) banktransaction.item(0);
                        String bank = RemitterCheckTask.getElementText(bankid);

                        result.add(bank);

                        NodeList ifsclist =  element2.getElementsByTagName("IFSCCODE");

                        Element ifsccode =(Element) ifsclist.item(0);
                        String ifsc = RemitterCheckTask.getElementText(ifsccode);

                        result.add(ifsc);

                    }

                }



            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return result;
    }

    protected void showConfirmation(ArrayList<String> result) {

        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // An empty list, from a failed request or a document with no CONFIRMVERIFICATION element,
        // stops here without starting the remitter check.
        if (result.isEmpty()) {
            Toast.makeText(activity, "Verification failed, try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "Transaction was" + result.get(0) + ".\n" + result.get(1), Toast.LENGTH_SHORT).show();
        // Runs for any non-empty result, whatever the status, passing the mobile number and host
        // as the two execute arguments.
        new RemitterCheckTask(activity).execute(response.getMobileNumber() , host);

    }



    @Override
    protected ArrayList<String> doInBackground(String... strings) {
        return fetchConfirmation(strings);
    }


    @Override
    protected void onPostExecute(ArrayList<String> s) {
        showConfirmation(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
