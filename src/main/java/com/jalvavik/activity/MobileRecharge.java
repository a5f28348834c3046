/*
 * Collects a phone number and an amount for a recharge, then passes them with the launch values to
 * CheckOutActivity. onCreate reads the operator code, provider, balance, a category string count
 * and a position from the launching intent. It uses count to pick one of four logo arrays and
 * position to index into it. The number can be typed or taken from a contact:
 * doLaunchContactPicker starts a pick with request code 1, and onActivityResult reads that
 * contact's phone rows, asking the user to choose when there are several. rechargeSubmit checks
 * that both fields are non-blank before forwarding everything.
 */
package com.jalvavik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvavik.R;

import java.util.ArrayList;
import java.util.List;

public class MobileRecharge extends AppCompatActivity {

    /**
     * Holds the number taken from a contact, with hyphens and whitespace removed; it is set either
     * from the dialog choice or directly when the contact has at most one phone row.
     */
    public String selectedNumber;
    int[] flags;
    EditText numberField;
    EditText amountField;
    /**
     * Logo tables indexed by the position extra. Entries repeat, so an index names a slot in list
     * order rather than a distinct logo. Sizes are 6 here, 23 for mobile, 9 for data card and 14
     * for postpaid; position must stay below the chosen array's size, since onCreate catches only
     * NullPointerException.
     */
    int[] dthLogos = {R.mipmap.airtel, R.mipmap.bigtv, R.mipmap.dishtv, R.mipmap.sundirect, R.mipmap.tatasky,
            R.mipmap.videocond2h};
    int[] mobileLogos = {R.mipmap.aircel, R.mipmap.airtel, R.mipmap.bsnl, R.mipmap.bsnl, R.mipmap.idea,
            R.mipmap.loop, R.mipmap.mtnl, R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince,
            R.mipmap.tatadocomo, R.mipmap.tatadocomo, R.mipmap.tataindicom, R.mipmap.uninor_telnor, R.mipmap.uninor_telnor,
            R.mipmap.videocon, R.mipmap.videocon, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.virgin, R.mipmap.vodafone,
            R.mipmap.relaince_jio};
    int[] dataCardLogos = {R.mipmap.mtnl, R.mipmap.mts, R.mipmap.relaince, R.mipmap.relaince, R.mipmap.tataphoton,
            R.mipmap.vodafone, R.mipmap.aircel, R.mipmap.bsnl, R.mipmap.idea};
    int[] postpaidLogos = {R.mipmap.aircel, R.mipmap.airtel, R.mipmap.airtel, R.mipmap.airtel,
            R.mipmap.bsnl
            , R.mipmap.bsnl, R.mipmap.idea, R.mipmap.idea, R.mipmap.loop, R.mipmap.mts,
            R.mipmap.relaince, R.mipmap.tatadocomo, R.mipmap.tataindicom, R.mipmap.vodafone};
    /**
     * Copied from the launching intent in onCreate and passed on unchanged to CheckOutActivity.
     */
    String balance;
    String serviceProvider;
    String operatorCode;
    String count;
    int position;

    /**
     * Request code 1 is the value onActivityResult switches on; changing one without the other
     * leaves picked contacts ignored.
     */
    public void doLaunchContactPicker(View view) {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, 1);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        // A cancelled pick, or any result other than RESULT_OK, leaves the number field as it was.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case (1):
                    Cursor c = null;
                    // This is the same field rechargeSubmit reads, so a picked number is what gets
                    // submitted.
                    final EditText numberEdit = (EditText) findViewById(R.id.editNumber);
                    String ID = "";
                    final List<String> numbers = new ArrayList<>();
                    String number = "";
                    try {
                        Uri uri = data.getData();
                        // The last segment of the picked contact URI is the contact id, which
                        // selects that contact's rows from the phone table.
                        ID = uri.getLastPathSegment();
                        c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                new String[]{ID}, null);
                        int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        // Collects every phone row in cursor order. number ends as the last one
                        // read, and the single-number path below uses that value.
                        if (c.moveToFirst()) {
                            while (!c.isAfterLast()) {
                                number = c.getString(phoneIdx);
                                number = number.replace("\\s", "");
                                numbers.add(number);
                                c.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                        // Each dialog entry is cleaned on click, so "12-34 56" becomes "123456"
                        // before it fills the field and the selectedNumber field.
                        final CharSequence[] items = numbers.toArray(new String[numbers.size()]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("Choose a number");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                String selectedNumber = items[item].toString();
                                selectedNumber = selectedNumber.replace("-", "");
                                MobileRecharge.this.selectedNumber = selectedNumber.replaceAll("\\s", "");
                                numberEdit.setText(MobileRecharge.this.selectedNumber);
                            }
                        });
                        AlertDialog alert = builder.create();

