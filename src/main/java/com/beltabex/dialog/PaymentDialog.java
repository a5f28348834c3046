/*
 * Shows a confirmation dialog for one payment, asks for the user's IPIN, and sends either the
 * payment or an IPIN reset request to the host given at construction. onCreate binds the views,
 * loads the saved credentials, copies the payer and beneficiary fields into private strings and
 * then wires both click handlers. The pay button builds a query URL and hands it to
 * ParcelPaymentTask. The reset link runs its own background task that parses an XML reply and
 * reports its message in a toast.
 */
package com.beltabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.R;
import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.payment.ParcelPaymentTask;
import com.beltabex.payment.RemitterCheckTask;
import com.beltabex.session.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PaymentDialog extends Dialog {
    /**
     * Indices follow this list: 0 is the summary message, 1 the reset link, 2 the error line and 3
     * the confirm button, and the handlers below rely on those positions.
     */
    @BindViews({R.id.ld_message, R.id.resendIPIN, R.id.ld_error_message, R.id.btn_confirm})
    List<TextView> textViews;
    Activity activity;
    @BindView(R.id.ipinedit)
    EditText pineditext;

    @BindView(R.id.material_design_linear_spin_fade_loader2)
    AVLoadingIndicatorView avLoadingIndicatorView;


    PaymentDetails paymentDetails;
    Beneficiary beneficiary;
    private String consumerId;
    private String beneficiaryId;
    private String ifsc;
    private String accountNumber;
    private String bankName;
    private String accountName;
    private String beneficiaryName;
    private String mobile;
    private String amount;
    private String narration;
    private SessionManager session;
    private HashMap<String, String> credentials;
    private ProgressDialog progressDialog;
    private String statusMessage;
    private final String host;
    private String encodedAccountName;
    private StringBuilder otpBuilder;


    public PaymentDialog(Activity activity, PaymentDetails paymentDetails, Beneficiary beneficiary, String host) {
        super(activity);
        this.activity = activity;
        this.host = host;
        this.paymentDetails = paymentDetails;
        this.beneficiary = beneficiary;
    }

    /**
     * The listener reads the pin and the fields copied in onCreate when the button is tapped, not
     * when it is bound.
     */
    private void bindPayClick(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked: a 7-character pin shows the error, while any pin of
                // 8 or more characters, digits or not, goes through.
                if(pineditext.getText().toString().length() < 8) {
                    PaymentDialog.this.textViews.get(2).setText("Error! Need to enter pin of 8 digits");
                } else {
                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                    try {
                        // URLEncoder turns spaces into '+', whereas Uri.encode below uses %20. If
                        // encoding fails, encodedAccountName keeps its previous value, which is
                        // null on the first tap.
                        encodedAccountName=URLEncoder.encode(accountName,"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // consumerId, beneficiaryId, amount, the pin and the user id are inserted as
                    // they stand, so any reserved character in them changes the query.
                    String linktoUploadDetails="http://" + host + "/" +
                            "submitBundledPaymentDetailsAndroid" +
                            "?consumerId=" + consumerId +
                            "&beneficiaryId=" + beneficiaryId +
                            "&transactionAmount=" + amount +
                            "&tNarration=" + android.net.Uri.encode(narration) +
                            "&beneAccName=" + encodedAccountName +
                            "&ipin=" + pineditext.getText()+
                            "&username="+credentials.get("userid")+"&"+
                            "password="+android.net.Uri.encode(credentials.get("pass"));


                    // ipin and credentials are left out of the log
                    Log.d("link", linktoUploadDetails.substring(0, linktoUploadDetails.indexOf("&ipin=")));

                    // The task gets the dialog's payment objects, loader view and activity, and
                    // receives the link as its single argument.
                    ParcelPaymentTask parcelPaymentTask=new ParcelPaymentTask(paymentDetails,beneficiary,avLoadingIndicatorView,activity,host);
                    parcelPaymentTask.execute(new String[]{linktoUploadDetails});
                }
            }
        });
    }

    /**
     * The consumerId parameter is captured by the listener and shadows the field; onCreate passes
     * the same value it stores in the field.
     */
    private void bindResetPinClick(final String consumerId) {
        textViews.get(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String linkToResetPin = "http://" + host + "/" + "resetIpinAndroid" + "?consumerId=" + consumerId;
                Log.d("link", linkToResetPin);

                // A raw AsyncTask is used, so doInBackground and onPostExecute take Object and
                // forward to the typed helpers resetPin and showResult.
                new AsyncTask() {
                    String status;

                    protected String resetPin(String... strings) {
                        // Cleared first so a message left over from an earlier reset is not shown
                        // for a failed one.
                        statusMessage = null;
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // Refuse DTDs where the parser supports it, so external entities are never resolved
                            try {
                                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException ignored) {
                            }
                            // Applies whether or not the feature above was accepted; a parser
                            // lacking that feature throws at setFeature, and the empty catch lets
                            // setup continue.
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document document = db.parse(new URL(strings[0]).openConnection().getInputStream());
                            NodeList nodeList = document.getElementsByTagName("RESETPIN");
                            // Each RESETPIN element overwrites status and statusMessage, so with
                            // several elements the last one wins; with none, statusMessage stays
                            // null.
                            for (int i = 0; i < nodeList.getLength(); i++) {
                                Element element = (Element) nodeList.item(i);
                                NodeList node_status = element.getElementsByTagName("STATUS");
                                Element element_status = (Element) node_status.item(0);
                                status = RemitterCheckTask.getElementText(element_status);

                                Log.d("stat", status);

                                NodeList node_message = element.getElementsByTagName("MESSAGE");
                                Element element_message = (Element) node_message.item(0);
                                statusMessage = RemitterCheckTask.getElementText(element_message);
                                Log.d("stat", statusMessage);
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
                        } finally {
                            // Returning from finally makes the method return normally after any
                            // exception, so a failure shows up only as a null message and a
                            // printed stack trace.
                            return statusMessage;
                        }
                    }

                    // Runs on the UI thread and reads the statusMessage field, which holds the
                    // same value as s; it falls back to a fixed text when that is null.
                    protected void showResult(String s) {
                        super.onPostExecute(s);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        Toast.makeText(activity, statusMessage != null ? statusMessage : "IPIN reset failed, try again.", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        // execute is given a String[], which Java passes as the varargs array
                        // itself, so the cast back to String[] succeeds and strings[0] is the
                        // reset link.
                        return resetPin((String[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        showResult((String) o);

                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Kept in a field so showResult can dismiss it after the reply.
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Authenticating");
                        progressDialog.setIcon(R.drawable.ic_network_check_black_24dp);
                        progressDialog.show();
                    }
                }.execute(new String[]{linkToResetPin});
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_payment_confirm_page);
        ButterKnife.bind(this);

        session = new SessionManager(activity.getApplicationContext());
        // Read once here; the map holds null values when nothing was saved, and later changes to
        // the stored credentials do not reach this dialog.
        credentials = session.getCredentials();

        otpBuilder=new StringBuilder();
        pineditext.requestFocus();

        Log.d("con_id",paymentDetails.getConsumerId());
        Log.d("ben_id",beneficiary.getBeneficiaryId());
        Log.d("ben_accname",beneficiary.getAccountName());
        Log.d("ben_ifsc",beneficiary.getIfsc());
        Log.d("ben_mobile",beneficiary.getMobile());
        Log.d("amount",paymentDetails.getAmount());
        Log.d("narr",paymentDetails.getNarration());
        Log.d("ben_anme",beneficiary.getName());

        // The handlers read these copies rather than the objects, so changes to paymentDetails or
        // beneficiary after onCreate do not reach the requests.
        consumerId=paymentDetails.getConsumerId();
        beneficiaryId=beneficiary.getBeneficiaryId();
        bankName=beneficiary.getBankName();
        accountNumber=beneficiary.getAccountNumber();
        ifsc=beneficiary.getIfsc();
        beneficiaryName=beneficiary.getName();
        mobile=beneficiary.getMobile();
        accountName=beneficiary.getAccountName();
        amount=paymentDetails.getAmount();
        narration=paymentDetails.getNarration();

        //Setting Text
        textViews.get(0).setText(amount+
                " Will be Payed to the Beneficiary Account "+accountName+
                " with Account no "+ accountNumber+
                " of Bank "+ bankName+
                " with ifsc code "+ifsc);
        Log.d("otp",otpBuilder.toString());
        bindResetPinClick(paymentDetails.getConsumerId());
        bindPayClick(textViews.get(3));
    }
}
