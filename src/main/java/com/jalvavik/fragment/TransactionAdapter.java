/*
 * Binds a list of Profile records to RecyclerView rows inflated from fragment_transaction, each
 * row showing sender, balance before, amount, current balance, date and time. onCreateViewHolder
 * hands off to inflateHolder. onBindViewHolder casts the holder and hands off to bindTransaction,
 * which reads the Profile at that position.
 */
package com.jalvavik.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavik.R;
import com.jalvavik.model.Profile;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference; getItemCount reads its size on each call, so later
     * changes need RecyclerView's notify calls before they show.
     */
    private final ArrayList<Profile> transactions;

    public TransactionAdapter(ArrayList<Profile> transactions) {
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
    public TransactionViewHolder inflateHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_transaction, parent, false);
        return new TransactionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int i) {
        // The cast holds because onCreateViewHolder only creates TransactionViewHolder instances.
        this.bindTransaction((TransactionViewHolder)w,i);
    }

    public void bindTransaction(TransactionViewHolder transactionViewHolder, int position){
        // Keeps the record on the holder and writes labelled text: getAddress as sender, getCity
        // as balance before, getState as amount, getRemarks as current balance, getDepartment as
        // date and getDesignation as time, the amounts with the rupee sign.
        transactionViewHolder.transaction = transactions.get(position);
    transactionViewHolder.senderText.setText("Received from : "+transactionViewHolder.transaction.getAddress());
    transactionViewHolder.balanceBeforeText.setText("Balance Before \u20b9 : "+transactionViewHolder.transaction.getCity());
    transactionViewHolder.amountText.setText("Amount Received \u20b9 : "+transactionViewHolder.transaction.getState());
    transactionViewHolder.currentBalanceText.setText("Current Balance \u20b9 : "+transactionViewHolder.transaction.getRemarks());
        transactionViewHolder.dateText.setText("Date : "+transactionViewHolder.transaction.getDepartment());
    transactionViewHolder.timeText.setText("Time : "+transactionViewHolder.transaction.getDesignation());
        // A new listener with an empty body is set on every bind, so tapping a row does nothing.
        transactionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return this.inflateHolder(viewGroup,i);
    }

    /**
     * Finds the six text views once per inflated row, so binding only sets their text.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder{

        public View itemView;
        public Profile transaction;
        public TextView senderText, amountText, balanceBeforeText, currentBalanceText;
        public TextView dateText,timeText;


        public TransactionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            senderText = (TextView) itemView.findViewById(R.id.txtrec_from);
            balanceBeforeText = (TextView) itemView.findViewById(R.id.prebalance);
            amountText = (TextView) itemView.findViewById(R.id.receivedamt);
            currentBalanceText = (TextView) itemView.findViewById(R.id.textCurentBal);
            dateText = (TextView) itemView.findViewById(R.id.txtDate);
            timeText = (TextView) itemView.findViewById(R.id.texttime);
        }

    }

}
