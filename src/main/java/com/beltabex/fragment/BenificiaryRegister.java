/*
 * Shows a form for registering a payment beneficiary. When the view is created, it reads the
 * consumer and the server domain from the hosting activity's intent. It then starts
 * BankDetailsTask, which downloads bank names with their IFSC codes off the main thread and fills
 * either a searchable spinner (Lollipop and later) or a plain Spinner. Picking a bank writes its
 * code into the IFSC field. The register button reads the four text fields and passes them, with
 * the consumer's id and mobile number, to RegisterBeneficiaryTask while the loader is shown. The
 * click handler and both spinner listeners index the shared editTexts list by position.
 */
package com.beltabex.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.adapter.LetterIconSpinnerAdapter;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.payment.RegisterBeneficiaryTask;
import com.beltabex.payment.RemitterCheckTask;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class BenificiaryRegister extends Fragment {

    @BindView(AppResources.ViewIds.btnregister)
    Button button;
    /**
     * Positions follow this id order: 0 is the beneficiary mobile, 1 the name, 2 the account
     * number and 3 the IFSC, so reordering these ids changes what every reader of the list gets.
     */
    @BindViews({AppResources.ViewIds.ben_mobileno, AppResources.ViewIds.ben_name,AppResources.ViewIds.acc_no, AppResources.ViewIds.ifsc})
    List<EditText> editTexts;

    @BindView(AppResources.ViewIds.impsregisterloader)
    AVLoadingIndicatorView impstransballoader;

    /**
     * This Spinner is used only below Lollipop, and mbanknamespinner from Lollipop on. Both are
     * bound as optional, so the one missing from the layout stays null.
     */
    @BindView(AppResources.ViewIds.spinner_bankname)
    Spinner spinner_bankname;
    @BindView(AppResources.ViewIds.editbankname)
    SearchableSpinner mbanknamespinner;


    /**
     * domain is the host placed in front of every request path. selectedBankName and
     * selectedBankItem hold the last bank picked in the plain spinner and the searchable spinner
     * respectively.
     */
    private String domain,selectedBankName,selectedBankItem;
    private PaymentDetails consumer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


       View view = inflater.inflate(AppResources.LayoutIds.fragment_benificiary_register, container, false);

        ButterKnife.bind(this, view);
        return view;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both values come from the activity's intent, so the activity must be started with the
        // extras parcelconsumer and domain. The consumer supplies the id and mobile number sent on
        // registration.
        consumer = getActivity().getIntent().getExtras().getParcelable("parcelconsumer");

        domain = getActivity().getIntent().getStringExtra("domain");

        Log.d("con_id",consumer.getConsumerId());
        Log.d("domain",domain);

        // Bank loading starts as soon as the view exists. The view is handed to the task, but the
        // task reaches the spinners through this fragment's fields.
        new BankDetailsTask(view).execute(domain);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String benMobileNo = editTexts.get(0).getText().toString();
                String benName = editTexts.get(1).getText().toString();
                String accNo = editTexts.get(2).getText().toString();
                String ifsc = editTexts.get(3).getText().toString();

               String link="http://" + domain + "/registerBeneficiaryAndroid?beneName="+benName+"&accountNumber="+accNo+"" +
                        "&beneIFSCCode="+ifsc+"&beneMobileNumber="+benMobileNo+"&consumerId="+consumer.getConsumerId();
                Log.d("link",link);

                impstransballoader.setVisibility(View.VISIBLE);
                // The seven values go in this fixed order, with the account number appearing
                // twice. The task receives them positionally in params, so this order must stay in
                // step with RegisterBeneficiaryTask.
                new RegisterBeneficiaryTask(getActivity(), impstransballoader, domain)
                        .execute(benName, accNo, ifsc, benMobileNo,consumer.getConsumerId(),accNo,consumer.getMobileNumber());

            }
        });


    }



    /**
     * This is an inner, non-static task: its main-thread callbacks read and write the enclosing
     * fragment's fields. It takes the domain as its single parameter; only the path
     * getBankDetailsIFSC is appended, with no query.
     */
    public class BankDetailsTask extends AsyncTask<String, Void, HashMap<String, String>> {
        private LetterIconSpinnerAdapter bankAdapter;
        View view;

        public BankDetailsTask(View view) {
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<String,String> doInBackground(String... params) {

            String link = "http://" + params[0] + "/getBankDetailsIFSC";

            HashMap<String, String> hashMap = new HashMap<>();

            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // refuse external entities where the parser supports these features
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                URL url = new URL(link);
                URLConnection urlConnection = url.openConnection();
                Document document = db.parse(urlConnection.getInputStream());
                NodeList nodes = document.getElementsByTagName("ITEM");
                Log.e("nodes Length", String.valueOf(nodes.getLength()));

                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);

                    Element bankName = (Element) element.getElementsByTagName("BANKNAME").item(0);
                    String bName = RemitterCheckTask.getElementText(bankName);
                    Log.e("bankname", bName);

                    Element bankCode = (Element) element.getElementsByTagName("IFSCCODE").item(0);
                    String bCode = RemitterCheckTask.getElementText(bankCode);
                    Log.e("bankifsc", bCode);

                    // The map is keyed by bank name, so two ITEMs with the same BANKNAME keep only
                    // the later IFSCCODE. A HashMap also loses the server's order, so the spinner
                    // order is unspecified.
                    hashMap.put(bName, bCode);


                }

            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Returning from finally means any exception, even one thrown after several banks
                // were read, ends with the map built so far. An empty map simply leaves the
                // spinner without entries; no error is shown.
                return hashMap;

            }
        }


        protected void onPostExecute(final HashMap<String, String> hashMap) {
            super.onPostExecute(hashMap);
            // the bank list now arrives in the background: a screen left meanwhile takes none
            if (getActivity() == null) return;

            final ArrayList<String> bankList = new ArrayList<>();
            ArrayList<String> ifscList= new ArrayList<>();

            // Only the keys become spinner entries. A selection finds its code by looking the name
            // up in hashMap again, not by position.
            for (Map.Entry<String, String> stringStringEntry : hashMap.entrySet()) {

                bankList.add(stringStringEntry.getKey());
                ifscList.add(stringStringEntry.getValue());

            }

            // Lollipop (API 21) and later use the searchable spinner, older versions the plain
            // Spinner. Because both are bound as optional, the view this branch uses must exist in
            // the inflated layout.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                populateSearchSpinner(bankList, hashMap);
            } else {

                populateBankSpinner(bankList, hashMap);
            }


        }

        private void populateBankSpinner(ArrayList<String> list, final HashMap<String, String> hashMap) {

            ArrayAdapter<String> bankAdapter =
                    new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);

            bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // An Android Spinner reports its initial selection once it is laid out, so the first
            // bank's code is normally written into field 3 without any tap.
            spinner_bankname.setAdapter(bankAdapter);

            /**
             * Fills in the IFSC code of the bank picked in the spinner.
             */

            spinner_bankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                    try {

                        // name of the selected bank
                        selectedBankName = adapterView.getItemAtPosition(position).toString();
                        Log.d("item", selectedBankName);

                        // show its IFSC code
                        editTexts.get(3).setText(hashMap.get(selectedBankName));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        private void populateSearchSpinner(ArrayList<String> list, final HashMap<String, String> hashMap) {

            bankAdapter = new LetterIconSpinnerAdapter(getActivity(), list);
            mbanknamespinner.setAdapter(bankAdapter);
            mbanknamespinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(View view, int i, long l) {


                    // The adapter's item at i is turned back into a name and used as the map key,
                    // so the code is found only when that string equals a name from list.
                    selectedBankItem=bankAdapter.getItem(i).toString();
                    Log.d("bank",selectedBankItem);

                    // A name with no entry gives null here, because HashMap.get returns null for a
                    // missing key.
                    editTexts.get(3).setText(hashMap.get(selectedBankItem));


                }

                @Override
                public void onNothingSelected() {

                }



            });



        }


    }
}
