/*
 * Fetches the logged-in user's transaction statuses as XML and shows them in a ListView.
 * onViewCreated builds the request from the session's user id. StatusFetchTask parses each ITEM
 * element into a RechargeRecord off the UI thread, and onPostExecute wraps the records in a
 * TransactionStatusAdapter.
 */
package com.jalvavik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvavik.R;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.adapter.TransactionStatusAdapter;
import com.jalvavik.model.RechargeRecord;
import com.jalvavik.model.SessionManager;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The status of my transactions. RechargeRecord fields are filled the way TransactionStatusAdapter
 * reads them.
 */
public class ThirdTabFragment extends Fragment {
    ListView statusList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusList = (ListView) view.findViewById(R.id.list1);
        String userId = new SessionManager(getActivity().getApplicationContext()).getUserDetails().get("userid");
        // The user id is appended to the query as it is, without URL encoding.
        new StatusFetchTask().execute("http://" + getResources().getString(R.string.domain)
                + "/transactionStatusMobileApps?ID=" + userId);
    }

    private class StatusFetchTask extends AsyncTask<String, Void, ArrayList<RechargeRecord>> {

        @Override
        protected ArrayList<RechargeRecord> doInBackground(String... paths) {
            // Created before the try, so a failed request or parse still returns the records read
            // so far, possibly none, and the list shows them.
            ArrayList<RechargeRecord> records = new ArrayList<RechargeRecord>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new URL(paths[0]).openConnection().getInputStream());
                // Each ITEM element becomes one record, so an empty reply gives an empty list.
                NodeList nodes = doc.getElementsByTagName("ITEM");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    RechargeRecord record = new RechargeRecord();
                    // Only OPERATORNAME goes to a field of the same name. AMOUNT is stored as
                    // operatorCode, CLOSINGBAL as rechargeDate, OPENINGBAL as rechargeId, STATUS
                    // as mobile and DATETIME as amount, so the field names here do not describe
                    // the values they hold.
                    record.setOperatorName(MainActivity.getElementText((Element) element.getElementsByTagName("OPERATORNAME").item(0)));
                    record.setOperatorCode(MainActivity.getElementText((Element) element.getElementsByTagName("AMOUNT").item(0)));
                    record.setRechargeDate(MainActivity.getElementText((Element) element.getElementsByTagName("CLOSINGBAL").item(0)));
                    record.setRechargeId(MainActivity.getElementText((Element) element.getElementsByTagName("OPENINGBAL").item(0)));
                    record.setMobile(MainActivity.getElementText((Element) element.getElementsByTagName("STATUS").item(0)));
                    record.setAmount(MainActivity.getElementText((Element) element.getElementsByTagName("DATETIME").item(0)));
                    records.add(record);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return records;
        }

        @Override
        protected void onPostExecute(ArrayList<RechargeRecord> records) {
            super.onPostExecute(records);
            // A fragment detached while the request ran has no activity, so the adapter is not set
            // and the records are dropped.
            if (getActivity() != null) {
                statusList.setAdapter(new TransactionStatusAdapter(getActivity(), records));
            }
        }
    }
}
