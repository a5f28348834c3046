/*
 * Submits a new user from a four-field form to the server's addUserMobileApps endpoint and shows
 * the server's reply. The parent ID sent depends on the hosting activity: empty under
 * RegistrationActivity, otherwise the session's user id. AddUserTask runs the request off the UI
 * thread. On SUCCESS it either closes the sign-up activity or clears the form for another entry.
 */
package com.jalvavik.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvavik.R;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.activity.RegistrationActivity;
import com.jalvavik.model.SessionManager;

import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A distributor adds a user under himself; in RegistrationActivity a new user signs up (no parent ID).
 */
public class AddUserFragment extends Fragment {
    EditText userIdField, passwordField, nameField, mobileField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userIdField = (EditText) view.findViewById(R.id.add_userid);
        passwordField = (EditText) view.findViewById(R.id.add_password);
        nameField = (EditText) view.findViewById(R.id.add_name);
        mobileField = (EditText) view.findViewById(R.id.add_mobile);
        view.findViewById(R.id.add_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signUp() decides the parent ID before the URL is built, so the same fragment
                // serves both hosts without needing an argument.
                String parentId = signUp() ? "" : new SessionManager(getActivity().getApplicationContext()).getUserDetails().get("userid");
                try {
                    // Each value is URL-encoded as UTF-8, so a name typed as "A B" is sent as
                    // "A+B". Any exception while building the URL is printed, and no request
                    // starts.
                    String url = "http://" + getResources().getString(R.string.domain) + "/addUserMobileApps?ID="
                            + URLEncoder.encode(parentId, "UTF-8")
                            + "&userid=" + URLEncoder.encode(userIdField.getText().toString(), "UTF-8")
                            + "&password=" + URLEncoder.encode(passwordField.getText().toString(), "UTF-8")
                            + "&name=" + URLEncoder.encode(nameField.getText().toString(), "UTF-8")
                            + "&mobile=" + URLEncoder.encode(mobileField.getText().toString(), "UTF-8");
                    new AddUserTask().execute(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean signUp() {
        return getActivity() instanceof RegistrationActivity;
    }

    private class AddUserTask extends AsyncTask<String, Void, String[]> {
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
            // getActivity() is null if the fragment was detached while the request ran. In that
            // case the reply is dropped.
            if (result != null && getActivity() != null) {
                Toast.makeText(getActivity(), result[1], Toast.LENGTH_SHORT).show();
                // The status test is case-sensitive. Only an exact "SUCCESS" closes the sign-up
                // screen or clears the form; any other status leaves the typed values in place for
                // correction.
                if (result[0].equals("SUCCESS") && signUp()) {
                    getActivity().finish();
                } else if (result[0].equals("SUCCESS")) {
                    userIdField.setText("");
                    passwordField.setText("");
                    nameField.setText("");
                    mobileField.setText("");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here on the UI thread before doInBackground starts, and it is
            // dismissed in onPostExecute.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("just a sec.....");
            pd.show();
        }
    }
}
