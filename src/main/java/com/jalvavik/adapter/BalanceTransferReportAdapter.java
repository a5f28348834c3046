/*
 * Lists balance-transfer records, one CatalogItem per row, from the caller's list, which is kept
 * by reference. Each getView call inflates a fresh row layout and points the shared public
 * TextView fields at that row's views. It then fills them from the item: description as the name,
 * code as the recipient username, group as the date, label as the amount, type as the sender's
 * balance and value as the recipient's new balance.
 */
package com.jalvavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.model.CatalogItem;

import java.util.ArrayList;

public class BalanceTransferReportAdapter extends BaseAdapter
{

    /**
     * These fields are overwritten on every getView call, so after a layout pass they refer to the
     * last row built, not to any particular item.
     */
    public TextView dateText;
    public TextView amountText;
    public TextView nameText;
    public TextView closingBalanceText;
    public TextView currentBalanceText;
    public TextView userNameText;
    LayoutInflater inflater;
    View itemView;
    Context context;


    ArrayList<CatalogItem> transfers;


    public BalanceTransferReportAdapter(Context context, ArrayList<CatalogItem> passedTransfers)
    {
        this.context = context;
        transfers = passedTransfers;
    }

    @Override
    public int getCount()
    {
        return transfers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return transfers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        try
        {
            // The view argument is not reused; a new row is inflated on every call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.activity_balance_transfer_report_list, parent, false);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            userNameText = (TextView) itemView.findViewById(R.id.txtUserName);
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
            amountText = (TextView) itemView.findViewById(R.id.textTransAmt);
            closingBalanceText = (TextView) itemView.findViewById(R.id.textClosBal);
            currentBalanceText = (TextView) itemView.findViewById(R.id.textCurentBal);
            Log.d("name", transfers.get(position).getDescription());
            nameText.setText(transfers.get(position).getDescription());
            userNameText.setText("To Username : " + transfers.get(position).getCode());
            dateText.setText("Date : " + transfers.get(position).getGroup());
            amountText.setText("To User Transfer Amount ₹ " + transfers.get(position).getLabel());
            closingBalanceText.setText("From User Current Balance : ₹ " + String.valueOf(transfers.get(position).getType()));
            currentBalanceText.setText("To User New Balance: ₹" + transfers.get(position).getValue());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The return in finally runs even after an exception. If inflation failed, itemView
            // still holds the row from the previous call, or null on the first call.
            return itemView;
        }

    }


}
