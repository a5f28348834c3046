/*
 * Shows the "balance" string extra from the launching intent in textAmount, prefixed with "BALANCE
 * : ". A missing extra prints as "null".
 */
package com.jalvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jalvavik.R;

public class CheckBalance extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_balance);
        TextView textView=(TextView)findViewById(R.id.textAmount);
        Intent i=getIntent();
        String bal=i.getStringExtra("balance");

        textView.setText("BALANCE : "+bal);

    }
}
