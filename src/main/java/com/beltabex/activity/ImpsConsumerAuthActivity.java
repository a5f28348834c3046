/*
 * Collects a remitter's mobile number and name before an IMPS transfer. onCreate reads the domain,
 * user id and password from the launching intent and passes the credentials to SessionManager. It
 * then loads previously entered numbers from shared preferences into the autocomplete field. When
 * the trimmed mobile text reaches 10 characters, the number is added to that history and a
 * RemitterCheckTask is started with the number and domain; the task receives the loader, input
 * layout and button so it can update them. The button starts a RegisterRemitterTask once a name is
 * entered, and a result for request code 1 is passed back to the caller.
 */
package com.beltabex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltabex.AppResources;
import com.beltabex.payment.RegisterRemitterTask;
import com.beltabex.payment.RemitterCheckTask;
import com.beltabex.session.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashSet;
import java.util.Set;

public class ImpsConsumerAuthActivity extends AppCompatActivity {


    /**
     * These view fields are assigned by ButterKnife.bind in onCreate through the matching view
     * binding class, so they are null until that call.
     */
    @BindView(AppResources.ViewIds.button)
    Button button;
    @BindView(AppResources.ViewIds.textinputremitter)
    TextInputLayout  textInputLayout;
    @BindView(AppResources.ViewIds.editrem_name)
    EditText  editTextremname;
    @BindView(AppResources.ViewIds.customerauth_loader)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(AppResources.ViewIds.editrem_mobile)
    AutoCompleteTextView autoCompleteTextView;
    private SharedPreferences preferences;
    /**
     * Holds the mobile numbers shared by the watcher, addToSearchHistory and saveSearchHistory;
     * loadSearchHistory replaces it with a fresh copy each time it runs.
     */
    private Set<String> searchHistory;
    private String  domain,userId,password;
    /**
     * Last text seen by the watcher; the button reads it when it registers the remitter, so it
     * holds whatever was typed most recently, 10 digits or not.
     */
    public  String mobileNumber;




    /**
     * Writes to storage only when the number is new, so re-entering a number already in the set
     * costs no write.
     */
    private void addToSearchHistory(String query) {


        if (!searchHistory.contains(query)) {
            searchHistory.add(query);
            saveSearchHistory();

        }
    }

    /**
     * Rebuilds the suggestion adapter from storage on every call; suggestions follow HashSet
     * iteration order, not the order they were entered.
     */
    private void loadSearchHistory() {
        preferences = getSharedPreferences("PingBusPrefs", MODE_PRIVATE);
        // The set returned by getStringSet must not be changed in place, so it is copied into a
        // new HashSet before addToSearchHistory adds to it.
        searchHistory = new HashSet<>(preferences.getStringSet("SearchHistory", new HashSet<>()));
        ArrayAdapter<String>adapter= new ArrayAdapter<>(ImpsConsumerAuthActivity.this,android.R.layout.simple_list_item_1,searchHistory.toArray(new String[searchHistory.size()]));
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Puts the chosen suggestion into the field, which fires the text watcher and, for
                // a 10-character entry, the remitter check.
                autoCompleteTextView.setText(parent.getItemAtPosition(position).toString());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void saveSearchHistory() {
        SharedPreferences.Editor editor = getSharedPreferences("PingBusPrefs", MODE_PRIVATE).edit();
        editor.putStringSet("SearchHistory", searchHistory);
        // commit writes synchronously, so the set is on disk before the method returns.
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is forwarded unchanged to whoever started this screen, and this screen
        // closes so the caller sees the result directly.
        if(requestCode==1)
        {
            setResult(resultCode,data);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure during setup is only printed, which can leave the screen with some listeners
        // not attached.
        try {
            setContentView(AppResources.LayoutIds.activity_imps_consumer_auth);
            ButterKnife.bind(this);
            final Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.app_bar);
            toolbar.setTitle("IMPS");
            Intent intent=getIntent();
            domain=intent.getStringExtra("domain");
           userId=intent.getStringExtra("userid");
           password=intent.getStringExtra("pass");
            SessionManager sessionManager=new SessionManager(getApplicationContext());
            // Saves the user id and password taken from the intent, so later session reads get
            // these values.
            sessionManager.saveCredentials(userId,password);
            toolbar.setTitleTextColor(Color.BLACK);




            // Runs after ButterKnife.bind, because it sets the adapter on the bound autocomplete
            // field.
            loadSearchHistory();

            // Once a 10-digit number is entered, remember it and look up the remitter

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try{
                        // Reloading on every keystroke lets the suggestions include numbers added
                        // earlier in this session.
                        loadSearchHistory();
                        mobileNumber=s.toString();
                        Log.d("len",String.valueOf(mobileNumber.trim().length()));
                        // Length is checked after trimming, so " 9876543210 " counts as 10; the
                        // check also fires again for any later edit that keeps the length at 10,
                        // such as replacing one digit.
                        if(mobileNumber.trim().length()==10) {
                            avLoadingIndicatorView.setVisibility(View.VISIBLE);
                            addToSearchHistory(mobileNumber);
                            // The task gets the loader, the input layout and the button, so it can
                            // hide the loader and change those views when the lookup finishes.
                            RemitterCheckTask remitterCheckTask=new RemitterCheckTask(ImpsConsumerAuthActivity.this,avLoadingIndicatorView,textInputLayout,button);
                            remitterCheckTask.execute(mobileNumber,domain);


                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });



            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{


                        // Only an empty name is rejected; a name made of spaces passes this check.
                        if(editTextremname.getText().toString().isEmpty())
                        {
                            Toast.makeText(ImpsConsumerAuthActivity.this,"Remitter Name cannot be empty",Toast.LENGTH_SHORT).show();
                        }
                        else{

                            // The loader is shown here, and RegisterRemitterTask receives it so it
                            // can hide it when the task is done.
                            avLoadingIndicatorView.setVisibility(View.VISIBLE);
                            RegisterRemitterTask registerRemitterTask=new RegisterRemitterTask(ImpsConsumerAuthActivity.this,avLoadingIndicatorView);
                            registerRemitterTask.execute(mobileNumber,editTextremname.getText().toString(),domain);

                        }




                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves the history again when the screen leaves view, in addition to the save on each new
        // number.
        saveSearchHistory();
    }

}
