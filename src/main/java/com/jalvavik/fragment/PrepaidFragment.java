/*
 * Builds the operator list for one recharge type and opens MobileRecharge for the operator tapped.
 * The type string comes from the hosting activity's intent and picks a pair of string arrays:
 * operator names and operator codes. These are zipped by index into KeyValue items for
 * PrepaidOperatorAdapter.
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
import com.jalvavik.activity.MobileRecharge;
import com.jalvavik.adapter.PrepaidOperatorAdapter;
import com.jalvavik.model.KeyValue;

import java.util.ArrayList;

/**
 * The operators of the screen's type ("count": 1 prepaid, 2 DTH, 3 datacard, 4 postpaid); a pick
 * opens MobileRecharge for that operator.
 */
public class PrepaidFragment extends Fragment {
    ListView operatorList;
    PrepaidOperatorAdapter operatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Intent screenIntent = getActivity().getIntent();
        final String count = screenIntent.getStringExtra("count");
        String[] names;
        String[] codes;
        // "2", "3" and "4" pick their own arrays. Every other value, including "1", falls through
        // to the default prepaid arrays.
        switch (count) {
            case "2":
                names = getResources().getStringArray(R.array.dth_operators);
                codes = getResources().getStringArray(R.array.dth_codes);
                break;
            case "3":
                names = getResources().getStringArray(R.array.datacard_operators);
                codes = getResources().getStringArray(R.array.datacard_codes);
                break;
            case "4":
                names = getResources().getStringArray(R.array.postpaid_operators);
                codes = getResources().getStringArray(R.array.postpaid_codes);
                break;
            default:
                names = getResources().getStringArray(R.array.prepaid_operators);
                codes = getResources().getStringArray(R.array.prepaid_codes);
        }
        ArrayList<KeyValue> operators = new ArrayList<KeyValue>();
        // Names and codes pair by index, so the codes array must have at least as many entries as
        // names, or this loop throws. Extra codes are ignored.
        for (int i = 0; i < names.length; i++) {
            KeyValue operator = new KeyValue();
            operator.setKey(names[i]);
            operator.setValue(codes[i]);
            operators.add(operator);
        }
        operatorList = (ListView) view.findViewById(R.id.list1);
        // The adapter also receives count, the same type string that is forwarded to
        // MobileRecharge below.
        operatorAdapter = new PrepaidOperatorAdapter(getActivity(), operators, count);
        operatorList.setAdapter(operatorAdapter);
        operatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The item is read back from the adapter at the tapped position, not from the
                // local operators list.
                KeyValue operator = (KeyValue) operatorAdapter.getItem(position);
                Intent i = new Intent(getActivity(), MobileRecharge.class);
                i.putExtra("operator_code", operator.getValue());
                i.putExtra("service_provider", operator.getKey());
                // count and balance are forwarded unchanged from this screen's intent. position is
                // the tapped row index, passed as an int extra.
                i.putExtra("count", count);
                i.putExtra("balance", screenIntent.getStringExtra("balance"));
                i.putExtra("position", position);
                startActivity(i);
                // Called right after startActivity, so the new screen uses the push-left pair as
                // its enter and exit animations.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
}
