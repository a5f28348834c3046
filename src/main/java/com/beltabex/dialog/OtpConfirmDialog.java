/*
 * Shows a six-field OTP entry dialog that confirms a beneficiary, taking the code either from what
 * the user types or from an incoming SMS. The constructor stores the caller's list, whose entries
 * 1, 2 and 3 are read as beneficiary id, transaction id and session id. onCreate creates the
 * session manager that supplies the user id and registers the dialog with OtpReader, so
 * otpReceived depends on it having run. The confirm button and otpReceived both build a
 * confirmVerificationAndroid URL on the host and hand it, with a progress dialog, to
 * ConfirmVerificationTask. The resend button calls resendOtpAndroid in a background task and
 * reports the XML STATUS as a toast.
 */
package com.beltabex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltabex.AppResources;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.payment.ConfirmVerificationTask;
import com.beltabex.payment.RemitterCheckTask;
import com.beltabex.session.SessionManager;

import swarajsaaj.smscodereader.interfaces.OTPListener;
import swarajsaaj.smscodereader.receivers.OtpReader;

import java.io.IOException;
import java.net.MalformedURLException;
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

/**
 * Implements OTPListener so the SMS reader library can deliver message text to otpReceived.
 */
public class OtpConfirmDialog extends Dialog implements OTPListener {

    /**
     * Context for the progress dialogs and toasts; its application context also builds the session
     * manager.
     */
    Activity activity;
    /**
     * Passed unchanged to every ConfirmVerificationTask started here.
     */
    PaymentDetails beneficiaryInfo;
    String host;
    private String sessionId;
    /**
     * Shared by the resend task and the confirm button; each assigns a new dialog to this field,
     * so a later one replaces the reference to an earlier one.
     */
    private ProgressDialog authProgress;
    /**
     * Used only by the SMS path and handed to its ConfirmVerificationTask.
     */
    private ProgressDialog smsProgress;
    private EditText firstPinField;
    private EditText secondPinField;
    private EditText thirdPinField;
    private EditText fourthPinField;
    private EditText fifthPinField;
    private EditText sixthPinField;
    private TextView errorText;
    private TextView messageText;
    private TextView resendButton;
    private TextView titleText;
    private ImageView iconImage;
    private TextView confirmButton;
    /**
     * Created in onCreate; the text watchers append to it on every change, and the confirm button
     * clears and refills it from the fields before use.
     */
    public StringBuilder otpBuffer;
    private SessionManager sessionManager;
    /**
     * Read by index only: 0 is logged as status, 1 beneficiary id, 2 transaction id, 3 session id;
     * a list with fewer than four entries makes get throw IndexOutOfBoundsException.
     */
    ArrayList<String> details;

    public OtpConfirmDialog(Activity context, PaymentDetails beneficiaryInfo, ArrayList<String> details, String host) {
        super(context);
        this.host = host;
        this.activity = context;
        this.beneficiaryInfo = beneficiaryInfo;
        this.details = details;
    }

