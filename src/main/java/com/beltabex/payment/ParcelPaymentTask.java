/*
 * Requests a bundled payment result as XML from the URL given as the first execute argument and
 * turns it into a PaymentResult in the background. The result is then handed back to the calling
 * activity. fetchPaymentStatus reads message, account name, account number and IFSC from the first
 * BUNDLEDPAY element, and one bank transaction id from each BUNDLEDPAY element. finishWithResult
 * hides the loading indicator; when a message was found, it returns the amount, the result and the
 * beneficiary and finishes the activity. Both cancel callbacks only hide the indicator.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.beneficiary.PaymentResult;
import com.wang.avi.AVLoadingIndicatorView;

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

public class ParcelPaymentTask extends AsyncTask<String , Void , PaymentResult> {
     /**
      * May be null; every place that hides it checks first.
      */
     AVLoadingIndicatorView progressView;
     PaymentDetails response;
    private final String host;
    Activity activity;
    Beneficiary beneficiary;
    public ParcelPaymentTask(PaymentDetails response,Beneficiary beneficiary , AVLoadingIndicatorView progressView ,Activity activity, String host) {
        this.progressView = progressView;
        this.host = host;
        this.activity = activity;
        this.response = response;
        this.beneficiary = beneficiary;

    }
    protected PaymentResult fetchPaymentStatus(String... urls) {
        PaymentResult paymentResult = new PaymentResult();
        try {

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                URL url = new URL(urls[0]);
                URLConnection urlc = url.openConnection();

                dBuilder = dbFactory.newDocumentBuilder();

                Document doc = dBuilder.parse(urlc.getInputStream());
                // With no BUNDLEDPAY element, item(0) below is null and the first
                // getElementsByTagName call throws, which the generic catch absorbs, leaving every
                // field of paymentResult unset.
                NodeList nodes = doc.getElementsByTagName("BUNDLEDPAY");
                Log.e("nodes Length",String.valueOf(nodes.getLength()));

                Element element2 = (Element) nodes.item(0);
                ArrayList<String> bankTransactionIds = new ArrayList<String>();
                NodeList message =  element2.getElementsByTagName("MESSAGE");
                // Each field is set only when its tag is present; getElementsByTagName searches
                // all descendants, so the first match at any depth inside the element is taken.
                if (message.getLength() > 0 ){
                    Element line = (Element) message.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("stat",stat);
                    paymentResult.setMessage(stat);

                }

                NodeList accountName =  element2.getElementsByTagName("ACCOUNTNAME");
                if (accountName.getLength() > 0 ){
                    Element line = (Element) accountName.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("stat",stat);
                    paymentResult.setAccountName(stat);

                }

                NodeList accountNumber =  element2.getElementsByTagName("ACCOUNTNUMBER");
                if (accountNumber.getLength() > 0 ){
                    Element line = (Element) accountNumber.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("ben_id",stat);
                    paymentResult.setAccountNumber(stat);

                }

                NodeList ifsc =  element2.getElementsByTagName("IFSCCODE");
                if (ifsc.getLength() > 0 ){
                    Element line = (Element) ifsc.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("ifsc",stat);
                    paymentResult.setIfsc(stat);

                }
                // Unlike the fields above, transaction ids come from every BUNDLEDPAY element: two
                // elements carrying T1 and T2 give [T1, T2], and an element without the tag adds
                // nothing.
                for (int i = 0; i < nodes.getLength(); i++) {

                    Element element = (Element) nodes.item(i);

                    NodeList bankid =  element.getElementsByTagName("BANKTRANSACTIONID");
                    if (bankid.getLength() > 0 ){
                        Element line = (Element) bankid.item(0);
                        String bank_tid = RemitterCheckTask.getElementText(line);
                        Log.d("bank_tid",bank_tid);
                        bankTransactionIds.add(bank_tid);
                    }

                }

                // Reached only when nothing above threw, so after a failure the id list is never
                // set on the result.
                paymentResult.setBankTransactionIds(bankTransactionIds);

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
        return paymentResult;
    }

    protected void finishWithResult(PaymentResult result) {

        super.onPostExecute(result);

        try {
            if (progressView != null) {
                progressView.setVisibility(View.INVISIBLE);
            }
            // A missing message is the only failure test, so a reply without a MESSAGE tag counts
            // as failed even if other fields were read.
            if (result.getMessage() == null) {
                Toast.makeText(activity, "Payment failed, try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent returnIntent = new Intent();
            Log.d("amount",response.getAmount());
            returnIntent.putExtra("amount", response.getAmount());
            // Intent extras need Parcelable or Serializable values, so PaymentResult and
            // Beneficiary must be one of these for these putExtra calls to compile.
            returnIntent.putExtra("parcelpayment", result);
            returnIntent.putExtra("parcelbeneficiary", beneficiary);
            // The caller gets result code 1 with the intent, and the activity is finished straight
            // after, so a non-null message always leaves this screen.
            activity.setResult(1, returnIntent);
            activity.finish();
        } catch (Exception e) {
            // A runtime failure while building the result, such as a null response, is only
            // printed, and the activity then stays open.
            e.printStackTrace();
        }

    }
    /**
     * Only forwards to the base method; nothing shown here calls publishProgress, so it does no
     * work.
     */
    protected void updateProgress(Void... values) {
        super.onProgressUpdate(values);

    }

    protected void handleCancelled(PaymentResult s) {
        // The base onCancelled(result) in AsyncTask calls the no-argument onCancelled, so the
        // indicator is hidden a second time there, which changes nothing.
        super.onCancelled(s);
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected PaymentResult doInBackground(String... strings) {
        return fetchPaymentStatus(strings);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCancelled(PaymentResult aVoid) {
        handleCancelled(aVoid);
    }

    @Override
    protected void onPostExecute(PaymentResult s) {
        finishWithResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }
}
