package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvavik.R;

import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A new user signs up from the login screen: the add-user form and request with no parent ID.
 */
public class RegistrationActivity extends AppCompatActivity {
    EditText userIdField, passwordField, nameField, mobileField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Registration");
        userIdField = (EditText) findViewById(R.id.add_userid);
        passwordField = (EditText) findViewById(R.id.add_password);
        nameField = (EditText) findViewById(R.id.add_name);
        mobileField = (EditText) findViewById(R.id.add_mobile);
        findViewById(R.id.add_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = "http://" + getResources().getString(R.string.domain) + "/addUserMobileApps?ID="
                            + "&userid=" + URLEncoder.encode(userIdField.getText().toString(), "UTF-8")
                            + "&password=" + URLEncoder.encode(passwordField.getText().toString(), "UTF-8")
                            + "&name=" + URLEncoder.encode(nameField.getText().toString(), "UTF-8")
                            + "&mobile=" + URLEncoder.encode(mobileField.getText().toString(), "UTF-8");
                    new RegistrationTask().execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class RegistrationTask extends AsyncTask<String, Void, String[]> {
        ProgressDialog pd;

        @Override
        protected String[] doInBackground(String... paths) {
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new URL(paths[0]).openConnection().getInputStream());
                return new String[]{
                        MainActivity.getElementText((Element) doc.getElementsByTagName("STATUS").item(0)),
                        MainActivity.getElementText((Element) doc.getElementsByTagName("MESSAGE").item(0))};
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            if (pd != null) {
                pd.dismiss();
            }
            if (result != null) {
                Toast.makeText(RegistrationActivity.this, result[1], Toast.LENGTH_SHORT).show();
                if (result[0].equals("SUCCESS")) {
                    finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(RegistrationActivity.this);
            pd.setMessage("just a sec.....");
            pd.show();
        }
    }
}
