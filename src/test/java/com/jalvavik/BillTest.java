/*
 * Robolectric tests of bill payment that go from a main-screen card through the utility screen's
 * operator list to the bill form. They then check what a submit does to the toast, the next screen
 * and the server balance. openBill performs and verifies that path, fill enters the four form
 * fields, and submitAndWait submits and waits for the resulting toast. Balances are compared as
 * BigDecimal so subtracting an amount is exact.
 */
package com.jalvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavik.activity.ElectricActivity;
import com.jalvavik.activity.ElectricityBillActivity;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.model.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BillTest extends ServerTest {
    /**
     * Every test logs in and pays as this user, and balance() reads the same user.
     */
    static final String USER = "9000000002";

    /** From the main screen's card through the operator tab to the bill screen of the operator at row. */
    private ElectricityBillActivity openBill(int card, String firstTab, int row, String operator) {
        // The session is written first so MainActivity is built already logged in.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(USER, "ret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        ElectricActivity utility = Robolectric.buildActivity(ElectricActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = utility.findViewById(R.id.tabs);
        // Electric and gas screens share one layout with three tabs; only the first tab title
        // differs.
        assertEquals(3, tabs.getTabCount());
        assertEquals(firstTab, tabs.getTabAt(0).getText());
        assertEquals("Recharge Report", tabs.getTabAt(1).getText());
        assertEquals("Transaction Status", tabs.getTabAt(2).getText());
        ListView operators = utility.findViewById(R.id.list1);
        // Rows are zero-based positions in the operator list, and the clicked row's name must
        // reappear on the bill screen.
        assertEquals(operator, operators.getItemAtPosition(row));
        shadowOf(operators).performItemClick(row);
        ElectricityBillActivity bill = Robolectric.buildActivity(ElectricityBillActivity.class, shadowOf(utility).getNextStartedActivity()).setup().get();
        assertEquals(operator, ((TextView) bill.findViewById(R.id.textView4)).getText().toString());
        return bill;
    }

    private static void fill(ElectricityBillActivity bill, String name, String account, String amount, String mobile) {
        ((EditText) bill.findViewById(R.id.editName)).setText(name);
        ((EditText) bill.findViewById(R.id.editAcNo)).setText(account);
        ((EditText) bill.findViewById(R.id.editAmt)).setText(amount);
        ((EditText) bill.findViewById(R.id.editMobile)).setText(mobile);
    }

    private static void submitAndWait(ElectricityBillActivity bill) throws Exception {
        // Cleared first so the wait ends on the toast from this submit, not an older one.
        ShadowToast.reset();
        bill.findViewById(R.id.transact).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static BigDecimal balance() {
        // Parsed from the server's text, so balances compare and subtract without rounding.
        return new BigDecimal(server.balanceOf(USER));
    }

    @Test
    public void electricityBillIsPaidWithThePickedDueDate() throws Exception {
        ElectricityBillActivity bill = openBill(R.id.card_view6, "Electric Recharge", 1, "BSES Yamuna");
        bill.findViewById(R.id.editDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month; the field shows day-month-year with the month plus
        // one and no zero padding.
        picker.updateDate(2025, 0, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15-1-2025", ((EditText) bill.findViewById(R.id.editDate)).getText().toString());
        fill(bill, "Ram Kumar", "AC 77", "150", "9876543210");
        BigDecimal before = balance();
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The app prints its request to standard output, so capturing it lets the test check the
        // parameters sent.
        System.setOut(new PrintStream(console, true));
        try {
            submitAndWait(bill);
        } finally {
            // Restored in finally so a failed submit cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        assertEquals("Electric Bill Payment Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
        // The balance must fall by exactly the bill amount, 150.
        assertEquals(before.subtract(new BigDecimal("150")), balance());
        // Decoding turns %XX escapes and + back into characters, so spaces in the account and name
        // can be matched literally.
        String request = URLDecoder.decode(console.toString(), "UTF-8");
        assertTrue(request, request.contains("opid=EBY&amnt=150&uid=" + USER));
        assertTrue(request, request.contains("acc_num=AC 77&due_date=15-1-2025&cust_name=Ram Kumar"));
    }

    @Test
    public void gasBillIsPaid() throws Exception {
        ElectricityBillActivity bill = openBill(R.id.card_view7, "Gas Recharge", 3, "Adani Gas");
        fill(bill, "Sita", "G-4410", "99", "9123456780");
        BigDecimal before = balance();
        submitAndWait(bill);
        assertEquals("Electric Bill Payment Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals(before.subtract(new BigDecimal("99")), balance());
    }

    @Test
    public void fieldErrorsStopTheSubmitAndTheDueDateStartsAsToday() throws Exception {
        ElectricityBillActivity bill = openBill(R.id.card_view6, "Electric Recharge", 0, "BSES Rajdhani");
        Calendar today = Calendar.getInstance();
        // The due date starts as today, written day-month-year with a one-based, unpadded month.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.YEAR),
                ((EditText) bill.findViewById(R.id.editDate)).getText().toString());
        // Reset so the final check proves no rejected submit opened a dialog.
        ShadowDialog.reset();
        // Each case breaks exactly one field, in the order of fields, so case i expects its error
        // on fields[i].
        String[][] cases = {
                {"", "AC1", "100", "9876543210", "Need to enter a name"},
                {"Ram", "", "100", "9876543210", "Need to enter an account number"},
                {"Ram", "AC1", "5", "9876543210", "Need to enter amount greater than 1"},
                {"Ram", "AC1", "100", "98765", "Need to enter valid mobile number of 10 digits"}};
        int[] fields = {R.id.editName, R.id.editAcNo, R.id.editAmt, R.id.editMobile};
        for (int i = 0; i < cases.length; i++) {
            // Errors are cleared each round so getError shows only this case's message.
            for (int f : fields) ((EditText) bill.findViewById(f)).setError(null);
            fill(bill, cases[i][0], cases[i][1], cases[i][2], cases[i][3]);
            bill.findViewById(R.id.transact).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(cases[i][4], String.valueOf(((EditText) bill.findViewById(fields[i])).getError()));
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void billLargerThanTheBalanceFails() throws Exception {
        ElectricityBillActivity bill = openBill(R.id.card_view6, "Electric Recharge", 2, "Tata Power Delhi");
        BigDecimal before = balance();
        fill(bill, "Ram", "AC9", "100", "9876543210");
        // A submit run inside offline must end in the failure toast.
        offline(() -> {
            submitAndWait(bill);
            return null;
        });
        assertEquals("Recharge failed.", ShadowToast.getTextOfLatestToast());
        // An amount one more than the balance, such as 501 against 500, must also fail and leave
        // both the balance and the screen unchanged.
        fill(bill, "Ram", "AC9", before.add(BigDecimal.ONE).toPlainString(), "9876543210");
        submitAndWait(bill);
        assertEquals("Recharge failed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bill).getNextStartedActivity());
        assertEquals(before, balance());
    }
}
