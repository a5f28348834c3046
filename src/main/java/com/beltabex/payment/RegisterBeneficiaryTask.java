/*
 * Registers a new beneficiary by calling registerBeneficiaryAndroid on the given host, then
 * refreshes remitter data. registerBeneficiary builds the query from the execute arguments and
 * parses the REGISTRATIONSTATUS reply. It stores a PaymentDetails holding one Beneficiary, made
 * from the inputs plus the returned status, id and message. showRegistration reports failure when
 * no beneficiary list was set. Otherwise it starts a RemitterCheckTask with the same indicator and
 * shows the server message.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegisterBeneficiaryTask extends AsyncTask<String , Void , PaymentDetails> {
    Activity activity;
    private final AVLoadingIndicatorView progressView;
    public String host;
    /**
     * Replaced on each registerBeneficiary call and also returned from it, so the field and the
     * return value are the same object.
     */
    private PaymentDetails result ;

    public RegisterBeneficiaryTask(Activity activity , AVLoadingIndicatorView progressView, String host) {
        this.host = host;
        this.activity = activity;
        this.progressView = progressView;
    }

    /**
     * Expects seven arguments in this order: name, account number, IFSC, beneficiary mobile,
     * consumer id, account name, and the mobile number used for the remitter check.
     */
    protected PaymentDetails registerBeneficiary(String... urls) {
          result = new PaymentDetails();
        try {

            try {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = null;
                URL url = null;
                // All whitespace is stripped from the name before encoding, so "A B" is sent as
                // "AB", while the consumer id is appended without encoding.
                String link = "http://"+host+"/registerBeneficiaryAndroid?" +
                        "beneName=" + Uri.encode(urls[0].replaceAll("\\s",""))+
                        "&accountNumber="+Uri.encode(urls[1])+
                        "&beneIFSCCode="+Uri.encode(urls[2])+
                        "&beneMobileNumber="+Uri.encode(urls[3])+
                        "&consumerId="+urls[4];

                // Set before the request, so a network failure still leaves these two values on
                // the result; with fewer than seven arguments an index error lands in the generic
                // catch before the beneficiary list is set.
                result.setConsumerId(urls[4]);
                result.setMobileNumber(urls[6]);
                Log.d("link",link);
                url = new URL(link);
                URLConnection urlc = url.openConnection();

                dBuilder = dbFactory.newDocumentBuilder();

                Document doc = dBuilder.parse(urlc.getInputStream());
                NodeList nodes = doc.getElementsByTagName("REGISTRATIONSTATUS");
                Log.e("nodes Length",String.valueOf(nodes.getLength()));
                Beneficiary beneficiary  = new Beneficiary();

                // The beneficiary keeps the name exactly as passed in, not the whitespace-free
                // value sent in the query.
                beneficiary.setName(urls[0]);
                beneficiary.setAccountNumber(urls[1]);
                beneficiary.setIfsc(urls[2]);
                beneficiary.setMobile(urls[3]);
                beneficiary.setAccountName(urls[5]);
                // Each REGISTRATIONSTATUS element overwrites status, id and remark on the one
                // beneficiary, so with several the last wins; with none, those stay unset but the
                // list is still built.
                for (int i = 0; i < nodes.getLength(); i++) {

                    Element element = (Element) nodes.item(i);

                    NodeList status =  element.getElementsByTagName("STATUS");
                    Element line = (Element) status.item(0);
                    String stat = RemitterCheckTask.getElementText(line);
                    Log.d("stat",stat);

                    beneficiary.setStatus(stat);
                    NodeList benId =  element.getElementsByTagName("BENEFICIARYID");
                    Element benID = (Element) benId.item(0);
                    String ben_id = RemitterCheckTask.getElementText(benID);
                    Log.d("ben_id",ben_id);
                    beneficiary.setBeneficiaryId(ben_id);


                    NodeList message =  element.getElementsByTagName("MESSAGE");
                    Element line2 = (Element) message.item(0);
                    String stat2 = RemitterCheckTask.getElementText(line2);

                    beneficiary.setRemark(stat2);

                }

                List<Beneficiary> beneficiaries = new ArrayList<Beneficiary>();
                beneficiaries.add(beneficiary);

                // Setting the list marks success, since showRegistration tests only this list for
                // null.
                result.setBeneficiaries(beneficiaries);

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

    protected void showRegistration(PaymentDetails result) {

        super.onPostExecute(result);

        if (result.getBeneficiaries() == null) {
            progressView.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "Beneficiary registration failed, try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        // On this path the indicator is left visible and handed to RemitterCheckTask, together
        // with the remitter mobile number and host.
        new RemitterCheckTask(activity , progressView).execute(result.getMobileNumber() , host);

        // Shows the first beneficiary's remark, which holds the server MESSAGE, or stays unset
        // when no REGISTRATIONSTATUS element came back.
        Toast.makeText(activity, result.getBeneficiaries().get(0).getRemark(), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected PaymentDetails doInBackground(String... strings) {
        return registerBeneficiary(strings);
    }


    @Override
    protected void onPostExecute(PaymentDetails s) {
        showRegistration(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


}
