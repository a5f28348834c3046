/*
 * Verifies a beneficiary for a remitter and then completes the check with an SMS one-time
 * password. The background call sends the consumer id, beneficiary id, account name and stored
 * login to verifiedBeneficiaryAndroid and turns the XML reply into a positional list: status,
 * beneficiary id, transaction id, session id, message. On a SUCCESS reply, the UI step keeps that
 * list, opens an OtpConfirmDialog and registers this task with OtpReader. When an SMS arrives,
 * otpReceived reads ids from the kept list and hands a confirmation URL to
 * ConfirmVerificationTask, so it depends on the host and the list set by the two earlier steps.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beltabex.AppResources;
import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.dialog.OtpConfirmDialog;
import com.beltabex.session.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.InputStream;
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

import swarajsaaj.smscodereader.interfaces.OTPListener;
import swarajsaaj.smscodereader.receivers.OtpReader;

public class VerifyBeneficiaryTask extends AsyncTask implements OTPListener {

    private PaymentDetails remitter;
    /**
     * Positional reply list kept for otpReceived. It stays null until a successful reply reaches
     * showVerificationResult.
     */
    ArrayList<String> result;
    private OtpConfirmDialog otpDialog;
    private String host;
    private final Beneficiary beneficiary;
    Activity activity;
    private ProgressDialog progressDialog;
    private AVLoadingIndicatorView progressIndicator;
    private String sessionId;

    public VerifyBeneficiaryTask(Activity activity, AVLoadingIndicatorView progressIndicator, PaymentDetails remitter, Beneficiary beneficiary)
    {
        this.activity = activity;
        this.progressIndicator = progressIndicator;
        this.remitter=remitter;
        this.beneficiary=beneficiary;
    }

    /**
     * Expects arg[0] to be the host. Errors are swallowed, so the list may be empty or stop part
     * way. For example, a missing TRANSID tag throws inside getElementText after the status and
     * beneficiary id were added, leaving just those two entries.
     */
    protected ArrayList<String> verifyBeneficiary(String... arg) {

        ArrayList<String> result= new ArrayList<String>();

        try {
            SessionManager session= new SessionManager(activity.getApplicationContext());
            host= arg[0];
            // Only the account name is altered, with all whitespace removed, and only the password
            // is URI-encoded; the other values are inserted as they are.
            String link = "http://" + arg[0] + "/verifiedBeneficiaryAndroid?consumerId="
                                        + remitter.getConsumerId()
                                        + "&beneId="+beneficiary.getBeneficiaryId()
                                        + "&beneAccname="+beneficiary.getAccountName().replaceAll("\\s","")
                                        + "&username="+session.getCredentials().get("userid")
                                        + "&password="+android.net.Uri.encode(session.getCredentials().get("pass"));


            // the password is left out of the log
            Log.d("link-->",link.substring(0, link.indexOf("&password=")));


            URLConnection connection = new URL(link).openConnection();
            InputStream in = connection.getInputStream();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder parser = dbf.newDocumentBuilder();
            Document xmlDocument = parser.parse(in);


            NodeList nodes = xmlDocument.getElementsByTagName("SUBMITPAYMENTDETAILS");
            // Each SUBMITPAYMENTDETAILS element appends five entries in a fixed order. With
            // several elements, the first one's values sit at indices 0 to 4 and the rest follow.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);


                NodeList stat = element.getElementsByTagName("STATUS");
                Element line = (Element) stat.item(0);
                String status= RemitterCheckTask.getElementText(line);
                Log.d("stat", status);

                result.add(status);

                NodeList ben_id = element.getElementsByTagName("BENEID");
                line = (Element) ben_id.item(0);
                String beneid= RemitterCheckTask.getElementText(line);
                result.add(beneid);

                NodeList tran_id = element.getElementsByTagName("TRANSID");
                line = (Element) tran_id.item(0);
                String tranId= RemitterCheckTask.getElementText(line);
                result.add(tranId);

                NodeList sess_id = element.getElementsByTagName("SESSIONID");
                line = (Element) sess_id.item(0);
                String sess= RemitterCheckTask.getElementText(line);
                result.add(sess);

                NodeList message = element.getElementsByTagName("MESSAGE");
                line = (Element) message.item(0);
                String mess= RemitterCheckTask.getElementText(line);
                result.add(mess);

                Log.d("mes", mess);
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
        } catch (Throwable ignored) {
            // errors are swallowed; whatever was collected is returned
        }

        return result;

    }



    @Override
    public void otpReceived(String message) {

        SessionManager session=new SessionManager(activity.getApplicationContext());

        // Splits on runs of whitespace, so repeated spaces or line breaks do not create empty
        // words.
        String[] msg=message.split("\\s+");

        Log.d("len", String.valueOf(msg.length));

        for(int i=0;i<msg.length;i++)
        {
            Log.d("split-sms", msg[i]);
        }
        // the OTP is the eleventh word of the SMS; a shorter message carries none
        if (msg.length < 11) return;
        // These indices follow the order built in verifyBeneficiary: 1 is the beneficiary id, 2
        // the transaction id and 3 the session id.
        String tranId=result.get(2);
        sessionId = result.get(3);
        String benId= result.get(1);
        Log.d("ben_id", benId);
        Log.d("tran_id", tranId);
        Log.d("sess_id", sessionId);

        // Only the user id comes from the session here; no password is sent with the confirmation.
        String url= "http://" + host + "/confirmVerificationAndroid?transId=" + tranId + "&otp=" + msg[10] + "&sessionId=" + sessionId + "&beneId=" + benId+ "&userId="+session.getCredentials().get("userid");
        Log.d("link", url);



        // The dialog is shown here and handed to ConfirmVerificationTask together with the
        // remitter and host.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Otp Received.Verifying..");
        progressDialog.setIcon(AppResources.DrawableIcons.ic_network_check_black_24dp);
        progressDialog.show();
        new ConfirmVerificationTask(activity, remitter, progressDialog, host).execute(url);

    }

    /**
     * Runs on the UI thread. Only a non-empty list whose first entry is exactly SUCCESS is kept
     * and acted on. Otherwise nothing visible happens and the progress indicator stays shown.
     */
    protected void showVerificationResult(ArrayList<String> result) {
        super.onPostExecute(result);
        if (!result.isEmpty() && result.get(0).equals("SUCCESS"))
        {
            this.result = result;

            progressIndicator.setVisibility(View.INVISIBLE);
            // Binding happens only after the list is stored, so by the time otpReceived runs, the
            // ids it reads are in place.
            OtpReader.bind(this, "VK-IMPTXN");
            otpDialog=new OtpConfirmDialog(activity, remitter, result, host);
            otpDialog.show();

            // The fifth entry, the server message, is shown as a toast.
            Toast.makeText(activity, result.get(4), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Parameters are copied into a String[]; a non-String value throws ArrayStoreException
        // here.
        return verifyBeneficiary(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        // Unchecked cast; doInBackground always returns an ArrayList<String>.
        showVerificationResult((ArrayList<String>) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