    @Override
    public void otpReceived(String smsData) {
        //here we need to get sms send from bank and extract the OTP
        String[] data = smsData.split("\\s+");
        Log.d("len", String.valueOf(data.length));
        // the OTP is the eleventh word of the bank's SMS; a shorter message carries none
        if (data.length < 11) return;
        // Same index layout as the confirm button; the sessionId field is overwritten from entry 3
        // on each call.
        String tran_id = details.get(2);
        sessionId = details.get(3);
        String ben_id = details.get(1);
        Log.d("ben_id", ben_id);
        Log.d("tran_id", tran_id);
        Log.d("sess_id", sessionId);
        // Example: splitting on runs of whitespace, a 12-word message gives its eleventh word in
        // data[10]; leading whitespace would add an empty first element and push that word to
        // data[11].
        String otp = data[10];
        // userId comes from the SessionManager created in onCreate, which is why this callback
        // needs onCreate to have run first.
        String confirmUrl = "http://" + host + "/confirmVerificationAndroid?transId=" + tran_id + "&otp=" + otp + "&sessionId=" + sessionId + "&beneId=" + ben_id + "&userId=" + sessionManager.getCredentials().get("userid");
        //progress show
        smsProgress = new ProgressDialog(activity);
        smsProgress.setMessage("Authenticating");
        smsProgress.setIcon(AppResources.DrawableIcons.ic_network_check_black_24dp);
        smsProgress.show();
        // Clears any earlier invalid-OTP message before the request starts.
        errorText.setText("");
        new ConfirmVerificationTask(activity, beneficiaryInfo, smsProgress, host).execute(confirmUrl);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before OtpReader.bind below, so an SMS delivered to otpReceived finds the
        // session manager ready.
        sessionManager = new SessionManager(activity.getApplicationContext());
        setContentView(AppResources.LayoutIds.dialog_text_input);
        // Registers this dialog with the SMS reader library along with a sender string; after this
        // the library can call otpReceived.
        OtpReader.bind(this, "VK-IMPTXN");
        /**
         * OTP Verification Dialogue
         */
        try {
            titleText = findViewById(AppResources.ViewIds.ld_top_title);
            titleText.setText("Imps Beneficiary Confirmation");
            iconImage = findViewById(AppResources.ViewIds.ld_icon);
            iconImage.setImageResource(AppResources.ImageIds.otp);
            messageText = findViewById(AppResources.ViewIds.ld_message);
            messageText.setText("Enter the otp you received through sms to your remiter number.");
            // Must exist before the watchers below, which append to it.
            otpBuffer = new StringBuilder();
            firstPinField = findViewById(AppResources.ViewIds.pin_first_edittext);
            secondPinField = findViewById(AppResources.ViewIds.pin_second_edittext);
            thirdPinField = findViewById(AppResources.ViewIds.pin_third_edittext);
            fourthPinField = findViewById(AppResources.ViewIds.pin_forth_edittext);
            fifthPinField = findViewById(AppResources.ViewIds.pin_fifth_edittext);
            sixthPinField = findViewById(AppResources.ViewIds.pin_sixth_edittext);
            firstPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // onTextChanged receives the field's whole current text, so typing '1' and
                    // then deleting it appends '1' and then an empty string.
                    otpBuffer.append(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every change, deletions included, moving focus to the next field;
                    // the following fields chain the same way up to the sixth.
                    secondPinField.requestFocus();
                }
            });
            secondPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    otpBuffer.append(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    thirdPinField.requestFocus();
                }
            });
            // Backspace moves focus back one field; returning false leaves the key event
            // unconsumed, so the field's normal handling still applies.
            secondPinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        firstPinField.requestFocus();
                    }
                    return false;
                }
            });
            thirdPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    otpBuffer.append(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fourthPinField.requestFocus();
                }
            });
            thirdPinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        secondPinField.requestFocus();
                    }
                    return false;
                }
            });
            fourthPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    otpBuffer.append(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fifthPinField.requestFocus();
                }
            });
            fourthPinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        thirdPinField.requestFocus();
                    }
                    return false;
                }
            });
            fifthPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    otpBuffer.append(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    sixthPinField.requestFocus();
                }
            });
            fifthPinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        fourthPinField.requestFocus();
                    }
                    return false;
                }
            });
            sixthPinField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    otpBuffer.append(s);
                }

                // Last field, so there is no next field to focus.
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            sixthPinField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        fifthPinField.requestFocus();
                    }
                    return false;
                }
            });

            // A list shorter than four throws here and is caught below, skipping the resend-button
            // lookup.
            Log.d("stat", details.get(0));
            Log.d("ben_id", details.get(1));
            Log.d("tran_id", details.get(2));
            Log.d("sess_id", details.get(3));

            resendButton = findViewById(AppResources.ViewIds.resendOtp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so it runs even when the view setup above stopped part-way.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the session id on each click; it is the only value sent to the resend
                // endpoint.
                sessionId = details.get(3);
                String url = "http://" + host + "/resendOtpAndroid?sessionId=" + sessionId;
                Log.d("link", url);
                new AsyncTask<String, Void, String>() {
                    // Stays null unless a STATUS element is read, and the result handler treats
                    // null as failure.
                    String status;

                    // Runs on the background thread through doInBackground: fetches the URL,
                    // parses the reply as XML and reads the text of the first STATUS under each
                    // RESENDOTP element, so with several RESENDOTP elements the last one wins.
                    protected String resendOtp(String... data) {
                        try {
                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                            // Entity references stay as nodes instead of being expanded into the
                            // parsed text.
                            dbFactory.setExpandEntityReferences(false);
                            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                            Document doc = dBuilder.parse((new URL(data[0])).openConnection().getInputStream());
                            NodeList list = doc.getElementsByTagName("RESENDOTP");
                            // No RESENDOTP element leaves status null.
                            for (int i = 0; i < list.getLength(); i++) {
                                Element node = (Element) list.item(i);
                                NodeList stat = node.getElementsByTagName("STATUS");
                                status = RemitterCheckTask.getElementText((Element) stat.item(0));
                                Log.d("stat", status);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return status;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return status;
                        } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                            return status;
                        } catch (SAXException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return status;
                        } finally {
                            return status;
                        }
                    }

                    // Runs on the UI thread before the request starts and stores its dialog in the
                    // shared authProgress field.
                    protected void onPreExecute() {
                        super.onPreExecute();
                        authProgress = new ProgressDialog(activity);
                        authProgress.setMessage("Authenticating");
                        authProgress.setIcon(AppResources.DrawableIcons.ic_network_check_black_24dp);
                        authProgress.show();
                    }

                    // Called from onPostExecute on the UI thread. A null status, such as after a
                    // failed connection, fails the case-insensitive comparison and shows the
                    // failure toast, as does any text other than SUCCESS.
                    protected void showResult(String status) {
                        super.onPostExecute(status);
                        // Dismisses whichever dialog the shared field holds at this moment.
                        if (authProgress != null) {
                            authProgress.dismiss();
                        }
                        if ("SUCCESS".equalsIgnoreCase(status)) {
                            Toast.makeText(activity, "OTP has been send to your mobile.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "OTP sending failed.", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    protected String doInBackground(String[] objects) {
                        return resendOtp(objects);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        showResult(s);
                    }
                }.execute(url);
            }
        });
        // Looked up after the try block; otpReceived also writes to this view.
        errorText = findViewById(AppResources.ViewIds.ld_error_message);
        confirmButton = findViewById(AppResources.ViewIds.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String tran_id = details.get(2);
                sessionId = details.get(3);
                String ben_id = details.get(1);
                Log.d("ben_id", ben_id);
                Log.d("tran_id", tran_id);
                Log.d("sess_id", sessionId);
                // the OTP is what the six fields hold now, whatever was typed and deleted before
                otpBuffer.setLength(0);
                for (EditText pinField : new EditText[]{firstPinField, secondPinField, thirdPinField, fourthPinField, fifthPinField, sixthPinField})
                    otpBuffer.append(pinField.getText());
                String url = "http://" + host + "/confirmVerificationAndroid?transId=" + tran_id + "&otp=" + otpBuffer + "&sessionId=" + sessionId + "&beneId=" + ben_id + "&userId=" + sessionManager.getCredentials().get("userid");
                // Checked after trimming. Example: fields holding 1, 2, 3, 4, 5 and an empty sixth
                // give '12345', length 5, so the error shows and no request is sent; the URL built
                // above is used only in the other branch.
                if (otpBuffer.toString().trim().length() < 6) {
                    errorText.setText("Wrong/Invalid Otp");
                } else {
                    // Replaces the shared progress reference; the task receives this dialog
                    // instance.
                    authProgress = new ProgressDialog(activity);
                    authProgress.setMessage("Authenticating");
                    authProgress.setIcon(AppResources.DrawableIcons.ic_network_check_black_24dp);
                    authProgress.show();
                    errorText.setText("");
                    new ConfirmVerificationTask(activity, beneficiaryInfo, authProgress, host).execute(url);
                }
            }
        });
    }

}
