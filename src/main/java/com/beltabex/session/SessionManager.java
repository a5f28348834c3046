/*
 * Stores and reads the login user id and password in a private SharedPreferences file, using one
 * editor created at construction for every save.
 */
package com.beltabex.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    Context context;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("AndroidHivePref",Context.MODE_PRIVATE);
        this.editor=prefs.edit();
    }

    public HashMap<String,String> getCredentials(){
        HashMap<String,String> credentials=new HashMap<String, String>();
        // Missing keys map to null rather than being left out, so callers always get both keys.
        credentials.put("pass",prefs.getString("pass",null));
        credentials.put("userid",prefs.getString("userid",null));
        return credentials;
    }

    public void saveCredentials(String userid, String pass) {
        editor.putBoolean("IsLoggedIn",true);
        editor.putString("pass",pass);
        editor.putString("userid",userid);
        // commit writes synchronously, and its boolean result is ignored here.
        editor.commit();
    }
}
