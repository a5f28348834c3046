/*
 * Lists recharge status records, one RechargeRecord per freshly inflated row. OperatorName is
 * shown as the operator, operatorCode as the amount, rechargeId as the opening balance and
 * rechargeDate as the closing balance. Mobile holds the status, and amount holds a date and time
 * pair that is split on whitespace.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.model.RechargeRecord;

import java.util.ArrayList;

public class TransactionStatusAdapter extends BaseAdapter
{

    /**
     * These fields are reassigned by every getView call, so they refer to the last row built.
     */
    public TextView operatorText;
    public TextView amountText;
    public ImageView statusIcon;
    public TextView dateText;
    public TextView timeText;
    public TextView closingBalText;
    public TextView openingBalText;
    LayoutInflater inflater;
    Context context;
    ArrayList<RechargeRecord> items;


    public TransactionStatusAdapter(Context passedContext, ArrayList<RechargeRecord> itemsList)
    {
        this.context = passedContext;
        this.items = itemsList;

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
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
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.activity_transaction_status_list, parent, false);
        operatorText = (TextView) itemView.findViewById(R.id.txtOperator);
        amountText = (TextView) itemView.findViewById(R.id.txtRechargeAmt);
        statusIcon = (ImageView) itemView.findViewById(R.id.imgStatus2);
        dateText = (TextView) itemView.findViewById(R.id.txtDate);
        timeText = (TextView) itemView.findViewById(R.id.textTime);
        openingBalText = (TextView) itemView.findViewById(R.id.txtopnbal);
        closingBalText = (TextView) itemView.findViewById(R.id.txtclsbal);


        //Setting data to views
        operatorText.setText(items.get(position).getOperatorName());
        amountText.setText("₹" + items.get(position).getOperatorCode());
        closingBalText.setText("Closing bal ₹" + items.get(position).getRechargeDate());
        openingBalText.setText("Opening bal ₹" + items.get(position).getRechargeId());
        Log.d("stat:", items.get(position).getMobile());
        // The match ignores case, so "success" shows a tick and "Failed" a cross; any other value
        // gets the pending icon.
        if (items.get(position).getMobile().equalsIgnoreCase("SUCCESS"))
        {
            statusIcon.setImageResource(R.mipmap.tick);
        }
        else if (items.get(position).getMobile().equalsIgnoreCase("FAIL") || items.get(position).getMobile().equalsIgnoreCase("FAILURE") || items.get(position).getMobile().equalsIgnoreCase("FAILED"))
        {


            statusIcon.setImageResource(R.mipmap.cross);
        }
        else
        {

            statusIcon.setImageResource(R.mipmap.pending);
        }

        //setting date and time

        String dateTokens[] = items.get(position).getAmount().split("\\s+");
        // The value needs at least two whitespace-separated tokens: "X Y" gives date X and time Y,
        // and any extra tokens are dropped. A value without whitespace makes index 1 throw.
        // Leading whitespace yields an empty first token, so " X Y" shows an empty date and X as
        // the time.
        Log.d("spli2", dateTokens[1]);
        Log.d("spli1", dateTokens[0]);
        dateText.setText(dateTokens[0]);
        timeText.setText(dateTokens[1]);

        return itemView;
    }
}
