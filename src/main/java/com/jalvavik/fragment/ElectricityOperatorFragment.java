/*
 * Lists service provider names passed in the host activity's intent and, on a tap, opens
 * ElectricityBillActivity with the chosen name, its position and its code. Names come from the
 * list3 extra and codes from list4, paired by position into a map that the click listener reads.
 */
package com.jalvavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvavik.R;
import com.jalvavik.activity.ElectricityBillActivity;
import com.jalvavik.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ElectricityOperatorFragment extends Fragment {
    public ListView operatorList;
    StringListAdapter operatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intent ii = getActivity().getIntent();
        final ArrayList<String> firstList = ii.getStringArrayListExtra("list3");
        final ArrayList<String> secondList = ii.getStringArrayListExtra("list4");
        // Both iterators advance together on each pass, so the two extras are expected to have
        // equal length; a repeated name keeps the code paired with its last occurrence.
        final Map<String, String> operatorCodes = new HashMap<String, String>();
        Iterator<String> iterator1 = firstList.iterator();
        Iterator<String> iterator2 = secondList.iterator();
        while (iterator1.hasNext() || iterator2.hasNext())
            operatorCodes.put(iterator1.next(), iterator2.next());
        operatorList = (ListView) view.findViewById(R.id.list1);
        operatorAdapter = new StringListAdapter(getActivity(), firstList);
        operatorList.setAdapter(operatorAdapter);
        operatorList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // The adapter is built over firstList, so the tapped item is a name, and
                        // the map turns it into its code.
                        String services_provider =
                                (String) operatorAdapter
                                        .getItem(position);
                        Intent i = new Intent(getActivity(), ElectricityBillActivity.class);
                        i.putExtra("operator_code", operatorCodes.get(services_provider));
                        i.putExtra("service_provider", services_provider);
                        i.putExtra("position", position);
                        startActivity(i);
                    }
                });
    }
}
