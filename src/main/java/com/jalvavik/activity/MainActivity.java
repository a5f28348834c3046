package com.jalvavik.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.beltabex.activity.ImpsConsumerAuthActivity;
import com.beltabex.beneficiary.PaymentResult;
import com.jalvavik.R;
import com.jalvavik.model.KeyValue;
import com.jalvavik.model.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.app_bar)
    Toolbar toolbar;
    public com.jalvavik.database.DatabaseHelper dbHelper;
    @BindViews({R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4, R.id.card_view5, R.id.card_view6,
            R.id.card_view7, R.id.card_view8, R.id.card_view9, R.id.card_view10, R.id.card_view11, R.id.card_view12})
    List<CardView> name_card;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    public TextView newsView;
    public SessionManager session;
    public TextView balanceView;
    public ArrayList<KeyValue> supportList = new ArrayList<>();
    public String balance;

    public static String getElementText(Element parentElement) {
        Node textNode = parentElement.getFirstChild();
        if (textNode instanceof CharacterData) {
            return ((CharacterData) textNode).getData();
        } else {
            return "";
        }
    }

    private Boolean backPressed = false;

    @Override
    public void onBackPressed() {
        if (backPressed) {
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
            backPressed = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 3000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_view1:

                Intent i1 = new Intent(this, MobileActivity.class);
                i1.putExtra("count", "1");
                i1.putExtra("balance", balance);
                i1.putExtra("flag", "2");
                startActivity(i1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view2:

                Intent i2 = new Intent(this, MobileActivity.class);
                i2.putExtra("count", "2");
                i2.putExtra("balance", balance);
                i2.putExtra("flag", "2");
                startActivity(i2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view3:

                Intent i3 = new Intent(this, MobileActivity.class);
                i3.putExtra("count", "3");
                i3.putExtra("flag", "2");
                i3.putExtra("balance", balance);
                startActivity(i3);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view4:

                Intent i4 = new Intent(this, MobileActivity.class);
                i4.putExtra("flag", "2");
                i4.putExtra("count", "4");
                i4.putExtra("balance", balance);
                startActivity(i4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view5:

                HashMap<String, String> map1 = new SessionManager(getApplicationContext()).getUserDetails();
                Intent i = new Intent(this, ImpsConsumerAuthActivity.class);
                i.putExtra("userid", map1.get("userid"));
                i.putExtra("pass", map1.get("pass"));
                i.putExtra("domain", getResources().getString(R.string.domain));
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view6:

                Intent i6 = new Intent(this, ElectricActivity.class);
                i6.putExtra("count", "6");
                i6.putExtra("flag", "2");
                i6.putStringArrayListExtra("list3", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.electricity_operators))));
                i6.putStringArrayListExtra("list4", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.electricity_codes))));
                startActivity(i6);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view7:

                Intent i7 = new Intent(this, ElectricActivity.class);
                i7.putExtra("count", "7");
                i7.putExtra("flag", "2");
                i7.putStringArrayListExtra("list3", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gas_operators))));
                i7.putStringArrayListExtra("list4", new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gas_codes))));
                startActivity(i7);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                break;
            case R.id.card_view8:
                Toast.makeText(this, "Comming soon.", Toast.LENGTH_SHORT).show();

                break;
            case R.id.card_view9:


                Intent i9 = new Intent(this, UserManagenetActivity.class);
                startActivity(i9);

                break;
            case R.id.card_view10:
                Toast.makeText(this, "Comming soon.", Toast.LENGTH_SHORT).show();

                break;
            case R.id.card_view11:

                Intent i11 = new Intent(this, ReportActivity.class);
                startActivity(i11);

                break;
            case R.id.card_view12:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Confirm Logout...");
                builder2.setMessage("Are you sure you want logout?");

                builder2.setIcon(R.mipmap.pending);
                builder2.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new SessionManager(getApplicationContext()).logoutUser();
                        Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(loginIntent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });

                builder2.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder2.show();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        session = new SessionManager(getApplicationContext());
        dbHelper = new com.jalvavik.database.DatabaseHelper(getApplicationContext());
        final HashMap<String, String> user = session.getUserDetails();

        newsView = (TextView) findViewById(R.id.someTextView);
        final String URL = "http://" + getResources().getString(R.string.domain) + "/GetNews?UID=" + user.get("userid");

        new NewsLoader().execute(new String[]{URL});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            toolbar.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                SessionManager session = new SessionManager(getApplicationContext());
                session.getUserDetails();
                switch (item.getItemId()) {
                    case R.id.nav_home:

                        Intent i5 = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(i5);
                        drawerLayout.closeDrawers();

                        break;
                    case R.id.nav_share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,

                                "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en");
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);

                        break;
                    case R.id.nav_check_bal:

                        try {

                            Log.d("userid", user.get("userid"));
                            String url = "http://" + getResources().getString(R.string.domain) + "/userBalanceMobileApps?userid=" + user.get("userid");
                            balanceView = (TextView) findViewById(R.id.txtBal);
                            // the balance screen opens once the fetched balance is in
                            new BalanceLoader() {
                                @Override
                                protected void onPostExecute(Object result) {
                                    super.onPostExecute(result);
                                    Intent i40 = new Intent(MainActivity.this, CheckBalance.class);
                                    i40.putExtra("balance", balance);
                                    startActivity(i40);
                                }
                            }.execute(new String[]{url});
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();

                        }
                        break;
                    case R.id.nav_support:

                        new SupportLoader().execute(new String[]{"http://" + getResources().getString(R.string.domain) + "/GetSupportDetails?UID=" + session.getUserDetails().get("userid")});


                        break;
                    case R.id.nav_distributor:
                        Intent i9 = new Intent(MainActivity.this, UserManagenetActivity.class);
                        startActivity(i9);

                        break;
                    case R.id.nav_change_password:
                        Intent i7 = new Intent(MainActivity.this, ChangePasswordActivity.class);
                        startActivity(i7);

                        break;
                    case R.id.nav_logout:


                        session.logoutUser();

                        break;
                }
                item.setChecked(true);

                return false;
            }
        });
        try {

            Log.d("userid", user.get("userid"));
            String url1 = "http://" + getResources().getString(R.string.domain) + "/userBalanceMobileApps?userid=" + user.get("userid");
            balanceView = (TextView) findViewById(R.id.txtBal);
            new BalanceLoader().execute(new String[]{url1});
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        name_card.get(0).setOnClickListener(this);
        name_card.get(1).setOnClickListener(this);
        name_card.get(2).setOnClickListener(this);
        name_card.get(3).setOnClickListener(this);
        name_card.get(4).setOnClickListener(this);
        name_card.get(5).setOnClickListener(this);
        name_card.get(6).setOnClickListener(this);
        name_card.get(7).setOnClickListener(this);
        name_card.get(8).setOnClickListener(this);
        name_card.get(9).setOnClickListener(this);
        name_card.get(10).setOnClickListener(this);
        name_card.get(11).setOnClickListener(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            PaymentResult payment = data.getParcelableExtra("parcelpayment");
            Toast.makeText(this, payment.getMessage(), Toast.LENGTH_LONG).show();
            new BalanceLoader().execute(new String[]{"http://" + getResources().getString(R.string.domain) + "/userBalanceMobileApps?userid=" + session.getUserDetails().get("userid")});
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }


    public class BalanceLoader extends AsyncTask {

        ProgressDialog progressDialog;

        protected String loadBalance(String... params) {
            URL url = null;


            String bal = null;
            try {
                url = new URL(params[0]);

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                Document doc = db.parse(url.openStream());

                bal = doc.getDocumentElement().getTextContent();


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
                return bal;
            }
        }


        protected void showBalance(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            try {
                if (!result.isEmpty()) {
                    balance = result;
                    balanceView.setText("Balance :" + balance);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        protected Object doInBackground(Object[] params) {
            return loadBalance((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBalance((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("fetching balance.....");
            progressDialog.show();
        }
    }

    private class NewsLoader extends AsyncTask {
        ProgressDialog progressDialog;

        protected ArrayList<String> loadNews(String... params) {
            ArrayList<String> resultString = new ArrayList<>();

            try {
                URL url1 = new URL(params[0]);
                URLConnection urlConnection = url1.openConnection();
                InputStream in = urlConnection.getInputStream();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(in);

                NodeList products = doc.getElementsByTagName("NEWSDETAILS");

                Log.e("nodes Length", String.valueOf(products.getLength()));
                for (int i = 0; i < products.getLength(); i++) {
                    Element e = (Element) products.item(i);
                    NodeList childNodes = e.getElementsByTagName("NEWS");

                    Element secondElement = (Element) childNodes.item(0);
                    String news = MainActivity.getElementText(secondElement);
                    news = news.replaceAll("&", "&amp;");


                    resultString.add(news);
                }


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
                return resultString;
            }
        }


        protected void showNews(ArrayList<String> result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            for (String key : result) {

                newsView.setText(key);
                if (key.equals("")) {
                    newsView.setText("no news.");

                }
            }


        }


        @Override
        protected Object doInBackground(Object[] params) {
            return loadNews((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showNews((ArrayList<String>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }
    }

    private class SupportLoader extends AsyncTask {
        ProgressDialog progressDialog;

        protected ArrayList<String> loadSupport(String... params) {
            ArrayList<String> resultString = new ArrayList<>();

            try {
                URL url1 = new URL(params[0]);
                URLConnection urlConnection = url1.openConnection();
                InputStream in = urlConnection.getInputStream();
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(in);

                NodeList products = doc.getElementsByTagName("SUPPORTDETAILS");

                Log.e("nodes Length", String.valueOf(products.getLength()));
                for (int i = 0; i < products.getLength(); i++) {
                    KeyValue keyValue = new KeyValue();
                    Element e = (Element) products.item(i);
                    NodeList childNodes = e.getElementsByTagName("STATUS");
                    Element firstElement = (Element) childNodes.item(0);
                    String status = MainActivity.getElementText(firstElement);


                    childNodes = e.getElementsByTagName("SUPPORTEMAIL");
                    Element secondElement = (Element) childNodes.item(0);
                    String email = MainActivity.getElementText(secondElement);

                    childNodes = e.getElementsByTagName("SUPPORTMOBILE");
                    Element thirdElement = (Element) childNodes.item(0);
                    String mobile = MainActivity.getElementText(thirdElement);


                    resultString.add(status);
                    resultString.add(email);

                    resultString.add(mobile);


                }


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
                return resultString;
            }
        }


        protected void openSupport(ArrayList<String> result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();


            Intent intent = new Intent(MainActivity.this, SupportActivity.class);
            intent.putStringArrayListExtra("list1", result);
            startActivity(intent);


        }


        @Override
        protected Object doInBackground(Object[] params) {
            return loadSupport((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            openSupport((ArrayList<String>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("just a sec.....");
            progressDialog.show();
        }
    }


}
