/*
 * Collects a payment to one of a consumer's saved beneficiaries: it reads a consumer record and a
 * domain string from the host activity's intent, lists the beneficiary account names in a spinner,
 * and hands the filled-in consumer to a PaymentDialog. onCreateView inflates and binds the views
 * first, then onViewCreated fills them and wires the listeners. A spinner selection sets
 * selectedBeneficiary, selectedAccountName and beneficiaryId and shows the beneficiary's
 * verification status. The status text's click and the proceed button both read those shared
 * fields. The SDK level decides which of the two spinners is used.
 */
package com.beltabex.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.adapter.LetterIconSpinnerAdapter;
import com.beltabex.beneficiary.Beneficiary;
import com.beltabex.beneficiary.PaymentDetails;
import com.beltabex.dialog.PaymentDialog;
import com.beltabex.payment.VerifyBeneficiaryTask;
import com.wang.avi.AVLoadingIndicatorView;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment
{

    @BindView(AppResources.ViewIds.buttonproceed)
    Button button;
    @BindView(AppResources.ViewIds.spinner_accname)
    Spinner spinner;
    /**
     * The order follows the id list: index 0 is the amount, 1 the account number that a selection
     * fills in, and 2 the remarks.
     */
    @BindViews({AppResources.ViewIds.amt,AppResources.ViewIds.acc_no,AppResources.ViewIds.remarks})
    List<EditText> editTexts;
    @BindView(AppResources.ViewIds.textverify)
    TextView text;
    /**
     * Together with selectedAccountName and beneficiaryId, this is set only by the spinner
     * listeners; it stays null until a selection whose name matches the beneficiary at that index.
     */
    private Beneficiary selectedBeneficiary;
    private TextView infoText;
    private PaymentDetails consumer;
    /**
     * Null until a selection is made; the proceed button refuses to continue while it is null or
     * empty.
     */
    private String selectedAccountName;
    private String beneficiaryId;
    private String amount;
    private String remarks;
    /**
     * Passed unchanged to both VerifyBeneficiaryTask and PaymentDialog.
     */
    private String domain;
    @BindView(AppResources.ViewIds.accountname_spinner)
    SearchableSpinner searchableSpinner;
    @BindView(AppResources.ViewIds.impstransballoader)
    AVLoadingIndicatorView impstransballoader;
    private LetterIconSpinnerAdapter beneficiaryAdapter;


    /**
     * Used below Lollipop. The adapter position doubles as the index into
     * consumer.getBeneficiaries(), which lines up because names was built from that list in the
     * same order; when the consumer has no beneficiaries the list is empty.
     */
    private void populateSpinner(ArrayList<String> names)
    {
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinneradapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                try
                {
                    // selectedAccountName is updated before the name check below, so on a mismatch
                    // it changes while selectedBeneficiary and beneficiaryId keep their previous
                    // values.
                    selectedAccountName = adapterView.getItemAtPosition(i).toString();

                    Log.d("item", selectedAccountName);
                    if (selectedAccountName.equals(consumer.getBeneficiaries().get(i).getAccountName()))
                    {
                        selectedBeneficiary = consumer.getBeneficiaries().get(i);
                        // Fills the account-number field (index 1) for display only; the proceed
                        // button does not read it back.
                        editTexts.get(1).setText(selectedBeneficiary.getAccountNumber());

                        beneficiaryId = selectedBeneficiary.getBeneficiaryId();
                        Log.d("benid", beneficiaryId);

                        Log.d("verify", consumer.getBeneficiaries().get(i).getStatus());
                        // The status field carries the verification state. This check ignores
                        // case, and any other value hides the status text.
                        if (consumer.getBeneficiaries().get(i).getStatus().equalsIgnoreCase("NOT VERIFIED"))
                        {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Click verify beneficiary");
                            text.setMovementMethod(LinkMovementMethod.getInstance());
                            text.setHighlightColor(Color.RED);

                        }
                        else if (consumer.getBeneficiaries().get(i).getStatus().equalsIgnoreCase("VERIFIED"))
                        {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Benificiary verified");
                            text.setTextColor(Color.GREEN);
                        }
                        else
                        {
                            text.setVisibility(View.GONE);
                            text.setText("");
                        }


                    }
                    else
                    {
                        text.setVisibility(View.GONE);
                        text.setText("");
                    }


                }
                catch (ArrayIndexOutOfBoundsException exception)
                {
                    // Failures such as an index beyond the beneficiary list reach the general
                    // catch below. They are only printed, and any field assigned before the
                    // failure keeps its new value.
                    exception.printStackTrace();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    /**
     * Used on Lollipop and above. Like populateSpinner, it shows the beneficiary's verification
     * status, in any case, and hides the status text for any other value.
     */
    private void populateSearchableSpinner(ArrayList<String> names)
    {

        // The adapter can show a search-filtered subset, so its position is not an index into
        // names; the selected name is looked up in the full list instead.
        beneficiaryAdapter = new LetterIconSpinnerAdapter(getActivity(), names);
        searchableSpinner.setAdapter(beneficiaryAdapter);
        searchableSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(View view, int position, long id)
            {

                try
                {
                    selectedAccountName = beneficiaryAdapter.getItem(position).toString();
                    // Example: names [A, B] filtered down to just B gives position 0 and item B;
                    // indexOf returns 1, so position becomes 2. A name listed twice always
                    // resolves to its first occurrence.
                    position = names.indexOf(selectedAccountName) + 1;

                    Log.d("item", selectedAccountName);
                    // spinner positions (of the unfiltered list) are one ahead of the beneficiary list
                    if (selectedAccountName.equals(consumer.getBeneficiaries().get(position - 1).getAccountName()))
                    {
                        selectedBeneficiary = consumer.getBeneficiaries().get(position - 1);
                        editTexts.get(1).setText(selectedBeneficiary.getAccountNumber());

                        beneficiaryId = selectedBeneficiary.getBeneficiaryId();
                        Log.d("benid", beneficiaryId);

                        // When the names don't match, no branch here runs, so the previous status
                        // text stays on screen.
                        if (consumer.getBeneficiaries().get(position - 1).getStatus().equalsIgnoreCase("NOT VERIFIED"))
                        {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Click verify beneficiary");
                            text.setMovementMethod(LinkMovementMethod.getInstance());
                            text.setHighlightColor(Color.RED);

                        }
                        else if (consumer.getBeneficiaries().get(position - 1).getStatus().equalsIgnoreCase("VERIFIED"))
                        {
                            text.setVisibility(View.VISIBLE);
                            text.setText("Benificiary verified");
                            text.setTextColor(Color.GREEN);
                        }
                        else
                        {
                            text.setVisibility(View.GONE);
                            text.setText("");
                        }


                    }


                }
                catch (ArrayIndexOutOfBoundsException exception)
                {
                    // As in populateSpinner, failures are only printed, and assignments made
                    // before them stay.
                    exception.printStackTrace();
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected()
            {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // ButterKnife.bind fills every @BindView and @BindViews field here. onViewCreated uses
        // those fields, and the fragment lifecycle calls it only after this method returns.
        View view = inflater.inflate(AppResources.LayoutIds.fragment_payment, container, false);
        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's intent must carry a "parcelconsumer" parcelable; the extras and the
        // consumer are dereferenced without null checks.
        consumer = getActivity().getIntent().getExtras().getParcelable("parcelconsumer");
        domain = getActivity().getIntent().getStringExtra("domain");
        Log.d("con_id", consumer.getConsumerId());
        Log.d("domain", domain);
        infoText = (TextView) view.findViewById(AppResources.ViewIds.textmsg);
        // The limit shown is whatever consumer.getStatus() returns, inserted as text.
        infoText.setText("You can send balance upto " + consumer.getStatus() + " to any registered beneficiary bank account\n at nominal charge");
        infoText.setTextColor(Color.BLUE);
        ArrayList<String> names = new ArrayList<>();
        // This reference-number value marks a consumer without beneficiaries; names then stays
        // empty and the spinner lists nothing.
        if (!consumer.getReferenceNumber().equals("NO BENEFICIARY FOUND"))
        {
            for (Beneficiary beneficiary : consumer.getBeneficiaries())
            {

                names.add(beneficiary.getAccountName());
            }
        }
        // The status text also acts as the verify button. It uses the beneficiary from the last
        // matching selection, and selectedBeneficiary is still null if none has been made.
        text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The loader is shown before the task starts and is passed to it along with the
                // activity, consumer and beneficiary; domain is the task's only execute argument.
                impstransballoader.setVisibility(View.VISIBLE);
                Log.d("benid", selectedBeneficiary.getBeneficiaryId());
                new VerifyBeneficiaryTask(getActivity(), impstransballoader, consumer, selectedBeneficiary).execute(domain);


            }
        });
        // Only one spinner is populated, matching the optional bindings: Lollipop (API 21) and
        // above use the searchable spinner, and older levels use the plain Spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            populateSearchableSpinner(names);
        }
        else
        {
            populateSpinner(names);

        }
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The checks run in order and stop at the first failure: empty amount, no selected
                // account name, empty remarks. The amount is not parsed or range-checked, so any
                // non-empty text passes.
                if (editTexts.get(0).getText().toString().isEmpty())
                {
                    editTexts.get(0).setError("Amount cannot be empty");


                }
                else if (null == selectedAccountName||selectedAccountName.isEmpty())
                {
                    Toast.makeText(getActivity(), "Need to select atleast one Beneficiary account name", Toast.LENGTH_SHORT).show();
                }
                else if (editTexts.get(2).getText().toString().isEmpty())
                {
                    editTexts.get(2).setError("Please Enter any remarks");
                }
                else
                {


                    amount = editTexts.get(0).getText().toString();
                    remarks = editTexts.get(2).getText().toString();
                    Log.d("conid", consumer.getConsumerId());
                    Log.d("benid", beneficiaryId);
                    Log.d("amount", amount);
                    Log.d("remarks", remarks);
                    Log.d("ben_accname", selectedAccountName);
                    // Narration and amount are written onto the consumer object that this fragment
                    // holds, which PaymentDialog then receives along with the selected beneficiary
                    // and the domain.
                    consumer.setNarration(remarks);
                    consumer.setAmount(amount);
                    new PaymentDialog(getActivity(), consumer, selectedBeneficiary,domain).show();

                }
            }
        });


    }

}
