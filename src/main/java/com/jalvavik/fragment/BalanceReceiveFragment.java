/*
 * Lists the transfers received by the logged-in user in a RecyclerView. onViewCreated builds a
 * request covering a fixed start date up to today. ReceiveFetchTask fetches the XML reply and
 * parses it into Profile objects off the UI thread, and onPostExecute hands them to a
 * TransactionAdapter.
 */
package com.jalvavik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvavik.R;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.model.Profile;
import com.jalvavik.model.SessionManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The balance other users transferred to me, from 1-1-2000 to today.
 */
public class BalanceReceiveFragment extends Fragment {
    RecyclerView receiveList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance_receive, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveList = (RecyclerView) view.findViewById(R.id.recycler_receive);
        receiveList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so the fifth
        // of March gives 5-3 followed by the year.
        String toDate = calendar.get(Calendar.DAY_OF_MONTH) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.YEAR);
        String userId = new SessionManager(getActivity().getApplicationContext()).getUserDetails().get("userid");
        // The session's user id goes in as FromId, appended as it is, without URL encoding.
        String url = "http://" + getResources().getString(R.string.domain) + "/balTransferMobileApps?balstartdate=1-1-2000&balenddate="
                + toDate + "&FromId=" + userId + "&TranType=receive";
        new ReceiveFetchTask().execute(url);
    }

    private class ReceiveFetchTask extends AsyncTask<String, Void, ArrayList<Profile>> {

        @Override
        protected ArrayList<Profile> doInBackground(String... paths) {
            // The list is created before the try, so on any failure the items parsed so far,
            // possibly none, are still returned and shown.
            ArrayList<Profile> transactions = new ArrayList<Profile>();
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new URL(paths[0]).openConnection().getInputStream());
                NodeList nodes = doc.getElementsByTagName("ITEM");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    Profile transaction = new Profile();
                    // Profile fields are reused as slots: address holds FROMUSERNAME, city holds
                    // TOPREBALENCE, state holds TRANSFERAMOUNT and remarks holds TOIDPOSTBALENCE.
                    // Any code that displays these Profiles must read them by these slots.
                    transaction.setAddress(MainActivity.getElementText((Element) element.getElementsByTagName("FROMUSERNAME").item(0)));
                    transaction.setCity(MainActivity.getElementText((Element) element.getElementsByTagName("TOPREBALENCE").item(0)));
                    transaction.setState(MainActivity.getElementText((Element) element.getElementsByTagName("TRANSFERAMOUNT").item(0)));
                    transaction.setRemarks(MainActivity.getElementText((Element) element.getElementsByTagName("TOIDPOSTBALENCE").item(0)));
                    // DATE is split on whitespace. The first part goes to department and the
                    // second, if there is one, to designation. A value with no space leaves
                    // designation empty, and parts after the second are dropped.
                    String[] dateTime = MainActivity.getElementText((Element) element.getElementsByTagName("DATE").item(0)).split("\\s+");
                    transaction.setDepartment(dateTime[0]);
                    transaction.setDesignation(dateTime.length > 1 ? dateTime[1] : "");
                    transactions.add(transaction);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return transactions;
        }

        @Override
        protected void onPostExecute(ArrayList<Profile> transactions) {
            super.onPostExecute(transactions);
            // Runs on the UI thread and replaces the list's adapter with one over the returned
            // items.
            receiveList.setAdapter(new TransactionAdapter(transactions));
        }
    }
}
