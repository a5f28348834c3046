/*
 * Checks the IMPS tab of the report screen. A payment made straight to the server must appear as
 * one row with its balances, receipt and bank id, and its update button must query the status and
 * show it in a toast. Date filters and an offline load must also behave. pickDate drives the date
 * dialogs the way a user would.
 */
package com.jalvavik;

import static com.jalvavik.ImpsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.*;
import android.widget.*;

import java.io.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ImpsReportTest extends ServerTest {

    private static void pickDate(Activity a, int field, int year, int month, int day) {
        // Opens the picker on field, idles so the dialog exists, sets the date with a zero-based
        // month and confirms it.
        a.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void impsReportListsMyPaymentsByDatesAndUpdatesStatus() throws Exception {
        String before = server.balanceOf(ME), paid = get("submitBundledPaymentDetailsAndroid?consumerId=C1001&beneficiaryId=B1002"
                + "&transactionAmount=250&tNarration=a&beneAccName=Anil&ipin=" + server.ipinOf("C1001") + "&username=" + ME + "&password=ret123");
        // (?s) lets .* cross newlines, so each pattern keeps only the receipt number or the bank
        // transaction id out of the whole reply.
        String receipt = paid.replaceAll("(?s).*receipt (R\\d+).*", "$1"), bankTid = paid.replaceAll("(?s).*TRANSACTIONID>(\\w+)<.*", "$1");
        Activity main = mainScreen();
        main.findViewById(R.id.card_view11).performClick();
        Activity report = Robolectric.buildActivity(com.jalvavik.activity.ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabLayout) report.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView list = report.findViewById(R.id.listimpsreport);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list), fields = (ViewGroup) row.getChildAt(0);
        String shown = "";
        // The eleven fields are joined with |, and a trailing time such as 10:15:30 is cut so the
        // rest can be compared with the todate text.
        for (int i = 0; i < 11; i++) shown += ((TextView) fields.getChildAt(i)).getText().toString().replaceAll(" \\d+:\\d+:\\d+$", "") + "|";
        assertEquals("User Name: " + ME + "|Account No: 123456789012|Beneficiary Name: Anil Sharma|Beneficiary Mobile: 9800000011|Opening Balance: " + before
                + "|Amount: 250.00|Charge: 10.00|Closing Balance: " + server.balanceOf(ME) + "|DateTime: " + text(report, R.id.todate)
                + "|Receipt: " + receipt + "|Bank T.Id: " + bankTid + "|", shown);
        assertEquals(R.mipmap.tick, shadowOf(((ImageView) row.findViewById(R.id.status)).getDrawable()).getCreatedFromResId());
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The update request is visible only on standard output, so it is captured here and
        // restored in finally.
        System.setOut(new PrintStream(log, true));
        ShadowToast.reset();
        row.findViewById(R.id.btnupdate).performClick();
        try {
            waitFor(() -> log.toString().contains("GET //updateTransactionStatusAndroid?clientId=" + receipt));
        } finally {
            System.setOut(out);
        }
        waitFor(() -> toast() != null);
        assertEquals("Transaction " + receipt + " is SUCCESS, bank transaction id " + bankTid, toast());
        View go = ((View) list.getParent()).findViewById(R.id.go);
        // A range with no payments must reload to an empty list; comparing adapter objects shows
        // that a new load replaced the old one.
        pickDate(report, R.id.fromdate, 2020, 0, 1);
        pickDate(report, R.id.todate, 2020, 0, 2);
        assertEquals("1-1-2020", text(report, R.id.fromdate));
        ListAdapter shownBefore = list.getAdapter();
        go.performClick();
        waitFor(() -> list.getAdapter() != shownBefore);
        assertEquals(0, list.getAdapter().getCount());
        report.findViewById(R.id.todate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the picker leaves the field as it was, so a second load still finds nothing.
        ShadowDialog.getLatestDialog().cancel();
        ListAdapter empty = list.getAdapter();
        go.performClick();
        waitFor(() -> list.getAdapter() != empty);
        assertEquals(0, list.getAdapter().getCount());
        // Last, a load without the server must show the retry message.
        offlineStep(go, "Report could not be loaded, try again.");
    }
}
