/*
 * Login screen that warns when the device is offline and points the user to system settings.
 * submitLogin checks both fields, then looks the credentials up in the local DatabaseHelper store.
 * If the stored status is anything other than "0", it opens a session directly. If it is "0", it
 * sends the credentials to the login endpoint through LoginTask, which parses
 * LOGINDETAILS/LOGININFO from the XML reply. On success the task stores a user locally, creates
 * the session and opens MainActivity. Leaving the app takes two Back presses within three seconds.
 */
package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvavik.R;
import com.jalvavik.database.DatabaseHelper;
import com.jalvavik.model.SessionManager;
import com.jalvavik.model.User;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LoginActivity extends AppCompatActivity {

  public String username, password;
  EditText editUserId;
  TextInputEditText passwordInput;
  ProgressDialog progressDialog;
  DatabaseHelper loginStore;
  /**
   * True only during the three seconds after a first Back press.
   */
  private Boolean exitPending = false;
  public int attempts = 0;

  @Override
  public void onBackPressed() {
    // A second press inside the window ends the process. Otherwise a toast is shown and the flag
    // is reset after 3 × 1000 ms.
    if (exitPending) {
      android.os.Process.killProcess(android.os.Process.myPid());
      finish();
    } else {
      android.widget.Toast.makeText(this, "Press Back again to Exit.", android.widget.Toast.LENGTH_SHORT).show();
      exitPending = true;
      new android.os.Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          exitPending = false;
        }
      }, 3 * 1000);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
    setSupportActionBar(toolbar);
    loginStore = new DatabaseHelper(getApplicationContext());

    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // No active network at all counts as offline, the same as a network that is neither connected
    // nor connecting.
    boolean isOnline = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    if (!isOnline) {
      AlertDialog.Builder builder = new
          AlertDialog.Builder(this);
      // The dialog cannot be dismissed by tapping outside it; the positive button opens system
      // settings as a new task. The negative button has an empty label and does nothing. The
      // fields below are set up whether or not the device is offline.
      builder.setCancelable(false);
      builder.setTitle("Internet Alert");
      builder.setMessage("Your Internet Connection is not Enabled.Please enable it.");
      builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

          Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);

          dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          startActivity(dialogIntent);


        }

      }).setNegativeButton("", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {


        }
      });

      builder.create().show();
    }

    editUserId = (EditText) findViewById(R.id.editText);
    passwordInput = (TextInputEditText) findViewById(R.id.editText2);
    // At creation these are usually empty; submitLogin reads the fields again on every press.
    username = editUserId.getText().toString();
    password = passwordInput.getText().toString();


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses a dialog left showing if the activity is destroyed while a login task is still
    // running.
    if (progressDialog != null) {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    }
  }

  /**
   * Username is checked before password, and only one toast is shown. Any exception raised while
   * looking up the user or starting the next step is printed, and the screen stays as it is.
   */
  public void submitLogin(View view) {
    try {
      username = editUserId.getText().toString();
      password = passwordInput.getText().toString();

      if (username.isEmpty()) {
        Toast.makeText(this, "Enter UserId", Toast.LENGTH_LONG).show();
      } else if (password.isEmpty()) Toast.makeText(this, "Enter Password", Toast.LENGTH_LONG).show();

      else {

        // Both credentials are URI-encoded so characters such as & or = cannot split the query.
        String link = "http://" + getResources().getString(R.string.domain) + "/loginMobileApps?userid=" + Uri.encode(username) + "&password=" + Uri.encode(password);
        User user = loginStore.findUserByCredentials(username, password);
        // A stored status of "0" sends the login to the server; any other status opens a session
        // from the stored user without a network request.
        if (user.getStatus().equals("0")) {
          new LoginTask().execute(new String[]{link});
        } else {
          new SessionManager(getApplicationContext()).createLoginSession(user.getUserId(), user.getPassword());
          startActivity(new Intent(this, MainActivity.class));
          finish();
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void submitRegistration(View view) {
    Intent intent = new Intent(this, RegistrationActivity.class);
    startActivity(intent);

  }


  private class LoginTask extends AsyncTask {

    /**
     * Returns the first child's data only when that child is text or CDATA, otherwise "". For
     * example, <LOGININFO>SUCCESS</LOGININFO> gives "SUCCESS", and an empty element gives "".
     */
    public String getElementText(Element element) {
      Node child = element.getFirstChild();
      if (child instanceof CharacterData) {
        CharacterData cd = (CharacterData) child;
        return cd.getData();
      }
      return "";
    }

    /**
     * Returns a list with at most one entry. It stays empty when the request, the parse or the
     * element lookups fail, because the exception is caught and the return in finally still runs.
     */
    protected ArrayList<String> fetchLogin(String... data) {
      ArrayList<String> loginStatus = new ArrayList<>();

      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        URL url = new URL(data[0]);
        URLConnection con = url.openConnection();
        Document result = builder.parse(con.getInputStream());
        NodeList nodes = result.getElementsByTagName("LOGINDETAILS");

        Log.e("nodes Length", String.valueOf(nodes.getLength()));
        // If there is no LOGINDETAILS element, item(0) is null and the next call throws; the catch
        // below then leaves the list empty.
        Element parentElement = (Element) nodes.item(0);
        NodeList nl = parentElement.getElementsByTagName("LOGININFO");
        Element element = (Element) nl.item(0);
        Log.d("sp:", getElementText(element));
        loginStatus.add(getElementText(element));

      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ParserConfigurationException e) {
        e.printStackTrace();
      } catch (SAXException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        return loginStatus;
      }
    }


    /**
     * Success is a case-insensitive match on the first entry, so "success" also counts. An empty
     * list, checked first, falls through to the failure toast.
     */
    protected void showLoginResult(ArrayList<String> result) {

      super.onPostExecute(result);
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      try {
        if (!result.isEmpty() && result.get(0).equalsIgnoreCase("SUCCESS")) {

          Toast.makeText(LoginActivity.this, "Login Successful.", Toast.LENGTH_LONG).show();
          // Only the credentials are known after a server login, so the other profile fields are
          // stored as empty strings.
          User user = new User();
          user.setUserId(username);
          user.setPassword(password);
          user.setName("");
          user.setEmail("");
          user.setMobile("");
          user.setRefId("");
          user.setBalance("");


          loginStore.insertUser(user);
          loginStore.findUserById(username);
          // Uses the username and password read when the button was pressed.
          new SessionManager(getApplicationContext()).createLoginSession(username, password);
          Intent intent = new Intent(LoginActivity.this, MainActivity.class);
          // CLEAR_TOP removes activities above MainActivity if it is already in the task.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);


          finish();
        } else {
          Toast.makeText(LoginActivity.this, "Login Unsuccessful.Please try again.", Toast.LENGTH_LONG).show();
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
      return fetchLogin((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
      showLoginResult((ArrayList<String>) result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Kept in the activity field so both showLoginResult and onDestroy can dismiss it.
      progressDialog = new ProgressDialog(LoginActivity.this);
      progressDialog.setMessage("Wait! Logging in...");
      progressDialog.show();
    }
  }


}
