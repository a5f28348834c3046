/*
 * Drives the app's launch, login and registration screens under Robolectric against the server
 * that ServerTest keeps running for the whole class. Results are read from toasts, the intents an
 * activity starts, the local DatabaseHelper store and SessionManager. The login helper fills and
 * submits the login form, then waits until a toast appears, so every caller can read the outcome
 * from ShadowToast. opened checks which screen was started next and returns its intent, so a test
 * can build that screen. The tests rely on server accounts 9000000001/dist123 and
 * 9000000002/ret123, and on the server remembering users that earlier tests in the class
 * registered.
 */
package com.jalvavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavik.activity.AppControllerVolley;
import com.jalvavik.activity.LoginActivity;
import com.jalvavik.activity.MainActivity;
import com.jalvavik.activity.RegistrationActivity;
import com.jalvavik.database.DatabaseHelper;
import com.jalvavik.model.SessionManager;
import com.jalvavik.model.User;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends ServerTest {

    /**
     * Builds a fresh LoginActivity on each call, so repeated calls in one test never share field
     * contents. It returns only after a toast shows, which may take up to the 15 seconds that
     * waitFor allows.
     */
    static LoginActivity login(String id, String pass) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText, id);
        type(login, R.id.editText2, pass);
        // Clears earlier toasts so that waitFor stops on this submission's toast. Without this, a
        // toast left over from an earlier call would end the wait at once.
        ShadowToast.reset();
        // Calls the button handler directly with a null view, as the button would without a click.
        login.submitLogin(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return login;
    }

    static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call looks at
     * the next started screen. If nothing was started, next is null and the getComponent call
     * throws instead of failing the assert.
     */
    static Intent opened(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherOpensLoginUnderAppControllerVolleyAndWarnsOffline() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppControllerVolley);
        // The launcher intent the package manager gives for the app must resolve to LoginActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        // With Robolectric's default connectivity, the login screen shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Clearing the active network makes the next LoginActivity see no connection, so it shows
        // the "Internet Alert" dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Internet Alert", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work queued by the click before the started intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void seededUserLogsInToMainScreen() throws Exception {
        LoginActivity login = login("9000000001", "dist123");
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
        opened(login, MainActivity.class);
        // After starting the main screen, the login screen finishes itself.
        assertTrue(login.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // A server login also saves the password in the local database and in the session under
        // the keys "userid" and "pass".
        assertEquals("dist123", new DatabaseHelper(app).findUserById("9000000001").getPassword());
        HashMap<String, String> session = new SessionManager(app).getUserDetails();
        assertEquals("9000000001", session.get("userid"));
        assertEquals("dist123", session.get("pass"));
    }

    @Test
    public void loginRefusesMissingFieldsAndWrongPassword() throws Exception {
        // The empty user id is reported before anything else. The second call shows the password
        // is checked only after the id.
        login("", "ret123");
        assertEquals("Enter UserId", ShadowToast.getTextOfLatestToast());
        login("9000000002", "");
        assertEquals("Enter Password", ShadowToast.getTextOfLatestToast());
        LoginActivity wrong = login("9000000002", "ret124");
        assertEquals("Login Unsuccessful.Please try again.", ShadowToast.getTextOfLatestToast());
        // A refused login starts no screen.
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // The server is stopped only while this login runs, so correct credentials fail with the
        // same toast as a wrong password.
        offline(() -> login("9000000002", "ret123"));
        assertEquals("Login Unsuccessful.Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void userStoredWithActiveStatusLogsInWithoutTheServer() throws Exception {
        User known = new User();
        known.setUserId("9000000002");
        known.setPassword("ret123");
        known.setStatus("1");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).insertUser(known);
        // No waitFor here: the main screen must already be started when submitLogin returns, using
        // the locally stored row whose status is "1".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText, "9000000002");
        type(login, R.id.editText2, "ret123");
        login.submitLogin(null);
        opened(login, MainActivity.class);
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void newUserRegistersFromLoginScreenAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.submitRegistration(null);
        // The intent the login screen started is passed to buildActivity, so RegistrationActivity
        // gets the same extras it would in the app.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, opened(login, RegistrationActivity.class)).setup().get();
        type(reg, R.id.add_userid, "9111111111");
        type(reg, R.id.add_password, "new123");
        type(reg, R.id.add_name, "Nina New");
        type(reg, R.id.add_mobile, "9111111111");
        reg.findViewById(R.id.add_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User 9111111111 added", ShadowToast.getTextOfLatestToast());
        // A successful registration closes the registration screen.
        assertTrue(reg.isFinishing());
        // The server keeps the new user, because ServerTest's server stays up for the whole class,
        // so the login that follows goes through it.
        assertEquals("new123", server.passwordOf("9111111111"));
        opened(login("9111111111", "new123"), MainActivity.class);
    }

    @Test
    public void registrationRefusesTakenUserId() throws Exception {
        // Built without an intent, and only the id and password are filled in.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.add_userid, "9000000002");
        type(reg, R.id.add_password, "other1");
        reg.findViewById(R.id.add_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("User id 9000000002 is taken", ShadowToast.getTextOfLatestToast());
        // A refused id leaves the registration screen open, and the existing user's password on
        // the server is unchanged.
        assertFalse(reg.isFinishing());
        assertEquals("ret123", server.passwordOf("9000000002"));
    }
}
