package com.jalvavik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavik.activity.LoginActivity;
import com.jalvavik.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends ServerTest {

    @Test
    public void seededUserLogsInToMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText)).setText("9000000002");
        ((EditText) login.findViewById(R.id.editText2)).setText("ret123");
        login.submitLogin(null);
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        assertEquals("Login Successful.", ShadowToast.getTextOfLatestToast());
    }
}
