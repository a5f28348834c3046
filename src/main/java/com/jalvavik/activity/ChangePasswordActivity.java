/*
 * Lets a logged-in user change their password from a screen with a navigation drawer. onCreate
 * starts BalanceFetchTask to show the balance, wires the drawer menu, and sets the button5
 * handler. That handler compares the typed old password with the session's stored one before
 * starting ChangePasswordTask. ChangePasswordTask reads the root text of the XML reply; on
 * "SUCCESS" it saves the new password in the session and opens MainActivity, otherwise it reopens
 * this screen. newPassword, balance and balanceText are fields shared between the UI handlers and
 * the task callbacks.
 */
package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavik.R;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Reassigned to textView2 in onCreate and to txtBal by the check-balance menu item.
     * BalanceFetchTask writes to whichever was assigned last.
     */
    public TextView balanceText;
    DrawerLayout drawerLayout;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    SessionManager sessionManager;
    HashMap<String,String> userDetails;
    /**
     * Set on each button click and read later by handleResult, so the session stores the value
     * typed for the most recent request.
     */
    String newPassword;
    /**
     * Written by BalanceFetchTask.showBalance and read by the check-balance menu handler when it
     * opens CheckBalance.
     */
    String balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar=(Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitleTextColor(-1);
        // setTextAlignment is only available from API 17 (JELLY_BEAN_MR1).
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }


        this.sessionManager=new SessionManager(getApplicationContext());
        this.userDetails=this.sessionManager.getUserDetails();
        // The balance is fetched only for a logged-in session; userDetails is read either way.
        if(sessionManager.isLoggedIn()){
            try{
                // Log.d throws NullPointerException for a null message, so a missing user id lands
                // in the catch below and no fetch starts.
                Log.d("userid",this.userDetails.get("userid"));
                this.balanceText=(TextView)findViewById(R.id.textView2);
                String link="http://"+this.getResources().getString(R.string.domain)+"/userBalanceMobileApps?userid="+this.userDetails.get("userid");
                new ChangePasswordActivity.BalanceFetchTask().execute(link);
            }catch (NullPointerException npe){
                npe.printStackTrace();
            }
            catch (NumberFormatException nfe){
                nfe.printStackTrace();
            }
        }
        NavigationView mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        this.drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer. onPostCreate calls syncState so the icon
        // matches the drawer's state.
        this.drawerToggle=new android.support.v7.app.ActionBarDrawerToggle(this,this.drawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_check_bal:
                        try{
                            Log.d("userid",userDetails.get("userid"));
                            String link="http://"+ChangePasswordActivity.this.getResources().getString(R.string.domain)+"/userBalanceMobileApps?userid="+userDetails.get("userid");
                            balanceText=(TextView)findViewById(R.id.txtBal);

                            // the balance screen opens once the fetched balance is in
                            new ChangePasswordActivity.BalanceFetchTask() {
                                @Override
                                protected void onPostExecute(String result) {
                                    // The super call runs showBalance, which stores the fetched
                                    // text in balance before the intent below reads it.
                                    super.onPostExecute(result);
                                    Intent intent= new Intent(ChangePasswordActivity.this,CheckBalance.class);
                                    intent.putExtra("balance",balance);
                                    startActivity(intent);
                                }
                            }.execute(link);
                            // Each path through this case ends in a break, including both catches,
                            // so control never falls through into nav_home.
                            break;
                        }catch (NullPointerException npe){
                            npe.printStackTrace();
                            break;
                        }
                        catch (NumberFormatException nfe){
                            nfe.printStackTrace();
                            break;
                        }
                    case R.id.nav_home:
                        Intent i = new Intent(ChangePasswordActivity.this, MainActivity.class);
                        startActivity(i);
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.nav_share:
                        Intent intent=new Intent();
                        intent.setAction(android.content.Intent.ACTION_SEND);
                        // Shares a plain-text store listing address built from this app's package
                        // name.
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName()+"&hl=en");
                        intent.setType("text/plain");
                        startActivity(intent);
                        break;
                    case R.id.nav_support:
                        i=new Intent(ChangePasswordActivity.this,SupportActivity.class);
                        // SupportActivity receives a three-entry string list under the key
                        // "list1".
                        ArrayList<String> list=new ArrayList<>();
                        list.add("1");
                        list.add("support@mail.example");
                        list.add("9000000000");

                        i.putStringArrayListExtra("list1",list);
                        startActivity(i);
                        break;
                    case R.id.nav_logout:
                        // Only the session is cleared here; this activity is not finished.
                        new SessionManager(getApplicationContext()).logoutUser();
                        break;
                    case R.id.nav_distributor:
                        i=new Intent(ChangePasswordActivity.this,UserManagenetActivity.class);
                        startActivity(i);
                        break;
                    case R.id.nav_change_password:
                        i=new Intent(ChangePasswordActivity.this,ChangePasswordActivity.class);
                        startActivity(i);
                        break;
                }
                menuItem.setChecked(true);
                // Returning false tells NavigationView not to display the item as the selected
                // one.
                return false;
            }
        });

        Button button=(Button) findViewById(R.id.button5);
        button.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                EditText newPasss=(EditText) findViewById(R.id.editText8);
                EditText oldPass=(EditText)findViewById(R.id.editText7);
                newPassword=newPasss.getText().toString();
                String old=oldPass.getText().toString();
                // The request goes out only when the typed old password equals the session's
                // "pass". Otherwise a toast is shown and nothing is sent.
                if(old.equals(userDetails.get("pass"))){
                    HashMap<String,String> hashMap=sessionManager.getUserDetails();
                    Log.d("uid",hashMap.get("userid"));
                    String uid=hashMap.get("userid");
                    // Both passwords go through Uri.encode so characters such as & or spaces do
                    // not break the query.
                    String link="http://"+getResources().getString(R.string.domain)+"/changePassMobileApps?ID="+hashMap.get("userid")+"&oldpassword="+Uri.encode(old)+"&newpassword="+Uri.encode(newPassword);
                    new ChangePasswordActivity.ChangePasswordTask().execute(link);

                }else {
                    Toast.makeText(ChangePasswordActivity.this,"Wrong Old password!",Toast.LENGTH_SHORT).show();
                }
            }
        });







    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }
    /**
     * Sends the password-change URL and hands the reply's text to handleResult on the UI thread.
     */
    public class ChangePasswordTask extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog;

        /**
         * Returns the text content of the reply's root element, or null if the request or parse
         * fails.
         */
        protected String fetchResponse(String... paths) {
            String response =null;

            try{


                try {
                    URL url = new URL(paths[0]);
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream());
                    response=doc.getDocumentElement().getTextContent();

                }catch (MalformedURLException mue){
                    mue.printStackTrace();
                } catch (IOException ioe){
                    ioe.printStackTrace();
                } catch (ParserConfigurationException pce){
                    pce.printStackTrace();
                } catch (SAXException se){
                    se.printStackTrace();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }catch (Throwable t) {

            }
            return response;
        }
        protected void handleResult(String result) {
            SessionManager sessionManager=new SessionManager(getApplicationContext());
         HashMap<String,String > hashMap= sessionManager.getUserDetails();
            super.onPostExecute(result);

            if (progressDialog != null)
                progressDialog.dismiss();

            // Writing "SUCCESS".equals(result) makes a null result from a failed fetch count as
            // failure instead of throwing.
            if("SUCCESS".equals(result)){
                Toast.makeText(ChangePasswordActivity.this,"Password changed!",Toast.LENGTH_SHORT).show();
                // Recreates the session with the same user id and the new password, so later
                // old-password checks compare against the new value.
                sessionManager.createLoginSession(hashMap.get("userid"),newPassword);
                Intent intent=new Intent(ChangePasswordActivity.this,MainActivity.class);

                startActivity(intent);

            }else {
                Toast.makeText(ChangePasswordActivity.this,"Password not changed!",Toast.LENGTH_SHORT).show();

                // Failure opens a fresh ChangePasswordActivity on top of this one, which stays in
                // the back stack.
                Intent intent=new Intent(ChangePasswordActivity.this,ChangePasswordActivity.class);

                startActivity(intent);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setMessage("changing password.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected String doInBackground(String... params) {

            return fetchResponse(params);

        }
    }


    /**
     * Fetches the user's balance text and shows it in balanceText, also storing it in the
     * activity's balance field.
     */
    public class BalanceFetchTask extends AsyncTask<String,Integer,String> {
        ProgressDialog progressDialog;

        /**
         * Returns "" rather than null when the fetch or parse fails, so showBalance always gets a
         * string to log and display.
         */
        protected String fetchBalance(String... paths) {
            Document doc=null;
            String response="";
            try {
                URL url = new URL(paths[0]);
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream());


            }catch (MalformedURLException mue){
                mue.printStackTrace();
            } catch (IOException ioe){
                ioe.printStackTrace();
            } catch (ParserConfigurationException pce){
                pce.printStackTrace();
            } catch (SAXException se){
                se.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
            if (doc != null) {
                response=doc.getDocumentElement().getTextContent();
            }
            return response;
        }
        protected void showBalance(String reslut) {
            super.onPostExecute(reslut);

            if (progressDialog != null)
                progressDialog.dismiss();


            try {
                // balance is assigned first, so it is set even if the setText call below throws.
                balance=reslut;
                Log.d("bal",reslut);
                ChangePasswordActivity.this.balanceText.setText("Balance :" + reslut);
            }catch (Exception e) {
                e.printStackTrace();
            }


        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setMessage("fetching balance.....");
            progressDialog.show();
        }
        @Override
        protected void onPostExecute(String resut) {
            showBalance(resut);
        }

        @Override
        protected String doInBackground(String... params) {

            return fetchBalance(params);

        }
    }

}
