/*
 * Keeps the login state in a private SharedPreferences file that every instance opens by the same
 * name. createLoginSession writes the logged-in flag, user id and password and commits them at
 * once. getUserDetails reads them back into a new map, with null for any missing key, and
 * logoutUser wipes the file and opens the login screen.
 */
package com.jalvavik.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalvavik.activity.LoginActivity;

import java.util.HashMap;

public class SessionManager {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("AndroidHivePref", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void createLoginSession(String userid, String pass) {
        editor.putBoolean("IsLoggedIn", true);
        editor.putString("userid", userid);
        editor.putString("pass", pass);
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put("userid", prefs.getString("userid", null));
        user.put("pass", prefs.getString("pass", null));
        return user;
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLoggedIn", false);
    }

    public void logoutUser() {
        editor.clear();
        editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when the context is not an Activity, such as the application
        // context the tests pass in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