                        // With two or more rows the user picks from the dialog. With one row that
                        // row is used directly, and with none number is still "", so the field is
                        // cleared.
                        if (numbers.size() > 1) {
                            alert.show();
                        } else {
                            selectedNumber = number.replace("-", "");
                            selectedNumber = selectedNumber.replaceAll("\\s", "");
                            numberEdit.setText(selectedNumber);
                        }
                        // Only the last-read number is checked, so the toast shows when the
                        // contact had no phone rows or its last row was empty.
                        if (number.length() == 0) {
                            Toast.makeText(this, "no number found", Toast.LENGTH_SHORT).show();
                        }
                    }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle("Submit Details");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        try {
            Intent i = getIntent();
            ImageView img = (ImageView) findViewById(R.id.imagview2);

            operatorCode = i.getStringExtra("operator_code");
            serviceProvider = i.getStringExtra("service_provider");
            count = i.getStringExtra("count");
            balance = i.getStringExtra("balance");
            // position defaults to 0 when the extra is absent.
            position = i.getIntExtra("position", 0);

            // count chooses the category: "1" mobile, "2" DTH, "3" data card, "4" postpaid; any
            // other value hides the logo. A null count makes the switch throw a
            // NullPointerException, which the catch absorbs, leaving the logo as the layout shows
            // it.
            switch (count) {
                case "1":
                    img.setImageResource(mobileLogos[position]);
                    break;
                case "2":
                    img.setImageResource(dthLogos[position]);
                    break;
                case "4":
                    img.setImageResource(postpaidLogos[position]);
                    break;
                case "3":
                    img.setImageResource(dataCardLogos[position]);
                    break;
                default:
                    img.setVisibility(View.GONE);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void rechargeSubmit(View view) {
        numberField = (EditText) findViewById(R.id.editNumber);
        amountField = (EditText) findViewById(R.id.editAmount);
        numberField.setMovementMethod(null);
        amountField.setMovementMethod(null);

        String amount = amountField.getText().toString();
        String number = numberField.getText().toString();
        // Only emptiness after trimming is tested. Both values go on as the raw typed strings,
        // untrimmed and unparsed.
        if (number.trim().length() < 1)
            Toast.makeText(this, "Enter valid number", Toast.LENGTH_SHORT).show();
        else if (amount.trim().length() < 1)
            Toast.makeText(this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
        else {
            // CheckOutActivity receives the same extra keys this screen read, plus number and
            // amount, so the category and logo position carry into the next step.
            Intent i = new Intent(this, CheckOutActivity.class);
            i.putExtra("operator_code", operatorCode);
            i.putExtra("service_provider", serviceProvider);
            i.putExtra("balance", balance);
            i.putExtra("flag", flags);
            i.putExtra("position", position);
            i.putExtra("number", number);
            i.putExtra("amount", amount);
            i.putExtra("count", count);
            startActivity(i);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Opens a plans web page in whichever app handles VIEW for web URLs; nothing comes back to
     * this screen.
     */
    public void viewPlans(View view) {
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse("http://www.ireff.in/"));
        startActivity(i);
    }
}
