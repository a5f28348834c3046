/*
 * Robolectric tests that drive the main screen, its navigation drawer, the logout card and the
 * change-password screen against the server provided by ServerTest. Each test first stores a login
 * session through SessionManager, because the screens read the user id and password from it. It
 * then builds the activity and checks the intents it starts, the toasts it shows and the server's
 * state.
 */
package com.jalvavik;

import static com.jalvavik.StartAndLoginTest.login;
import static com.jalvavik.StartAndLoginTest.opened;
import static com.jalvavik.StartAndLoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.beltabex.activity.ImpsConsumerAuthActivity;
import com.jalvavik.activity.*;
import com.jalvavik.model.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {

    /**
     * A new SessionManager on the application context reads and writes the same preference file as
     * the app, so tests can set and inspect the session.
     */
    static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    static MainActivity main(String id, String pass) throws Exception {
        // Stored before the activity is built so the screen finds a logged-in user when it is set
        // up.
        session().createLoginSession(id, pass);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prefix "Balance :" is nine characters, so a length over 9 means a value has been
        // appended; the news text just has to be non-empty.
        waitFor(() -> text(main, R.id.txtBal).length() > 9 && text(main, R.id.someTextView).length() > 0);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent tap(Activity a, int view, Class<?> screen) {
        // Clicks the view and hands the expected screen class to opened, returning the intent it
        // gives back.
        a.findViewById(view).performClick();
        return opened(a, screen);
    }

    static Intent drawer(MainActivity main, int item, Class<?> screen) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        // With no screen expected the condition is true at once; peekNextStartedActivity leaves
        // the intent in place so opened can still read it.
        waitFor(() -> screen == null || shadowOf(main).peekNextStartedActivity() != null);
        return screen == null ? null : opened(main, screen);
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenShowsBalanceNewsOpensCardsAndExitsOnSecondBack() throws Exception {
        MainActivity main = main("9000000002", "ret123");
        assertEquals("Balance :" + server.balanceOf("9000000002"), text(main, R.id.txtBal));
        assertTrue(text(main, R.id.someTextView).startsWith("IMPS money transfer now open"));
        int[] cards = {R.id.card_view1, R.id.card_view2, R.id.card_view3, R.id.card_view4};
        // The first four cards all open MobileActivity and differ only by the count extra, 1 to 4.
        for (int i = 0; i < 4; i++) {
            assertEquals(String.valueOf(i + 1), tap(main, cards[i], MobileActivity.class).getStringExtra("count"));
        }
        assertEquals("9000000002", tap(main, R.id.card_view5, ImpsConsumerAuthActivity.class).getStringExtra("userid"));
        int[][] utility = {{R.id.card_view6, R.array.electricity_operators}, {R.id.card_view7, R.array.gas_operators}};
        for (int[] u : utility) {
            Intent bills = tap(main, u[0], ElectricActivity.class);
            ListView list = Robolectric.buildActivity(ElectricActivity.class, bills).setup().get().findViewById(R.id.list1);
            // Both utility cards open ElectricActivity; the first list row must match the first
            // entry of that card's own operator array.
            assertEquals(main.getResources().getStringArray(u[1])[0], list.getAdapter().getItem(0));
        }
        tap(main, R.id.card_view9, UserManagenetActivity.class);
        tap(main, R.id.card_view11, ReportActivity.class);
        for (int card : new int[]{R.id.card_view8, R.id.card_view10}) {
            // Reset for each card so the assertion reads this click's toast;
            // getNextStartedActivity also consumes any intent, proving nothing was started.
            ShadowToast.reset();
            main.findViewById(card).performClick();
            assertEquals("Comming soon.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // The first back press only warns; the second finishes the activity.
        main.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        MainActivity main = main("9000000002", "ret123");
        drawer(main, R.id.nav_home, MainActivity.class);
        // Share has no screen class to wait for, so its intent is read directly below.
        drawer(main, R.id.nav_share, null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalvavik&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));
        // A recharge request for this user is sent before the balance screen opens, so the balance
        // shown is compared with the server value after it.
        ImpsTest.get("MobileAppListener?mno=9876500009&opid=AT&amnt=10&uid=9000000002&pass=ret123");
        Intent bal = drawer(main, R.id.nav_check_bal, CheckBalance.class);
        assertEquals("BALANCE : " + server.balanceOf("9000000002"), text(Robolectric.buildActivity(CheckBalance.class, bal).setup().get(), R.id.textAmount));
        Intent details = drawer(main, R.id.nav_support, SupportActivity.class);
        Activity support = Robolectric.buildActivity(SupportActivity.class, details).setup().get();
        assertEquals("Email : support@mail.example", text(support, R.id.textSupportEmail));
        assertEquals("Mobile : 9000000000", text(support, R.id.textSupportMobile));
        drawer(main, R.id.nav_distributor, UserManagenetActivity.class);
        drawer(main, R.id.nav_change_password, ChangePasswordActivity.class);
        drawer(main, R.id.nav_logout, null);
        // Logout starts the login screen through the application, so the intent is recorded on the
        // application's shadow rather than on main.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void logoutCardAsksThenClearsSession() throws Exception {
        MainActivity main = main("9000000002", "ret123");
        main.findViewById(R.id.card_view12).performClick();
        // The negative button only closes the dialog; the session and the activity stay as they
        // were.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        assertTrue(session().isLoggedIn());

        main.findViewById(R.id.card_view12).performClick();
        // The positive button finishes main, opens the login screen and clears the stored session.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        opened(main, LoginActivity.class);
        assertFalse(session().isLoggedIn());
    }

    /**
     * Builds the screen from start, which may be null as the tests below pass, types both
     * passwords, resets toasts and waits for the toast caused by the submit.
     */
    static ChangePasswordActivity changePassword(Intent start, String old, String fresh) throws Exception {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, start).setup().get();
        type(screen, R.id.editText7, old);
        type(screen, R.id.editText8, fresh);
        ShadowToast.reset();
        screen.findViewById(R.id.button5).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void changedPasswordIsNeededForNextLogin() throws Exception {
        MainActivity main = main("9000000001", "dist123");
        Intent start = drawer(main, R.id.nav_change_password, ChangePasswordActivity.class);
        // The new password holds an ampersand and a space, which must reach the server and the
        // session unchanged.
        ChangePasswordActivity screen = changePassword(start, "dist123", "dist&4 56");
        assertEquals("Password changed!", ShadowToast.getTextOfLatestToast());
        assertEquals("dist&4 56", server.passwordOf("9000000001"));
        assertEquals("dist&4 56", session().getUserDetails().get("pass"));
        opened(screen, MainActivity.class);

        // After the change, only the new password logs in.
        login("9000000001", "dist123");
        assertEquals("Login Unsuccessful.Please try again.", ShadowToast.getTextOfLatestToast());
        login("9000000001", "dist&4 56");
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordStaysOnWrongOldOrServerRefusal() throws Exception {
        session().createLoginSession("9000000002", "ret123");
        // A wrong old password gives a toast and starts no screen.
        ChangePasswordActivity wrong = changePassword(null, "ret999", "ret456");
        assertEquals("Wrong Old password!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // An empty new password is refused, the screen is reopened, and the server and session
        // both keep the old password.
        ChangePasswordActivity refused = changePassword(null, "ret123", "");
        assertEquals("Password not changed!", ShadowToast.getTextOfLatestToast());
        opened(refused, ChangePasswordActivity.class);
        assertEquals("ret123", server.passwordOf("9000000002"));
        assertEquals("ret123", session().getUserDetails().get("pass"));
        // A freshly built screen also has the drawer; its balance entry passes the server's
        // current balance to CheckBalance as an extra.
        ChangePasswordActivity fresh = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        waitFor(() -> text(fresh, R.id.textView2).length() > 9);
        ImpsTest.get("MobileAppListener?mno=9876500009&opid=AT&amnt=10&uid=9000000002&pass=ret123");
        ((NavigationView) fresh.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_check_bal, 0);
        waitFor(() -> shadowOf(fresh).peekNextStartedActivity() != null);
        assertEquals(server.balanceOf("9000000002"), opened(fresh, CheckBalance.class).getStringExtra("balance"));
    }
}
