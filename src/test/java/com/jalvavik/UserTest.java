/*
 * Tests the distributor and retailer screens reached from the main screen: the user list, fund
 * transfer, adding a user, the transfer report and the retailer's "Balance Received" report. The
 * text helper flattens a view tree into "text|" pieces, so that rows can be matched as strings.
 * The main helper writes a login session and opens MainActivity directly, skipping the login
 * screen. The follow, row, addBalance and transfer helpers then walk from one screen to the next
 * through started intents. Balances are read from the server before and after each step, because
 * the server lives for the whole class and earlier tests change them.
 */
package com.jalvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavik.activity.BalanaceTransferActivity;
import com.jalvavik.activity.LoginActivity;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.activity.ReportActivity;
import com.jalvavik.activity.UserManagenetActivity;
import com.jalvavik.model.SessionManager;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends ServerTest {

    /**
     * Walks the tree depth first. A TextView, including an EditText or Button, gives its text plus
     * "|" and is not searched further. A view that is neither a TextView nor a ViewGroup gives "".
     * A user row thus reads like "9000000071|Corner Shop|9000000071|0.00|Add Balance|".
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * The server's balance string is turned into a BigDecimal. BigDecimal.equals also compares
     * scale, so 5 and 5.00 are not equal, and the asserts compare against values written with two
     * decimals.
     */
    private static BigDecimal bal(String id) {
        return new BigDecimal(server.balanceOf(id));
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * The session must exist before MainActivity is built, so that it starts as this user.
     */
    private static MainActivity main(String id, String pass) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(id, pass);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the same activity so that follow can read the intent the card click started.
     */
    private static MainActivity clickCard9(MainActivity main) {
        main.findViewById(R.id.card_view9).performClick();
        return main;
    }

    /**
     * Builds the user management screen from whatever intent the given activity started last,
     * without checking its target.
     */
    private static UserManagenetActivity follow(Activity from) {
        return Robolectric.buildActivity(UserManagenetActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The user list's row for this user id, waiting for the list to load. */
    private static View row(Activity users, String userId) throws Exception {
        // The list fills in later, so the adapter is null until the user data has loaded.
        ListView list = users.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter, without laying out the ListView.
            View row = list.getAdapter().getView(i, null, list);
            // Matching the id plus "|" keeps 9000000002 from matching a longer id with the same
            // prefix. The first TextView in a row holds the id.
            if (text(row).startsWith(userId + "|")) return row;
        }
        // Callers use the result at once, so an unknown id ends in a NullPointerException.
        return null;
    }

    /** Clicks "Add balance" on the user's row and opens the fund transfer screen it starts. */
    private static BalanaceTransferActivity addBalance(Activity users, String userId) throws Exception {
        row(users, userId).findViewById(R.id.addBalnce).performClick();
        // The intent is read from the application's shadow, not from the users screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(BalanaceTransferActivity.class, next).setup().get();
    }

    private static String transfer(BalanaceTransferActivity t, String amount) throws Exception {
        // Resets toasts so that the wait below ends on this transfer's toast, not on an earlier
        // one.
        ShadowToast.reset();
        set(t, R.id.editNumber, amount);
        // Calls the submit handler directly with a null view.
        t.fundTransfer(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void distributorTransfersFundsFromUserList() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.editText, "9000000001");
        set(login, R.id.editText2, "dist123");
        login.submitLogin(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The main screen is built from the intent the login screen started, so this test covers
        // the whole login path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        UserManagenetActivity users = follow(clickCard9(main));
        TabLayout tabs = users.findViewById(R.id.tabs);
        assertEquals("Users", tabs.getTabAt(0).getText());
        assertTrue(text(row(users, "9000000002")).startsWith("9000000002|Sita Retailer|9000000002|"));
        // Read just before the transfer, because earlier tests in the class may already have moved
        // money.
        BigDecimal mine = bal("9000000001"), theirs = bal("9000000002");

        BalanaceTransferActivity t = addBalance(users, "9000000002");
        assertEquals("9000000002", ((EditText) t.findViewById(R.id.editUserName)).getText().toString());
        // For example, balances of 1000.00 and 200.00 must become 750.00 and 450.00.
        assertEquals("Fund Transfer Successfully", transfer(t, "250"));
        assertEquals(mine.subtract(new BigDecimal("250")), bal("9000000001"));
        assertEquals(theirs.add(new BigDecimal("250")), bal("9000000002"));
        // A successful transfer starts the user list again and closes the transfer screen.
        assertEquals(UserManagenetActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertTrue(t.isFinishing());
    }

    @Test
    public void failedTransferKeepsBalancesAndScreen() throws Exception {
        BalanaceTransferActivity t = addBalance(follow(clickCard9(main("9000000001", "dist123"))), "9000000002");
        BigDecimal mine = bal("9000000001"), theirs = bal("9000000002");
        // One more than the sender's whole balance must be refused. toPlainString keeps the amount
        // free of exponent form.
        assertEquals("Fund Transfer Not Successfully", transfer(t, mine.add(BigDecimal.ONE).toPlainString()));
        // An empty amount is refused with the same toast.
        assertEquals("Fund Transfer Not Successfully", transfer(t, ""));
        assertEquals(mine, bal("9000000001"));
        assertEquals(theirs, bal("9000000002"));
        assertNull(shadowOf(t).getNextStartedActivity());
        // A refused transfer starts no screen and leaves the transfer screen open.
        assertFalse(t.isFinishing());
    }

    @Test
    public void addedUserShowsInListAndLogsIn() throws Exception {
        MainActivity main = main("9000000001", "dist123");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_distributor, 0);
        // The navigation drawer entry starts the same user management screen as card 9.
        UserManagenetActivity users = follow(main);
        ((TabLayout) users.findViewById(R.id.tabs)).getTabAt(1).select();
        set(users, R.id.add_userid, "9000000071");
        set(users, R.id.add_password, "shop71");
        set(users, R.id.add_name, "Corner Shop");
        set(users, R.id.add_mobile, "9000000071");
        // The form on tab 1 is sent to the server, which must then know the new user and password.
        users.findViewById(R.id.add_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User 9000000071 added", ShadowToast.getTextOfLatestToast());
        // The form is cleared after a user is added.
        assertEquals("", ((EditText) users.findViewById(R.id.add_userid)).getText().toString());
        assertEquals("shop71", server.passwordOf("9000000071"));

        // A new user screen is opened so that the list is loaded again and includes the new user.
        UserManagenetActivity again = follow(clickCard9(main));
        // A new user starts with a balance of 0.00.
        assertEquals("9000000071|Corner Shop|9000000071|0.00|Add Balance|", text(row(again, "9000000071")));
        assertEquals("Fund Transfer Successfully", transfer(addBalance(again, "9000000071"), "5"));
        // The transfer of "5" is stored as 5.00, so the expected value needs the same scale.
        assertEquals(new BigDecimal("5.00"), bal("9000000071"));
    }

    @Test
    public void addUserFailureShowsServerMessageAndKeepsForm() throws Exception {
        UserManagenetActivity users = follow(clickCard9(main("9000000001", "dist123")));
        set(users, R.id.add_userid, "9000000002");
        set(users, R.id.add_password, "x");
        // No tab is selected, yet the add form is still reachable on this screen.
        users.findViewById(R.id.add_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User id 9000000002 is taken", ShadowToast.getTextOfLatestToast());
        // After a refusal, the entered user id is kept in the form.
        assertEquals("9000000002", ((EditText) users.findViewById(R.id.add_userid)).getText().toString());
        // Without this reset, the previous toast would end the next wait at once.
        ShadowToast.reset();
        set(users, R.id.add_password, "");
        users.findViewById(R.id.add_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // An empty password gives a different message than a taken id.
        assertEquals("User id and password are needed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferReportListsMyTransfersInRange() throws Exception {
        MainActivity main = main("9000000001", "dist123");
        UserManagenetActivity users = follow(clickCard9(main));
        transfer(addBalance(users, "9000000002"), "37");
        ((TabLayout) users.findViewById(R.id.tabs)).getTabAt(2).select();
        // Idling lets the report tab finish setting up its views before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = users.findViewById(R.id.listtransaction);
        // The "to" date field already holds today's date in the app's own format, and it is copied
        // to both bounds so that only today's transfers are listed.
        String today = ((EditText) users.findViewById(R.id.etxt_todate)).getText().toString();
        set(users, R.id.etxt_fromdate, today);
        set(users, R.id.etxt_todate, today);
        users.findViewById(R.id.go).performClick();
        waitFor(() -> list.getAdapter() != null);
        String found = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String r = text(list.getAdapter().getView(i, null, list));
            // Keeps the last row with 37.00, because earlier tests on the same server may have
            // left other transfers in today's range.
            if (r.contains("Amount ₹ 37.00|")) found = r;
        }
        // Read after the report, because this test or an earlier one may have changed them since
        // the transfer.
        BigDecimal mine = bal("9000000001"), theirs = bal("9000000002");
        assertTrue(found, found.matches("Sita Retailer\\|To Username : 9000000002\\|Date : " + today + " \\d\\d:\\d\\d:\\d\\d\\|"
                + "To User Transfer Amount ₹ 37.00\\|From User Current Balance : ₹ [\\d.]+\\|To User New Balance: ₹[\\d.]+\\|"));
        // The sender's balance now may not be above the one recorded in the row. Only later
        // transfers can have lowered it. For example, a row saying 9713.00 with 9713.00 now
        // passes.
        assertTrue(found, mine.compareTo(new BigDecimal(found.replaceAll(".*Current Balance : ₹ ([\\d.]+).*", "$1"))) <= 0);
        // Likewise, the receiver's balance now may not be below the new balance recorded in the
        // row.
        assertTrue(found, theirs.compareTo(new BigDecimal(found.replaceAll(".*New Balance: ₹([\\d.]+).*", "$1"))) >= 0);
        set(users, R.id.etxt_fromdate, "1-1-2001");
        set(users, R.id.etxt_todate, "2-1-2001");
        users.findViewById(R.id.go).performClick();
        // The adapter is already set from the first query, so the wait is for the progress dialog
        // to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A range in 2001 returns no transfers.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void retailerSeesBalanceReceivedInReports() throws Exception {
        transfer(addBalance(follow(clickCard9(main("9000000001", "dist123"))), "9000000002"), "41");
        // The retailer's balance after receiving 41.
        BigDecimal now = bal("9000000002");

        // Switches the session to the retailer before the main screen is built.
        MainActivity main = main("9000000002", "ret123");
        main.findViewById(R.id.card_view11).performClick();
        ReportActivity reports = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = reports.findViewById(R.id.tabs);
        assertEquals("Recharge Report|Balance Received|IMPS Report", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        RecyclerView list = reports.findViewById(R.id.recycler_receive);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound by hand for position 0, so the newest receipt must be
        // first.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // Balance Before is now minus 41. For example, now 541.00 gives 500.00, because the result
        // keeps the scale of now. Dates take the form d-m-yyyy.
        assertTrue(text(holder.itemView), text(holder.itemView).matches("Received from : 9000000001\\|Balance Before ₹ : "
                + now.subtract(new BigDecimal("41")) + "\\|Amount Received ₹ : 41.00\\|Current Balance ₹ : " + now
                + "\\|Date : \\d+-\\d+-\\d{4}\\|Time : \\d\\d:\\d\\d:\\d\\d\\|"));
    }
}
