/*
 * Walks the recharge flow from the login screen through operator lists, the recharge form,
 * checkout and the result screen, then the report tab, status tab and complaint screen. login
 * types credentials into LoginActivity and builds MainActivity from the intent it started; every
 * later screen is built the same way by next, which pops the latest intent the previous activity
 * started, so each next call must follow the click or call that starts that screen. pay keeps the
 * CheckOutActivity it builds in checkout for later assertions. Expected balances are read from
 * server before and after payments, and one test registers Contacts as a content provider so
 * picked contacts return phone rows.
 */
package com.jalvavik;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.jalvavik.activity.*;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharges of the four types, the recharge report with its complaint, the transaction status tab. */
public class RechargeTest extends ServerTest {
    static final String USER = "9000000002";
    static final Calendar NOW = Calendar.getInstance();
    /**
     * MONTH is zero-based, hence the +1, and nothing is zero-padded, so the fifth day of the third
     * month reads 5-3-<year>.
     */
    static final String TODAY = NOW.get(Calendar.DAY_OF_MONTH) + "-" + (NOW.get(Calendar.MONTH) + 1) + "-" + NOW.get(Calendar.YEAR);

    /** Contacts stand-in: contact 7 has one phone row, contact 8 two. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Builds a one-column data1 cursor chosen by the first selection argument; other ids give
         * an empty cursor and a null args array throws. The numbers carry dashes and spaces so the
         * form must strip them.
         */
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            if ("7".equals(args[0])) c.addRow(new Object[]{"98765-43 210"});
            if ("8".equals(args[0])) { c.addRow(new Object[]{"91111 22222"}); c.addRow(new Object[]{"93333-44444"}); }
            return c;
        }
        public String getType(Uri u) { return null; } public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; } public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity login() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.editText, USER);
        type(login, R.id.editText2, "ret123");
        // submitLogin is called directly with a null view, as an onClick handler would be.
        login.submitLogin(null);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class, login);
        // Returns only once main.balance is set, so callers get a main screen that has loaded.
        waitFor(() -> main.balance != null);
        return main;
    }

    private MobileActivity openCard(MainActivity main, int card) {
        main.findViewById(card).performClick();
        return next(MobileActivity.class, main);
    }

    private MobileRecharge pick(MobileActivity mob, int position) {
        // Clicking through the shadow runs the list's item click listener for that position.
        shadowOf((ListView) mob.findViewById(R.id.list1)).performItemClick(position);
        return next(MobileRecharge.class, mob);
    }

    private CheckOutActivity checkout;

    private PayuSuccessActivity pay(MobileRecharge form, String number, String amount) throws Exception {
        type(form, R.id.editNumber, number);
        type(form, R.id.editAmount, amount);
        // rechargeSubmit and navigateToPayment are called directly with null views instead of
        // clicking buttons.
        form.rechargeSubmit(null);
        CheckOutActivity co = checkout = next(CheckOutActivity.class, form);
        co.navigateToPayment(null);
        waitFor(() -> shadowOf(co).peekNextStartedActivity() != null);
        PayuSuccessActivity done = next(PayuSuccessActivity.class, co);
        // Both successful and refused recharges are awaited through the wallet text starting with
        // Update.
        waitFor(() -> text(done, R.id.textWalletBalance).startsWith("Update"));
        return done;
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
    private static <T extends Activity> T next(Class<T> c, Activity from) { return start(c, shadowOf(from).getNextStartedActivity()); }
    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    /**
     * Returns the resource id the drawable was loaded from, so logos compare as ids.
     */
    private static int image(View v, int id) { return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    @Test
    public void eachRechargeCardListsItsOperatorsWithLogos() throws Exception {
        MainActivity main = login();
        int[] cards = {R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4};
        String[] firstTab = {"Mobile Recharge", "DTH Recharge", "Datacard Recharge", "Postpaid Recharge"};
        int[] names = {R.array.prepaid_operators, R.array.dth_operators, R.array.datacard_operators, R.array.postpaid_operators};
        int[] lastLogo = {R.mipmap.relaince_jio, R.mipmap.videocond2h, R.mipmap.idea, R.mipmap.vodafone};
        // The four arrays are parallel by index k, one entry per card.
        for (int k = 0; k < 4; k++) {
            MobileActivity mob = openCard(main, cards[k]);
            TabLayout tabs = mob.findViewById(R.id.tabs);
            assertEquals(asList(firstTab[k], "Recharge Report", "Transaction Status"), asList(tabs.getTabAt(0).getText(),
                    tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
            ListView list = mob.findViewById(R.id.list1);
            String[] operators = mob.getResources().getStringArray(names[k]);
            assertEquals(operators.length, list.getCount());
            // Only the last operator is checked, both in the list row and on the form it opens.
            int last = operators.length - 1;
            View row = list.getAdapter().getView(last, null, list);
            assertEquals(asList(operators[last], lastLogo[k]), asList(text(row, R.id.textlist), image(row, R.id.imagview)));
            MobileRecharge form = pick(mob, last);
            assertEquals(lastLogo[k], image(form.getWindow().getDecorView(), R.id.imagview2));
        }
    }

    @Test
    public void prepaidRechargeDebitsWalletAndShowsReceipt() throws Exception {
        // The 100 recharge must cost exactly 100.00, with no charge added.
        String after = new BigDecimal(server.balanceOf(USER)).subtract(new BigDecimal("100.00")).toPlainString();
        PayuSuccessActivity done = pay(pick(openCard(login(), R.id.card_view1), 1), "9876500001", "100");
        assertEquals(asList("Service Provider : Airtel", "Number : 9876500001", "Amount : 100"), asList(
                text(checkout, R.id.textServiceProvider), text(checkout, R.id.textNumber), text(checkout, R.id.textAmount)));

        assertEquals(after, server.balanceOf(USER));
        assertEquals(R.drawable.success, image(done.getWindow().getDecorView(), R.id.imagesuccess));
        assertEquals(asList("Recharge request submitted successfully", "₹ 100", "9876500001"),
                asList(text(done, R.id.textadd), text(done, R.id.textamount), text(done, R.id.textNumber)));
        assertTrue(text(done, R.id.textDate).length() > 0 && text(done, R.id.textTransactionId).matches("Txn Id T\\d+"));
        assertEquals("Update wallet balance ₹" + after, text(done, R.id.textWalletBalance));

        done.clikcPicture(null);
        // The saved screenshot is named by the number followed by the amount.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "9876500001100.png").exists());
        done.findViewById(R.id.layoutreport).performClick();
        MobileActivity mob = next(MobileActivity.class, done);
        // The report link must open the recharge screen on page 1, the report tab.
        assertEquals(1, ((ViewPager) mob.findViewById(R.id.viewpager)).getCurrentItem());
        done.findViewById(R.id.layouthome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeFormRefusesEmptyFieldsAndOpensPlans() throws Exception {
        MobileRecharge form = pick(openCard(login(), R.id.card_view2), 0);
        form.rechargeSubmit(null);
        // The number is checked before the amount, and neither failure starts checkout.
        assertEquals("Enter valid number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editNumber, "3012345678");
        form.rechargeSubmit(null);
        assertEquals("Enter valid Amount", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        form.viewPlans(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(form).getNextStartedActivity().getAction());
    }

    @Test
    public void contactPickerFillsOneNumberDirectlyAndSeveralThroughTheChoice() throws Exception {
        // Registering under the contacts authority lets the form's query reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        MobileRecharge form = pick(openCard(login(), R.id.card_view3), 0);
        EditText number = form.findViewById(R.id.editNumber);
        form.doLaunchContactPicker(null);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // Contact 7 has one number, filled in directly with separators removed.
        assertEquals("9876543210", number.getText().toString());

        // Contact 8 has two numbers, so a choice dialog opens and item 1 picks the second.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/8")));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice.getListView()).performItemClick(1);
        assertEquals("9333344444", number.getText().toString());
    }

    @Test
    public void rechargeOverTheBalanceFailsWithoutDebit() throws Exception {
        String before = server.balanceOf(USER);
        // The amount is expected to exceed the balance, so the result screen shows failure and
        // nothing is debited.
        PayuSuccessActivity done = pay(pick(openCard(login(), R.id.card_view4), 13), "9876500002", "100000");
        assertEquals(before, server.balanceOf(USER));
        assertEquals(R.drawable.fail, image(done.getWindow().getDecorView(), R.id.imagesuccess));
        assertEquals("Recharge request not submitted.", text(done, R.id.textadd));

        MobileRecharge form = pick(openCard(login(), R.id.card_view4), 13);
        type(form, R.id.editNumber, "9876500002");
        type(form, R.id.editAmount, "100");
        form.rechargeSubmit(null);
        CheckOutActivity co = next(CheckOutActivity.class, form);
        ShadowToast.reset();
        // Checkout run inside offline must toast the failure and start no screen.
        offline(() -> {
            co.navigateToPayment(null);
            waitFor(() -> ShadowToast.getLatestToast() != null);
            return null;
        });
        assertEquals("Recharge request not submitted.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(co).getNextStartedActivity());
    }

    /**
     * month is zero-based as in DatePicker, so 0 is January and shows as 1 in the field.
     */
    private static void pickDate(MobileActivity mob, int field, int year, int month, int day) throws Exception {
        mob.findViewById(field).performClick();
        waitFor(() -> true);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void go(MobileActivity mob) throws Exception {
        mob.findViewById(R.id.go).performClick();
        // Waits for the latest dialog to stop showing; a dialog must already have been shown, or
        // getLatestDialog gives null and the check throws.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rechargeReportListsPickedRangeAndTakesComplaint() throws Exception {
        MainActivity main = login();
        pay(pick(openCard(main, R.id.card_view1), 21), "9876500003", "55");
        MobileActivity mob = openCard(main, R.id.card_view1);
        go(mob);
        ListView list = mob.findViewById(R.id.listtransaction);
        View row = list.getAdapter().getView(0, null, list);
        // The Ptid text without its prefix is the id shared by the operator id and the complaint.
        String ptid = text(row, R.id.txtptid).replace("Ptid : ", "");
        assertEquals(asList("9876500003", "Vodafone", "Rs.55.00", "Op_Tid: OP" + ptid, R.mipmap.tick), asList(text(row, R.id.txtUserName),
                text(row, R.id.txtOperator), text(row, R.id.txtRechargeAmt), text(row, R.id.txtOp_trans_id), image(row, R.id.imgStatus2)));
        assertEquals(asList(true, "Closing Balance: " + server.balanceOf(USER), "Earn Commission: 0.00"), asList(text(row, R.id.txtDate)
                .startsWith(TODAY + " "), text(row, R.id.txtClosingBal), text(row, R.id.txtEarnCommission)));
        // A range without recharges must empty the list.
        pickDate(mob, R.id.etxt_fromdate, 2020, 0, 1);
        pickDate(mob, R.id.etxt_todate, 2020, 0, 2);
        assertEquals(asList("1-1-2020", "2-1-2020"), asList(text(mob, R.id.etxt_fromdate), text(mob, R.id.etxt_todate)));
        go(mob);
        assertEquals(0, list.getAdapter().getCount());
        // Cancelling the date dialog must keep the chosen range, so the list stays empty.
        mob.findViewById(R.id.etxt_todate).performClick();
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().cancel();
        go(mob);
        assertEquals(0, list.getAdapter().getCount());

        row.findViewById(R.id.imgReload).performClick();
        // The complaint screen is started from the application context, so the application's
        // shadow holds its intent.
        Intent complain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ptid, complain.getStringExtra("trid"));
        ComplainActivity screen = complain(complain);
        assertEquals("Complain Send Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("WrongNumberRecharge"), server.complaintsOf(ptid));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private static ComplainActivity complain(Intent i) throws Exception {
        ComplainActivity screen = start(ComplainActivity.class, i);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(3);
        waitFor(() -> true);
        int toasts = ShadowToast.shownToastCount();
        screen.submitComplain(null);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return screen;
    }

    @Test
    public void complaintOnUnknownRechargeIsRefused() throws Exception {
        login();
        // An unknown trid must be refused and leave the screen open.
        ComplainActivity screen = complain(new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class).putExtra("trid", "999999"));
        assertEquals("No Such Recharge Found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void transactionStatusTabListsRecharges() throws Exception {
        MainActivity main = login();
        String opening = server.balanceOf(USER);
        // Two recharges on the same operator: 37 must succeed and 200000 must fail, giving the
        // opening and closing balances of the first.
        pay(pick(openCard(main, R.id.card_view2), 2), "3012300004", "37");
        String closing = server.balanceOf(USER);
        pay(pick(openCard(main, R.id.card_view2), 2), "3012300005", "200000");
        MobileActivity mob = openCard(main, R.id.card_view2);
        ((TabLayout) mob.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> true);
        // Pager fragments are tagged android:switcher:<pager id>:<position>, so this finds the
        // status tab's fragment.
        ListView list = mob.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView().findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        // Rows are newest first, so the failed recharge is row 0 and the successful one row 1.
        View failed = list.getAdapter().getView(0, null, list);
        View done = list.getAdapter().getView(1, null, list);
        assertEquals(asList("Dish TV", "₹37.00", "Opening bal ₹" + opening, "Closing bal ₹" + closing, R.mipmap.tick),
                asList(text(done, R.id.txtOperator), text(done, R.id.txtRechargeAmt), text(done, R.id.txtopnbal),
                        text(done, R.id.txtclsbal), image(done, R.id.imgStatus2)));
        assertTrue(text(done, R.id.txtDate).equals(TODAY) && text(done, R.id.textTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(asList("₹200000.00", R.mipmap.cross), asList(text(failed, R.id.txtRechargeAmt), image(failed, R.id.imgStatus2)));
    }
}
