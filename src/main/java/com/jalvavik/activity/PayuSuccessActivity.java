/*
 * Shows the outcome of a submitted recharge and the user's updated wallet balance. onCreate binds
 * views with ButterKnife and reads number, amount, count and a "list1" string list, whose first
 * item is the status and second the transaction id. It also starts BalanceLoadTask, which fetches
 * an XML document off the main thread and writes its root text into the last text view.
 * clikcPicture crops a window capture below the status bar and writes it as a PNG to external
 * storage. The home and report rows and the back key each open another screen with count and
 * FLAG_ACTIVITY_CLEAR_TOP, then finish this one.
 */
package com.jalvavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.jalvavik.R;
import com.jalvavik.model.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class PayuSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.imagesuccess)
    ImageView imagesuccess;
    /**
     * Order matters, because onCreate addresses these by index: 0 amount, 1 status message, 2
     * number, 3 date, 4 transaction id, 5 wallet balance. The layouts list is 0 report, 1 home.
     */
    @BindViews({R.id.textamount, R.id.textadd, R.id.textNumber, R.id.textDate, R.id.textTransactionId, R.id.textWalletBalance})
    List<TextView> textViews;
    @BindViews({R.id.layoutreport, R.id.layouthome})
    List<LinearLayout> linearLayouts;
    String number;
    String amount;
    String count;

    /**
     * Holds the last capture between calls, so a failed capture returns the previous bitmap, or
     * null if none has succeeded.
     */
    Bitmap screenshot;

    private Bitmap captureScreen(Activity v) {
        try {

            // The decor view's drawing cache covers the whole window, including the status bar
            // area, which is why the crop below is needed.
            View v1 = v.getWindow().getDecorView();
            v1.setDrawingCacheEnabled(true);

            v1.buildDrawingCache();
            Bitmap bm = v1.getDrawingCache();
            Rect frame = new Rect();
            v.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The visible frame's top edge is taken as the status bar height and cut off. For
            // example, on a display 1920 pixels tall with top 63, the crop starts at row 63 and is
            // 1857 rows tall, at full display width.
            int statusBarHeight = frame.top;

            screenshot = Bitmap.createBitmap(bm, 0, statusBarHeight, v.getWindowManager().getDefaultDisplay().getWidth(), v.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
            v1.destroyDrawingCache();
            Log.e("Screenshot", "taken successfully");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenshot;
    }

    public void saveBitmap(Bitmap bitmap, String number, String amount) {

        try {
            // The file name is number followed by amount with no separator, so number "123" and
            // amount "50" give 12350.png in the external storage root. A later save with the same
            // pair overwrites it.
            File imagePath = new File(Environment.getExternalStorageDirectory() + "/" + number + amount + ".png");
            FileOutputStream fos = new FileOutputStream(imagePath);
            try {
                // PNG is lossless, so quality 100 has no effect. The toast appears before flush
                // and close, so it shows even if those then fail.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                Toast.makeText(PayuSuccessActivity.this, "Screenshot saved", Toast.LENGTH_SHORT).show();
                fos.flush();
            } finally {
                // close runs in finally, so the stream is released even if compress throws, as it
                // would on a null bitmap; that exception then reaches the generic catch.
                fos.close();
            }
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clikcPicture(View view) {
        Bitmap bm = captureScreen(PayuSuccessActivity.this);
        saveBitmap(bm, number, amount);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started with CLEAR_TOP, which removes
        // screens stacked above an existing MainActivity, and count is carried along.
        super.onBackPressed();
        Intent i = new Intent(PayuSuccessActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("count", count);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layouthome:
                Intent i2 = new Intent(PayuSuccessActivity.this, MainActivity.class);
                i2.putExtra("count", count);
                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // The report row opens MobileActivity with flag "1" and count. Both rows finish this
            // screen, so back does not return here.
            case R.id.layoutreport:
                Intent i1 = new Intent(PayuSuccessActivity.this, MobileActivity.class);
                i1.putExtra("count", count);
                i1.putExtra("flag", "1");
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu_success);
        ButterKnife.bind(this);
        try {

            Intent i = getIntent();
            Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
            toolbar.setTitle("Order Summary");
            toolbar.setTitleTextColor(Color.WHITE);
            number = i.getStringExtra("number");
            count = getIntent().getStringExtra("count");
            amount = i.getStringExtra("amount");
            // msg must hold at least two items. If it is null or shorter, the exception is caught
            // below and the remaining fields and click listeners stay unset.
            ArrayList<String> msg = i.getStringArrayListExtra("list1");
            // The displayed date is the device time when this screen opens, not a value from the
            // response.
            String date = DateFormat.getDateTimeInstance().format(new Date());
            Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
            imagesuccess.startAnimation(bounce);
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            HashMap<String, String> user = sessionManager.getUserDetails();
            String domain = getResources().getString(R.string.domain);
            // A missing userid in the session becomes the text "null" in the query string through
            // string concatenation.
            String url="http://" + domain + "/userBalanceMobileApps?userid=" + user.get("userid");

            // The balance request starts before msg is inspected, so it still runs when the msg
            // handling fails.
            new BalanceLoadTask().execute(url);
            // Only the exact string "SUCCESS" counts as success; any other status shows the fail
            // image and message.
            if (msg.get(0).equals("SUCCESS")) {
                imagesuccess.setImageResource(R.drawable.success);
                textViews.get(1).setText("Recharge request submitted successfully");
            } else {
                imagesuccess.setImageResource(R.drawable.fail);
                textViews.get(1).setText("Recharge request not submitted.");
            }
            textViews.get(0).setText("₹ " + amount);
            textViews.get(2).setText(number);
            textViews.get(3).setText(date);
            textViews.get(4).setText("Txn Id " + msg.get(1));

            linearLayouts.get(0).setOnClickListener(this);
            linearLayouts.get(1).setOnClickListener(this);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs fetchBalance on a background thread and delivers its result to showBalance on the main
     * thread through onPostExecute.
     */
    public class BalanceLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return fetchBalance(strings);
        }

        protected String fetchBalance(String... strings) {
            // bal stays null unless parsing completes. The return in finally hands back whatever
            // bal holds, so any failure yields null.
            String bal = null;
            try {

                String urlString = strings[0]; // URL to call

                // HTTP Get
                URL url = new URL(urlString);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations so the response cannot pull in external entities
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // If the parser rejects that feature, entity reference expansion is turned off
                    // instead.
                    factory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(url.openStream());
                // The balance is all text inside the root element, untrimmed; a body of
                // <balance>250.00</balance> gives "250.00".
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String bal) {
            showBalance(bal);
        }

        protected void showBalance(String bal) {
            super.onPostExecute(bal);
            try {
                // A null bal throws on isEmpty and is caught, so both null and empty leave the
                // balance view unchanged.
                if (!bal.isEmpty())
                    textViews.get(5).setText("Update wallet balance ₹" + bal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
