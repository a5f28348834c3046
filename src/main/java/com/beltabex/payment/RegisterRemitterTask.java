/*
 * Registers a remitter with a server over HTTP and, when the reply's status is SUCCESS, chains
 * into RemitterCheckTask for the same mobile number. execute takes three strings in order: mobile
 * number, remitter name and host. doInBackground builds the request and parses the XML reply into
 * a PaymentDetails, and onPostExecute then routes on that result on the UI thread. The host is
 * kept in a field between the two steps so the follow-up task reaches the same server.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beltabex.beneficiary.PaymentDetails;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegisterRemitterTask extends AsyncTask<String , Void , PaymentDetails> {
    Activity activity;
    private final AVLoadingIndicatorView progressView;
    PaymentDetails response ;
    private String host;

    public RegisterRemitterTask(Activity activity , AVLoadingIndicatorView progressView) {
        this.activity = activity;
        this.progressView = progressView;
    }

    protected PaymentDetails registerRemitter(String... urls) {
        try {

            try {
                host = urls[2];
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                URL url = null;
                // Whitespace is removed from both values before they go into the query, so a name
                // typed as "A B" is sent as "AB".
                String link = "http://"+ urls[2] +"/registrationRemitterAndroid?" +
                        "remitNo=" + urls[0].replaceAll("\\s","")+
                        "&remitterName="+urls[1].replaceAll("\\s","");
                Log.d("link",link);
                url = new URL(link);
                URLConnection urlc = url.openConnection();

                dBuilder = dbFactory.newDocumentBuilder();

                Document doc = dBuilder.parse(urlc.getInputStream());
                NodeList nodes = doc.getElementsByTagName("CHECKREMITTER");
                Log.e("nodes Length",String.valueOf(nodes.getLength()));
                 // The response object is created only after the request and parse have succeeded.
                 // If an exception is thrown before this point, response stays null and
                 // handleRemitterResult shows the failure toast.
                 response = new PaymentDetails();

                response.setMobileNumber(urls[0]);
                response.setStatus(urls[1]);
                for (int i = 0; i < nodes.getLength(); i++) {

                    Element element = (Element) nodes.item(i);

                    NodeList status =  element.getElementsByTagName("STATUS");
                    Element line = (Element) status.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("stat",stat);

                    // The STATUS text is stored through setCustomerName, and handleRemitterResult
                    // reads it back with getCustomerName. When the reply has several CHECKREMITTER
                    // elements, the last one's status is kept.
                    response.setCustomerName(stat);

                    // MESSAGE is read only for non-SUCCESS statuses. The comparison ignores case,
                    // so "success" also counts as SUCCESS.
                    if(!stat.equalsIgnoreCase("SUCCESS")){
                        NodeList message =  element.getElementsByTagName("MESSAGE");
                        Element line2 = (Element) message.item(0);
                        String stat2 = RemitterCheckTask.getElementText(line2);

                        response.setBranchCode(stat2);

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
        return response;
    }

    protected void handleRemitterResult(PaymentDetails result) {

        super.onPostExecute(result);

        // A null result or a null stored status hides the progress view and reports failure. The
        // other two branches leave the progress view as it is.
        if (result == null || result.getCustomerName() == null) {
            progressView.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "Remitter registration failed, try again.", Toast.LENGTH_SHORT).show();
        } else if (result.getCustomerName().equalsIgnoreCase("SUCCESS")){
            // On SUCCESS, RemitterCheckTask receives the mobile number and the host saved by
            // registerRemitter, and it shares the same progress view.
            new RemitterCheckTask(activity , progressView).execute(result.getMobileNumber() , host);
        }else {
            Toast.makeText(activity, result.getBankCode(), Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    protected PaymentDetails doInBackground(String... strings) {
        return registerRemitter(strings);
    }


    @Override
    protected void onPostExecute(PaymentDetails s) {
        handleRemitterResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
