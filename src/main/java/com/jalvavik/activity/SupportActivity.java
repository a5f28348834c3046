/*
 * Fills two text views from a string list passed in the launching intent, with a label in front of
 * each value.
 */
package com.jalvavik.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalvavik.R;

import java.util.ArrayList;

/**
 * Shows the support email and mobile. The "list1" extra holds [STATUS, EMAIL, MOBILE].
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Support");
        ArrayList<String> details = getIntent().getStringArrayListExtra("list1");
        // The size check guards get(2). With no extra, or fewer than three entries, the layout's
        // own text stays, and entry 0 is never shown.
        if (details != null && details.size() > 2) {
            ((TextView) findViewById(R.id.textSupportEmail)).setText("Email : " + details.get(1));
            ((TextView) findViewById(R.id.textSupportMobile)).setText("Mobile : " + details.get(2));
        }
    }
}
