/*
 * Lists transaction records carried in Profile objects, one per row. Country is the transaction
 * id, shown as "Ptid" and sent on for complaints. PinCode is the user name, phone the operator,
 * fax the amount and website the status. Department is the operator transaction id, remarks the
 * date, notes the closing balance and designation the commission. Each row's reload icon opens
 * ComplainActivity for that transaction.
 */
package com.jalvavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.activity.ComplainActivity;
import com.jalvavik.model.Profile;

import java.util.ArrayList;

public class TransactionListAdapter extends BaseAdapter
{

    /**
     * These public fields are reassigned on every getView call, so they hold the last row built.
     */
    public TextView userNameText;
    public TextView operatorText;
    public TextView amountText;
    public ImageView statusIcon;
    public TextView opTransIdText;
    public TextView dateText;
    public TextView closingBalanceText;
    public TextView commissionText;
    TextView ptidText;
    LayoutInflater inflater;
    Context context;
    Activity activity;
    ArrayList<Profile> transactions;


    public TransactionListAdapter(Context context, ArrayList<Profile> passedTransactions, Activity activity)
    {
        this.context = context;
        this.activity = activity;
        transactions = passedTransactions;
    }

    @Override
    public int getCount()
    {
        return transactions.size();
    }

    @Override
    public Object getItem(int position)
    {
        return transactions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        // A new row is inflated on each call; the recycled view argument is not used.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_transaction_list, parent, false);
        userNameText = (TextView) itemView.findViewById(R.id.txtUserName);
        operatorText = (TextView) itemView.findViewById(R.id.txtOperator);
        amountText = (TextView) itemView.findViewById(R.id.txtRechargeAmt);
        statusIcon = (ImageView) itemView.findViewById(R.id.imgStatus2);
        ptidText = (TextView) itemView.findViewById(R.id.txtptid);
        opTransIdText = (TextView) itemView.findViewById(R.id.txtOp_trans_id);
        dateText = (TextView) itemView.findViewById(R.id.txtDate);
        closingBalanceText = (TextView) itemView.findViewById(R.id.txtClosingBal);
        commissionText = (TextView) itemView.findViewById(R.id.txtEarnCommission);
        ptidText.setText("Ptid : " + transactions.get(position).getCountry());
        userNameText.setText(transactions.get(position).getPinCode());
        operatorText.setText(transactions.get(position).getPhone());
        amountText.setText("Rs." + transactions.get(position).getFax());
        // getWebsite() is dereferenced with equals here and below, so each record needs a non-null
        // status.
        Log.d("stat", String.valueOf(transactions.get(position).getWebsite().equals("SUCCESS")));
        final ImageView reloadView = (ImageView) itemView.findViewById(R.id.imgReload);
        // position is final so that the listener can capture it; each row's listener sends that
        // row's country value as the "trid" extra.
        reloadView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // Starting an activity from the application context, which is not an Activity,
                // needs FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                Intent intent = new Intent(context.getApplicationContext(), ComplainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trid", transactions.get(position).getCountry());
                context.getApplicationContext().startActivity(intent);
            }
        });
        reloadView.setImageResource(R.mipmap.reload);
        // Matching is case-sensitive. "SUCCESS" gives a tick, and "FAIL", "FAILURE" or "FAILED" a
        // cross. Any other value, such as "success" or "PENDING", gets the pending icon.
        if (transactions.get(position).getWebsite().equals("SUCCESS"))
        {
            statusIcon.setImageResource(R.mipmap.tick);
        }
        else if (transactions.get(position).getWebsite().equals("FAIL") || transactions.get(position).getWebsite().equals("FAILURE") || transactions.get(position).getWebsite().equals("FAILED"))
        {

            statusIcon.setImageResource(R.mipmap.cross);
        }
        else
        {
            statusIcon.setImageResource(R.mipmap.pending);
        }
        opTransIdText.setText("Op_Tid: " + transactions.get(position).getDepartment());
        dateText.setText(transactions.get(position).getRemarks());

        closingBalanceText.setText("Closing Balance: " + transactions.get(position).getNotes());
        commissionText.setText("Earn Commission: " + transactions.get(position).getDesignation());

        return itemView;
    }

}
