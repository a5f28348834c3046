/*
 * Looks up a remitter by mobile number on a given host and shows the outcome. In the background,
 * checkRemitter requests the checkRemitterAndroid page, parses the XML reply and packs it into a
 * PaymentDetails, using its setters as slots: the status goes into customerName, the date of birth
 * into bankCode, the available limit into status, the beneficiary-list text into referenceNumber
 * and a failure message into branchCode. Back on the UI thread, showRemitterResult reads
 * customerName to choose between opening ImpsTransferBalance and showing a message. The host field
 * is set during the background call and read again on the UI thread to pass on to the next screen.
 */
package com.beltabex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.beltabex.AppResources;
import com.beltabex.activity.ImpsTransferBalance;
import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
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

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RemitterCheckTask extends AsyncTask{

    Activity activity;
    public AVLoadingIndicatorView progressIndicator;
    /**
     * Views are touched only in showRemitterResult. inputLayout and button are set only by the
     * four-argument constructor and stay null otherwise.
     */
    TextInputLayout inputLayout;
    Button button;
    /**
     * Filled by checkRemitter and returned as the task result. It starts null, so a failure before
     * the reply is parsed leaves it null.
     */
    PaymentDetails remitter;
    /**
     * Holds the beneficiary being built on each pass of the inner loop. Each pass makes a new
     * object, so the list never holds the same instance twice.
     */
    Beneficiary beneficiary;

    /**
     * Set from the second argument in the background and read in showRemitterResult, so it only
     * has a value after checkRemitter has run.
     */
    private String host;

    public RemitterCheckTask(Activity activity) {
        this.activity = activity;
    }

    public RemitterCheckTask(Activity activity, AVLoadingIndicatorView progressIndicator) {
        this.activity = activity;
        this.progressIndicator = progressIndicator;
    }

    /**
     * Only this constructor supplies the input layout and button that the failure branch of
     * showRemitterResult makes visible again.
     */
    public RemitterCheckTask(Activity activity, AVLoadingIndicatorView progressIndicator, TextInputLayout inputLayout, Button button) {
        this.activity = activity;
        this.progressIndicator = progressIndicator;
        this.inputLayout = inputLayout;
        this.button = button;

    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns the first child's text only when that child is character data. An empty element, or
     * one whose first child is another element, yields the empty string. A null element throws
     * NullPointerException, which is how a missing tag shows up in the callers.
     */
    public static String getElementText(Element element)
    {
        String text = "";
        Node child = element.getFirstChild();
        if (child instanceof CharacterData)
        {
            CharacterData cd = (CharacterData) child;
            text = cd.getData();
        }
        return text;
    }


    /**
     * Expects arg[0] to be the remitter mobile and arg[1] the host. Any failure ends in a null
     * result: network and parse errors happen before remitter is created, and a missing tag or a
     * wrong node type afterwards falls to the last catch, which clears it.
     */
    protected PaymentDetails checkRemitter(String... arg) {

        try {
            host= arg[1];
            String link = "http://" + arg[1] + "/checkRemitterAndroid?remitter=" +  arg[0];
            Log.d("link", link.replaceAll("\\s", ""));


            URLConnection connection = new URL(link).openConnection();
            InputStream in = connection.getInputStream();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder parser = dbf.newDocumentBuilder();
            Document xmlDocument = parser.parse(in);


            NodeList nodes = xmlDocument.getElementsByTagName("CHECKREMITTER");
            // Both lists are searched across the whole document, so beneficiary entries are not
            // tied to any particular CHECKREMITTER element.
            NodeList beneficiaryNodes = xmlDocument.getElementsByTagName("BENEFICIARYDETAILS");
            Log.e("nodes Length",String.valueOf(nodes.getLength())) ;
            Log.e("nodes Length->>, ",String.valueOf(beneficiaryNodes.getLength()));
            remitter = new PaymentDetails();
            // Preset so the mobile number is known even when the reply has no success block; on
            // success it is replaced by REMITTERMOBILE.
            remitter.setMobileNumber(arg[0]);


            // Each CHECKREMITTER element writes into the same remitter, so with several elements
            // the last one's values win. With none, customerName stays null, which
            // showRemitterResult treats as a failed check.
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);

                NodeList stat = element.getElementsByTagName("STATUS");
                Element line = (Element) stat.item(0);
                String status= getElementText(line);
                Log.d("stat", status);



                // The raw status is stored as the customer name because that is the field
                // showRemitterResult tests.
                remitter.setCustomerName(status);
                if(status.equalsIgnoreCase("SUCCESS"))
                {
                    NodeList concode = element.getElementsByTagName("CONSUMERID");
                    line = (Element) concode.item(0);
                    String consumerId=getElementText(line);
                    remitter.setConsumerId(consumerId);

                    NodeList remitter1 = element.getElementsByTagName("REMITTERMOBILE");
                    line = (Element) remitter1.item(0);
                    String remitterMobile=getElementText(line);
                    Log.d("rem_mob", remitterMobile);
                    remitter.setMobileNumber(remitterMobile);

                    NodeList dob = element.getElementsByTagName("DATEOFBIRTH");
                    line = (Element) dob.item(0);
                    String dateOfBirth=getElementText(line);
                    remitter.setBankCode(dateOfBirth);

                    NodeList aviliable_limit = element.getElementsByTagName("AVAILABLELIMIT");
                    line = (Element) aviliable_limit.item(0);
                    String availableLimit=getElementText(line);
                    Log.d("avail_limit", availableLimit);
                    remitter.setStatus(availableLimit);

                    NodeList beneficiarylist = element.getElementsByTagName("BENEFICIARYLIST");
                    line = (Element) beneficiarylist.item(0);
                    String benelist=getElementText(line);
                    remitter.setReferenceNumber(benelist);


                    // This sentinel text, compared ignoring case, means there are no
                    // beneficiaries, and setBeneficiaries is then not called.
                    if(!benelist.equalsIgnoreCase("NO BENEFICIARY FOUND")) {
                        ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

                        // Walks every BENEFICIARYDETAILS element in the document by index. Each
                        // element must contain all eight tags read below, or the whole result
                        // becomes null.
                        for (int j = 0; j < beneficiaryNodes.getLength(); j++) {
                            beneficiary = new Beneficiary();
                            element.getChildNodes().item(j);
                            Element beneficiaryElement = (Element) beneficiaryNodes.item(j);


                            NodeList beneid = beneficiaryElement.getElementsByTagName("BENEFICIARYID");
                            line = (Element) beneid.item(0);
                            String beneid1 = getElementText(line);
                            beneficiary.setBeneficiaryId(beneid1);

                            NodeList beneMobile = beneficiaryElement.getElementsByTagName("MOBILE");
                            line = (Element) beneMobile.item(0);
                            String beneMobile1 = getElementText(line);
                            beneficiary.setMobile(beneMobile1);

                            NodeList beneAccountName = beneficiaryElement.getElementsByTagName("ACCOUNTNAME");
                            line = (Element) beneAccountName.item(0);
                            String beneaccname = getElementText(line);
                            beneficiary.setAccountName(beneaccname);

                            NodeList beneName = beneficiaryElement.getElementsByTagName("NAME");
                            line = (Element) beneName.item(0);
                            String beneficiaryName = getElementText(line);
                            Log.d("ben_name", beneficiaryName);
                            beneficiary.setName(beneficiaryName);

                            NodeList beneAccountNo = beneficiaryElement.getElementsByTagName("ACCOUNTNUMBER");
                            line = (Element) beneAccountNo.item(0);
                            String beneaccno = getElementText(line);
                            beneficiary.setAccountNumber(beneaccno);

                            NodeList beneIfscCode = beneficiaryElement.getElementsByTagName("IFSCCODE");
                            line = (Element) beneIfscCode.item(0);
                            String beneifsccode = getElementText(line);
                            Log.d("ifsc_code", beneifsccode);
                            beneficiary.setIfsc(beneifsccode);

                            NodeList beneBankName = beneficiaryElement.getElementsByTagName("BANKNAME");
                            line = (Element) beneBankName.item(0);
                            String beneBankname1 = getElementText(line);
                            beneficiary.setBankName(beneBankname1);

                            NodeList bene_status = beneficiaryElement.getElementsByTagName("BENEFICIARYSTATUS");
                            line = (Element) bene_status.item(0);
                            String benestatus = getElementText(line);
                            beneficiary.setStatus(benestatus);


                            beneficiaries.add(beneficiary);

                        }
                        remitter.setBeneficiaries(beneficiaries);
                    }


                }else
                {
                    // For any other status only MESSAGE is read, and it is kept in branchCode.
                    NodeList message = element.getElementsByTagName("MESSAGE");
                    line = (Element) message.item(0);
                    String mess=getElementText(line);
                    remitter.setBranchCode(mess);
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
            // a reply that breaks off part way gives no remitter, not a half-filled one
            remitter = null;
        }finally {
            // Returning from finally also discards any throwable not caught above, so the caller
            // always gets a value, possibly null.
            return remitter;
        }

    }

    /**
     * Runs on the UI thread with the parsed remitter. A null result or a missing status gives a
     * retry toast. SUCCESS opens ImpsTransferBalance with the host and the remitter. Any other
     * status shows a toast built from getBankCode and reveals the input and button again.
     */
    protected void showRemitterResult(final PaymentDetails result) {
        super.onPostExecute(result);
        try {
            // The indicator is optional because the one-argument constructor does not set it.
            if(progressIndicator!=null) {
                progressIndicator.setVisibility(View.INVISIBLE);
            }
            if (result == null || result.getCustomerName() == null) {
                Toast.makeText(activity.getApplicationContext(), "Remitter check failed, try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the exact upper-case status opens the transfer screen. A reply of "success" is
            // parsed fully but lands in the else branch.
            if (result.getCustomerName().equals("SUCCESS"))
            {

                Intent addBeneficiary = new Intent(activity, ImpsTransferBalance.class);
                addBeneficiary.putExtra("domain",host);
                addBeneficiary.putExtra("parcelconsumer", result);
                // Started for a result with request code 1. The push-left animation is applied
                // right after the start call, which is where overridePendingTransition takes
                // effect.
                activity.startActivityForResult(addBeneficiary, 1);
                activity.overridePendingTransition(AppResources.Animations.push_left_in, AppResources.Animations.push_left_out);



            }

            else
            {
                Toast.makeText(activity.getApplicationContext(), result.getBankCode(), Toast.LENGTH_SHORT).show();
                // With the one- or two-argument constructors these views are null. The
                // NullPointerException is caught below and only printed.
                inputLayout.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
            }

        }
        catch (NullPointerException e) {
            e.printStackTrace();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copies the untyped parameters into a String[] for checkRemitter. A non-String argument
        // makes copyOf throw ArrayStoreException here, outside the catches in checkRemitter.
        return checkRemitter(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        // The background result is always null or a PaymentDetails, so this cast holds.
        showRemitterResult((PaymentDetails) o);
    }
}
